// Stands in for view.NamedEntityPopup of the maker's library lutil (not served): a drop-down list of names.
package com.zalvarel.lutil.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvarel.lutil.entity.NamedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops down the names of the entities under an anchor; a tap reports the index and closes it.
 */
public class NamedEntityPopup extends PopupWindow {

    private final ArrayAdapter<String> adapter;
    private EntityPopupSelectListener entityPopupSelectListener;
    private View lastAnchor;

    public interface EntityPopupSelectListener {
        void selectStringAt(NamedEntityPopup popup, int index);
    }

    private NamedEntityPopup(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (entityPopupSelectListener != null) {
                    entityPopupSelectListener.selectStringAt(NamedEntityPopup.this, position);
                }
            }
        });
        setContentView(listView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static NamedEntityPopup create(View view) {
        return new NamedEntityPopup(view.getContext());
    }

    public void setEntityPopupSelectListener(EntityPopupSelectListener entityPopupSelectListener) {
        this.entityPopupSelectListener = entityPopupSelectListener;
    }

    public void setEntities(List<? extends NamedEntity> entities) {
        adapter.clear();
        for (NamedEntity entity : entities) {
            adapter.add(entity.name);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        lastAnchor = anchor;
        // 与 anchor 同宽
        if (anchor.getWidth() > 0) {
            setWidth(anchor.getWidth());
        }
        super.showAsDropDown(anchor);
    }

    public View getLastAnchor() {
        return lastAnchor;
    }
}

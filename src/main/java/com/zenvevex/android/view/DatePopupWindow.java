/*
 * Popup that shows a list of strings under an anchor view and reports the index of the picked row
 * to a listener. setStrings must be given the list before showing. showAsDropDown records the
 * anchor and matches its width, and a tap on a row closes the popup before the listener runs.
 */
package com.zenvevex.android.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Drop-down list of strings under its anchor; a pick is reported by index and closes it.
 */
public class DatePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Public so the listener can see which anchor the popup was last shown under; set at
     * construction and on each one-argument showAsDropDown.
     */
    public View lastAnchor;// 最近一次显示时的锚点

    private Activity activity;
    private ListView listView;
    private DateStringListener dateStringListener;

    public interface DateStringListener {
        void selectStringAt(DatePopupWindow popup, int index);
    }

    public DatePopupWindow(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        this.lastAnchor = anchor;
        listView = new ListView(activity);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with outside-touchable lets taps outside the popup close it;
        // focusable makes it take key events such as back.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setDateStringListener(DateStringListener dateStringListener) {
        this.dateStringListener = dateStringListener;
    }

    public void setStrings(List<String> strings) {
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, strings));
    }

    /**
     * As wide as the anchor.
     */
    @Override
    public void showAsDropDown(View anchor) {
        lastAnchor = anchor;
        // Only this one-argument overload is widened; the overloads with offsets or gravity keep
        // the constructor's WRAP_CONTENT width.
        setWidth(anchor.getWidth());
        super.showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first lets the listener show the popup again for the next choice without it
        // being closed straight after.
        dismiss();
        if (dateStringListener != null) {
            dateStringListener.selectStringAt(this, position);
        }
    }
}

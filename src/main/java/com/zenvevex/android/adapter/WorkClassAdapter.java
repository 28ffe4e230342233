/*
 * Keeps one selected flag per user in vector, running parallel to the list given at construction.
 * getView paints each tile's background from its flag. changeState flips flags and redraws the
 * grid. changeState reads isPay on every call, so setPay takes effect from the next tap.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.User;
import com.zalvarel.lutil.adapter.LAdapter;

import java.util.List;
import java.util.Vector;

/**
 * Selectable name tiles for a grid. In pay mode (setPay(true): a parent's children) one tile at a
 * time is selected, as in PayChildAdapter; otherwise each tap toggles its own tile.
 */
public class WorkClassAdapter extends LAdapter {

    private boolean isPay;
    /**
     * Stays -1 until the first changeState call.
     */
    private int last_position = -1;
    private Vector<Boolean> vector = new Vector<>();

    public WorkClassAdapter(List<User> results) {
        super(results);
        // vector is filled only here, so every position passed later must be below the list size
        // at construction.
        for (int i = 0; i < results.size(); i++) {
            vector.add(false);
        }
    }

    public void setPay(boolean isPay) {
        this.isPay = isPay;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        User user = (User) lEntities.get(position);
        holder.itemPayTvChild.setText(user.name);
        if (vector.elementAt(position)) {
            holder.itemPayTvChild.setBackgroundResource(R.mipmap.icon_pay_child);
        } else {
            holder.itemPayTvChild.setBackgroundResource(R.mipmap.icon_adress_background);
        }
        return convertView;
    }

    public void changeState(int position) {
        // In pay mode, tapping 2 and then 5 clears 2 and sets 5. Tapping 5 again clears it and
        // then flips it back to true, so the selected tile stays selected. Outside pay mode
        // last_position is recorded but never read.
        if (isPay && last_position != -1) {
            vector.setElementAt(false, last_position);
        }
        vector.setElementAt(!vector.elementAt(position), position);
        last_position = position;
        // Makes getView run again so that every background matches its flag.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.item_pay_tvChild)
        TextView itemPayTvChild;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

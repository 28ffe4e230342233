/*
 * Lists User entries by name and marks one as chosen through a boolean flag for each row. getView
 * picks the row background from that flag, and changeState clears the previous choice, flips the
 * new one and redraws the list.
 */
package com.zenvevex.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.User;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;

import java.util.List;
import java.util.Vector;

public class PayChildAdapter extends LAdapter {

    /**
     * The row chosen last, or -1 before the first call to changeState.
     */
    private int last_position = -1;
    /**
     * Holds one flag per entry, all false after the constructor, so its size is fixed at the size
     * of the list passed in. getView and changeState both index it by row position.
     */
    private Vector<Boolean> vector = new Vector<>();

    public PayChildAdapter(List<? extends LEntity> lEntitys) {
        super(lEntitys);
        for (int i = 0; i < lEntitys.size(); i++) {
            vector.add(false);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pay, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        User user = (User) lEntities.get(i);
        holder.itemPayTvChild.setText(user.name);
        if (vector.elementAt(i)) {
            holder.itemPayTvChild.setBackgroundResource(R.mipmap.icon_pay_child);
        } else {
            holder.itemPayTvChild.setBackgroundResource(R.mipmap.icon_adress_background);
        }
        return view;
    }

    public void changeState(int position) {
        if (last_position != -1) {
            vector.setElementAt(false, last_position);
        }
        // Clearing the previous row first means choosing the same row again leaves it set. With
        // row 2 chosen, changeState(2) writes false and then flips it back to true.
        vector.setElementAt(!vector.elementAt(position), position);
        last_position = position;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        @Bind(R.id.item_pay_tvChild)
        TextView itemPayTvChild;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

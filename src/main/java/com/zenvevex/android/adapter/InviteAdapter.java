/*
 * Fills the rows of a list of cash records with the target user's phone, the amount and a state
 * label, reusing the money-detail row layout and its ViewHolder. The amount decides both the label
 * and the colour of the state and amount texts.
 */
package com.zenvevex.android.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.CashManagers;
import com.zalvarel.lutil.adapter.LAdapter;
import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

public class InviteAdapter extends LAdapter {

    public InviteAdapter(List<? extends LEntity> lEntities) {
        super(lEntities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_detail, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Items are cast to CashManagers, so the list must hold only that type.
        CashManagers cashManagers = (CashManagers) lEntities.get(position);

        holder.itemMoneyDetailTvPhone.setText(cashManagers.target_user.phone);
        holder.itemMoneyDetailTvMoney.setText(String.format("%s", cashManagers.amount));
        // An amount of exactly 0 gives the not_open label with both texts in textFourth; any other
        // amount, negative included, gives is_member in colorPrimary. Both branches set the label
        // and both colours, so a recycled row never keeps the previous item's colour.
        if (cashManagers.amount == 0) {
            holder.itemMoneyDetailTvState.setText(R.string.not_open);
            holder.itemMoneyDetailTvState.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.textFourth));
            holder.itemMoneyDetailTvMoney.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.textFourth));
        } else {
            holder.itemMoneyDetailTvState.setText(R.string.is_member);
            holder.itemMoneyDetailTvState.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.colorPrimary));
            holder.itemMoneyDetailTvMoney.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.colorPrimary));
        }
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.item_money_detail_tvPhone)
        TextView itemMoneyDetailTvPhone;
        @Bind(R.id.item_money_detail_tvState)
        TextView itemMoneyDetailTvState;
        @Bind(R.id.item_money_detail_tvMoney)
        TextView itemMoneyDetailTvMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}

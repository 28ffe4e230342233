/*
 * Binds invitation reward rows, one per invited user, showing the phone, the membership state and
 * the amount. The user given to the constructor sets the reward unit for every row. An amount of
 * zero marks the invited user as not yet a member.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.CashManager;
import com.zenvevex.android.entity.User;

import java.util.List;

/**
 * @item：邀请返现明细
 * One invited user a row: phone, member state and the reward, counted in legumes for a teacher
 * and in score points for a parent.
 */
public class CashBackAdapter extends RecyclerView.Adapter<CashBackAdapter.ViewHolder> {

    private Context context;
    private List<CashManager> results;
    /**
     * Only this user's role name is read, to pick the reward unit.
     */
    private User user;

    public CashBackAdapter(Context context, List<CashManager> results, User user) {
        this.context = context;
        this.results = results;
        this.user = user;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CashManager cashManager = results.get(position);
        holder.itemMoneyDetailTvPhone.setText(cashManager.target_user.phone);
        // Any role other than "teacher" gets the score format, so a parent with amount 30 sees 30
        // formatted by the score string.
        if (user.role.name.equals("teacher")) {
            holder.itemMoneyDetailTvMoney.setText(context.getString(R.string.legumes, String.valueOf(cashManager.amount)));
        } else {
            holder.itemMoneyDetailTvMoney.setText(context.getString(R.string.score, String.valueOf(cashManager.amount)));
        }
        // An amount of 0 means the invited user has not opened a membership yet.
        if (cashManager.amount == 0) {
            // The state text and both colors are set in both branches, so a recycled row never
            // keeps another row's look.
            holder.itemMoneyDetailTvState.setText(R.string.not_open);
            holder.itemMoneyDetailTvState.setTextColor(ContextCompat.getColor(context, R.color.textFourth));
            holder.itemMoneyDetailTvMoney.setTextColor(ContextCompat.getColor(context, R.color.textFourth));
        } else {
            holder.itemMoneyDetailTvState.setText(R.string.is_member);
            holder.itemMoneyDetailTvState.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.itemMoneyDetailTvMoney.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }

    @Override
    public int getItemCount() {
        // One row per CashManager; there is no header or footer.
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_money_detail_tvPhone)
        TextView itemMoneyDetailTvPhone;
        @BindView(R.id.item_money_detail_tvState)
        TextView itemMoneyDetailTvState;
        @BindView(R.id.item_money_detail_tvMoney)
        TextView itemMoneyDetailTvMoney;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

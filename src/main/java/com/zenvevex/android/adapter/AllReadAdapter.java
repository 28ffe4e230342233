/*
 * Binds a list of Record rows, one per reading, into item_all cards. Each card gets its own click
 * listener that opens RecordDetailActivity with the record. The list can be swapped whole through
 * setNewData.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.RecordDetailActivity;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.utils.DateFormatUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @item：全部阅读
 * The readings of one article: reader, school, time, like and comment counts and feeling. Tapping
 * a row opens the record.
 */
public class AllReadAdapter extends RecyclerView.Adapter<AllReadAdapter.ViewHolder> {

    /**
     * Used for image loading, string lookup and starting the detail screen.
     */
    private Context context;
    private List<Record> results;

    public AllReadAdapter(Context context, List<Record> results) {
        this.context = context;
        this.results = results;
    }

    public void setNewData(List<Record> results) {
        // The list is replaced by reference and the whole view is redrawn, with no per-item change
        // events.
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Record record = results.get(position);
        // The avatar URL comes from the record's user, so each record must carry its user.
        Glide.with(context).load(record.user.avatar).into(holder.itemAllIvAvatar);
        holder.itemAllTvUserName.setText(record.user.name);
        holder.itemAllTvSchool.setText(record.user.school_full_name);
        // created_at is formatted by DateFormatUtils before it is shown.
        holder.itemAllTvTime.setText(DateFormatUtils.format(record.created_at));
        // The count of likes is what goes into the listener-count view.
        holder.itemAllTvListenerCount.setText(String.valueOf(record.likes_count));
        holder.itemAllTvCommentCount.setText(String.valueOf(record.comments_count));
        // Visibility is set in both branches because a recycled row keeps its last state.
        if (TextUtils.isEmpty(record.feeling)) {
            holder.itemAllTvOpinion.setVisibility(View.GONE);
        } else {
            holder.itemAllTvOpinion.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so showing it again needs no extra step.
        holder.itemAllTvOpinion.setText(record.feeling);
        // A new listener is made on each bind, holding this row's record, so a recycled row opens
        // its current record.
        holder.itemView.setOnClickListener(new OnSelectListener(record));
    }

    @Override
    public int getItemCount() {
        // The row count is exactly the list size, so an empty list shows no rows.
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_all_ivAvatar)
        CircleImageView itemAllIvAvatar;
        @BindView(R.id.item_all_tvUserName)
        TextView itemAllTvUserName;
        @BindView(R.id.item_all_tvTime)
        TextView itemAllTvTime;
        @BindView(R.id.item_all_tvSchool)
        TextView itemAllTvSchool;
        @BindView(R.id.item_all_tvListenerCount)
        TextView itemAllTvListenerCount;
        @BindView(R.id.item_all_tvCommentCount)
        TextView itemAllTvCommentCount;
        @BindView(R.id.item_all_tvOpinion)
        TextView itemAllTvOpinion;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds one record and opens its detail screen when tapped, passing the record as the "record"
     * extra.
     */
    private class OnSelectListener implements View.OnClickListener {
        private Record record;

        OnSelectListener(Record record) {
            this.record = record;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, RecordDetailActivity.class);
            intent.putExtra("record", record);
            context.startActivity(intent);
        }
    }
}

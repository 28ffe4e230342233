/*
 * Renders each HomeWork as a card. The card shows a title and type icon chosen by the work's
 * style, a cover image loaded with Glide, the requirement text, the user's name, a completion
 * label and the date part of end_time. A tap opens WorkDetailActivity with the whole HomeWork as
 * the extra "work". setNewData swaps in a new list and redraws every row. The list is stored, not
 * copied, so later changes to it need another notify.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.R;
import com.zenvevex.android.WorkDetailActivity;
import com.zenvevex.android.entity.HomeWork;
import com.zenvevex.android.utils.DateUtil;

import java.util.List;

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.ViewHolder> {
    private List<HomeWork> results;
    private Context context;

    public HomeWorkAdapter(Context context, List<HomeWork> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * Replaces the list reference and reports the whole set as changed, so every visible row is
     * rebound.
     */
    public void setNewData(List<HomeWork> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_work, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeWork works = results.get(position);

        // Style "creative_work" shows the first attachment as the image; any other style shows the
        // first article's title and cover. Whichever list is used must hold at least one entry, or
        // get(0) throws.
        if (works.my_work.style.equals("creative_work")) {
            holder.tvWorkTitle.setText(R.string.create_work);
            holder.imgWorkType.setImageResource(R.mipmap.ic_create);

            // Only the first attachment decides. For a video, a fixed query suffix is appended to
            // its URL and the video overlay is shown.
            if (works.my_work.work_attachments.get(0).is_video) {
                holder.imgVideo.setVisibility(View.VISIBLE);
                Glide.with(context).load(works.my_work.work_attachments.get(0).file_url + "?vframe/jpg/offset/1").into(holder.imgAlbum);
            } else {
                Glide.with(context).load(works.my_work.work_attachments.get(0).file_url).into(holder.imgAlbum);
                // The overlay's visibility is set in every branch because a recycled holder keeps
                // the previous row's state.
                holder.imgVideo.setVisibility(View.GONE);
            }

        } else {
            holder.tvWorkTitle.setText(works.my_work.articles.get(0).title);
            holder.imgWorkType.setImageResource(R.mipmap.ic_read);
            holder.imgVideo.setVisibility(View.GONE);
            Glide.with(context).load(works.my_work.articles.get(0).cover_img).into(holder.imgAlbum);
        }

        // The requirement string resource takes content as its format argument.
        holder.tvRequirement.setText(context.getString(R.string.requirement, works.my_work.content));

        // A null user clears tvName.
        if (works.my_work.user != null) {
            holder.tvName.setText(works.my_work.user.name);
        } else {
            holder.tvName.setText("");
        }

        // There are three states: completed shows "finished". Otherwise the timeout label appears
        // when DateUtil.compareEndTime returns true for end_time, and the in-progress label
        // appears when it does not, each with its own colour.
        if (works.complete) {
            holder.tvFinishState.setText(R.string.finished);
            holder.tvFinishState.setTextColor(ContextCompat.getColor(context, R.color.text_AACD6E));
        } else {
            if(DateUtil.compareEndTime(works.my_work.end_time)){
                holder.tvFinishState.setText(R.string.timeout);
                holder.tvFinishState.setTextColor(ContextCompat.getColor(context, R.color.text_ff7800));
            }else{
                holder.tvFinishState.setText(R.string.finishing);
                holder.tvFinishState.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
        }

        // Keeps the text before the first "T": "aTb" shows "a", and a value without "T" is shown
        // whole.
        holder.tvTime.setText(works.my_work.end_time.split("T")[0]);
        // The listener holds this row's HomeWork and is replaced on every bind.
        holder.lnRootView.setOnClickListener(new OnWriteWorkListener(works));

    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgAlbum)
        ImageView imgAlbum;
        @BindView(R.id.imgWorkType)
        ImageView imgWorkType;
        @BindView(R.id.tvWorkTitle)
        TextView tvWorkTitle;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvRequirement)
        TextView tvRequirement;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvFinishState)
        TextView tvFinishState;
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;
        @BindView(R.id.imgVideo)
        ImageView imgVideo;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class OnWriteWorkListener implements View.OnClickListener {
        private HomeWork works;

        OnWriteWorkListener(HomeWork works) {
            this.works = works;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, WorkDetailActivity.class);
            // HomeWork must be a type that Intent.putExtra accepts for this call to compile.
            intent.putExtra("work", works);
            context.startActivity(intent);
        }
    }


}

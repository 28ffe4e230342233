/*
 * Shows previews of student work from item_work, reading record_work or creative_work depending on
 * type. For "record_work" each tile shows the Record's article cover with the play marker. For
 * "creative_work" it shows the first attachment of the Dynamic's original_dynamic. Each bind
 * attaches a new OnPlayListener holding the item. Its onClick branches on the same type to open
 * RecordDetailActivity or CircleDetailActivity with that item as an extra.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvevex.android.CircleDetailActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.RecordDetailActivity;
import com.zenvevex.android.entity.Dynamic;
import com.zenvevex.android.entity.Record;

import java.util.List;

/**
 * 预览学生作品adapter
 */
public class WorkUserAdapter extends RecyclerView.Adapter<WorkUserAdapter.ViewHolder> {

    private Context context;
    private List<Record> record_work;
    private List<Dynamic> creative_work;
    /**
     * Selects the list, the tile content and the click target. It must not be null, since it is
     * used in a string switch and in equals.
     */
    private String type;

    WorkUserAdapter(Context context, List<Record> record_work, List<Dynamic> creative_work, String type) {
        this.context = context;
        this.type = type;
        this.record_work = record_work;
        this.creative_work = creative_work;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Any type other than the two cases loads nothing and attaches no listener, so the holder
        // keeps what it last showed.
        switch (type) {
            case "record_work":
                Record records = record_work.get(position);
                // Record tiles always show the play marker.
                holder.imgPlayer.setVisibility(View.VISIBLE);
                Glide.with(context).load(records.article.cover_img).into(holder.imgAlbum);
                holder.imgAlbum.setOnClickListener(new OnPlayListener(records));
                break;
            case "creative_work":
                Dynamic dynamics = creative_work.get(position);
                // The original dynamic needs at least one attachment; only the first is shown.
                if (dynamics.original_dynamic.attachments.get(0).is_video) {
                    holder.imgPlayer.setVisibility(View.VISIBLE);
                    // For a video, a fixed query suffix is appended to the file URL before it is
                    // loaded as the preview image.
                    Glide.with(context).load(dynamics.original_dynamic.attachments.get(0).file_url + "?vframe/jpg/offset/1").into(holder.imgAlbum);
                } else {
                    Glide.with(context).load(dynamics.original_dynamic.attachments.get(0).file_url).into(holder.imgAlbum);
                    // Hidden here because a recycled holder may still show the marker from a video
                    // tile.
                    holder.imgPlayer.setVisibility(View.GONE);
                }
                holder.imgAlbum.setOnClickListener(new OnPlayListener(dynamics));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Any type other than "record_work" counts creative_work; for example, "creative_work"
        // with 5 dynamics gives 5 tiles.
        return type.equals("record_work") ? record_work.size() : creative_work.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgAlbum)
        ImageView imgAlbum;
        @BindView(R.id.imgPlayer)
        ImageView imgPlayer;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the item a tile was bound to. Only the field of the constructor used is set, and the
     * other stays null.
     */
    private class OnPlayListener implements View.OnClickListener {

        private Record record;
        private Dynamic dynamic;

        OnPlayListener(Record record) {
            this.record = record;
        }

        OnPlayListener(Dynamic dynamic) {
            this.dynamic = dynamic;
        }

        @Override
        public void onClick(View view) {
            // Branches on the adapter's type, which matches the filled field when the listener
            // came from that same case in onBindViewHolder.
            switch (type) {
                case "record_work":
                    Intent recordIntent = new Intent(view.getContext(), RecordDetailActivity.class);
                    // The Record is sent under the key "record", while the creative case below
                    // sends the Dynamic under "dynamic".
                    recordIntent.putExtra("record",record);
                    view.getContext().startActivity(recordIntent);
                    break;
                case "creative_work":
                    Intent dynamicIntent = new Intent(view.getContext(), CircleDetailActivity.class);
                    dynamicIntent.putExtra("dynamic", dynamic);
                    view.getContext().startActivity(dynamicIntent);
                    break;
            }


        }
    }
}

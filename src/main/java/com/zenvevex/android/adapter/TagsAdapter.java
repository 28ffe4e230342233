/*
 * Lists Tags as names prefixed with "#". Taps are handed to an OnSelectTagsListener given to the
 * constructor instead of starting a screen here. That listener may be null, in which case taps do
 * nothing. A fresh click listener is attached on every bind, so a recycled row reports the tag it
 * currently shows.
 */
package com.zenvevex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Tags;

import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ViewHolder> {

    private List<Tags> results;
    /**
     * Supplied by the host; may be null, and onClick checks for that before each call.
     */
    private OnSelectTagsListener onSelectTagsListener;

    public TagsAdapter(OnSelectTagsListener selectTagsListener, List<Tags> results) {
        this.results = results;
        this.onSelectTagsListener = selectTagsListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Tags tags = results.get(position);
        // For example the tag name "art" is shown as "#art".
        holder.tvTagName.setText(String.format("#%s", tags.name));
        holder.lnRootView.setOnClickListener(new OnSelectTagListener(tags));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Implemented by the host to learn which tag was tapped.
     */
    public interface OnSelectTagsListener {
        void onSelectTags(Tags tags);
    }

    private class OnSelectTagListener implements View.OnClickListener {
        private Tags tags;

        OnSelectTagListener(Tags tags) {
            this.tags = tags;
        }

        @Override
        public void onClick(View view) {
            // With no listener the tap is ignored.
            if (onSelectTagsListener != null) {
                onSelectTagsListener.onSelectTags(tags);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTagName)
        TextView tvTagName;
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}

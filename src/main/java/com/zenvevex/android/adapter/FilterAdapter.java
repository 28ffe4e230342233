/*
 * Shows one row per entry in subjects.editions, each with the edition's name and a nested list of
 * grades. The nested RecyclerView's setup is posted to the view's message queue, so it runs after
 * the bind returns. It gets a spacing decoration and a new FilterGradeAdapter built from the row's
 * edition, the category chosen at construction and subjects.grade_articles. Both the row count and
 * the bound entries read subjects.editions, so that list must not change without notifying the
 * adapter.
 */
package com.zenvevex.android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Grade;
import com.zenvevex.android.entity.SubjectCategory;
import com.zenvevex.android.entity.Subjects;
import com.zenvevex.android.view.SpacesItemDecoration;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private Activity activity;
    private Subjects subjects;
    /**
     * Passed unchanged to every nested FilterGradeAdapter.
     */
    private SubjectCategory selectSubjectCategory;

    public FilterAdapter(Activity activity, SubjectCategory subjectCategory, Subjects subjects) {
        this.activity = activity;
        this.subjects = subjects;
        this.selectSubjectCategory = subjectCategory;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Grade edition = subjects.editions.get(position);

        holder.tvEditions.setText(edition.name);

        // The setup runs later on the UI thread through the view's queue rather than inline during
        // the bind.
        holder.rvContent.post(new Runnable() {
            @Override
            public void run() {
                // Holders are recycled, and each addItemDecoration stacks one more decoration. The
                // flag keeps it to one per holder, so a rebound holder keeps the spacing it
                // already has.
                if (!holder.spacingAdded) {
                    holder.rvContent.addItemDecoration(new SpacesItemDecoration(5, 10, 5, 10));
                    holder.spacingAdded = true;
                }
                // A new adapter replaces the one set when this holder showed another edition.
                holder.rvContent.setAdapter(new FilterGradeAdapter(activity, edition, selectSubjectCategory, subjects.grade_articles));
            }
        });

    }

    @Override
    public int getItemCount() {
        return subjects.editions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvEditions)
        TextView tvEditions;
        @BindView(R.id.flEditions)
        FrameLayout flEditions;
        @BindView(R.id.rvGradeContent)
        RecyclerView rvContent;
        /**
         * Set once the spacing decoration is on rvContent; it is false for a new holder.
         */
        boolean spacingAdded;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, so they are usable from here on.
            ButterKnife.bind(this, itemView);
        }
    }
}

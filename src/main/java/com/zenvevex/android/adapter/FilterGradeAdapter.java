/*
 * Lists Grade choices inside the filter Activity and turns a tap into that Activity's result. The
 * edition and subject chosen earlier are fixed at construction and put into every result Intent
 * together with the tapped grade. Each bind creates an OnSelectGradeListener for its own grade; as
 * an inner class, that listener reads edition and subject from the adapter.
 */
package com.zenvevex.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Grade;
import com.zenvevex.android.entity.SubjectCategory;

import java.util.List;

/**
 * Grade tiles of the article filter. Tapping one ends the filter: the grade, the edition (null
 * for a category) and the subject go back to the caller as the result and the screen closes.
 */
public class FilterGradeAdapter extends RecyclerView.Adapter<FilterGradeAdapter.GradeHolder> {

    /**
     * This must be the Activity started for a result, because setResult and finish are called on
     * it directly.
     */
    private Activity activity;
    private Grade edition;
    private SubjectCategory subject;
    private List<Grade> results;

    public FilterGradeAdapter(Activity activity, Grade edition, SubjectCategory subject, List<Grade> results) {
        this.activity = activity;
        this.edition = edition;
        this.subject = subject;
        this.results = results;
    }

    @Override
    public GradeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the city row layout, whose index label is not used here.
        return new GradeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(GradeHolder holder, int position) {
        // The index label is hidden on every bind, so no recycled row ever shows it.
        holder.tvIndexCity.setVisibility(View.GONE);
        holder.tvCityName.setText(results.get(position).name);
        // Only the name view gets the click listener, and each listener holds the Grade at the
        // position it was bound for.
        holder.tvCityName.setOnClickListener(new OnSelectGradeListener(results.get(position)));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class GradeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvIndexCity)
        TextView tvIndexCity;
        @BindView(R.id.tvCityName)
        TextView tvCityName;

        GradeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class OnSelectGradeListener implements View.OnClickListener {
        private Grade grade;

        OnSelectGradeListener(Grade grade) {
            this.grade = grade;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The caller reads the three extras back under these keys; each value must be
            // Serializable or Parcelable for putExtra to accept it.
            intent.putExtra("grade", grade);
            intent.putExtra("edition", edition);
            intent.putExtra("subject", subject);
            // The result is set before finish so that it is delivered back to the caller.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}

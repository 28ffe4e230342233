/*
 * Lists grades as rows of the city item layout and turns a tap into the host activity's result.
 * The tapped row's Grade is returned under the extra "grade" with RESULT_OK, and then the activity
 * is finished. The adapter therefore fits a screen that was started for a result.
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

import java.util.List;

public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.GradeHolder> {

    private Activity activity;
    private List<Grade> results;

    public GradeAdapter(Activity activity, List<Grade> results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public GradeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(GradeHolder holder, int position) {
        // Grades do not use the layout's index label, so it is hidden on every bind, recycled
        // holders included.
        holder.tvIndexCity.setVisibility(View.GONE);
        holder.tvCityName.setText(results.get(position).name);
        // Each bind creates a new listener holding this position's Grade, so a recycled holder
        // never reports the grade it showed before.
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


    /**
     * Holds the Grade to return; activity is the outer adapter's field.
     */
    private class OnSelectGradeListener implements View.OnClickListener{
        private Grade grade;
        public OnSelectGradeListener(Grade grade) {
            this.grade = grade;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Grade must be a type that Intent.putExtra accepts, Serializable or Parcelable, for
            // this call to compile.
            intent.putExtra("grade", grade);
            activity.setResult(Activity.RESULT_OK, intent);
            // Finishing the activity delivers the result to whatever started it.
            activity.finish();
        }
    }

}

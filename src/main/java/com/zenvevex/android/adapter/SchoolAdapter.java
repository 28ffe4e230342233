/*
 * Shows a pick list of School names using the shared city row layout with its index label hidden.
 * Tapping a name returns that School to the caller as the extra "school" with RESULT_OK and then
 * closes the activity. So the host activity is meant to be started for a result.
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
import com.zenvevex.android.entity.School;

import java.util.List;

public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.SchoolHolder> {

    private List<School> results;
    /**
     * The activity that receives the result and is then finished when a school is chosen.
     */
    private Activity activity;

    public SchoolAdapter(Activity activity, List<School> results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public SchoolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SchoolHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(SchoolHolder holder, int position) {
        // The city layout's index label is hidden on every bind, so no row here ever shows it.
        holder.tvIndexCity.setVisibility(View.GONE);
        holder.tvCityName.setText(results.get(position).name);
        // Only the name text is clickable, not the whole row, and the listener holds the School
        // for this position.
        holder.tvCityName.setOnClickListener(new OnSelectSchoolListener(results.get(position)));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class SchoolHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvIndexCity)
        TextView tvIndexCity;
        @BindView(R.id.tvCityName)
        TextView tvCityName;

        SchoolHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class OnSelectSchoolListener implements View.OnClickListener {

        private School school;

        public OnSelectSchoolListener(School school) {
            this.school = school;
        }

        @Override
        public void onClick(View view) {
            // The intent has no target; it only carries the chosen School back to whoever started
            // the activity.
            Intent intent = new Intent();
            intent.putExtra("school", school);
            // The result is set before finish so that it is delivered when the activity closes.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}

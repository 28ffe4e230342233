/*
 * Lists District names as a picker: each row shows one name, and tapping it hands that District
 * back through the hosting activity's result and closes the activity. The Activity given at
 * construction is the one whose result is set and which is finished.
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
import com.zenvevex.android.entity.District;

import java.util.List;

/**
 * @item：地区
 */
public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.DistrictHolder> {
    private Activity activity;
    private List<District> results;

    public DistrictAdapter(Activity activity, List<District> results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public DistrictHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        return new DistrictHolder(view);
    }

    @Override
    public void onBindViewHolder(DistrictHolder holder, int position) {
        holder.tvCityName.setText(results.get(position).name);
        // The index label in the row layout is hidden for every district row.
        holder.tvIndexCity.setVisibility(View.GONE);
        // The listener keeps the District object from this position for use when the name is
        // clicked.
        holder.tvCityName.setOnClickListener(new OnSelectDistrictListener(results.get(position)));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return results.size();
    }

    static class DistrictHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvIndexCity)
        TextView tvIndexCity;
        @BindView(R.id.tvCityName)
        TextView tvCityName;

        DistrictHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class OnSelectDistrictListener implements View.OnClickListener {
        private District district;

        OnSelectDistrictListener(District district) {
            this.district=district;
        }

        @Override
        public void onClick(View view) {

            // A blank Intent carries only the district extra. A caller that started this activity
            // for a result receives it with RESULT_OK in onActivityResult.
            Intent intent = new Intent();
            intent.putExtra("district", district);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}

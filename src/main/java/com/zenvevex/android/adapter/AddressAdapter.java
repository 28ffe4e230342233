/*
 * Shows address choices in a RecyclerView: position 0 is a header built from the fixed
 * AMapLocation, and each later position shows one PoiItem from results, shifted down by one.
 * Tapping any row puts an "address" string into a result Intent, sets RESULT_OK on the host
 * activity and finishes it. setNewData swaps the list and redraws every row, while the location
 * stays the same for the adapter's whole life.
 */
package com.zenvevex.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.zenvevex.android.R;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter {
    /**
     * Header view type; every other position returns the default type from super, which is 0, so
     * the two stay distinct.
     */
    private final int HEADER = 1;
    private Activity activity;
    private ArrayList<PoiItem> results;
    private AMapLocation aMapLocation;

    /**
     * results must not be null, since getItemCount calls size() on it even before any data
     * arrives.
     */
    public AddressAdapter(Activity activity, ArrayList<PoiItem> results, AMapLocation aMapLocation) {
        this.activity = activity;
        this.results = results;
        this.aMapLocation = aMapLocation;
    }

    public void setNewData(ArrayList<PoiItem> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both holder types inflate the same layout, so only the view type decides which binding
        // branch runs later.
        if (viewType == HEADER) {
            return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // The header takes position 0, so a row maps to one item earlier, e.g. position 3
            // shows results.get(2).
            PoiItem poiItem = results.get(position - 1);
            ((ViewHolder) holder).tvLocationName.setText(poiItem.getTitle());
            ((ViewHolder) holder).tvLocationDetail.setText(String.format("%s%s%s", poiItem.getCityName(), poiItem.getAdName(), poiItem.getSnippet()));
            ((ViewHolder) holder).lnRootView.setOnClickListener(new SelectAddressListener(poiItem));
        } else if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).tvLocationName.setText(aMapLocation.getPoiName());
            ((HeaderHolder) holder).tvLocationDetail.setText(String.format("%s%s%s%s", aMapLocation.getCity(), aMapLocation.getDistrict(), aMapLocation.getStreet(), aMapLocation.getStreetNum()));
            ((HeaderHolder) holder).lnRootView.setOnClickListener(new SelectAddressListener(null));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows one row.
        return results.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else {
            return super.getItemViewType(position);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvLocationName)
        TextView tvLocationName;
        @BindView(R.id.tvLocationDetail)
        TextView tvLocationDetail;
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvLocationName)
        TextView tvLocationName;
        @BindView(R.id.tvLocationDetail)
        TextView tvLocationDetail;
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class SelectAddressListener implements View.OnClickListener {
        private PoiItem poiItem;

        SelectAddressListener(PoiItem poiItem) {
            this.poiItem = poiItem;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // The header returns only the POI name, while list rows return the location's city
            // followed by the item title, joined with no separator.
            if (poiItem == null) {
                intent.putExtra("address", aMapLocation.getPoiName());
            } else {
                intent.putExtra("address", aMapLocation.getCity() + poiItem.getTitle());
            }
            // The result is set before finish so it reaches the activity that started this one.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}

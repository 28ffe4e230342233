// Stands in for adapter.LAdapter of the maker's library lutil (not served): a list adapter over LEntity.
package com.zalvarel.lutil.adapter;

import android.widget.BaseAdapter;

import com.zalvarel.lutil.entity.LEntity;

import java.util.List;

/**
 * An adapter over a list of entities; subclasses only build the views.
 */
public abstract class LAdapter extends BaseAdapter {

    protected List<? extends LEntity> lEntities;

    public LAdapter(List<? extends LEntity> lEntities) {
        this.lEntities = lEntities;
    }

    /**
     * 换成新的列表并刷新
     */
    public void setNewData(List<? extends LEntity> lEntities) {
        this.lEntities = lEntities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lEntities == null ? 0 : lEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return lEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

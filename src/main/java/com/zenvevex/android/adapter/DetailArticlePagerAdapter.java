/*
 * Serves a fixed list of BaseFragment pages to a pager through FragmentPagerAdapter. Page titles
 * are taken from the R.array.articles string array by the same index, and vertical scroll queries
 * are forwarded to the page at the given index.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvevex.android.R;
import com.zenvevex.android.fragment.base.BaseFragment;

import java.util.List;

/**
 * Article tabs: all readings, the article text, example readings. The titles come from articles
 * in the same order.
 */
public class DetailArticlePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<BaseFragment> list;

    public DetailArticlePagerAdapter(Context context, FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseFragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array must have at least getCount() entries; indexing a shorter array throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.articles)[position];
    }

    /**
     * Asked by the host's ScrollableLayout; the page at index decides.
     */
    public boolean canScrollVertically(int index, int direction) {
        // getItem returns the instance held in list rather than a new one, so the answer comes
        // from that fragment.
        return getItem(index).canScrollVertically(direction);
    }
}

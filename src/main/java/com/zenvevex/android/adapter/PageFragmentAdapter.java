/*
 * Serves a caller-supplied list of fragments to a ViewPager in list order; the page count is the
 * list size.
 */
package com.zenvevex.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Plain pager over a fixed list of fragments. Tab titles are given to the tab layout by the
 * callers, so none are kept here.
 */
public class PageFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public PageFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when it has no fragment for it yet, so
        // each list entry is added once and kept.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}

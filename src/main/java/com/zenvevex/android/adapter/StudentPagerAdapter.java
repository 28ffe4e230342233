/*
 * Feeds a ViewPager from a fixed list of BaseFragment pages. It takes each tab title from a string
 * array by index and passes vertical-scroll questions on to the page at that index.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvevex.android.R;
import com.zenvevex.android.fragment.base.BaseFragment;

import java.util.List;

/**
 * Profile tabs: dynamics, records, homework, likes (a visitor's profile has the first two). The
 * titles come from person_center in the same order.
 */
public class StudentPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<BaseFragment> list;

    public StudentPagerAdapter(FragmentManager fm, Context context, List<BaseFragment> list) {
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
        // person_center needs at least one entry per page, or this throws
        // ArrayIndexOutOfBoundsException. With two pages, only the first two titles are used.
        return context.getResources().getStringArray(R.array.person_center)[position];
    }

    /**
     * Asked by the host's ScrollableLayout; the page at index decides.
     */
    public boolean canScrollVertically(int index, int direction) {
        // getItem returns the stored fragment instance itself, so the answer comes from the page
        // already in the list.
        return getItem(index).canScrollVertically(direction);
    }
}

/*
 * Supplies a ViewPager with a fixed list of ScrollAbleFragment pages and takes each tab title from
 * the works array at the same index.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvevex.android.R;
import com.zenvevex.android.fragment.base.ScrollAbleFragment;

import java.util.List;

/**
 * Teacher's homework tabs: completed, not completed, comments. The titles come from works in the
 * same order.
 */
public class WriteWorkPageAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<ScrollAbleFragment> list;

    public WriteWorkPageAdapter(FragmentManager fm, Context context, List<ScrollAbleFragment> list) {
        super(fm);
        this.context = context;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // works needs an entry for every page in list. An index past its end throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.works)[position];
    }
}

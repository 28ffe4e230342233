/*
 * Gives a ViewPager a single page, the PlayerFragment created with the adapter. The field is
 * public so the host can reach that same fragment directly.
 */
package com.zenvevex.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvevex.android.fragment.PlayerFragment;

/**
 * Header pager of an audio record's detail page: one player page, which the host hands the record.
 */
public class PlayWorkPageAdapter extends FragmentPagerAdapter {

    public PlayerFragment playerFragment;

    public PlayWorkPageAdapter(FragmentManager fm) {
        super(fm);
        playerFragment = new PlayerFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // Every position returns the same instance; with getCount fixed at 1, only position 0 is
        // ever asked for.
        return playerFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }
}

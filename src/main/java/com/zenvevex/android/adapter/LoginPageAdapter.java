/*
 * Supplies a two-page pager in which each page is a new LoginFragment told its index, 0 or 1,
 * through the "page" argument. FragmentPagerAdapter calls getItem only when its FragmentManager
 * holds no fragment for that position yet.
 */
package com.zenvevex.android.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvevex.android.fragment.LoginFragment;

public class LoginPageAdapter extends FragmentPagerAdapter {

    public LoginPageAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragment(position);
    }

    private LoginFragment fragment(int position){
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its page index from its arguments, which survive fragment recreation.
        bundle.putInt("page", position);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public int getCount() {
        // Fixed count, so getItem only ever sees position 0 or 1.
        return 2;
    }
}

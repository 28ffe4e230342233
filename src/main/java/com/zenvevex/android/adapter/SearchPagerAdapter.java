/*
 * Supplies three search tabs to a pager. The constructor creates the writing, author and article
 * fragments once and keeps them both in a list and in public fields. getItem, getCount and
 * getPageTitle all follow the order of that list.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvevex.android.R;
import com.zenvevex.android.fragment.AuthorFragment;
import com.zenvevex.android.fragment.SearArticleFragment;
import com.zenvevex.android.fragment.WritingFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {
    public WritingFragment writingFragment;
    public AuthorFragment authorFragment;
    public SearArticleFragment searArticleFragment;

    private Context context;
    private List<Fragment> list;

    public SearchPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        // The order of the list fixes the tab positions as 0, 1 and 2, and these must match the
        // cases in getPageTitle.
        list = new ArrayList<>();

        writingFragment = new WritingFragment();
        list.add(writingFragment);

        authorFragment = new AuthorFragment();
        list.add(authorFragment);

        searArticleFragment = new SearArticleFragment();
        list.add(searArticleFragment);
    }

    /**
     * For a given position this always returns the same instance built in the constructor and
     * never creates a new fragment.
     */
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
        // Any position other than 0, 1 or 2 leaves this null, so that tab gets no title.
        String title = null;
        switch (position) {
            case 0:
                title = context.getString(R.string.tab_work);
                break;
            case 1:
                title = context.getString(R.string.tab_person);
                break;
            case 2:
                title = context.getString(R.string.tab_article);
                break;
        }
        return title;
    }
}

/*
 * Builds the two-page message screen. It sets the title on the child AppbarFragment, fills a
 * ViewPager with a MessageMyFragment and a MessageCircleFragment, and links the pager to the
 * sliding tab strip, which takes its labels from the message_tabs array.
 */
package com.zenvevex.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.PageFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：我的沟通 和 通知 两页
 */
public class MessageFragment extends Fragment {
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindArray(R.array.message_tabs)
    String[] titles;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        // The appbar is a child fragment declared in the layout, so it is fetched from the child
        // fragment manager after inflation.
        AppbarFragment appbarFragment = (AppbarFragment) getChildFragmentManager().findFragmentById(R.id.appbar);
        appbarFragment.setTitle(R.string.message_title);
        ButterKnife.bind(this, rootView);

        List<Fragment> pageList = new ArrayList<>();
        pageList.add(new MessageMyFragment());
        pageList.add(new MessageCircleFragment());
        // The page order here must match the order of labels in message_tabs.
        viewPager.setAdapter(new PageFragmentAdapter(getChildFragmentManager(), pageList));
        slidingTabLayout.setViewPager(viewPager, titles);
        return rootView;
    }
}

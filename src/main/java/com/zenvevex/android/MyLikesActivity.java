/*
 * Shows the user's likes as two swipeable pages under a sliding tab strip: liked records first,
 * then liked dynamics. The tab titles come from the R.array.collection string array, and the tab
 * strip follows the ViewPager. The up arrow finishes the screen, and onResume and onPause report
 * the analytics session.
 */
package com.zenvevex.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvevex.android.adapter.PageFragmentAdapter;
import com.zenvevex.android.fragment.CollectCircleFragment;
import com.zenvevex.android.fragment.CollectRecordFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点赞：点赞的录音和动态两页
 */
public class MyLikesActivity extends AppCompatActivity {
    /**
     * Titles are matched to pages by position, so entry 0 labels the records page and entry 1
     * labels the dynamics page.
     */
    @BindArray(R.array.collection)
    String[] titles;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_likes);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // 页的顺序和R.array.collection一致：先录音，后动态
        List<Fragment> pages = new ArrayList<>();
        pages.add(new CollectRecordFragment());
        pages.add(new CollectCircleFragment());
        // The pages are handed over as a list, so their order in this list is the order the pager
        // and the tabs show them.
        viewPager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), pages));
        // The adapter must be set before the tab strip is attached, because the strip reads its
        // pages from the ViewPager.
        slidingTabLayout.setViewPager(viewPager, titles);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is the toolbar's up arrow, enabled above. The call still falls through to the
            // superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

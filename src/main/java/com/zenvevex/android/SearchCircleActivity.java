/*
 * Shows a search screen for circle tags, with a single recommended-tags page inside a tab strip
 * and a search field above it. Each non-empty edit of the field is passed to that page's fragment
 * as its new title, and the clear icon and page changes both empty the field. Emptying the field
 * fires the text listener too, but empty text is not forwarded. The options menu's search action
 * is turned into a text-only cancel item that closes the screen.
 */
package com.zenvevex.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.OnTextChanged;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvevex.android.adapter.PageFragmentAdapter;
import com.zenvevex.android.fragment.RecommendTagsFragment;
import com.zalvarel.lutil.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索圈子：按标签名搜索，输入为空时显示全部标签
 */
public class SearchCircleActivity extends AppCompatActivity {
    /**
     * Tab titles for the sliding tab strip; they are paired with the pager pages in onCreate.
     */
    @BindArray(R.array.search_circle)
    String[] titles;
    @BindView(R.id.toolbar_join)
    Toolbar toolbarJoin;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.etClassCode)
    EditText etClassCode;
    @BindView(R.id.imgClear)
    ImageView imgClear;

    /**
     * The only page of the pager, kept so that textChange can push the search text into it.
     */
    private RecommendTagsFragment recommendTagsFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_circle);

        // Binding must come before any use of the annotated views below, or they are still null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbarJoin);

        etClassCode.setHint(R.string.hint_search_tag);
        // The clear icon is shown from the start and is never hidden again, whatever the text.
        imgClear.setVisibility(View.VISIBLE);

        this.recommendTagsFragment = new RecommendTagsFragment();

        List<Fragment> pages = new ArrayList<>();
        // The list order sets the page order, and the tab titles are matched to pages by position.
        pages.add(recommendTagsFragment);

        viewPager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), pages));
        // The pager must have its adapter before the tab strip is attached, so the tabs can read
        // its pages.
        slidingTabLayout.setViewPager(viewPager, titles);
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

    @OnClick(R.id.imgClear)
    protected void clearText() {
        // Only non-empty text is cleared, so tapping the icon on an empty field does not fire the
        // text listener again.
        if (!TextUtil.isEmpty(etClassCode.getText().toString())) {
            etClassCode.setText("");
        }
    }

    @OnPageChange(R.id.viewPager)
    protected void pageChange() {
        // Setting empty text also runs textChange, which ignores it, so the fragment keeps its
        // last search.
        etClassCode.setText("");
    }

    @OnTextChanged(R.id.etClassCode)
    protected void textChange(CharSequence charSequence) {
        String text = charSequence.toString();
        // 输入为空时不搜索，保留上一次的结果
        if (!TextUtil.isEmpty(text)) {
            // Every keystroke sends the whole current text, so typing "ab" calls setTitle with "a"
            // and then with "ab".
            recommendTagsFragment.setTitle(text);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        // With its icon removed and its title set to cancel, the search action shows as a text
        // button.
        itemSearch.setIcon(null);
        itemSearch.setTitle(R.string.cancel);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The call still goes on to super after finishing, so the return value is the default
            // handling.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

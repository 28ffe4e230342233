/*
 * Search screen with three tabbed result pages, for article titles, user names and works, all
 * sharing one search field. onCreate binds the views, builds the pages in that order and links the
 * pager to the tab strip. After that, text typed in the field goes to the page that is showing,
 * and switching page empties the field and swaps its hint. The page order in onCreate, the case
 * numbers in pageChange and textChange, and the order of the titles array must agree, because all
 * of them index the same tabs.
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
import com.zenvevex.android.fragment.AuthorFragment;
import com.zenvevex.android.fragment.SearchArticleFragment;
import com.zenvevex.android.fragment.SearchWorkFragment;
import com.zalvarel.lutil.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends AppCompatActivity {
    @BindArray(R.array.search_main)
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

    private AuthorFragment authorFragment;
    private SearchArticleFragment searchArticleFragment;
    private SearchWorkFragment searchWorkFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);

        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout, and must come before setSupportActionBar, which needs toolbarJoin to be set.
        ButterKnife.bind(this);
        setSupportActionBar(toolbarJoin);

        // Matches the hint that pageChange gives position 0, the page the pager opens on.
        etClassCode.setHint(R.string.hint_article_title);
        imgClear.setVisibility(View.VISIBLE);

        this.searchArticleFragment = new SearchArticleFragment();
        this.authorFragment = new AuthorFragment();
        this.searchWorkFragment=new SearchWorkFragment();

        // The index in this list is the page position: 0 article search, 1 authors, 2 works.
        List<Fragment> pages = new ArrayList<>();
        pages.add(searchArticleFragment);
        pages.add(authorFragment);
        pages.add(searchWorkFragment);

        viewPager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), pages));
        slidingTabLayout.setViewPager(viewPager, titles);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics calls are paired with the lifecycle: resume here, pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.imgClear)
    protected void clearText() {
        // Setting empty text fires textChange with an empty string, which it ignores, so clearing
        // never sends an empty title to a page.
        if (!TextUtil.isEmpty(etClassCode.getText().toString())) {
            etClassCode.setText("");
        }
    }

    @OnPageChange(R.id.viewPager)
    protected void pageChange(int position) {
        // Clearing fires textChange with empty text, which is ignored, so each page keeps its last
        // title; for example, moving to position 1 empties the field and shows the user-name hint.
        etClassCode.setText("");
        switch (position) {
            case 0:
                etClassCode.setHint(R.string.hint_article_title);
                break;
            case 1:
                etClassCode.setHint(R.string.hint_user_name);
                break;
            case 2:
                etClassCode.setHint(R.string.hint_works);
                break;
        }
    }

    @OnTextChanged(R.id.etClassCode)
    protected void textChange(CharSequence charSequence) {
        String text = charSequence.toString();
        // Empty input is never sent on. Typing "abc" while position 2 is shown calls
        // searchWorkFragment.setTitle("abc"), and the other pages are untouched.
        if (!TextUtil.isEmpty(text)) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    searchArticleFragment.setTitle(text);
                    break;
                case 1:
                    authorFragment.setTitle(text);
                    break;
                case 2:
                    searchWorkFragment.setTitle(text);
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        // The search action is shown as a text Cancel item with no icon, and selecting it closes
        // the screen in onOptionsItemSelected.
        itemSearch.setIcon(null);
        itemSearch.setTitle(R.string.cancel);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

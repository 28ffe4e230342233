/*
 * Shows the circle posts for one tag. The Tags from the "tags" extra titles the toolbar as #name
 * and is passed on in the arguments of a ChildSayFragment placed in flContent. Without the extra
 * the activity finishes before setting its layout.
 */
package com.zenvevex.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.entity.Tags;
import com.zenvevex.android.fragment.ChildSayFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 某个标签下的圈子动态
 */
public class FilterCircleActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tags tags = (Tags) getIntent().getSerializableExtra("tags");
        if (tags == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_filter_circle);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // The title is set on the action bar only, so it keeps its default when there is no
            // action bar.
            ab.setTitle(String.format("#%s", tags.name));
        }
        // 标签通过参数传给ChildSayFragment，由它按标签加载动态
        ChildSayFragment childSayFragment = new ChildSayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tags", tags);
        childSayFragment.setArguments(bundle);
        // replace() puts the fragment in flContent without adding it to the back stack, so Back
        // leaves the activity directly.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, childSayFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes the activity, just as Back does.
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

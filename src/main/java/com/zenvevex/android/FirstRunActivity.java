package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;

import com.zalvarel.lutil.Lutil;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页：第一次启动显示引导页，之后直接进入主界面
 */
public class FirstRunActivity extends AppCompatActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    // 引导页的背景色，一页一个
    private final int[] pageColors = {R.color.colorPrimary, R.color.text_AACD6E, R.color.text_ff7800};

    private View tvStart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是第一次启动，直接进入主界面
        if (!Lutil.preferences.getBoolean("isFirstRun", true)) {
            goToMain();
            return;
        }
        setContentView(R.layout.activity_first_run);
        ButterKnife.bind(this);
        tvStart = findViewById(R.id.tvStart);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lutil.preferences.edit().putBoolean("isFirstRun", false).apply();
                goToMain();
            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageColors.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                page.setBackgroundColor(ContextCompat.getColor(container.getContext(), pageColors[position]));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * 最后一页显示“立即体验”
     */
    @OnPageChange(R.id.viewPager)
    protected void pageChanged(int position) {
        if (position == pageColors.length - 1) {
            tvStart.setVisibility(View.VISIBLE);
        } else {
            tvStart.setVisibility(View.GONE);
        }
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity2.class));
        finish();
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

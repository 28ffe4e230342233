/*
 * Shows a full-screen pager of images without a title bar, with a "current / total" counter. The
 * image list arrives as a JSON string array in the "images" extra. The counter starts at 1,
 * pageChange updates it as the pager moves, and the "avatar" flag hides it.
 */
package com.zenvevex.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.PreviewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PreviewActivity extends AppCompatActivity {

    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.tvIndicator) TextView tvIndicator;
    private List<String> images;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requesting a window feature
        // after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String image = getIntent().getStringExtra("images");
        boolean isShowIndicate = getIntent().getBooleanExtra("avatar", false);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        // Example: a JSON array of two image URLs gives two pages and the label 1 / 2.
        images = new Gson().fromJson(
            image,
            new TypeToken<List<String>>(){}.getType()
        );
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(this, images);
        viewPager.setAdapter(adapter);
        if (isShowIndicate) {
            tvIndicator.setVisibility(View.GONE);
        }
        // The text is set even when the indicator is hidden.
        tvIndicator.setText(String.format("%s / %s", 1, images.size()));
    }

    @OnPageChange(R.id.viewPager)
    protected void pageChange(int position) {
        // position is zero-based, so the third page of five shows 3 / 5.
        tvIndicator.setText(String.format("%s / %s", position + 1, images.size()));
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

/*
 * Shows one article received as the Serializable "article" extra: a blurred cover as background,
 * the cover in a round image, author, read count and a three-tab pager. Without that extra it
 * finishes before inflating any layout. readArticle decides from the current user's role and vip
 * flag whether to open ReadingActivity, ask for login, refuse, or offer a vip upgrade. fadeMaskOut
 * lightens an overlay view from a background thread in small steps posted to the UI thread.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.zenvevex.android.adapter.PageFragmentAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.fragment.AllReadFragment;
import com.zenvevex.android.fragment.ArticleContentFragment;
import com.zenvevex.android.fragment.ExampleReadFragment;
import com.zenvevex.android.view.BlurTransformation;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailActivity extends AppCompatActivity {
    @BindView(R.id.imgBackground)
    ImageView imgBackground;
    @BindView(R.id.imgAlbum)
    CircleImageView imgAlbum;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_mask)
    View viewMask;
    @BindView(R.id.tvAuthor)
    TextView tvAuthor;
    @BindView(R.id.tvReadCount)
    TextView tvReadCount;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Tab titles, paired by position with the pages built in initViews.
     */
    @BindArray(R.array.articles)
    String[] articles;

    private Article article;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        article = (Article) getIntent().getSerializableExtra("article");
        // Finishing here skips setContentView and ButterKnife.bind, so no bound field is ever used
        // on this path.
        if (article == null) {
            finish();
        } else {
            setContentView(R.layout.activity_article_detail);
            ButterKnife.bind(this);
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(article.title);
            }
            initViews();
        }
    }

    private void initViews() {
        // The same cover URL is loaded twice: blurred with radius 30 for the background, unaltered
        // for the round image.
        Glide.with(this).load(article.cover_img).bitmapTransform(new BlurTransformation(this, 30)).into(imgBackground);
        fadeMaskOut();
        Glide.with(this).load(article.cover_img).into(imgAlbum);
        tvAuthor.setText(getString(R.string.author, article.author));
        // records_count is turned into a string to fill the read_count format.
        tvReadCount.setText(getString(R.string.read_count, String.valueOf(article.records_count)));
        List<Fragment> pageList = new ArrayList<>();
        pageList.add(new AllReadFragment());
        pageList.add(new ArticleContentFragment());
        pageList.add(new ExampleReadFragment());
        // Page order must match the order of the titles in the articles array.
        viewPager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), pageList));
        slidingTabLayout.setViewPager(viewPager, articles);
    }

    @OnClick(R.id.tvLetReive)
    protected void readArticle() {
        // Checks run in order: no user goes to login, "parent" is refused, a "student" without vip
        // gets the upgrade dialog, and any other user, vip students included, opens the reader
        // with the article.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (MyApplication.currentUser.role.name.equals("parent")) {
            ToastUtil.show(R.string.toast_no_read);
        } else if (MyApplication.currentUser.role.name.equals("student") && !MyApplication.currentUser.vip) {
            showVipDialog();
        } else {
            Intent intent = new Intent(this, ReadingActivity.class);
            intent.putExtra("article", article);
            startActivity(intent);
        }
    }

    private void showVipDialog() {
        MaterialDialog finishDialog = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title(R.string.notice)
                .content(R.string.only_vip_read)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.open_now)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        Intent intent = new Intent(ArticleDetailActivity.this, VipActivity.class);
                        // VipActivity receives the current user object as the "user" extra.
                        intent.putExtra("user", MyApplication.currentUser);
                        startActivity(intent);
                    }
                })
                .build();
        finishDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home finishes directly rather than going through onBackPressed.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void fadeMaskOut() {
        // Waits 1200 ms, then every 24 ms posts a 0.012 alpha drop to the UI thread until the
        // alpha reads 0.4 or less; from an alpha of 1.0 that is about 50 steps, roughly 1.2 s
        // more.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (viewMask.getAlpha() > 0.4f) {
                    try {
                        Thread.sleep(24);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewMask.setAlpha(viewMask.getAlpha() - 0.012f);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics sessions are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

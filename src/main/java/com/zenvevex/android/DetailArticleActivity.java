/*
 * Shows one article's detail screen from the Article passed in the "article" intent extra. It sets
 * up a toolbar, a three-page pager with a tab strip, the cover picture, the author and read count,
 * and a ScrollableLayout whose scroll checks and flings are handed to whichever page is showing.
 * The blurred background is cached in static fields of MyApplication and reused when the cached
 * name matches the article's cover_img. Otherwise the cover is loaded, blurred, stored in that
 * cache and the mask is faded. The read button sends the user to login, shows a toast or opens
 * ReadingActivity, depending on the current user.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.zenvevex.android.adapter.DetailArticlePagerAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.fragment.AllFragment;
import com.zenvevex.android.fragment.ArticleContentFragment;
import com.zenvevex.android.fragment.ExampleFragment;
import com.zenvevex.android.fragment.base.BaseFragment;
import com.zalvarel.lutil.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.ScrollableLayout;

public class DetailArticleActivity extends AppCompatActivity {
    /**
     * Bundle key for the layout's scroll offset, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";

    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.activity_detail_article_viewPager)
    ViewPager activityDetailArticleViewPager;
    @Bind(R.id.activity_detail_article_ivBackground)
    ImageView activityDetailArticleIvBackground;
    @Bind(R.id.activity_detail_article_ivPicture)
    CircleImageView activityDetailArticleIvPicture;
    @Bind(R.id.activity_detail_article_tvAuthor)
    TextView activityDetailArticleTvAuthor;
    @Bind(R.id.activity_detail_article_tvReadCount)
    TextView activityDetailArticleTvReadCount;
    @Bind(R.id.activity_detail_article_tabStrip)
    PagerSlidingTabStrip activityDetailArticleTabStrip;
    @Bind(R.id.activity_detail_article_mask)
    View activityDetailArticleMask;
    @Bind(R.id.activity_detail_article_flScroll)
    FrameLayout activityDetailArticleFlScroll;
    @Bind(R.id.scrollable_layout)
    ScrollableLayout scrollableLayout;

    /**
     * Pages in tab order (all, content, example); the pager's current index selects from this list
     * through the adapter.
     */
    private List<BaseFragment> pageList;
    private Article article;
    private ImageLoader imageLoader;
    private DetailArticlePagerAdapter detailArticlePagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        article = (Article) getIntent().getSerializableExtra("article");
        // Without an article the screen closes before the layout is set, so no view or field is
        // ever touched with a null article.
        if (article == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_detail_article);
        // Binding must happen after setContentView and before any bound field below is used.
        ButterKnife.bind(this);

        // config tool bar
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(article.title);
        }

        // config view pager
        pageList = new ArrayList<>();
        AllFragment allFragment = new AllFragment();
        ArticleContentFragment articleContentFragment = new ArticleContentFragment();
        ExampleFragment exampleFragment = new ExampleFragment();
        pageList.add(allFragment);
        pageList.add(articleContentFragment);
        pageList.add(exampleFragment);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        // The adapter receives the same list, so later getItem and canScrollVertically calls with
        // getCurrentItem refer to these fragments.
        detailArticlePagerAdapter = new DetailArticlePagerAdapter(this, getSupportFragmentManager(), pageList);
        activityDetailArticleViewPager.setAdapter(detailArticlePagerAdapter);
        activityDetailArticleTabStrip.setViewPager(activityDetailArticleViewPager);

        // insert data to view pager
        articleContentFragment.setArticle(article);

        // config background
        if (MyApplication.blurryBg != null && !MyApplication.blurryBg.isRecycled()
                && MyApplication.blurryName.equals(article.cover_img)) {
            // A cached blur for this cover is shown at once and the mask is set straight to 0.4,
            // the level the fade stops at, so no blur or fade is run.
            activityDetailArticleIvBackground.setImageBitmap(MyApplication.blurryBg);
            activityDetailArticleMask.setAlpha(0.4f);
        } else {
            // A cached bitmap for a different cover is recycled and dropped before the new cover
            // loads, so only one blurred bitmap stays cached.
            if (MyApplication.blurryBg != null && !MyApplication.blurryBg.isRecycled()) {
                MyApplication.blurryBg.recycle();
                MyApplication.blurryBg = null;
                System.gc();
            }
            // The blur starts only once loading completes, because makeBlurry captures whatever
            // the image view is displaying.
            imageLoader.displayImage(article.cover_img, activityDetailArticleIvBackground, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    makeBlurry();
                }
            });
        }

        // config picture and text
        imageLoader.displayImage(article.cover_img, activityDetailArticleIvPicture);
        // The author and read count are filled into string resources; the count is converted to
        // text first.
        activityDetailArticleTvAuthor.setText(getString(R.string.author, article.author));
        activityDetailArticleTvReadCount.setText(getString(R.string.read_count, String.valueOf(article.records_count)));


        // config Scrollable
        allFragment.setArticle(article);
        exampleFragment.setArticle(article);

        scrollableLayout.setFriction(0.5f);
        // Drags on the frame layout move the scrollable layout.
        scrollableLayout.setDraggableView(activityDetailArticleFlScroll);
        // The layout asks whether the visible page can still scroll in the given direction, so
        // scrolling is shared between the header and the page content.
        scrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return detailArticlePagerAdapter.canScrollVertically(activityDetailArticleViewPager.getCurrentItem(), direction);
            }
        });
        scrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                // Momentum left over from a fling is handed to the current page, with its y value
                // and duration.
                detailArticlePagerAdapter.getItem(activityDetailArticleViewPager.getCurrentItem()).onFlingOver(y, duration);
            }
        });

        if (savedInstanceState != null) {
            final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            // The restore is posted so scrollTo runs after the layout has been laid out, rather
            // than on views that have no size yet.
            scrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    scrollableLayout.scrollTo(0, y);
                }
            });
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // This two-argument overload records the layout's current scroll offset under the key that
        // onCreate reads.
        outState.putInt(ARG_LAST_SCROLL_Y, scrollableLayout.getScrollY());
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause are paired with the activity lifecycle so session time is
        // tracked.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.activity_detail_article_btnRead)
    protected void startReading() {
        // Logged-out users go to login; users whose role name is "parent" only get a toast; anyone
        // else opens ReadingActivity with the same article.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            if (MyApplication.currentUser.role.name.equals("parent")) {
                ToastUtil.show(R.string.toast_not_read_permision);
            } else {
                Intent intent = new Intent(this, ReadingActivity.class);
                intent.putExtra("article", article);
                startActivity(intent);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes the screen; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void makeBlurry() {
        // Posted so the capture runs after the image view has laid out and drawn the loaded
        // bitmap.
        activityDetailArticleIvBackground.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A radius of 16 and a sampling of 8 blur a downscaled copy (a 1080-pixel-wide
                    // view is blurred at 135 pixels) with a translucent white tint, and the result
                    // is written back into the same view.
                    Blurry.with(DetailArticleActivity.this).radius(16).sampling(8).color(0x33ffffff).capture(activityDetailArticleIvBackground).into(activityDetailArticleIvBackground);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                // The previous cache is recycled before it is replaced.
                if (MyApplication.blurryBg != null && !MyApplication.blurryBg.isRecycled()) {
                    MyApplication.blurryBg.recycle();
                }
                // The displayed bitmap becomes the new cache, keyed by cover_img, which onCreate
                // compares against on the next visit.
                MyApplication.blurryBg = ((BitmapDrawable) activityDetailArticleIvBackground.getDrawable()).getBitmap();
                MyApplication.blurryName = article.cover_img;
                fadeMaskOut();
            }
        });
    }

    private void fadeMaskOut() {
        // The fade runs on its own thread so that its sleeps do not block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 1.2 s before fading, so the blurred image shows under the full mask
                    // first.
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The alpha drops by 0.012 every 24 ms; from 1.0 that is 0.6 / 0.012 = 50 steps,
                // roughly 1.2 s, down to 0.4.
                final float step = 0.012f;
                while (activityDetailArticleMask.getAlpha() > 0.4f) {
                    try {
                        Thread.sleep(24);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Alpha changes are made on the UI thread, since views must only be
                            // modified there.
                            activityDetailArticleMask.setAlpha(activityDetailArticleMask.getAlpha() - step);
                        }
                    });
                }
            }
        }).start();
    }

}

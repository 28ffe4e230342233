package com.zenvevex.android.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.ArticleDetailActivity;
import com.zenvevex.android.NetWebActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.RecordDetailActivity;
import com.zenvevex.android.SearchMainActivity;
import com.zenvevex.android.adapter.PageFragmentAdapter;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.service.PlayerService;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.utils.GlideImageLoader;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements
        AppbarFragment.ButtonClickListener, OnResponseListener, OnBannerListener, ServiceConnection {
    private final int API_BANNER = 1;
    private final int API_RECORDS = 2;
    private final int API_ARTICLE = 3;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindArray(R.array.mains)
    String[] mains;

    @BindView(R.id.banner)
    Banner banner;

    private LRequestTool requestTool = new LRequestTool(this);
    private PlayerBarFragment playerBarFragment;
    private PlayerService playerService;
    private List<com.zenvevex.android.entity.Banner> results;
    private long lastTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        AppbarFragment appbarFragment = (AppbarFragment) getChildFragmentManager()
                .findFragmentById(R.id.appbar);
        appbarFragment.setTitle(R.string.app_name);
        appbarFragment.setRightButton(R.mipmap.ic_search, 0, this);
        ButterKnife.bind(this, rootView);

        getActivity().bindService(new Intent(getActivity(), PlayerService.class), this, 1);
        playerBarFragment = (PlayerBarFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_fragmentPlayer);

        List<Fragment> pageList = new ArrayList<>();
        pageList.add(new RecentFragment());
        pageList.add(new RecommendFragment());
        pageList.add(new ArticleFragment());

        viewPager.setAdapter(new PageFragmentAdapter(getChildFragmentManager(), pageList));
        slidingTabLayout.setViewPager(viewPager, mains);

        requestBanner();
        this.banner.setOnBannerListener(this);
        return rootView;
    }

    private void requestBanner() {
        requestTool.doGet("http://api.app.example/api/v1/banners", new DefaultParam(), API_BANNER);
    }

    @Override
    public void onRightButtonClick() {
    }

    @Override
    public void onLeftButtonClick() {
        startActivity(new Intent(getActivity(), SearchMainActivity.class));
    }

    @Override
    public void onResponse(LResponse response) {
        if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else {
            switch (response.requestCode) {
                case API_BANNER:
                    results = new Gson().fromJson(response.body,
                            new TypeToken<List<com.zenvevex.android.entity.Banner>>() {
                    }.getType());
                    List<String> images = new ArrayList<>();
                    List<String> titles = new ArrayList<>();
                    for (com.zenvevex.android.entity.Banner result : results) {
                        images.add(result.cover_img);
                        titles.add(result.text);
                    }
                    if (this.banner != null) {
                        this.banner.setBannerAnimation(AccordionTransformer.class);
                        this.banner.setImages(images)
                                .setBannerTitles(titles)
                                .setBannerStyle(5)
                                .setImageLoader(new GlideImageLoader())
                                .start();
                    }
                    break;
                case API_ARTICLE:
                    Article article = new Gson().fromJson(response.body, Article.class);
                    if (article != null) {
                        Intent articleIntent = new Intent(getActivity(), ArticleDetailActivity.class);
                        articleIntent.putExtra("article", article);
                        startActivity(articleIntent);
                    }
                    break;
                case API_RECORDS:
                    Record records = new Gson().fromJson(response.body, Record.class);
                    if (records != null) {
                        Intent recordsIntent = new Intent(getActivity(), RecordDetailActivity.class);
                        recordsIntent.putExtra("record", records);
                        startActivity(recordsIntent);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerService == null || playerService.getResult() == null) {
            if (playerBarFragment != null) {
                playerBarFragment.hideView(false);
            }
        } else {
            if (playerBarFragment != null) {
                showPlayerBar();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.banner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unbindService(this);
    }

    // 轮播点回调
    @Override
    public void OnBannerClick(int position) {
        if (System.currentTimeMillis() - lastTime >= 1500) {
            lastTime = System.currentTimeMillis();
            if (results.get(position).link_url.length() > 0) {
                Intent intent = new Intent(getActivity(), NetWebActivity.class);
                intent.putExtra("link_url", results.get(position).link_url);
                startActivity(intent);
            } else {
                if (results.get(position).targetable_type.equals("Record")) {
                    // 录音跳转
                    DefaultParam param = new DefaultParam();
                    param.put("id", results.get(position).targetable_id);
                    requestTool.doGet("http://api.app.example/api/v1/records/show", param, API_RECORDS);
                } else {
                    // 文章跳转
                    DefaultParam param = new DefaultParam();
                    param.put("id", results.get(position).targetable_id);
                    requestTool.doGet("http://api.app.example/api/v1/articles/show", param, API_ARTICLE);
                }
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        playerService = ((PlayerService.PlayerBinder) iBinder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        playerService = null;
    }

    public void showPlayerBar() {
        if (playerService != null && playerService.getResult() != null) {
            playerBarFragment.showView();
        }
    }
}

/*
 * Shows a paged list of Dynamic items, loading page 1 when the view is created and on
 * pull-to-refresh, and the next page whenever scrolling comes to rest. refreshData sends a GET for
 * currentPage, and onResponse parses the reply, replacing the list and adapter for page 1 or
 * appending for later pages. isLoading, hasMore, currentPage and results are shared by the scroll
 * listener, onRefresh and onResponse. A failed later page rolls currentPage back by one.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.MultiMediaActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.CircleAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Dynamic;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * 空间页面
 */
public class CircleFragment extends Fragment implements AppbarFragment.ButtonClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnResponseListener {
    /**
     * Request code passed to doGet and matched again in onResponse's switch to pick the parser.
     */
    private final int API_CIRCLE = 1;

    private AppbarFragment appbarFragment;
    private LRequestTool requestTool = new LRequestTool(this);
    private View rootView;
    /**
     * Null until the first page is parsed. The scroll listener reads null as nothing loaded and
     * requests the same page again instead of advancing.
     */
    private List<Dynamic> results;
    private CircleAdapter adapter;
    /**
     * True from refreshData until onResponse runs. While it is true, idle scroll events request
     * nothing, though onRefresh does not check it.
     */
    private boolean isLoading;
    private int currentPage = 1;
    /**
     * True when the last page parsed held exactly PAGE_SIZE items: 20 items gives true, and 13
     * gives false, which stops scroll-triggered requests.
     */
    private boolean hasMore = true;
    private final int PAGE_SIZE = 20;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_space, container, false);
            appbarFragment = (AppbarFragment) getChildFragmentManager().findFragmentById(R.id.appbar);
            appbarFragment.setTitle(R.string.space);
            appbarFragment.setRightButton(0, R.mipmap.ic_camera, this);
        }

        ButterKnife.bind(this, rootView);
        initViews();
        // A recreated view reloads from page 1, which replaces the list and sets the adapter.
        currentPage = 1;
        refreshData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a logged-in user whose role name is not "student" has the
        // camera button cleared. Nothing here sets the icon again, because onCreateView does so
        // only on the first inflate.
        if (MyApplication.currentUser != null && appbarFragment != null) {
            // 非学生身份隐藏相机按钮
            if (!MyApplication.currentUser.role.name.equals("student")) {
                appbarFragment.setRightButton(0, 0, this);
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int y1 = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int y2 = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, y1, y2);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Each time scrolling comes to rest with no request pending and hasMore true, playing
        // videos are released and a request is sent. It asks for the next page if a list exists
        // (page 1 loaded, so page 2), or for the same page again if the first reply never arrived.
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    JCVideoPlayer.releaseAllVideos();
                    if (hasMore) {
                        if (results != null) {
                            currentPage++;
                        }
                        refreshData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * 显示刷新并请求数据
     */
    private void refreshData() {
        // The spinner is forced on only for page 1, and only if a pull gesture is not already
        // showing it. Posting runs setRefreshing from the view's message queue instead of during
        // onCreateView.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }

        isLoading = true;
        DefaultParam params = new DefaultParam();
        params.put("page", currentPage);
        requestTool.doGet("https://api-host.example/api/v1/dynamics/friend_dynamics", params, API_CIRCLE);
    }

    @Override
    public void onLeftButtonClick() {

    }

    @Override
    public void onRightButtonClick() {
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), MultiMediaActivity.class);
            startActivity(intent);
        }
    }
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes onResponse replace the list and build a new adapter rather
        // than append.
        currentPage = 1;
        refreshData();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // A later page that fails or whose body does not start with "[" rolls currentPage back, so
        // the next idle scroll asks for the same page: page 3 fails, currentPage returns to 2, and
        // the next increment sends 3 again.
        if (currentPage > 1 && (response.responseCode != HttpURLConnection.HTTP_OK
                || !response.body.startsWith("["))) {
            currentPage--;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }

        if (response.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            if (getActivity() != null) {
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isReLogin", true));
            }
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != HttpURLConnection.HTTP_OK) {
            ToastUtil.serverErr(response);
        } else if (response.body.startsWith("[")) {
            switch (response.requestCode) {
                case API_CIRCLE:
                    Type type = new TypeToken<List<Dynamic>>() {
                    }.getType();
                    List<Dynamic> appendData = new Gson().fromJson(response.body, type);
                    hasMore = appendData.size() == PAGE_SIZE;
                    if (currentPage == 1) {
                        results = appendData;
                        adapter = new CircleAdapter(getActivity(),results);
                        if (rvContent != null) {
                            rvContent.setAdapter(adapter);
                        }
                    } else {
                        // Later pages add to the same list object the adapter was built with, then
                        // hand it back through setNewData.
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    break;
            }
        } else {
            ToastUtil.show(R.string.toast_server_err);
        }
    }

}

/*
 * Shows a paged list of recommended recordings. Page 1 loads when the view is created and on
 * pull-down, and the next page loads whenever scrolling comes to rest. refreshData sends a GET
 * tagged with API_RECOMMEND and the current page number. onResponse parses the JSON array,
 * replacing the list for page 1 and appending to it otherwise. The scroll listener, refreshData
 * and onResponse share currentPage, isLoading and hasMore: isLoading holds back a second request
 * while one is pending, and hasMore stops paging once a short page arrives.
 */
package com.zenvevex.android.fragment;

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
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.RecentAdapter;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 推荐的录音列表页, 支持下拉刷新和滚动加载更多
 */
public class RecommendFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnResponseListener {
    private View rootView;
    /**
     * All records loaded so far across pages; stays null until the first successful page arrives.
     */
    private List<Record> results;
    private RecyclerView.Adapter adapter;
    /**
     * PAGE_SIZE is the count that marks a full page, so a response with exactly 20 items means
     * another page may follow.
     */
    private final int API_RECOMMEND = 1, PAGE_SIZE = 20;
    private int currentPage = 1;
    private boolean isLoading, hasMore = true;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private LRequestTool requestTool = new LRequestTool(this);

    public RecommendFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding runs on every call so the view fields point into rootView even when it was kept
        // from an earlier call.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        ButterKnife.bind(this, rootView);

        initViews();
        currentPage = 1;
        refreshData();

        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);

        // 设置加载更多的逻辑
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, no request is pending and the last
                // page was full.
                if (isLoading || newState != RecyclerView.SCROLL_STATE_IDLE || !hasMore)
                    return;
                // With no results yet the page is not advanced, so the request repeats the current
                // page instead of skipping ahead.
                if (results != null)
                    currentPage++;
                refreshData();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void refreshData() {
        // The spinner is shown only for a first-page load. Posting it defers the change until the
        // layout can show it.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        // Set before the request so the scroll listener ignores idle events until onResponse
        // clears it.
        isLoading = true;

        DefaultParam param = new DefaultParam();
        param.put("page", currentPage);
        requestTool.doGet("http://app-server.example/api/v1/records/recommend", param, API_RECOMMEND);
    }


    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        boolean failed = response.responseCode != 200
                || !response.body.startsWith("[");
        // Steps back the page the scroll listener advanced: if page 3 fails, currentPage becomes 2
        // and the next idle scroll asks for page 3 again.
        if (failed && currentPage > 1)
            currentPage--;
        // The spinner is hidden one second after any response, and only if the view still exists
        // and is still spinning.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        // Code 0 and a 200 whose body is not a JSON array both get the generic toast; other
        // non-200 codes go to serverErr.
        if (response.responseCode == 0)
            ToastUtil.show(R.string.toast_server_err);
        else if (response.responseCode != 200)
            ToastUtil.serverErr(response);
        else if (!response.body.startsWith("["))
            ToastUtil.show(R.string.toast_server_err);
        else switch (response.requestCode) {
            case API_RECOMMEND:
                List<Record> appendData = new Gson().fromJson(response.body, new TypeToken<List<Record>>() {
                }.getType());
                // For example, 20 records keep paging on, while 13 records set hasMore to false
                // and stop the scroll listener.
                hasMore = appendData.size() == PAGE_SIZE;
                // Page 1 replaces the list and builds a new adapter; later pages append in place
                // and pass the grown list to the existing adapter.
                if (currentPage == 1) {
                    results = appendData;
                    adapter = new RecentAdapter(getActivity(), results,"recommend");
                    if (rvContent != null) {
                        rvContent.setAdapter(adapter);
                    }
                } else {
                    results.addAll(appendData);
                    ((RecentAdapter) adapter).setNewData(results);
                }
                break;
        }
    }
}

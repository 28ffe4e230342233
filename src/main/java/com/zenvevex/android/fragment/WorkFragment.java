/*
 * Shows one page of a child's homework, completed or not completed as chosen by the work argument,
 * with pull-to-refresh and paged loading. onCreateView binds views, sets up the refresh spinner
 * and scroll listener, then calls refreshData for currentPage. The GET reply comes back through
 * onResponse, which parses a JSON array of HomeWork and either replaces the list on page 1 or
 * appends to it. refreshData, the scroll listener and onResponse share isLoading, currentPage and
 * hasMore, so a scroll does not start a load while one is running and loading stops after a short
 * page.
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
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.WorkAdapter;
import com.zenvevex.android.entity.HomeWork;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 作业详情中的分页fragment，有两页，一页已完成，一页未完成
 */
public class WorkFragment extends Fragment implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code passed to both doGet calls and matched in onResponse's switch.
     */
    private final int API_WORK = 1;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Kept across onCreateView calls, so the view tree is inflated once and reused.
     */
    private View rootView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built at field initialisation with this fragment as its OnResponseListener.
     */
    private LRequestTool requestTool = new LRequestTool(this);
    private List<HomeWork> results;
    /**
     * Holds the work argument: 1 selects completed work and any other value uncompleted; it stays
     * 0, meaning uncompleted, when no arguments are set.
     */
    private int page;
    private WorkAdapter adapter;
    /**
     * Set in refreshData and cleared in onResponse; while it is true the scroll listener starts no
     * load.
     */
    private boolean isLoading;
    /**
     * 1-based page number sent as the page parameter.
     */
    private int currentPage = 1;
    /**
     * Turns false once a reply holds fewer than 20 items, which stops further scroll loads.
     */
    private boolean hasMore = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            page = getArguments().getInt("work");//1表示已完成，其他表示未完成
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Later calls skip inflation but still rebind ButterKnife and run initViews and
        // refreshData again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        refreshData();//刷新数据
        return rootView;
    }

    private void refreshData() {

        // The spinner is shown only for a first-page load. It is posted so it runs after layout,
        // and the isRefreshing check leaves an ongoing pull alone.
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
        // Both endpoints take the same page parameter and share API_WORK, so onResponse handles
        // them the same way.
        params.put("page", currentPage);
        if (page == 1) {
            requestTool.doGet("http://app-server.example/api/v1/works/child_work_infos", params, API_WORK);//已完成
        } else {
            requestTool.doGet("http://app-server.example/api/v1/works/child_uncomplete_work_infos", params, API_WORK);//未完成
        }
    }


    private void initViews() {

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);

        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll that settles to idle loads the next page, as long as no load is
                // running and the last page was full.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE && hasMore) {
                    // Before any result has arrived, the current page is requested again instead
                    // of advancing.
                    if (results != null) {
                        currentPage = currentPage + 1;
                    }
                    refreshData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // A failed or non-array reply undoes the scroll listener's increment, so the next scroll
        // retries the same page; page 1 is never decremented. Example: a scroll moves currentPage
        // from 2 to 3, the server answers 500, and currentPage goes back to 2.
        if ((response.responseCode != 200 || !response.body.startsWith("[")) && currentPage > 1) {
            currentPage--;
        }
        if (swipeRefreshLayout != null) {
            // The spinner is hidden one second later, and only if the layout and its spinner still
            // exist at that point.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // A 401 opens LoginActivity with isReLogin set if the fragment is still attached, and
        // nothing is parsed.
        if(response.responseCode == 401) {
            if (getActivity() != null) {
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isReLogin", true));
            }
            return;
        }
        // Code 0 shows a fixed server-error message, while other non-200 codes are passed to
        // ToastUtil.serverErr.
        if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
            return;
        }
        if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
            return;
        }
        // Only a body starting like a JSON array is parsed.
        if (!response.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err);
            return;
        }
        switch (response.requestCode) {
            case API_WORK:
                List<HomeWork> appendData = new Gson().fromJson(response.body, (new TypeToken<List<HomeWork>>() {
                }).getType());
                // Exactly 20 items means more may follow: 20 items keeps hasMore true, while 7
                // sets it false and ends scroll loading.
                hasMore = appendData.size() == 20;
                // Page 1 replaces the list and builds a new adapter with page, attaching it only
                // if rvContent is bound.
                if (currentPage == 1) {
                    results = appendData;
                    adapter = new WorkAdapter(getActivity(), results, page);
                    if (rvContent != null) {
                        rvContent.setAdapter(adapter);
                    }
                } else {
                    // Later pages append to the same list and hand it back to the existing
                    // adapter.
                    results.addAll(appendData);
                    adapter.setNewData(results);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull restarts from page 1; hasMore is not reset here and is recomputed when the reply
        // arrives.
        currentPage = 1;
        refreshData();
    }
}

/*
 * Shows the recordings of one article as a paged list with pull-to-refresh. Creating the view
 * binds the views, resets to page 1 and requests it; scrolling near the end moves currentPage
 * forward and requests the next page; onResponse parses a JSON array of Records and either
 * replaces the list or appends to it. The scroll trigger and the response handler share isLoading,
 * hasMore and currentPage. setArticle must be called before the view is created, because every
 * request sends the article's id.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.DetailWorksActivity;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.AllAdapter;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Records;
import com.zenvevex.android.fragment.base.BaseFragment;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

public class AllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, LRequestTool.OnResponseListener {
    @Bind(R.id.fragment_all_listView)
    ListView fragmentAllListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    private AllAdapter adapter;
    private LRequestTool requestTool;
    /**
     * A full page of 20 means more may follow, and any shorter page ends paging.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Request code that onResponse matches to choose how to parse the body.
     */
    private final int API_SHOW = 1;
    private boolean hasMore = true;
    private boolean isLoading;
    private int currentPage = 1;
    private Article article;
    /**
     * The list behind the adapter and item clicks; on page 1 it is the same list object the
     * adapter receives.
     */
    private List<Records> results;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, but binding runs again each time, because
        // onDestroyView unbinds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_all, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        // Each new view starts over from page 1.
        currentPage = 1;
        refreshData();
        return rootView;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    private void refreshData() {
        // Reset before each request; the response sets it again from the page size.
        hasMore = true;
        // The spinner is shown only for page 1; posting defers setRefreshing to a later run on the
        // UI thread.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        loadPage();
    }

    private void loadPage() {
        // Stays true until onResponse, so onScroll cannot start a second request while one is
        // pending.
        isLoading = true;
        if (requestTool == null) {
            requestTool = new LRequestTool(this);
        }
        DefaultParam params = new DefaultParam();
        params.put("page", currentPage);
        // Throws a NullPointerException if setArticle was not called first.
        params.put("id", article.id);
        requestTool.doGet("http://203.0.113.10/api/v1/articles/records_info", params, API_SHOW);
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);
        fragmentAllListView.setOnScrollListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {

        currentPage = 1;
        refreshData();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isLoading                  // 首先不是正在加载状态
                && view.getCount() != 0     // 列表有数据
                && firstVisibleItem + visibleItemCount > totalItemCount - 10         // 最后的可视item离总数量差10时开始加载
                && hasMore                  // 还有数据啊可以继续请求
                ) {
            ++currentPage;
            refreshData();
        }
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // A failed next page is requested again on the next scroll.
        if (response.responseCode != 200 && currentPage > 1) {
            --currentPage;
        }
        // The spinner stops after a one-second delay; the null checks cover a view that was
        // unbound meanwhile.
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
        // A 401 opens the login screen with isReLogin set to true.
        if (response.responseCode == 401) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isReLogin", true);
                startActivity(intent);
            }
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else {
            // Anything other than a JSON array is treated as a server error.
            if (!response.body.startsWith("[")) {
                ToastUtil.show(R.string.toast_server_err_1);
            } else {
                switch (response.requestCode) {
                    case API_SHOW:

                        final List<Records> records = new Gson().fromJson(response.body, new TypeToken<List<Records>>() {
                        }.getType());
                        // Example: 20 records keep paging on; 13 records stop it.
                        hasMore = records.size() == PAGE_SIZE;

                        // Page 1 replaces the list and builds a new adapter; later pages append to
                        // results and hand the whole list to setNewData.
                        if (currentPage == 1) {
                            results = records;
                            adapter = new AllAdapter(records);
                            // The list view can be null if the response arrives after the view was
                            // destroyed.
                            if (fragmentAllListView!=null){
                                fragmentAllListView.setAdapter(adapter);
                            }
                        } else {
                            results.addAll(records);
                            adapter.setNewData(results);
                        }

                        break;
                }
            }
        }
    }
    @OnItemClick(R.id.fragment_all_listView)
    protected void selectRecords(int position){

        Intent intent=new Intent(getActivity(), DetailWorksActivity.class);
        // The position indexes results, so results must match what the adapter shows.
        intent.putExtra("result",results.get(position));
        startActivity(intent);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false once the view is unbound; otherwise it asks the list.
        return fragmentAllListView != null && fragmentAllListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // Scrolls the list by y pixels over the given duration, cast to int milliseconds.
        if (fragmentAllListView != null) {
            fragmentAllListView.smoothScrollBy(y, (int) duration);
        }
    }
}

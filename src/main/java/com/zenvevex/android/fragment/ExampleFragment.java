/*
 * Loads the records for the article given through setArticle, a page at a time, and shows them in
 * a RecyclerView with pull-to-refresh. setArticle must be called before the view is created,
 * because the first request, sent from onCreateView, reads the article's id. Pulling down resets
 * to page 1. A scroll that comes to rest asks for the next page. Both go through refreshData, and
 * each response in onResponse either replaces the list or appends to it. The fields currentPage,
 * isLoading and hasMore carry the paging state between these calls.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zenvevex.android.adapter.AllReadAdapter;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.fragment.base.BaseFragment;
import com.zenvevex.android.net.NetConstant;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 文章的示范朗读
 */
public class ExampleFragment extends BaseFragment implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept across onCreateView calls, so the layout is inflated, bound and loaded only the first
     * time; later calls return the same view.
     */
    private View rootView;
    private AllReadAdapter adapter;
    private List<Record> results;
    private Article article;
    private final int API_EXAMPLE = 1;
    private int currentPage = 1;
    /**
     * hasMore turns false once a page comes back with fewer than 20 items. isLoading is true from
     * a request until its response and blocks further scroll loads meanwhile.
     */
    private boolean hasMore = true, isLoading;
    private LRequestTool requestTool = new LRequestTool(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            refreshData();
        }
        return rootView;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);

        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when scrolling settles, no request is outstanding and the last page
                // was full.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE && hasMore) {
                    // While results is null the first page has not loaded yet, so the page number
                    // stays put and that page is asked for again. For example, if page 1 failed,
                    // currentPage stays 1.
                    if (results != null) {
                        currentPage++;
                    }
                    refreshData();
                }
            }
        });
    }

    private void refreshData() {
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            // Posted so that the spinner is switched on after the layout has run. It is shown only
            // for page 1; later pages load without it.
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
        // A null article throws here, so setArticle has to come first.
        params.put("article_id", article.id);
        requestTool.doGet(NetConstant.API_RECORDS_EXAMPLE, params, API_EXAMPLE);
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        if (swipeRefreshLayout != null) {
            // The spinner is hidden one second after every response, whatever its outcome. The
            // null checks cover a view that has gone away in the meantime.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // Each failure branch steps currentPage back so the next scroll asks for the same page
        // again. For example, if page 3 fails, currentPage drops to 2 and the next idle scroll
        // raises it to 3 again.
        if (response.responseCode == 401) {
            if (currentPage > 1) currentPage--;
            if (getActivity() != null) {
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isReLogin", true));
            }
        } else if (response.responseCode == 0) {
            if (currentPage > 1) currentPage--;
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            if (currentPage > 1) currentPage--;
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[")) {
            if (currentPage > 1) currentPage--;
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (response.requestCode) {
                case API_EXAMPLE:
                    List<Record> appendData = new Gson().fromJson(response.body, new TypeToken<List<Record>>() {
                    }.getType());
                    // For example, 20 items set hasMore to true, while 7 items mark this as the
                    // last page.
                    hasMore = appendData.size() == 20;
                    // Page 1 replaces the list and builds a fresh adapter. Later pages append to
                    // the same list and hand it back to the existing adapter.
                    if (currentPage == 1) {
                        results = appendData;
                        adapter = new AllReadAdapter(getActivity(), results);
                        if (rvContent != null) {
                            rvContent.setAdapter(adapter);
                        }
                    } else {
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response replace the list. hasMore is set again from that
        // page's size.
        currentPage = 1;
        refreshData();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports false while the list is not bound yet.
        return rvContent != null && rvContent.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (rvContent != null) {
            // Passes the remaining fling distance of y pixels on to the list as a smooth scroll.
            rvContent.smoothScrollBy(0, y);
        }
    }
}

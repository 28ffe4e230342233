/*
 * Shows a paged list of recent records fetched from the server, with pull-to-refresh and load-more
 * on scroll. currentPage, isLoading and hasMore are shared state between the scroll listener,
 * onRefresh and onResponse. refreshData sends a GET for currentPage through requestTool.
 * onResponse replaces the list for page 1 or appends later pages, and it steps currentPage back
 * when a later page fails.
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

public class RecentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnResponseListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private View rootView;
    /**
     * Request code that onResponse switches on to pick the parser.
     */
    private final int API_RECENT = 1;
    /**
     * Expected page length. A shorter page means no further pages.
     */
    private final int PAGE_SIZE = 20;
    private int currentPage = 1;
    private boolean hasMore = true;
    private boolean isLoading;
    private LRequestTool requestTool;

    private List<Record> results;
    private RecentAdapter adapter;

    public RecentFragment() {
        // The fragment is the response listener, so every request ends in onResponse.
        requestTool = new LRequestTool(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is reused, but each onCreateView still resets to page 1 and reloads.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        currentPage = 1;
        refreshData();
        return rootView;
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
                // Ignores scroll events while a request is in flight, so pages are not requested
                // twice.
                if (isLoading) {
                    return;
                }
                // Every time scrolling comes to rest with more pages available, the next page is
                // requested. The scroll position is not checked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (hasMore) {
                        // If results is still null, the first page never loaded, so the same page
                        // is requested again rather than the next one.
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

    private void refreshData() {
        // The spinner is shown only for page 1. It is set in a posted runnable so it takes effect
        // after the view is laid out.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // Cleared again in onResponse.
        isLoading = true;
        DefaultParam params = new DefaultParam();
        params.put("page", currentPage);
        requestTool.doGet("http://reading.example/api/v1/records/recent", params, API_RECENT);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onResponse(LResponse httpResponse) {
        isLoading = false;
        // A failed later page steps currentPage back, so the next idle scroll asks for it again.
        // For example, a failed page 3 resets to 2, and the next scroll increments back to 3.
        if ((httpResponse.responseCode != 200 || !httpResponse.body.startsWith("["))
                && currentPage > 1) {
            currentPage--;
        }
        if (swipeRefreshLayout != null) {
            // The spinner is hidden 1000 ms after any response, whatever its outcome.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // Code 0 means no response arrived. A non-200 code is reported as a server error, and a
        // body not starting with [ is not parsed.
        if (httpResponse.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (httpResponse.responseCode != 200) {
            ToastUtil.serverErr(httpResponse);
        } else if (!httpResponse.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (httpResponse.requestCode) {
                case API_RECENT:
                    List<Record> temp = new Gson().fromJson(httpResponse.body, new TypeToken<List<Record>>() {
                    }.getType());
                    // 20 items mean more may follow, while 13 or 0 stop further loading.
                    hasMore = temp.size() == PAGE_SIZE;
                    if (currentPage == 1) {
                        // Page 1 replaces the list and builds a new adapter. Later pages are
                        // appended to the same list, which is then handed to the adapter.
                        results = temp;
                        adapter = new RecentAdapter(getActivity(), results, "recent");
                        if (rvContent != null) {
                            rvContent.setAdapter(adapter);
                        }
                    } else {
                        results.addAll(temp);
                        adapter.setNewData(results);
                    }
                    break;
            }
        }
    }
}

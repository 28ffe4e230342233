/*
 * Shows a paged feed of MonthDynamic items with pull-to-refresh and load-on-scroll, 20 items per
 * page. onCreateView builds the view and calls refreshData once. refreshData requests either the
 * default group feed or, when a user argument is present, that user's group feed, and requestTool
 * passes the reply to onResponse. onResponse parses a JSON array, replaces the list on page 1 or
 * appends later pages, and rolls currentPage back on any failure. onRefresh and the scroll
 * listener drive the shared page counter.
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
import com.zenvevex.android.adapter.DynamicAdapter;
import com.zenvevex.android.entity.MonthDynamic;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 群组动态
 */
public class DynamicFragment extends Fragment implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private View rootView;
    private DynamicAdapter adapter;
    /**
     * Stays null until the first page succeeds, which keeps the scroll listener retrying page 1.
     */
    private List<MonthDynamic> results;
    private int currentPage = 1;
    /**
     * Becomes false once a page returns fewer than 20 items.
     */
    private boolean hasMore = true;
    private boolean isLoading;
    /**
     * Read from the fragment arguments; null selects the default group endpoint.
     */
    private User user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            user = (User) getArguments().getSerializable("user");
        }
    }

    /**
     * Replies to the requests sent from refreshData arrive at onResponse.
     */
    private LRequestTool requestTool = new LRequestTool(this);

    /**
     * Request code matched in the switch in onResponse.
     */
    private final int API_DYNAMIC = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and the first load run only once; a reused rootView keeps the list
        // and page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            refreshData();
        }
        return rootView;
    }

    public void refreshData() {
        // The spinner is shown only for page 1; posting defers setRefreshing to the view's message
        // queue.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // Cleared in onResponse; while set, scroll events start no further request.
        isLoading = true;
        if (user == null) {
            DefaultParam params = new DefaultParam();
            params.put("page", currentPage);
            requestTool.doGet("http://api.example/api/v1/dynamics/group", params, API_DYNAMIC);
        } else {
            DefaultParam params = new DefaultParam();
            params.put("page", currentPage);
            // For another user, that user's auth_token and id are sent along with the page number.
            params.put("token", user.auth_token);
            params.put("user_id", user.id);
            requestTool.doGet("http://api.example/api/v1/dynamics/other_group_dynamics", params, API_DYNAMIC);
        }
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int toDis = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int toDis2 = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, toDis, toDis2);
        swipeRefreshLayout.setOnRefreshListener(this);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change to idle asks for the next page, as long as nothing is loading and the
                // last page was full.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE && hasMore) {
                    // Without a loaded first page the counter stays at 1, so page 1 is requested
                    // again.
                    if (results != null) {
                        currentPage++;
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
    public void onResponse(LResponse responseData) {
        isLoading = false;
        if (swipeRefreshLayout != null) {
            // The spinner is hidden after one second; the view is checked again because it may be
            // gone by then.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }

        // A non-200 code or a non-array body undoes the page advance before the checks below, so a
        // failed page 4 drops currentPage to 3; page 1 is never lowered. This also applies to a
        // 401.
        if ((responseData.responseCode != 200 || !responseData.body.startsWith("[")) && currentPage > 1) {
            currentPage--;
        }
        if (responseData.responseCode == 401) {
            // unauthorized responses are ignored here
            return;
        } else if (responseData.responseCode == 0) {
            // Code 0 is shown as a generic server error.
            ToastUtil.show(R.string.toast_server_err);
            return;
        } else if (responseData.responseCode != 200) {
            ToastUtil.serverErr(responseData);
            return;
        } else if (!responseData.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err);
            return;
        }
        switch (responseData.requestCode) {
            case API_DYNAMIC: {
                List<MonthDynamic> appendData = new Gson().fromJson(responseData.body, new TypeToken<List<MonthDynamic>>() {
                }.getType());
                // Exactly 20 items keeps paging open; fewer ends it.
                hasMore = appendData.size() == 20;
                // Page 1 swaps in a new list and adapter; later pages append to results and pass
                // the grown list to the adapter.
                if (currentPage == 1) {
                    results = appendData;
                    adapter = new DynamicAdapter(results, getActivity());
                    if (rvContent != null)
                        rvContent.setAdapter(adapter);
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
        // Resets paging so the reply replaces the list.
        currentPage = 1;
        refreshData();
    }

}

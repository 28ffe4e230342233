/*
 * Shows a paged list of read-aloud works, with pull-to-refresh and load-more on scroll.
 * refreshData sends a GET for currentPage through LRequestTool. onResponse parses a JSON array
 * into Work objects, replacing the list and adapter for page 1 and appending for later pages.
 * currentPage, hasMore and isLoading are shared by the scroll listener, the refresh handler and
 * onResponse. A page is requested only when scrolling stops, no request is pending and the last
 * page was full, and a failed later page rolls currentPage back.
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
import com.zenvevex.android.adapter.DynamicWorkAdapter;
import com.zenvevex.android.entity.Work;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

public class ReadWorkFragment extends Fragment implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code sent with the works request and matched in onResponse's switch.
     */
    private final int API_WORK = 1;
    /**
     * Null until the first page arrives. It is also the list handed to the adapter, so later pages
     * are appended to this same list.
     */
    private List<Work> results;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private DynamicWorkAdapter adapter;
    /**
     * Constructed with this fragment as its OnResponseListener, which is where onResponse comes
     * in.
     */
    private LRequestTool requestTool = new LRequestTool(this);

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        // Every view creation reloads the list from page 1.
        currentPage = 1;
        refreshData();
        return rootView;
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshData();
    }

    private int currentPage = 1;
    private boolean hasMore = true;
    private boolean isLoading;

    // 加载新朗读作品
    private void refreshData() {
        // The spinner is turned on only for page-1 loads that a pull has not already started;
        // turning it on is posted to the layout's queue.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // Set here and cleared first in onResponse, so the scroll listener sends no second request
        // while one is pending.
        isLoading = true;
        DefaultParam params = new DefaultParam();
        params.put("page", currentPage);
        requestTool.doGet("http://app.example/api/v1/works/record_works", params, API_WORK);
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
                // This fires whenever scrolling stops, not only at the bottom. The page advances
                // only once results exist, so before the first page has arrived it retries page 1.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE && hasMore) {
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

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // A failed later page is rolled back. For example, if page 3 returns 500, currentPage goes
        // back to 2 and the next idle scroll asks for page 3 again.
        if ((response.responseCode != 200 || !response.body.startsWith("["))
                && currentPage > 1) {
            currentPage--;
        }
        if (swipeRefreshLayout != null) {
            // The spinner is hidden one second after any response.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }

        // 401 opens LoginActivity with isReLogin set, and code 0 shows the server-error toast.
        if (response.responseCode == 401) {
            if (getActivity() != null) {
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isReLogin", true));
            }
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode == 200 && response.body.startsWith("[")) {
            switch (response.requestCode) {
                case API_WORK:
                    // 获取作品信息，显示到列表中
                    List<Work> appendData = new Gson().fromJson(response.body, new TypeToken<List<Work>>() {
                    }.getType());
                    // A full page holds 20 works. Getting 20 keeps loading on; getting 7 stops
                    // scroll loads until a later page-1 response of 20 sets hasMore again.
                    hasMore = appendData.size() == 20;
                    // Page 1 builds a new adapter over the fresh list; later pages append to
                    // results and pass it to setNewData.
                    if (currentPage == 1) {
                        results = appendData;
                        adapter = new DynamicWorkAdapter(getActivity(), results, 1);
                        if (rvContent != null) {
                            rvContent.setAdapter(adapter);
                        }
                    } else {
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    break;
            }
        } else {
            // A 200 response whose body is not a JSON array gets the generic error toast; other
            // codes go to ToastUtil.serverErr.
            if (response.responseCode == 200) {
                ToastUtil.show(R.string.toast_server_err);
            } else {
                ToastUtil.serverErr(response);
            }
        }
    }
}

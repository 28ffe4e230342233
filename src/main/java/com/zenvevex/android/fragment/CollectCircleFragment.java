/*
 * Shows the user's liked dynamics as a paged list, with pull-to-refresh and a further page
 * requested whenever scrolling comes to rest. refreshData sends a GET for currentPage. onResponse
 * parses the body into a Likes object and takes its liked_dynamics list, replacing the list and
 * adapter on page 1 or appending on later pages. A failed later page rolls currentPage back by
 * one, so the next scroll retries it.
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
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.CollectionAdapter;
import com.zenvevex.android.entity.Likes;
import com.zenvevex.android.entity.MonthDynamic;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * 我喜欢的动态
 */
public class CollectCircleFragment extends Fragment implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {
    private final int API_WORK = 1;

    private LRequestTool requestTool = new LRequestTool(this);
    private View rootView;
    /**
     * Null until the first reply is parsed. onCreateView requests data only while it is null, and
     * the scroll listener keeps page 1 instead of advancing.
     */
    private List<MonthDynamic> results;
    private CollectionAdapter adapter;
    private boolean isLoading;
    private int currentPage = 1;
    /**
     * Set from the last reply: exactly 20 liked dynamics keeps it true, and fewer ends
     * scroll-triggered requests.
     */
    private boolean hasMore = true;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per fragment instance and reused when the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        // Requests data only when nothing has loaded yet. The kept view still holds its adapter.
        if (results == null) {
            refreshData();
        }
        return rootView;
    }

    /**
     * 请求网络获取数据
     */
    private void refreshData() {
        // Page 1 forces the spinner on unless a pull gesture already shows it. Later pages load
        // without it.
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
        // CollectRecordFragment sends the same request. Each fragment reads a different list from
        // the Likes reply.
        requestTool.doGet("https://api-host.example/api/v1/users/mylikes", params, API_WORK);
    }

    /**
     * 控件的监听事件
     */
    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int y1 = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int y2 = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, y1, y2);
        swipeRefreshLayout.setOnRefreshListener(this);

        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each idle scroll with no request pending and hasMore true asks for the next
                // page, or repeats page 1 if nothing has loaded yet.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE) {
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


    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // For pages after the first, a non-200 reply or a body that is neither an array nor an
        // object steps currentPage back. So if page 4 fails, it is left at 3, and the next scroll
        // asks for 4 again.
        if (currentPage > 1 && (response.responseCode != HttpURLConnection.HTTP_OK
                || !(response.body.startsWith("[") || response.body.startsWith("{")))) {
            currentPage--;
        }
        if (swipeRefreshLayout != null) {
            // Hidden one second after the reply, and only if it is still showing.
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
        } else if (response.body.startsWith("[") || response.body.startsWith("{")) {
            switch (response.requestCode) {
                case API_WORK:
                    Likes likes = new Gson().fromJson(response.body, Likes.class);
                    hasMore = likes.liked_dynamics.size() == 20;
                    if (currentPage == 1) {
                        results = likes.liked_dynamics;
                        // Page 1 builds the adapter with the list-first constructor. Later pages
                        // append to that same list and pass it to setNewData1.
                        adapter = new CollectionAdapter(results, getActivity());
                        if (rvContent != null) {
                            rvContent.setAdapter(adapter);
                        }
                    } else {
                        results.addAll(likes.liked_dynamics);
                        adapter.setNewData1(results);
                    }
                    break;
            }
        } else {
            ToastUtil.show(R.string.toast_server_err);
        }
    }


    @Override
    public void onRefresh() {
        // Back to page 1, so the reply replaces the list and adapter.
        currentPage = 1;
        refreshData();
    }
}

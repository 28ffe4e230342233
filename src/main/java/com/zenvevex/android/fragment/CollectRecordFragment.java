/*
 * Shows the user's liked records as a paged list, with pull-to-refresh and a further page
 * requested whenever scrolling comes to rest. refreshData sends a GET for currentPage. onResponse
 * parses the body into a Likes object and takes its like_records list, replacing the list and
 * adapter on page 1 or appending on later pages. Listeners are attached and the first page is
 * requested only on the first onCreateView of the fragment instance.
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
import com.zenvevex.android.entity.MonthRecord;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * 显示我喜欢的录音
 */
public class CollectRecordFragment extends Fragment implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {
    private final int API_WORK = 1;

    private LRequestTool requestTool = new LRequestTool(this);
    private View rootView;
    /**
     * Null until the first reply is parsed. The scroll listener then keeps page 1 instead of
     * advancing.
     */
    private List<MonthRecord> results;
    private CollectionAdapter adapter;
    private boolean isLoading;
    private int currentPage = 1;
    /**
     * Stays true while each reply holds exactly 20 records. 12 records set it false and stop
     * further scroll requests.
     */
    private boolean hasMore = true;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken before inflating, since rootView is assigned just below and the later check needs
        // the old state.
        boolean firstCreate = rootView == null;
        if (firstCreate) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        // Binding runs on every call, so the annotated fields point at the kept view.
        ButterKnife.bind(this, rootView);
        if (firstCreate) {
            initViews();
            // Loads the first page once, when the view is first created.
            refreshData();
        }
        return rootView;
    }

    /**
     * 请求网络加载数据
     */
    private void refreshData() {
        // Page 1 forces the spinner on unless a pull gesture already shows it. The post runs
        // setRefreshing from the view's message queue.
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
        // Same request as CollectCircleFragment, which reads liked_dynamics from the reply instead
        // of like_records.
        requestTool.doGet("https://api-host.example/api/v1/users/mylikes", params, API_WORK);
    }

    /**
     * 页面控件的监听事件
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
                // An idle scroll with nothing pending and hasMore true asks for the next page, or
                // for page 1 again if nothing has loaded.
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

        // A failed later page is requested again on the next scroll.
        if (response.responseCode != HttpURLConnection.HTTP_OK && currentPage > 1) {
            currentPage--;
        }
        // A 401 has already gone through the rollback above. It then opens login with the
        // isReLogin flag, if the fragment is still attached.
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
                    hasMore = likes.like_records.size() == 20;
                    if (currentPage == 1) {
                        results = likes.like_records;
                        // Built with the activity-first constructor and later refreshed with
                        // setNewData, unlike CollectCircleFragment's list-first constructor and
                        // setNewData1.
                        adapter = new CollectionAdapter(getActivity(), results);
                        if (rvContent != null) {
                            rvContent.setAdapter(adapter);
                        }
                    } else {
                        results.addAll(likes.like_records);
                        adapter.setNewData(results);
                    }
                    break;
            }
        } else {
            // This branch is reached only on a 200 reply, which the rollback above skipped. So a
            // later page with an unparseable body is stepped back once here: page 2 returns to 1.
            if (currentPage > 1) {
                currentPage--;
            }
            ToastUtil.show(R.string.toast_server_err);
        }
    }


    @Override
    public void onRefresh() {
        // Page 1 makes the next reply replace the list and adapter instead of appending.
        currentPage = 1;
        refreshData();
    }
}

/*
 * Loads the current user's liked items into a pull-to-refresh list and answers BaseFragment's
 * scroll hooks by passing them to the RecyclerView. Each onCreateView call and each pull calls
 * refreshData. Its GET response arrives in onResponse tagged API_LIKE. A 401 opens LoginActivity
 * with isReLogin set, other failures show a toast, and a body that starts with [ or { is parsed
 * into one Likes object shown through a new MyLikeAdapter.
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
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.fragment.base.BaseFragment;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.MyLikeAdapter;
import com.zenvevex.android.entity.Likes;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.net.HttpURLConnection;

public class MyLikeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnResponseListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private View rootView;

    /**
     * Request code returned in response.requestCode to pick the parsing branch.
     */
    private final int API_LIKE = 1;
    private LRequestTool requestTool = new LRequestTool(this);

    /**
     * Android recreates fragments through a public constructor with no arguments, so one must
     * exist.
     */
    public MyLikeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated once and kept, but it is rebound and reloaded on each
        // onCreateView call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        refreshData();
        return rootView;
    }

    public void refreshData() {
        // The spinner is shown with a post, and skipped when a pull gesture is already showing it.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // Only the defaults in DefaultParam are sent.
        requestTool.doGet("http://music-school.example/api/v1/users/mylikes", new DefaultParam(), API_LIKE);
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        float offset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        float offsetTo = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, (int) offset, (int) offsetTo);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onResponse(LResponse response) {
        if (swipeRefreshLayout != null) {
            // The spinner stops one second after any response, success or failure.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // A 401 is checked first so that it leads to login instead of the general error toast.
        // getActivity is null once the fragment is detached.
        if (response.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            if (getActivity() != null) {
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isReLogin", true));
            }
        } else if (response.responseCode == 0) {
            //some local error?
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != HttpURLConnection.HTTP_OK) {
            //response error
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
            //parse error
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (response.requestCode) {
                case API_LIKE:
                    // The whole body becomes one Likes object, which is handed to the adapter as
                    // it is.
                    Likes likes = new Gson().fromJson(response.body, Likes.class);
                    if (rvContent != null) {
                        rvContent.setAdapter(new MyLikeAdapter(getActivity(),likes));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false before the views are bound, or when the list can scroll no further in that
        // direction (negative means up).
        return rvContent != null && rvContent.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (rvContent != null) {
            // Scrolls the list by y pixels, using the RecyclerView's own smooth-scroll timing.
            rvContent.smoothScrollBy(0, y);
        }
    }
}

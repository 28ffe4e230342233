/*
 * Shows a pull-to-refresh list of recommended records from a search endpoint, optionally filtered
 * by a query set from outside. A swipe or a call to setTitle shows the spinner and sends an
 * asynchronous GET. onResponse hides the spinner after a second, opens the login screen on 401,
 * shows a toast on other failures, and otherwise parses the JSON array into a new adapter. Tapping
 * a row opens a detail screen with the record at that position.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.DetailWorksActivity;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.RecommendAdapter;
import com.zenvevex.android.entity.Records;
import com.zenvevex.android.net.NetConstant;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

public class WritingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        LRequestTool.OnResponseListener {
    /**
     * Kept across view recreation, so a fragment coming back from the back stack reuses the same
     * inflated view.
     */
    private View rootView;
    @Bind(R.id.fragment_recommend_listView)
    ListView fragmentRecommendListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private RecommendAdapter recommendAdapter;
    /**
     * Last parsed list; selectResult indexes it directly, so it must stay the list the adapter was
     * built from.
     */
    private List<Records> appendData;
    private LRequestTool requestTool;
    /**
     * Passed to doGet and matched in onResponse's switch to route the body.
     */
    private final int API_RECOMMEND = 1;
    /**
     * While null, no "q" parameter is sent and the request is unfiltered.
     */
    private String title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        }
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void refreshData() {
        // Posting defers the spinner until the layout has run; the check skips it when the swipe
        // gesture already started it.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // Created once and reused, with this fragment as the response listener.
        if (requestTool == null)
            requestTool = new LRequestTool(this);
        DefaultParam defaultParam = new DefaultParam();
        if (title != null)
            defaultParam.put("q", title);
        requestTool.doGet(NetConstant.API_SEARCH_RECOMMED, defaultParam, API_RECOMMEND);
    }

    /**
     * Refreshes at once through swipeRefreshLayout, so the view must already be created and bound.
     */
    public void setTitle(String title) {
        this.title = title;
        refreshData();
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why onResponse checks them for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onResponse(LResponse response) {
        if (swipeRefreshLayout != null) {
            // Keeps the spinner up for a second; the runnable checks again because the view may be
            // unbound by the time it runs.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
        if (response.responseCode == 401) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isReLogin", true);
                startActivity(intent);
            }
            return;
        }
        // Code 0 gets its own message, other non-200 codes go to serverErr, and a 200 body not
        // starting with "[" is rejected as not a JSON array.
        if (response.responseCode == 0)
            ToastUtil.show(R.string.toast_server_err_0);
        else if (response.responseCode != 200)
            ToastUtil.serverErr(response);
        else if (!response.body.startsWith("["))
            ToastUtil.show(R.string.toast_server_err_1);
        else
            switch (response.requestCode) {
                case API_RECOMMEND:
                    // The anonymous TypeToken subclass keeps the generic type so Gson builds a
                    // List of Records.
                    appendData = new Gson().fromJson(response.body, new TypeToken<List<Records>>() {
                    }.getType());
                    // Each response replaces the adapter and its data rather than adding rows.
                    recommendAdapter = new RecommendAdapter(appendData);
                    if (fragmentRecommendListView != null)
                        fragmentRecommendListView.setAdapter(recommendAdapter);
                    break;
            }
    }

    @OnItemClick(R.id.fragment_recommend_listView)
    protected void selectResult(int position) {
        Intent intent = new Intent(getActivity(), DetailWorksActivity.class);
        // The record goes into the extra, so Records must be a type putExtra accepts.
        intent.putExtra("result", appendData.get(position));
        startActivity(intent);
    }
}

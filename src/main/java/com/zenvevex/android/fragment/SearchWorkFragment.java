/*
 * Shows the records that match a search query in a pull-to-refresh list. setTitle stores the query
 * and sends a GET request, and onRefresh sends the same query again. onResponse hides the spinner
 * after a delay, reports failures and parses a JSON array into Record objects for a new adapter.
 * Unlike the article search, there is no 401 branch, so an authentication failure is reported
 * through ToastUtil.serverErr like any other non-200 code.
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
import com.zenvevex.android.adapter.SearchWorkAdapter;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 展示搜索结果存在的歌曲
 */

public class SearchWorkFragment extends Fragment implements OnResponseListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Inflated once and returned again on later onCreateView calls.
     */
    private View rootView;
    /**
     * The query kept for onRefresh.
     */
    private String title;

    /**
     * The request tag that onResponse matches to decide how the body is parsed.
     */
    private final int API_RECOMMEND = 0x01;
    /**
     * This fragment is the callback for every request it sends.
     */
    private LRequestTool requestTool = new LRequestTool(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        // Rebinding on each call points the fields at the reused rootView.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        // The spinner does not scale while appearing and moves between the start and end offsets,
        // given in pixels.
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void setTitle(String s) {
        title = s;
        refreshData();
    }

    private void refreshData() {
        // No fallback lookup happens here, so the field must already be bound and setTitle needs
        // onCreateView to have run.
        if (!swipeRefreshLayout.isRefreshing()) {
            // Deferred through the view's queue, and skipped when the spinner is already showing
            // after a pull.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        DefaultParam param = new DefaultParam();
        param.put("q", title);
        requestTool.doGet("https://musicapp.example/api/v1/records/search", param, API_RECOMMEND);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onResponse(LResponse lResponse) {
        if (swipeRefreshLayout != null) {
            // The spinner stays visible for 1000 ms after the reply, and the inner check allows
            // for the view being released meanwhile.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // A code of 0 and other non-200 codes are reported as errors. A body not starting with "["
        // is rejected before JSON parsing.
        if (lResponse.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (lResponse.responseCode != 200) {
            ToastUtil.serverErr(lResponse);
        } else if (!lResponse.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (lResponse.requestCode) {
                case API_RECOMMEND:
                    // The TypeToken keeps the element type as Record, so a body of [] yields an
                    // empty list.
                    List<Record> resultList = new Gson().fromJson(lResponse.body,
                            new TypeToken<List<Record>>() {
                            }.getType());
                    // The adapter is built even when there is no list to attach it to, in which
                    // case it is discarded.
                    SearchWorkAdapter searchWorkAdapter = new SearchWorkAdapter(getActivity(), resultList);
                    if (rvContent != null) {
                        rvContent.setAdapter(searchWorkAdapter);
                    }
                    break;
            }
        }
    }
}

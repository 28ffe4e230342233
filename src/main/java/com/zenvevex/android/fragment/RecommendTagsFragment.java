/*
 * Shows a list of tags in a RecyclerView with pull-to-refresh, either all tags or those matching a
 * searched name. Creation, pull-down and setTitle each call refreshData, which picks the endpoint
 * from title and sends a GET tagged API_TAG. onResponse parses the JSON array and installs a new
 * adapter over the whole result, with no paging.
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
import com.zenvevex.android.adapter.RecommendTagsAdapter;
import com.zenvevex.android.entity.Tags;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 推荐的标签类
 * 1. 设置了标签名时按标签名进行搜索
 * 2. 如果没有搜索的话就会进行全部的查询
 */
public class RecommendTagsFragment extends Fragment
        implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag name to search for; null means fetch all tags.
     */
    private String title;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private View rootView;
    private final int API_TAG = 1;
    private LRequestTool requestTool = new LRequestTool(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated only once; binding repeats so the fields point into the kept view.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        refreshData();
        return rootView;
    }

    /**
     * 外部搜索指定的标签名
     */
    public void setTitle(String title) {
        // Setting a name starts a search at once, and setting null goes back to listing all tags.
        this.title = title;
        refreshData();
    }

    /**
     * 刷新列表的内容
     */
    private void refreshData() {
        // setTitle can run before ButterKnife has bound the field, so the layout is looked up in
        // rootView. For that to work, onCreateView must already have inflated rootView.
        if (swipeRefreshLayout == null)
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Unlike the paged lists, every load here shows the spinner. It is posted so that it
        // appears after layout.
        if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });

        DefaultParam param = new DefaultParam();
        // With no title the request carries no parameters; a search sends the name as tag_name.
        if (title == null)
            requestTool.doGet("http://app-server.example/api/v1/tags/tags", param, API_TAG);
        else {
            param.put("tag_name", title);
            requestTool.doGet("http://app-server.example/api/v1/tags/search_tags", param, API_TAG);
        }
    }

    /**
     * 初始化View的相关样式内容
     */
    private void initViews(){
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResponse(LResponse response) {
        // Hides the spinner one second after any response, if the view still exists and is still
        // spinning.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        // A 401 opens the login screen with isReLogin set, but only while the fragment is attached
        // to an activity; other failures show a toast.
        if (response.responseCode == 401) {
            if (getActivity() != null)
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isReLogin", true));
        }
        else if (response.responseCode == 0)
            ToastUtil.show(R.string.toast_server_err);
        else if (response.responseCode != 200)
            ToastUtil.serverErr(response);
        else if (!response.body.startsWith("["))
            ToastUtil.show(R.string.toast_server_err);
        else switch (response.requestCode) {
            case API_TAG:
                List<Tags> results = new Gson().fromJson(response.body,new
                        TypeToken<List<Tags>>(){}.getType());
                if (rvContent != null) {
                    // Each response installs a fresh adapter, so a search result fully replaces
                    // the previous list.
                    rvContent.setAdapter(new RecommendTagsAdapter(getActivity(), results));
                }

                break;
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }
}

/*
 * Shows the articles that match a search query in a pull-to-refresh list. A caller sets the query
 * through setTitle, which starts a GET request, and a pull on the refresh layout sends the same
 * query again through onRefresh. The request tool reports back to onResponse. That method stops
 * the spinner after a delay, handles error codes, parses a JSON array into Article objects and
 * installs a new adapter. The root view is inflated once and reused when the view is created
 * again, so setTitle expects onCreateView to have run already.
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
import com.zenvevex.android.adapter.SearchArticleAdapter;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 搜索结果Fragment，主要展示搜索得到的文章
 */
public class SearchArticleFragment extends Fragment implements
        OnResponseListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cached so a later onCreateView returns the same hierarchy instead of inflating a new one.
     */
    private View rootView;
    /**
     * The last query, kept so that a pull-to-refresh can send it again.
     */
    private String title;

    /**
     * Attached to the request and compared against requestCode in onResponse to choose how the
     * body is parsed.
     */
    private final int API_ARTICLE = 0x01;
    /**
     * Built with this fragment as its listener, so every response arrives in onResponse.
     */
    private LRequestTool requestTool = new LRequestTool(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        // Bound on every call so the annotated fields point into rootView even when the cached
        // view is reused.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        // Passing false means the spinner does not scale while appearing, and it moves between the
        // start and end offsets in pixels.
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void setTitle(String s) {
        title = s;
        refreshData();
    }

    private void refreshData() {
        // Fallback for a setTitle call that comes before ButterKnife has bound the field, and it
        // needs rootView to be inflated already.
        if (swipeRefreshLayout == null) {
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        }
        if (!swipeRefreshLayout.isRefreshing()) {
            // Posting defers setRefreshing until the view's queued work runs, and the isRefreshing
            // check skips this when a pull already shows the spinner.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        DefaultParam param = new DefaultParam();
        param.put("q", title);
        requestTool.doGet("https://musicapp.example/api/v1/articles/search", param, API_ARTICLE);
    }

    /**
     * 数据返回处理
     *
     * @param lResponse 返回数据实体封装
     */
    @Override
    public void onResponse(LResponse lResponse) {
        if (swipeRefreshLayout != null) {
            // Keeps the spinner on screen for 1000 ms after the response, and the inner null check
            // covers a view that was released during the delay.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // Order matters. 401 opens the login screen, 0 and other non-200 codes are reported as
        // errors, and a body not starting with "[" is rejected before Gson sees it.
        if (lResponse.responseCode == 401) {
            //鉴权失败
            if (getActivity() != null) {
                // The extra marks this as a re-login, and the call is skipped while the fragment
                // is detached and getActivity returns null.
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isReLogin", true));
            }
        } else if (lResponse.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (lResponse.responseCode != 200) {
            ToastUtil.serverErr(lResponse);
        } else if (!lResponse.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (lResponse.requestCode) {
                case API_ARTICLE:
                    // The anonymous TypeToken subclass carries the full List<Article> type, so
                    // Gson builds Article elements rather than maps. For example, a body of []
                    // gives an empty list and an empty adapter.
                    List<Article> resultList = new Gson().fromJson(lResponse.body,
                            new TypeToken<List<Article>>() {
                            }.getType());
                    // When the view is not bound, the parsed result is dropped.
                    if (rvContent != null) {
                        rvContent.setAdapter(new SearchArticleAdapter(getActivity(), resultList));
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Repeats the request with the stored title.
        refreshData();
    }
}

/*
 * Lists articles that match a search text and opens an article's detail screen on tap.
 * onCreateView builds the view but loads nothing. A search starts when setTitle stores the text or
 * the user pulls to refresh, and both go through refreshData, which shows the spinner and issues a
 * GET. onResponse hides the spinner after a delay, handles error codes, and on success parses a
 * JSON array into results and a fresh adapter, which detailArticle then indexes.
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
import com.zenvevex.android.DetailArticleActivity;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.FinishItemAdapter;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 搜索界面文章
 */
public class SearArticleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LRequestTool.OnResponseListener {

    /**
     * Request code sent with the search and matched in the switch in onResponse.
     */
    private final int API_SEARCH_ARTICLE = 1;

    @Bind(R.id.fragment_article_listView)
    ListView fragmentArticleListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Inflated once and returned again by later onCreateView calls.
     */
    private View rootView;

    private List<Article> results;

    private LRequestTool requestTool;

    /**
     * Search text sent as the q parameter; null until setTitle is called.
     */
    private String title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_article, container, false);
        }
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Called from outside to run a search; the view must already exist, since refreshData reads
     * swipeRefreshLayout.
     */
    public void setTitle(String title) {
        this.title = title;
        refreshData();
    }

    /**
     * 请求搜索到的文章
     */
    private void refreshData() {
        // The spinner is turned on via post, and only if it is not already spinning.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // The request tool is created on the first search and reused after that.
        if (requestTool == null) {
            requestTool = new LRequestTool(this);
        }
        DefaultParam defaultParam = new DefaultParam();
        // A null title sends no q parameter, so a pull-to-refresh before any search still calls
        // the endpoint, just without a query.
        if (title != null) {
            defaultParam.put("q", title);
        }
        requestTool.doGet("http://203.0.113.10/api/v1/articles/search", defaultParam, API_SEARCH_ARTICLE);
    }

    /**
     * 设置刷新
     */
    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        final int refreshStartOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        final int refreshEndOffset = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, refreshStartOffset, refreshEndOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 点击ListView进入文章的详情页面
     * @param position
     */
    @OnItemClick(R.id.fragment_article_listView)
    protected void detailArticle(int position) {
        // The list has no header, so position indexes results directly.
        Intent intent = new Intent(getActivity(), DetailArticleActivity.class);
        intent.putExtra("article",results.get(position));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onResponse(LResponse response) {

        // The spinner is cleared a second after any reply; the runnable checks for null because
        // the view may have been unbound by then.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }

        // 401 opens login as a re-login; 0 and other non-200 codes show a toast; a 200 body is
        // parsed only when it starts with '[' as a JSON array, otherwise the generic error toast
        // is shown.
        if (response.responseCode == 401) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isReLogin",true);
                startActivity(intent);
            }
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (response.body.startsWith("[")) {
            switch (response.requestCode) {
                case  API_SEARCH_ARTICLE:
                    // Each successful reply replaces results and the adapter outright; nothing is
                    // appended.
                    results = new Gson().fromJson(response.body, new TypeToken<List<Article>>(){}.getType());
                    FinishItemAdapter articleAdapter = new FinishItemAdapter(results,false);
                    if (fragmentArticleListView != null) {
                        fragmentArticleListView.setAdapter(articleAdapter);
                    }
                    break;
            }
        } else {
            ToastUtil.show(R.string.toast_server_err_1);
        }
    }
}

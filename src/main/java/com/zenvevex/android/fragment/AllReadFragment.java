/*
 * Shows a paged list of records for the article taken from the host activity's intent, fetched by
 * GET with page number and article id. Page 1 replaces the list and builds a new adapter, and
 * later pages are appended to it. A pull-to-refresh resets to page 1, and a scroll that comes to
 * rest asks for the next page. isLoading keeps a scroll from starting a load while one is running,
 * and hasMore stops paging once a page comes back short. Any failed or unparsable response rolls
 * the page counter back so the same page is asked for again.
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
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.AllReadAdapter;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/*全部阅读*/
public class AllReadFragment extends Fragment implements OnResponseListener,
        SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private Unbinder unbinder;

    private View rootView;
    private Article article;

    private final int API_ALL=1;
    private int currentPage = 1;
    private boolean isLoading;
    private boolean hasMore = true;
    private LRequestTool requestTool = new LRequestTool(this);
    private List<Record> results;
    private AllReadAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Data is loaded only when the view is first inflated; a recreated view reuses the kept
        // root and its existing adapter.
        boolean firstCreate = rootView == null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        article = (Article) getActivity().getIntent().getSerializableExtra("article");

        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        if (firstCreate) {
            refreshData();
        }
        return rootView;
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
                // Fires whenever scrolling stops, wherever the list is positioned, as long as no
                // load is running, the first page has loaded and more pages may exist.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE && hasMore
                        && results != null) {
                    currentPage++;
                    refreshData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void refreshData() {
        // The spinner is shown only for page 1 and only if a pull gesture has not already shown
        // it; posting waits until the layout can draw it.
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
        // article comes from the intent, so the host must supply an "article" extra.
        params.put("id", article.id);
        // API_ALL comes back as response.requestCode and selects the branch in onResponse.
        requestTool.doGet("http://app-server.example/api/v1/articles/records_info", params, API_ALL);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResponse(LResponse response) {
        // Cleared before any checks so a failed request does not block later scroll loads.
        isLoading = false;

        // The spinner is hidden one second later; both null checks cover a view destroyed in the
        // meantime, since unbinding clears the bound fields.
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

        // A code of 0 gets the generic server-error toast; other non-200 codes are reported
        // through ToastUtil.serverErr.
        if (response.responseCode == 0) {
            rollbackPage();
            ToastUtil.show(R.string.toast_server_err);
            return;
        }
        if (response.responseCode != 200) {
            rollbackPage();
            ToastUtil.serverErr(response);
            return;
        }
        // The body must start with "[" or "{" before Gson is asked to parse it.
        if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
            rollbackPage();
            ToastUtil.show(R.string.toast_server_err);
            return;
        }

        switch (response.requestCode){
            case API_ALL:
                List<Record> appendData;
                try {
                    appendData = new Gson().fromJson(response.body,
                            new TypeToken<List<Record>>() {}.getType());
                } catch (JsonSyntaxException e) {
                    rollbackPage();
                    ToastUtil.show(R.string.toast_server_err);
                    return;
                }
                // 一页 20 条，不足一页说明没有更多
                hasMore = (appendData.size() == 20);
                // Page 1 replaces the data, e.g. after a refresh; later pages append to the same
                // list object the adapter already holds.
                if (currentPage == 1) {
                    results = appendData;
                    adapter = new AllReadAdapter(getActivity(), results);
                    // The view may have been destroyed while the request was in flight.
                    if (rvContent != null) {
                        rvContent.setAdapter(adapter);
                    }
                } else {
                    results.addAll(appendData);
                    adapter.setNewData(results);
                }
                break;
            default:
                break;
        }

    }

    private void rollbackPage() {
        // Failing on page 3 brings the counter back to 2, so the next idle scroll asks for 3
        // again; page 1 never goes lower.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void onRefresh() {
        // hasMore is not reset here; it is recomputed when the page 1 result arrives.
        currentPage = 1;
        refreshData();
    }
}

/*
 * Shows a paginated list of articles that can be narrowed by grade, edition and subject picked in
 * FilterActivity. Each load goes from refreshData through requestTool.doGet and returns in
 * onResponse, because this fragment is the request tool's listener. Those two methods share
 * currentPage, hasMore, isLoading and results. Pull-to-refresh, a new filter result and each view
 * creation reset to page 1, while a scroll coming to rest asks for the next page. The adapter
 * calls back into onSelect to open the filter screen, whose result arrives in onActivityResult.
 */
package com.zenvevex.android.fragment;

import android.app.Activity;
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
import com.zenvevex.android.FilterActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.ArticleAdapter;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Grade;
import com.zenvevex.android.entity.SubjectCategory;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

public class ArticleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnResponseListener, ArticleAdapter.OnSelectArticleListener {
    private View rootView;
    /**
     * Request code passed to doGet and echoed back as response.requestCode, so onResponse knows to
     * parse the body as an article list.
     */
    private final int API_ARTICLE = 1;
    /**
     * A page holding exactly this many items means more may follow: 20 items sets hasMore true, 7
     * sets it false.
     */
    private final int PAGE_SIZE = 20;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private LRequestTool requestTool;
    /**
     * One-based page index. It is raised before a next-page fetch and lowered again when that page
     * fails, so a failed page 3 leaves it at 2 and the next attempt asks for 3 again.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    /**
     * True from refreshData until onResponse, so the scroll listener cannot start a second request
     * while one is running.
     */
    private boolean isLoading;
    /**
     * Null until the first page arrives; the scroll listener reads null as "page 1 never loaded".
     */
    private List<Article> results;
    private ArticleAdapter adapter;
    /**
     * Optional "work" argument, handed to the adapter after each successful load.
     */
    private String work;
    /**
     * Both fields hold Grade objects from FilterActivity. A null edition with a non-null subject
     * selects the category request.
     */
    private Grade grade, edition;
    private SubjectCategory subject;

    public ArticleFragment() {
        // The tool is built with this fragment as listener, so every response lands in onResponse.
        requestTool = new LRequestTool(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            work = getArguments().getString("work");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated. ButterKnife binding,
        // listener setup and a reload from the first page still run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        currentPage = 1;
        refreshData();
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // The spinner's start and end offsets come from dimension resources and are given to
        // setProgressViewOffset in pixels.
        int scaleStart = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int scaleEnd = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, scaleStart, scaleEnd);
        swipeRefreshLayout.setOnRefreshListener(this);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll that comes to rest while no request is running and more pages remain
                // fetches the next page (or page 1 again if it never loaded), wherever the list has stopped.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE && hasMore) {
                    if (results != null)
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


    /**
     * Shows the spinner only for page 1, marks a request as running, then picks an endpoint from
     * the filters. With no subject it requests all articles, with a subject but no edition it
     * requests by grade id, and with both it requests by subject, edition and grade ids.
     */
    private void refreshData() {
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            // The spinner is switched on from the view's message queue instead of directly.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        isLoading = true;
        DefaultParam requestParams = new DefaultParam();
        requestParams.put("page", currentPage);
        if (subject == null) {
            requestTool.doGet("http://app.example/api/v1/articles/all", requestParams, API_ARTICLE);
        } else {
            if (edition == null) {
                requestParams.put("cate_item_id", grade.id);
                requestTool.doGet("http://app.example/api/v1/articles/category", requestParams, API_ARTICLE);
            } else {
                requestParams.put("subject_id", subject.id);
                requestParams.put("edition_id", edition.id);
                requestParams.put("article_grade_id",grade.id);
                requestTool.doGet("http://app.example/api/v1/articles", requestParams, API_ARTICLE);
            }
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onResponse(LResponse response) {
        // Cleared before anything else, so even a failed response lets the next scroll try again.
        isLoading = false;
        if (swipeRefreshLayout != null) {
            // Hides the spinner a second later; both null checks cover a view that was unbound in
            // the meantime.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
        // Rolls back the page advance made before the request; page 1 is never lowered.
        if (response.responseCode != 200 && currentPage > 1)
            currentPage--;
        // Code 0 gets a generic server-error toast, and any other non-200 code is passed to
        // ToastUtil.serverErr.
        if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else {
            // A 200 body that is not a JSON array is treated as a server error and never
            // reaches Gson.
            if (!response.body.startsWith("[")) {
                ToastUtil.show(R.string.toast_server_err);
                return;
            }
            switch (response.requestCode) {
                case API_ARTICLE:
                    List<Article> appendData = new Gson().fromJson(response.body, new TypeToken<List<Article>>() {
                    }.getType());
                    if (appendData != null) {
                        hasMore = appendData.size() == PAGE_SIZE;
                        // Page 1 replaces the list and builds a new adapter, while later pages
                        // append to results and hand the grown list to the existing adapter.
                        if (currentPage == 1) {
                            results = appendData;
                            adapter = new ArticleAdapter(getActivity(), results, ArticleFragment.this);
                            // When the view is gone, the adapter is still kept for later pages,
                            // but it is not attached and gets no grade or work labels this time.
                            if (rvContent == null)
                                break;
                            rvContent.setAdapter(adapter);
                        } else {
                            results.addAll(appendData);
                            adapter.setNewData(results);
                        }
                        if (grade != null)
                            adapter.setGradeOrCategory(grade.name);
                        if (work != null)
                            adapter.setWorkType(work);
                    }
                    break;
            }
        }
    }

    @Override
    public void onSelect() {
        // Only filters already chosen are passed, so FilterActivity receives just the non-null
        // ones.
        Intent filterIntent = new Intent(getActivity(), FilterActivity.class);
        if (edition != null) {
            filterIntent.putExtra("edition", edition);
        }
        if (subject != null) {
            filterIntent.putExtra("subject", subject);
        }
        if (grade != null) {
            filterIntent.putExtra("grade", grade);
        }
        // The result is handled in onActivityResult, which checks only resultCode and not this
        // request code.
        startActivityForResult(filterIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Any of the three extras may come back null, and a null subject sends the next load
            // to the unfiltered endpoint.
            grade = (Grade) data.getSerializableExtra("grade");
            edition = (Grade) data.getSerializableExtra("edition");
            subject = (SubjectCategory) data.getSerializableExtra("subject");
            // a new filter starts again from the first page
            currentPage = 1;
            refreshData();
        }
    }
}

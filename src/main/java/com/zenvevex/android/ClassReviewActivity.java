/*
 * Lists paged requests to join a class and sends approve or reject decisions for them. Pull to
 * refresh, the scroll listener and onCreate all load through refreshData, and every reply arrives
 * in onResponse. Code 1 marks page loads; each decision gets a new code from nextAuditCode, stored
 * with its message in pendingReviews, so a decision reply can be matched to the row it concerns
 * even with several in flight. A successful decision removes that row locally without reloading.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.ClassReviewAdapter;
import com.zenvevex.android.entity.Message;
import com.zenvevex.android.entity.Status;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审核入班
 */
public class ClassReviewActivity extends AppCompatActivity implements SwipeRefreshLayout
        .OnRefreshListener, OnResponseListener, ClassReviewAdapter.OnReviewListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Requests loaded so far across pages; null until the first page arrives, which keeps the
     * scroll listener on page 1.
     */
    private List<Message> results;
    private boolean isLoading;
    private int currentPage = 1;
    private boolean hasMore = true;
    private LRequestTool requestTool = new LRequestTool(this);
    private final int API_CLASS = 1;
    private final int API_AGREE = 2;
    private ClassReviewAdapter adapter;
    private int position;
    /**
     * Next request code for a decision; it starts at 2, above API_CLASS (1), and grows by one per
     * decision, giving 2, 3, 4 and so on, which never equal the list code.
     */
    private int nextAuditCode = API_AGREE;
    /**
     * Maps each pending decision's request code to its message; onResponse removes the entry when
     * the reply comes.
     */
    private Map<Integer, Message> pendingReviews = new HashMap<Integer, Message>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.setDisplayHomeAsUpEnabled(true);
        initView();
        refreshData();
    }

    private void refreshData() {
        // The spinner is shown only for page 1 and only when a pull gesture has not already shown
        // it.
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
        requestTool.doGet("http://api.example/api/v1/notifications/apply", params, API_CLASS);
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
        // 监听RecyclerView滑动
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 如果正处于查询数据过程，或滚动没停止，或没有下一页了，就什么都不做
                if (!isLoading && newState == 0 && hasMore) {
                    // With no page loaded yet the page stays 1, so the first load is asked for
                    // again.
                    if (results != null) {
                        currentPage++;
                    }
                    refreshData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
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
        // A failed later page steps currentPage back, so page 3 failing leaves it at 2 and the
        // next scroll stop asks for page 3 again.
        if (response.requestCode == API_CLASS && currentPage > 1
                && response.responseCode != 200 && response.responseCode != 201) {
            currentPage--;
        }
        if (response.responseCode == 401) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode == 200 || response.responseCode == 201) {
            switch (response.requestCode) {
                case API_CLASS:
                    List<Message> appendData = new Gson().fromJson(response.body,
                            new TypeToken<List<Message>>() {
                            }.getType());
                    // 如果返回的数据刚好等于一页，说明可能还有下一页，否则没有
                    hasMore = appendData.size() == 20;
                    if (currentPage == 1) {
                        results = appendData;
                        adapter = new ClassReviewAdapter(this, results, this);
                        if (rvContent != null) rvContent.setAdapter(adapter);
                    } else {
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    break;
                default:
                    // Any other code is a decision reply; an unknown code finds no entry and is
                    // ignored.
                    Message reviewed = pendingReviews.remove(response.requestCode);
                    if (reviewed == null) break;
                    Status status = new Gson().fromJson(response.body, Status.class);
                    // Only a true status removes the row of the message sent in onReview. The list
                    // is not reloaded.
                    if (status.status) {
                        results.remove(reviewed);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else {
            ToastUtil.serverErr(response);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReview(Message message, boolean isAgree, int position) {
        this.position = position;
        DefaultParam param = new DefaultParam();
        param.put("apply_add_team_id", message.targetable.id);
        if (isAgree) {
            param.put("status", true);
        } else {
            param.put("status", false);
        }
        // Each decision uses the current code and then advances it, so two quick taps get codes 2
        // and 3 and both replies find their own rows.
        int auditCode = nextAuditCode++;
        pendingReviews.put(auditCode, message);
        requestTool.doPost("http://api.example/api/v1/team_classes/audit", param, auditCode);
    }
}

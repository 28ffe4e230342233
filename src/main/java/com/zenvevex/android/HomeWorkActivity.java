/*
 * Shows work notifications in a pull-to-refresh list, loading them in pages of 20 and appending
 * the next page when the user scrolls near the bottom. onCreate binds the views, initView creates
 * the request tool and registers the activity as its own refresh and scroll listener, and
 * refreshData then loadPage issues each GET. Every reply, whether for a page or for a tapped
 * item's details, returns through onResponse, which routes it by request code. The fields
 * currentPage, hasMore and isLoading are shared by onScroll, onRefresh and onResponse to decide
 * when another page may be requested.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.LikeAdapter;
import com.zenvevex.android.entity.CommentResult;
import com.zenvevex.android.entity.RecordsWork;
import com.zenvevex.android.entity.Targetable;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeWorkActivity extends
        AppCompatActivity implements
        LRequestTool.OnResponseListener,
        SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener {
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.fragment_homework_listView)
    ListView fragmentHomeworkListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private LRequestTool requestTool;
    /**
     * Null until the first page arrives; page 1 replaces it and later pages are appended to the
     * same list.
     */
    private List<CommentResult> results;
    private LikeAdapter adapter;


    /**
     * Request codes passed to doGet and echoed back in the response so onResponse can tell the two
     * calls apart.
     */
    private final int API_WORK = 1;
    private final int API_SHOW= 2;
    /**
     * A full page of exactly this size means more data may follow.
     */
    private final int PAGE_SIZE = 20;
    /**
     * One-based page number, advanced before a request is sent and stepped back in onResponse if
     * that page fails.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    /**
     * Set in loadPage and cleared on any response, so onScroll cannot queue a second page while
     * one is pending.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Must precede refreshData, because loadPage uses the requestTool created in initView.
        initView();
        refreshData();
    }

    private void refreshData() {
        // The spinner is shown only for page 1, and the call is posted to the view's queue so it
        // runs after the current call completes.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        loadPage();

    }

    private void loadPage() {
        isLoading = true;
        DefaultParam params = new DefaultParam();
        params.put("page", currentPage);
        requestTool.doGet("http://203.0.113.10/api/v1/notifications/work", params, API_WORK);
    }

    private void initView() {
        requestTool = new LRequestTool(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start = getResources().getDimensionPixelSize(
                R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);
        fragmentHomeworkListView.setOnScrollListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // When a later page fails, the counter is rolled back so the next scroll asks for it
        // again. For example, a failed request for page 3 resets currentPage to 2. Page 1 is never
        // decremented.
        if (response.requestCode == API_WORK && currentPage > 1
                && (response.responseCode != 200
                || !response.body.startsWith("["))) {
            currentPage--;
        }
        if (swipeRefreshLayout != null) {
            // The spinner is hidden after a one-second delay, and the view is re-checked inside
            // the runnable because the delayed run can come later.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // A 401 opens the login screen flagged as a re-login. A code of 0 gets its own toast,
        // separate from other non-200 codes.
        if ((response.responseCode == 401)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isReLogin", true);
            startActivity(intent);
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (response.body.startsWith("[") || response.body.startsWith("{")) {
            switch (response.requestCode) {
                case API_WORK:
                    if (!response.body.startsWith("[")) { ToastUtil.show(R.string.toast_server_err_1); break; }
                    List<CommentResult> appendData = new Gson().fromJson(response.body,
                            new TypeToken<List<CommentResult>>() {
                            }
                                    .getType());

                    // For example, 20 items keeps paging on, while 13 sets hasMore false and
                    // onScroll stops loading.
                    hasMore = appendData.size() == PAGE_SIZE;
                    // Page 1 builds a fresh adapter. Later pages grow results and hand that same
                    // list back to the adapter.
                    if (currentPage == 1) {
                        results = appendData;
                        adapter = new LikeAdapter(results, false);
                        if (fragmentHomeworkListView != null) {
                            fragmentHomeworkListView.setAdapter(adapter);
                        }
                    } else {
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    break;
                case API_SHOW:
                    RecordsWork recordsWork = new Gson().fromJson(response.body, RecordsWork.class);

                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.show(R.string.toast_server_err_1);
        }
    }

    @Override
    public void onRefresh() {
        // hasMore is not reset here. It is recomputed when the page-1 reply arrives.
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 接近列表底部时加载下一页
        boolean isFilpLast = firstVisibleItem + visibleItemCount > totalItemCount - 10;
        // The trigger fires when fewer than 10 rows remain below the view. For example, first 35
        // plus 8 visible is 43, which is greater than 50 minus 10, so loading starts. A count of 0
        // blocks paging until the first page has filled the list.
        if (!isLoading && absListView.getCount() != 0 && isFilpLast && hasMore) {
            currentPage++;
            refreshData();
        }
    }


    @OnItemClick(R.id.fragment_homework_listView)
    protected void selectWorks(int position) {
        DefaultParam param = new DefaultParam();
        // The click position indexes results directly, and the item's targetable is cast to read
        // its id. The reply comes back to onResponse under API_SHOW.
        param.put("work_id",((Targetable)results.get(position).targetable).id);

        requestTool.doGet("http://203.0.113.10/api/v1/works/show_work_info",param,API_SHOW);
    }
}

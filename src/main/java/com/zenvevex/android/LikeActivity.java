/*
 * Shows a paged list of like or comment notifications fetched from a server, with the mode chosen
 * by the "isLike" intent extra, plus pull-to-refresh and loading of further pages as the list
 * nears its end. onCreate binds the views, wires the listeners in initView and requests the first
 * page. refreshData and loadPage send a GET carrying the current page number, and every reply
 * arrives in onResponse, which dispatches on the request code. Tapping a row stores it in
 * commentResult and requests its target record or dynamic, and onResponse then opens the matching
 * detail screen. currentPage, isLoading and hasMore are shared between the scroll callback and
 * onResponse so that scrolling does not request another page while one is still loading.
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
import com.zenvevex.android.entity.Dynamics;
import com.zenvevex.android.entity.Records;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LikeActivity extends AppCompatActivity implements LRequestTool.OnResponseListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.activity_like_listView)
    ListView activityLikeListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Request codes are passed to doGet and come back in response.requestCode so that onResponse
     * can tell the replies apart. PAGE_SIZE is the length of a full page and decides whether more
     * pages exist.
     */
    private final int API_ALL = 1;
    private final int PAGE_SIZE = 20;
    private final int API_CREAT_RECORD = 2;
    private final int API_CREAT_DYNAMIC = 3;
    private LRequestTool requestTool;
    /**
     * A 1-based page number sent as "page". It goes up before loading more, is reset by
     * pull-to-refresh and is stepped back in onResponse when a later page fails.
     */
    private int currentPage = 1;
    /**
     * isLoading is set in loadPage and cleared on any response. hasMore turns false once a page
     * returns fewer than PAGE_SIZE items, which stops further scroll loads.
     */
    private boolean isLoading;
    private boolean hasMore = true;
    private List<CommentResult> results;
    private boolean isLike;
    private LikeAdapter adapter;
    /**
     * The row tapped last. onResponse reads it when the dynamic detail reply arrives, so it must
     * be set before that request is sent.
     */
    private CommentResult commentResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is built so that the title and the endpoint in loadPage both
        // follow the mode. It defaults to comments.
        isLike = getIntent().getBooleanExtra("isLike", false);
        setContentView(R.layout.activity_like);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            if (isLike) {
                ab.setTitle(R.string.like);
            } else {
                ab.setTitle(R.string.comment);
            }
        }
        // initView must run before refreshData, because it creates the requestTool that loadPage
        // uses.
        initView();
        refreshData();
    }

    private void refreshData() {
        // The spinner is forced on only for the first page and only if a pull gesture has not
        // already started it. post queues the call on the view, so it runs after onCreate returns.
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
        // Both endpoints use API_ALL, so either list is parsed and shown the same way.
        if (isLike) {
            requestTool.doGet("http://203.0.113.10/api/v1/notifications/like", params, API_ALL);
        } else {
            requestTool.doGet("http://203.0.113.10/api/v1/notifications/comment", params, API_ALL);
        }
    }

    private void initView() {
        requestTool = new LRequestTool(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
        activityLikeListView.setOnScrollListener(this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // Steps the page back on a failed list reply. For example, a scroll moves currentPage from
        // 2 to 3 and the reply is 500; currentPage returns to 2, so the next scroll asks for page
        // 3 again. Page 1 is never stepped back.
        if (response.requestCode == API_ALL && (response.responseCode != 200 || !response.body.startsWith("[")) && currentPage > 1) {
            currentPage--;
        }
        if (swipeRefreshLayout != null) {
            // The spinner is hidden one second after any reply. The view is checked again inside
            // the runnable because the runnable runs later.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // A 401 sends the user to login with isReLogin set. Other non-200 codes show error toasts,
        // and bodies that start with neither "[" nor "{" are rejected before Gson parses them.
        if (response.responseCode == 401) {
            // 需要登录
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
            ToastUtil.show(R.string.toast_server_err_1);
        } else {
            switch (response.requestCode) {
                case API_ALL:
                    // The list endpoints must return a JSON array. An object body is only accepted
                    // for the detail requests.
                    if (!response.body.startsWith("[")) { ToastUtil.show(R.string.toast_server_err_1); break; }
                    List<CommentResult> appendData = new Gson().fromJson(response.body, new TypeToken<List<CommentResult>>() {
                    }.getType());
                    // A page of 20 items keeps hasMore true, while 13 items sets it false.
                    hasMore = appendData.size() == PAGE_SIZE;
                    // Page 1 replaces the list and builds a new adapter. Later pages append to the
                    // same list and pass it back to the existing adapter.
                    if (currentPage == 1) {
                        results = appendData;
                        adapter = new LikeAdapter(results, isLike);
                        if (activityLikeListView != null) {
                            activityLikeListView.setAdapter(adapter);
                        }
                    } else {
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    break;
                case API_CREAT_RECORD:
                    Records records = new Gson().fromJson(response.body, Records.class);
                    if (records != null) {
                        Intent intent = new Intent(this, DetailWorksActivity.class);
                        intent.putExtra("result", records);
                        startActivity(intent);
                    }
                    break;
                case API_CREAT_DYNAMIC:
                    Dynamics dynamics = new Gson().fromJson(response.body, Dynamics.class);
                    if (dynamics != null) {
                        Intent intent = new Intent(this, DetailSpaceActivity.class);
                        intent.putExtra("dynamics", dynamics);
                        // For comment notifications, the dynamic screen opens in reply mode with
                        // the tapped comment attached.
                        if (commentResult.notice_type.equals("comment")){
                            intent.putExtra("comment",true);
                            intent.putExtra("isReply",true);
                            intent.putExtra("commentResult",commentResult);
                        }
                        startActivity(intent);
                    }
                    break;
            }

        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes onResponse replace the list instead of appending to it.
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the visible rows reach within 10 of the end. For example, with
        // 40 items, first visible row 25 and 6 visible rows, 31 > 30, so the page goes up. The
        // getCount check skips the empty list before the first load.
        if (!isLoading && view.getCount() != 0 && (firstVisibleItem + visibleItemCount) > totalItemCount - 10 && hasMore) {
            currentPage++;
            refreshData();
        }
    }

    @OnItemClick(R.id.activity_like_listView)
    protected void selectResult(int position) {
        // A targetable type of "Record" opens a record. Any other type is treated as a dynamic,
        // and its id is sent as dynamic_id.
        commentResult = results.get(position);
        if (results.get(position).targetable.type.equals("Record")) {
            DefaultParam params = new DefaultParam();
            params.put("id", results.get(position).targetable.id);
            requestTool.doGet("http://203.0.113.10/api/v1/records/show", params, API_CREAT_RECORD);
        }else{
            DefaultParam params = new DefaultParam();
            params.put("dynamic_id", results.get(position).targetable.id);
            requestTool.doGet("http://203.0.113.10/api/v1/dynamics/show_dynaminc", params, API_CREAT_DYNAMIC);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics tracks sessions through these paired onResume and onPause calls.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

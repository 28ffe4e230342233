/*
 * Lists the students of the class passed in the "grade" extra, in a paged ListView with pull to
 * refresh and loading while scrolling. refreshData shows the spinner for page 1, and loadPage
 * sends a GET with the page number and class id. onResponse moves the page back after a failed
 * page request, then replaces the list for page 1 or appends to it for later pages. Tapping a row
 * opens that student's profile, and onResume and onPause report to MobclickAgent.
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
import com.zenvevex.android.adapter.Student1Adapter;
import com.zenvevex.android.entity.AddClass;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Student1Activity extends AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener, LRequestTool.OnResponseListener, AbsListView.OnScrollListener {

    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.activity_my_class_listView)
    ListView activityMyClassListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private AddClass addClass;
    private List<User> results;
    private Student1Adapter adapter;

    private final int API_STUDENT = 1;
    private final int PAGE_SIZE = 20;
    private int currentPage = 1;
    private boolean isLoading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addClass = (AddClass) getIntent().getSerializableExtra("grade");
        // Without the class the activity finishes and returns early, so no layout is set and no
        // request is sent.
        if (addClass == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_my_class);
        ButterKnife.bind(this);

        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // The title joins the grade name and class name with no separator.
            ab.setTitle(addClass.grade.name + addClass.team_class.name);
        }
        initView();
        refreshData();
    }

    private void refreshData() {
        // Set before any request is sent, so onScroll cannot start another page while this one is
        // pending.
        isLoading = true;
        // 只有在第一页的时候才显示刷新进度条
        if (currentPage == 1) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        }
        loadPage();
    }

    private void loadPage() {
        // Each page request builds a new LRequestTool with this activity as its listener.
        LRequestTool requestTool = new LRequestTool(this);
        DefaultParam params = new DefaultParam();
        params.put("page", currentPage);
        params.put("grade_team_class_id", addClass.id);

        requestTool.doGet("http://203.0.113.1/api/v1/team_classes/students", params, API_STUDENT);
    }

    private void initView() {

        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark
        );
        int start = getResources().getDimensionPixelSize(
                R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(
                R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);

        swipeRefreshLayout.setOnRefreshListener(this);
        activityMyClassListView.setOnScrollListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onResponse(LResponse response) {

        isLoading = false;
        // 停止刷新
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null
                            && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // 请求失败时回退页码，以便重新加载该页
        if (response.requestCode == API_STUDENT && currentPage > 1
                && (response.responseCode != 200
                || !response.body.startsWith("["))) {
            currentPage--;
        }
        // 服务器错误
        if (response.responseCode == 401) {
            Intent intent = new Intent(this,
                    LoginActivity.class);
            intent.putExtra("isReLogin", true);
            startActivity(intent);
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (!response.body.startsWith("[")
                && !response.body.startsWith("{")) {
            ToastUtil.show(R.string.toast_server_err_1);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else {
            switch (response.requestCode) {

                case API_STUDENT:
                    // The students endpoint must return an array; an object body shows a toast and
                    // the current list is kept.
                    if (!response.body.startsWith("[")) { ToastUtil.show(R.string.toast_server_err_1); break; }

                    List<User> appendData = new Gson().fromJson(
                            response.body,
                            new TypeToken<List<User>>() {
                            }.getType());
                    // A page shorter than PAGE_SIZE ends paging: 20 users keeps hasMore true,
                    // while 7 sets it false.
                    hasMore = (appendData.size() == PAGE_SIZE);
                    // Page 1 replaces results and builds a new adapter; later pages append and
                    // refresh through setNewData.
                    if (currentPage == 1) {
                        this.results = appendData;
                        // 适配器
                        adapter = new Student1Adapter(
                                results);

                        if (activityMyClassListView != null) {
                            activityMyClassListView.setAdapter(adapter);
                        }
                    } else {
                        results.addAll(appendData);
                        adapter.setNewData(this.results);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (isLoading) {
            return;
        }
        if (view.getCount() == 0) {
            return;
        }
        // 距离底部还有十个Item的时候就开始加载下一页
        if (firstVisibleItem + visibleItemCount > totalItemCount - 10
                && hasMore) {
            currentPage++;
            refreshData();
        }
    }


    @OnItemClick(R.id.activity_my_class_listView)
    protected void seeStudentInfo(int poisition) {
        Intent intent = new Intent(this, OthersPersonalActvity.class);
        // The position indexes results, so the tapped row's User is passed to the profile screen.
        intent.putExtra("user", results.get(poisition));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause calls are paired here and in onPause so that time on this
        // screen is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

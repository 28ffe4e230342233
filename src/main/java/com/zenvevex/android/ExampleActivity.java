/*
 * Lists records fetched from the server. onCreate and each pull-to-refresh send a GET through
 * LRequestTool, and onResponse parses the JSON array into LikeRecords and shows them through a new
 * MyRecordsAdapter. The SwipeRefreshLayout spinner is turned on before a load and turned off one
 * second after any response, whatever its status. onResume and onPause report the screen's visible
 * periods to MobclickAgent.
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
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.MyRecordsAdapter;
import com.zenvevex.android.entity.LikeRecords;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的所有发表作品
 */
public class ExampleActivity extends AppCompatActivity implements LRequestTool.OnResponseListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code sent with the list GET and checked in onResponse.
     */
    private final int API_MY_RECORDS = 1;
    @Bind(R.id.activity_example_listView)
    ListView activityExampleListView;
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private LRequestTool requestTool;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        initViews();
        refreshData();
    }

    private void refreshData() {
        // During a pull gesture the layout already shows its spinner, so only the load started
        // from onCreate turns it on here. post defers the call to a later message on the UI thread
        // instead of setting it inside onCreate.
        if (!swipeRefreshLayout.isRefreshing()) {
            //发送一条任务，给swipeRefreshLayout.setRefreshing(true)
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
        // Created on the first load and reused for later refreshes.
        if (requestTool == null) {
            requestTool = new LRequestTool(this);
        }
        requestTool.doGet("http://203.0.113.10/api/v1/records/my_records", new DefaultParam(), API_MY_RECORDS);
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // Both offsets are dimension resources in pixels. Passing false means the spinner is not
        // scaled as it moves between them.
        int startOffset = getResources()
                .getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResponse(LResponse response) {
        // The spinner is cleared one second after every response. The delayed runnable checks the
        // field and the refreshing state again before stopping it.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout
                            .isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        if (response.responseCode == 401) {
            //重新登录
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode == 200) {
            if (response.body.startsWith("[")) {
                switch (response.requestCode) {
                    //我的作品列表
                    case API_MY_RECORDS:
                        // The TypeToken subclass keeps the List<LikeRecords> element type for
                        // Gson, which a plain List.class would lose to erasure.
                        List<LikeRecords> results = new Gson().fromJson(response.body, new TypeToken<List<LikeRecords>>() {
                        }.getType());
                        // Each load builds a new adapter, so the list contents are replaced rather
                        // than appended to.
                        MyRecordsAdapter adapter = new MyRecordsAdapter(results, null);
                        activityExampleListView.setAdapter(adapter);
                        break;
                }
            } else {
                ToastUtil.show(R.string.toast_server_err_1);
            }

        } else {
            ToastUtil.serverErr(response);
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call, so MobclickAgent records when this screen is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * Shows the signed-in user's classes in a RecyclerView and reloads them on open and on every
 * swipe-to-refresh. Each load is a GET whose reply comes back to onResponse under the request code
 * API_MY_CLASS. onResponse hides the spinner one second later. It then sends a 401 to the login
 * screen marked as a re-login and turns other failures into toasts. A 200 whose body is a JSON
 * array is parsed into AddClass items, which a new MyClassAdapter shows. onResume and onPause open
 * and close the analytics session.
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
import com.zenvevex.android.adapter.MyClassAdapter;
import com.zenvevex.android.entity.AddClass;
import com.zenvevex.android.net.Route;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的班级
 */
public class MyClassActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnResponseListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed to doGet and echoed back in response.requestCode, so onResponse knows which parser to
     * use. It is the only request this screen sends.
     */
    private final int API_MY_CLASS = 1;
    /**
     * Built with this activity, which also implements the OnResponseListener whose onResponse
     * receives the replies.
     */
    private LRequestTool requestTool = new LRequestTool(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_list);
        // Binding must come before setSupportActionBar and initView, because every @BindView field
        // stays null until then.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // initView runs before refreshData so the refresh listener and spinner offsets are set
        // before the first load shows the spinner.
        initView();
        refreshData();
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        // Both offsets are pixel sizes from dimension resources, and false means the spinner is
        // not scaled while it moves.
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void refreshData() {
        // When the user pulls down, the layout is already refreshing, so only a load started from
        // code turns the spinner on. That call is posted to run after the view is laid out.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // Sent whether or not a load is already running, so each pull sends another request.
        requestTool.doGet(Route.API_MY_CLASS, new DefaultParam(), API_MY_CLASS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onResponse(LResponse response) {
        // The spinner stays up for one more second after any reply, success or failure, and is
        // then hidden if still showing.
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
        // The checks run in order. A 401 opens login with isReLogin true. A code of 0 gets the
        // generic server toast. Any other non-200 code is handed to serverErr.
        if (response.responseCode == 401) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("isReLogin", true));
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (response.requestCode) {
                case API_MY_CLASS:
                    // The anonymous TypeToken subclass keeps List<AddClass> as the runtime type,
                    // so Gson builds AddClass items rather than maps.
                    List<AddClass> results = new Gson().fromJson(response.body, new TypeToken<List<AddClass>>() {
                    }.getType());
                    if (rvContent != null) {
                        // Each successful load replaces the whole adapter rather than adding to
                        // the old list.
                        rvContent.setAdapter(new MyClassAdapter(this, results));
                    }
                    break;
            }
        }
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
}

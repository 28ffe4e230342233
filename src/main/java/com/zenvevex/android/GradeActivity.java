/*
 * Lists the grades or the classes of the school passed in the intent, with the "type" extra
 * choosing between "grade" and "class". The activity finishes at once when no school is given.
 * Both endpoints answer with the same request code, and each reply is parsed as a List of Grade
 * and shown in a new GradeAdapter. Pull-to-refresh repeats the same request. A reply only hides
 * the spinner after a delay, whether or not it succeeded.
 */
package com.zenvevex.android;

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
import com.zenvevex.android.adapter.GradeAdapter;
import com.zenvevex.android.entity.Grade;
import com.zenvevex.android.entity.School;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GradeActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnResponseListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private final int API_GRADE = 1;
    private LRequestTool requestTool = new LRequestTool(this);
    /**
     * Required. onCreate finishes the activity when it is missing, and refreshData reads its id.
     */
    private School school;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        school = (School) getIntent().getSerializableExtra("school");
        type = getIntent().getStringExtra("type");
        // The activity finishes before setContentView and binding, so initView and refreshData
        // never run against unbound views.
        if (school == null) {
            finish();
        } else {
            setContentView(R.layout.activity_common);
            ButterKnife.bind(this);
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(school.name);
            }
            initView();
            refreshData();
        }
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void refreshData() {
        // The spinner is switched on with post, so it runs on the UI queue after the current
        // layout pass.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        DefaultParam param = new DefaultParam();
        // A null type is mapped to the empty string so the switch does not throw. Null and any
        // unrecognised type send no request.
        switch (type == null ? "" : type) {
            case "grade":
                param.put("school_id", school.id);
                requestTool.doGet("http://api.example/api/v1/grade/byschool", param, API_GRADE);
                break;
            case "class":
                param.put("school_id", school.id);
                // Classes share API_GRADE, so their reply is also parsed as Grade objects.
                requestTool.doGet("http://api.example/api/v1/team_classes/byschool", param, API_GRADE);
                break;
        }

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
        // The spinner hides 1000 ms after any reply, and the runnable checks again that the view
        // still exists.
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
        // Code 0 gets the generic toast, and other non-200 codes go to ToastUtil.serverErr. A 200
        // body must be a JSON array before it is parsed.
        if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err);
        } else
            switch (response.requestCode) {
                case API_GRADE:
                    List<Grade> results = new Gson().fromJson(response.body, new TypeToken<List<Grade>>() {
                    }.getType());
                    if (rvContent != null) {
                        // Each reply builds a new adapter, which replaces the whole list instead
                        // of appending to it.
                        rvContent.setAdapter(new GradeAdapter(this, results));
                    }
                    break;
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

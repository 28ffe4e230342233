/*
 * Lets the user pick a school in the district passed in the intent: it lists the district's
 * schools and searches by name as the user types. When a search finds nothing, it offers to report
 * a new school by that name. All three requests go through the request tool with their own code
 * and return to onResponse. onResponse either replaces the list's adapter or, after creation,
 * returns the new school to the caller with RESULT_OK.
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.SchoolAdapter;
import com.zenvevex.android.entity.District;
import com.zenvevex.android.entity.School;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.util.List;

public class SchoolActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnResponseListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.etSchoolName)
    EditText etSchoolName;
    @BindView(R.id.tvCreateSchool)
    TextView tvCreateSchool;
    /**
     * District from the intent; its id scopes both the school list and a created school.
     */
    private District district;

    /**
     * Request codes that onResponse matches against response.requestCode.
     */
    private final int API_SCHOOL = 1;
    private final int API_SEARCH_SCHOOL = 2;
    private final int API_CREATE_SCHOOL = 3;
    private LRequestTool requestTool = new LRequestTool(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        district = (District) getIntent().getSerializableExtra("district");
        // Closing before the layout is set means no views are bound and no request is made when
        // the district extra is missing.
        if (district == null) {
            finish();
        } else {
            setContentView(R.layout.activity_school);
            ButterKnife.bind(this);

            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                //显示导航按钮
                ab.setDisplayHomeAsUpEnabled(true);
            }

            initView();
            refreshData();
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

    /**
     * 初始化组件
     */
    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 获取学校
     */
    private void refreshData() {
        // The spinner is posted to the view's queue unless it is already showing, as it is when
        // the user pulled to refresh.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }

        // Fetches all schools of the district in one request with no paging; the result replaces
        // whatever the list showed, including search results.
        DefaultParam param = new DefaultParam();
        param.put("district_id", district.id);
        requestTool.doGet("http://api.choir-app.example/api/v1/schools", param, API_SCHOOL);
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
        refreshData();
    }

    /**
     * 搜索学校
     */
    @OnTextChanged(R.id.etSchoolName)
    protected void textChanged(CharSequence charSequence) {
        // Runs on every text change, so each keystroke sends a search and the create label always
        // shows the current text. Each response replaces the list, so the one that arrives last
        // decides what is shown.
        tvCreateSchool.setText(getString(R.string.create_school, charSequence.toString()));
        DefaultParam param = new DefaultParam();
        param.put("q", charSequence.toString());
        requestTool.doGet("http://api.choir-app.example/api/v1/schools/by_q", param, API_SEARCH_SCHOOL);
    }

    /**
     * 创建学校
     */
    @OnClick(R.id.tvCreateSchool)
    protected void createSchool() {
        DefaultParam param = new DefaultParam();
        // Sends the typed name with the district id; onResponse parses the answer as the new
        // school.
        param.put("name", etSchoolName.getText().toString());
        param.put("district_id", district.id);
        requestTool.doPost("http://api.choir-app.example/api/v1/schools/report_school", param, API_CREATE_SCHOOL);
    }

    @Override
    public void onResponse(LResponse response) {
        // Any response hides the spinner after one second, including search and create responses
        // that never started it.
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

        if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode == HttpURLConnection.HTTP_OK ||
                response.responseCode == HttpURLConnection.HTTP_CREATED) {
            // Only a 200 or 201 whose body starts with a bracket or brace is parsed; the two list
            // requests also need a JSON array.
            if (response.body.startsWith("[") || response.body.startsWith("{")) {
                switch (response.requestCode) {
                    case API_SCHOOL:
                        if (!response.body.startsWith("[")) { ToastUtil.show(R.string.toast_server_err); break; }
                        List<School> results = new Gson().fromJson(response.body,
                                new TypeToken<List<School>>() {
                                }.getType());
                        if (rvContent != null) {
                            rvContent.setAdapter(new SchoolAdapter(this, results));
                        }
                        break;
                    case API_SEARCH_SCHOOL:
                        if (!response.body.startsWith("[")) { ToastUtil.show(R.string.toast_server_err); break; }
                        List<School> search = new Gson().fromJson(response.body,
                                new TypeToken<List<School>>() {
                                }.getType());
                        if (rvContent != null) {
                            rvContent.setAdapter(new SchoolAdapter(this, search));
                            // An empty search result reveals the create label so the typed name
                            // can be submitted as a new school.
                            if (search.size() == 0) {
                                tvCreateSchool.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case API_CREATE_SCHOOL:
                        // The created school goes back to the caller under the school extra with
                        // RESULT_OK, and the screen closes.
                        School school = new Gson().fromJson(response.body, School.class);
                        if (school != null) {
                            Intent intent = new Intent();
                            intent.putExtra("school", school);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                }
            } else {
                ToastUtil.show(R.string.toast_server_err);
            }
        } else {
            // Other status codes are reported by the toolkit's own error helper.
            ToastUtil.serverErr(response);
        }
    }
}

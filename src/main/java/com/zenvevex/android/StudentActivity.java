/*
 * Shows the paged list of students in one class and lets a row be removed from it. The class
 * record arrives as an intent extra, and its id goes into every request. Replies for the list, the
 * head count and removals all come back through one callback and are told apart by request code.
 * The first page replaces the list and builds a new adapter, and later pages append to the shared
 * list. The scroll listener asks for the next page only while no load is pending and the last page
 * came back full. Pull-to-refresh and a successful removal start again from page 1 and reload the
 * count for the title.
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
import com.zenvevex.android.adapter.MyStudentAdapter;
import com.zenvevex.android.entity.AddClass;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnResponseListener, MyStudentAdapter.OnRemoveListener {
    /**
     * Request codes passed with each call and read back from the response. They must stay
     * distinct, because onResponse picks its branch by them alone.
     */
    private final int API_STUDENT = 1;
    private final int API_COUNT = 2;
    private final int API_DELETE = 3;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Sends the HTTP calls and hands each reply to onResponse on this activity, together with the
     * request code it was given.
     */
    private LRequestTool requestTool = new LRequestTool(this);
    /**
     * Required: without it onCreate finishes at once, so the other methods use it without a null
     * check.
     */
    private AddClass addClass;
    private ActionBar ab;
    /**
     * Recomputed from each student reply, so a refresh that returns a full first page turns paging
     * back on after a short page stopped it.
     */
    private boolean hasMore = true;
    /**
     * One-based page to request. It moves up before a later page is asked for and moves back down
     * when that page fails.
     */
    private int currentPage = 1;
    private boolean isLoading;
    private MyStudentAdapter adapter;
    /**
     * The list the adapter shows. Page 1 replaces it and later pages are appended to the same
     * object. It stays null until the first page has arrived.
     */
    private List<User> results;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addClass = (AddClass) getIntent().getSerializableExtra("addClass");
        if (addClass == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_common);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // Joins the grade and class names with no separator, so grade "G3" and class "C2" give
            // "G3C2". The count reply later rewrites the title with the head count.
            ab.setTitle(String.format("%s%s", addClass.grade.name, addClass.team_class.name));
        }
        initView();
        // The count and the first page are requested independently, so either reply may arrive
        // first.
        getStudentCount();
        refreshData();
    }

    private void getStudentCount() {
        DefaultParam param = new DefaultParam();
        param.put("grade_team_class_id", addClass.id);
        requestTool.doGet("http://app.example/api/v1/team_classes/students_number",
                param, API_COUNT);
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

    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);


        // Paging is driven by scroll state only; onScrolled just calls through and adds no
        // behaviour.
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle state, so this check runs each time a scroll comes to rest,
                // wherever the list stands.
                if (!isLoading && newState == 0 && hasMore) {
                    // While results is still null no page has landed yet, so page 1 is asked for
                    // again instead of page 2.
                    if (results != null) {
                        currentPage++;
                    }
                    refreshData();
                }
            }
        });
    }

    private void refreshData() {
        // The spinner is shown only for first-page loads that a pull has not already started.
        // Posting runs the call on a later UI pass, which matters when this is reached from
        // onCreate before the view is laid out.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // Stays true until the student response arrives, whether it succeeded or failed.
        isLoading = true;
        DefaultParam param = new DefaultParam();
        param.put("grade_team_class_id", addClass.id);
        // With currentPage 3 this asks for the third page. When the reply arrives it is appended
        // only if currentPage is still above 1.
        param.put("page", currentPage);
        requestTool.doGet("http://app.example/api/v1/team_classes/students",
                param, API_STUDENT);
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
        // Pull-to-refresh restarts paging: when page 1 comes back it replaces the list and builds
        // a new adapter.
        currentPage = 1;
        refreshData();
        getStudentCount();
    }

    @Override
    public void onResponse(LResponse response) {
        // Only the student reply releases the loading guard. Count and delete replies leave it as
        // it is.
        if (response.requestCode == API_STUDENT) {
            isLoading = false;
            // A failed later page is asked for again on the next scroll instead of being skipped.
            if (currentPage > 1 && (response.responseCode != 200
                    || !response.body.startsWith("["))) {
                currentPage--;
            }
        }
        if (swipeRefreshLayout != null) {
            // Every reply, whatever its kind or outcome, hides the spinner one second later. The
            // view is checked again inside the delayed task because it is read a second later.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }

        // A 401 opens the login screen flagged as a re-login. Code 0 gets the generic server-error
        // toast, and any other non-200 code goes to ToastUtil.serverErr with the whole response.
        if (response.responseCode == 401) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("isReLogin", true));
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else {
            // A 200 body must open with '[' or '{' to be parsed at all. Anything else, an empty
            // body included, ends here with the generic toast.
            if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
                ToastUtil.show(R.string.toast_server_err);
                return;
            }

            switch (response.requestCode) {
                case API_STUDENT:
                    // Students come back as a JSON array, so an object body for this request is
                    // rejected before Gson sees it.
                    if (!response.body.startsWith("[")) { ToastUtil.show(R.string.toast_server_err); break; }
                    List<User> appendData = new Gson().fromJson(response.body,
                            new TypeToken<List<User>>() {
                            }.getType());
                    // A page of exactly 20 items keeps paging on; a page of 13 items, or of 0,
                    // ends it.
                    hasMore = appendData.size() == 20;
                    // Page 1 swaps in a new list and adapter. Later pages add to the list and hand
                    // it back to the existing adapter.
                    if (currentPage == 1) {
                        results = appendData;
                        adapter = new MyStudentAdapter(this, results);
                        // If the list view is gone, the new adapter is left unattached and its
                        // remove listener is not set.
                        if (rvContent == null) {
                            break;
                        }
                        rvContent.setAdapter(adapter);
                    } else {
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    // Set after every page because page 1 builds a fresh adapter that has no
                    // listener yet.
                    adapter.setOnRemoveListener(this);
                    break;

                case API_COUNT:
                    try {
                        // Expects an object with an integer students_size. A value of 32 makes the
                        // title the grade and class names followed by (32人). A missing or
                        // non-integer field only logs the exception and leaves the title as it
                        // was.
                        JSONObject jsonObject = new JSONObject(response.body);
                        if (ab != null) {
                            ab.setTitle(String.format("%s%s(%s人)", addClass.grade.name,
                                    addClass.team_class.name, jsonObject.getInt("students_size")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_DELETE:
                    // After a removal the count is requested and the list reloads from page 1, so
                    // the removed row drops out.
                    getStudentCount();
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onRemove(User user) {
        // Called by the adapter when a row asks to be removed. It sends a DELETE with the class id
        // and the student's id, and the reply returns as API_DELETE.
        DefaultParam param = new DefaultParam();
        param.put("grade_team_class_id", addClass.id);
        param.put("student_id", user.id);
        requestTool.doDelete("http://app.example/api/v1/team_classes/get_out",
                param, API_DELETE);
    }
}

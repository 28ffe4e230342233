/*
 * Shows a paged list of completed entries for one work inside a scrollable tab, loaded from the
 * server 20 at a time. onCreateView builds the view once and calls refreshData. refreshData shows
 * the spinner for page 1 and calls loadPage, which picks an endpoint and parameters from works,
 * recordsWork and selectGradeId. requestTool hands the reply to onResponse, which parses a JSON
 * array of WorkDetail items, replaces the list on page 1 or appends later pages, and rolls
 * currentPage back on failure. Pull-to-refresh resets paging to page 1, and the scroll listener
 * advances it.
 */
package com.zenvevex.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.CompleteAdapter;
import com.zenvevex.android.entity.GradeTeamClass;
import com.zenvevex.android.entity.RecordsWork;
import com.zenvevex.android.entity.WorkDetail;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.fragment.base.ScrollAbleFragment;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 学生完成作品
 */

public class CompleteFragment extends ScrollAbleFragment implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private View rootView;
    private CompleteAdapter adapter;
    /**
     * Stays null until the first page succeeds; the scroll listener relies on that to retry page 1
     * instead of advancing.
     */
    private List<WorkDetail> results;
    private int currentPage = 1;
    /**
     * Becomes false once a page returns fewer than 20 items, which stops further scroll-triggered
     * loads.
     */
    private boolean hasMore = true;
    /**
     * Set by loadPage and cleared by onResponse, so a second idle scroll cannot start an
     * overlapping request.
     */
    private boolean isLoading;
    /**
     * Zero means no class is chosen; the teacher branch of loadPage then falls back to the first
     * class of works.
     */
    private int selectGradeId;
    private Works works;
    private RecordsWork recordsWork;
    /**
     * Replies to requests made through this tool come back to this fragment's onResponse.
     */
    private LRequestTool requestTool = new LRequestTool(this);
    /**
     * Request code sent with each request and matched in the switch in onResponse.
     */
    private final int API_WORK = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the argument is absent, works stays null and loadPage uses recordsWork and
            // selectGradeId instead, so setGradeTeamClass must run before the first load.
            works = (Works) getArguments().getSerializable("work");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and the first load happen only once; later calls return the same
        // rootView, keeping the list and page position.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            refreshData();
        }
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int toDis = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int toDis2 = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, toDis, toDis2);
        swipeRefreshLayout.setOnRefreshListener(this);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change to idle, wherever the list is positioned, asks for the next page
                // while no request is in flight and the last page was full.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE && hasMore) {
                    // If no page has loaded yet, currentPage stays at 1, so a failed first page is
                    // simply requested again.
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

    public void refreshData() {
        // The spinner is shown only for page 1 loads; posting defers setRefreshing to the view's
        // message queue.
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

    public void loadPage() {
        isLoading = true;
        DefaultParam params = new DefaultParam();
        params.put("page", currentPage);
        if (works == null) {
            // the teacher's view of the class given to setGradeTeamClass
            params.put("work_id", recordsWork.id);
            params.put("grade_team_class_id", selectGradeId);
            requestTool.doGet("http://api.example/api/v1/works/complete_work_infos", params, API_WORK);
            return;
        }
        params.put("work_id", works.id);
        // Any role other than teacher gets the user-list endpoint with only page and work_id.
        if (!works.current_user.role.name.equals("teacher")) {
            requestTool.doGet("http://api.example/api/v1/works/complete_work_users", params, API_WORK);
        } else {
            if (works.grade_team_classes != null) {
                // With classes present but none selected, the first class id is sent; when
                // grade_team_classes is null, no class id is sent at all.
                if (selectGradeId == 0) {
                    params.put("grade_team_class_id", works.grade_team_classes.get(0).id);
                } else {
                    params.put("grade_team_class_id", selectGradeId);
                }
            }
            requestTool.doGet("http://api.example/api/v1/works/complete_work_infos", params, API_WORK);
        }
    }

    /**
     * Only stores the class id and record; the caller has to trigger a load afterwards.
     */
    public void setGradeTeamClass(GradeTeamClass gradeTeamClass, RecordsWork recordsWork) {
        this.selectGradeId = gradeTeamClass.id;
        this.recordsWork = recordsWork;
    }

    @Override
    public View getScrollableView() {
        return rvContent;
    }

    /**
     * Changes the class used by later requests without reloading.
     */
    public void setGradeId(int gradeId) {
        this.selectGradeId = gradeId;
    }

    @Override
    public void onResponse(LResponse responseData) {
        isLoading = false;
        if (swipeRefreshLayout != null) {
            // The spinner is hidden after one second; the inner null check covers the view being
            // gone by then.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // Every failure path steps currentPage back, so a failed page 3 returns it to 2 and the
        // next idle scroll asks for 3 again; page 1 is never lowered. Code 0 is reported as a
        // generic server error.
        if (responseData.responseCode == 0) {
            if (currentPage > 1) {
                currentPage--;
            }
            ToastUtil.show(R.string.toast_server_err);
            return;
        }
        if (responseData.responseCode != 200) {
            if (currentPage > 1) {
                currentPage--;
            }
            ToastUtil.serverErr(responseData);
            return;
        }
        // Only a body that starts as a JSON array is parsed; an object or other text is reported
        // as a server error.
        if (!responseData.body.startsWith("[")) {
            if (currentPage > 1) {
                currentPage--;
            }
            ToastUtil.show(R.string.toast_server_err);
            return;
        }
        switch (responseData.requestCode) {
            case API_WORK: {
                List<WorkDetail> appendData = new Gson().fromJson(responseData.body, new TypeToken<List<WorkDetail>>() {
                }.getType());
                // A page of exactly 20 items means more may follow; 19 or fewer ends paging.
                hasMore = appendData.size() == 20;
                // Page 1 replaces the list and builds a new adapter; later pages append to results
                // and hand the grown list to the adapter.
                if (currentPage == 1) {
                    results = appendData;
                    adapter = new CompleteAdapter(getActivity(), results);
                    if (rvContent != null)
                        rvContent.setAdapter(adapter);
                } else {
                    results.addAll(appendData);
                    adapter.setNewData(results);
                }
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the reply replace the list rather than append to it.
        currentPage = 1;
        refreshData();
    }
}

/*
 * Lists, page by page, the users who have not completed a work item, and opens a user's profile
 * when a row is tapped. The work comes either from a CompleteWorks "works" extra on the activity's
 * intent or from a RecordsWork, with an optional GradeTeamClass, given to setGradeTeamClass before
 * onCreateView runs. onCreateView binds the views and loads page 1. Pull-to-refresh restarts at
 * page 1, and scrolling near the end fetches the next page. onResponse steps the page back on
 * failure, hides the spinner after a second, and replaces or extends the results list.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.OthersPersonalActvity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.UnCompleteAdapter;
import com.zenvevex.android.entity.CompleteWorks;
import com.zenvevex.android.entity.GradeTeamClass;
import com.zenvevex.android.entity.RecordsWork;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.base.ScrollAbleFragment;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

public class UnCompleteFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, LRequestTool.OnResponseListener {
    private View rootView;
    @Bind(R.id.fragment_all_listView)
    ListView fragmentAllListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * When non-null, this decides which endpoint loadPage calls.
     */
    private CompleteWorks works;
    private RecordsWork recordsWork;
    /**
     * The adapter and selectUsers share this list, so a row position indexes it directly.
     */
    private List<User> results;
    private final int API_WORK = 1;
    private static final int PAGE_SIZE = 20;
    private UnCompleteAdapter adapter;
    private boolean isLoading;
    /**
     * Reset to true by every refreshData call and cleared when a page has fewer than PAGE_SIZE
     * rows.
     */
    private boolean hasMore = true;
    private LRequestTool requestTool;
    private int currentPage = 1;
    private GradeTeamClass gradeTeamClass;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_all, container, false);
        }
        // The intent is read only when setGradeTeamClass has not supplied a RecordsWork, so an
        // explicitly set RecordsWork takes precedence over the extra.
        if (recordsWork == null) {
            works = (CompleteWorks) getActivity().getIntent().getSerializableExtra("works");
        }
        // A new request tool is created on each view creation, and its responses arrive in this
        // fragment's onResponse.
        requestTool = new LRequestTool(this);
        ButterKnife.bind(this, rootView);
        initViews();
        currentPage = 1;
        refreshData();
        return rootView;
    }

    public void refreshData() {
        hasMore = true;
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


    /**
     * Both values are read only by onCreateView and loadPage, so they affect requests made after
     * this call.
     */
    public void setGradeTeamClass(GradeTeamClass gradeTeamClass, RecordsWork works) {
        this.gradeTeamClass = gradeTeamClass;
        recordsWork = works;
    }

    public void loadPage() {
        isLoading = true;
        DefaultParam param = new DefaultParam();
        param.put("page", currentPage);
        // Needs works or recordsWork to be non-null. With works, its nested my_work id is sent as
        // work_id. Otherwise recordsWork's id is sent to a different endpoint, together with
        // grade_team_class_id when a class is set.
        if (works != null) {
            param.put("work_id", works.my_work.id);
            requestTool.doGet("http://203.0.113.1/api/v1/works/uncomplete_work_users", param, API_WORK);
        } else {
            param.put("work_id", recordsWork.id);
            if (gradeTeamClass != null)
                param.put("grade_team_class_id", gradeTeamClass.id);
            requestTool.doGet("http://203.0.113.1/api/v1/works/uncomplete_work_infos", param, API_WORK);
        }

    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);
        fragmentAllListView.setOnScrollListener(this);
    }

    @Override
    public View getScrollableView() {
        // Gives the list to the ScrollableHelper container; returns null once the view is unbound.
        return fragmentAllListView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the list is within 10 items of its end
        boolean stop = (firstVisibleItem + visibleItemCount) > (totalItemCount - 10);
        // Example: with 25 rows, first visible 12 and 4 visible, 16 > 15, so a load starts.
        // isLoading then blocks repeats until onResponse.
        if (!isLoading && view.getCount() != 0 && stop) {
            if (hasMore) {
                currentPage++;
                refreshData();
            }
        }
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // A failed page above 1 is stepped back so the next scroll requests it again; for example,
        // a failed page 4 leaves currentPage at 3.
        if ((response.responseCode != 200 || !response.body.startsWith("[")) && currentPage > 1) {
            currentPage--;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field is checked inside the delayed task because the view may be unbound
                    // within that second.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }

        // Only a 200 reply whose body starts with "[" reaches the parser; the other branches only
        // notify the user or send them to login.
        if (response.responseCode == 401) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isReLogin", true);
                startActivity(intent);
            }
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err_1);
        } else {
            switch (response.requestCode) {
                case API_WORK:
                    List<User> appendData = new Gson().fromJson(response.body, new TypeToken<List<User>>() {
                    }.getType());
                    // Example: 20 users keep hasMore true, while 7 users end paging.
                    hasMore = appendData.size() == PAGE_SIZE;
                    if (currentPage == 1) {
                        results = appendData;
                        // Page 1 always gets a new adapter over a new list, which drops earlier
                        // rows.
                        adapter = new UnCompleteAdapter(results);
                        if (fragmentAllListView != null) {
                            fragmentAllListView.setAdapter(adapter);
                        }
                    } else {
                        // Appending relies on results and adapter having been set by an earlier
                        // page 1 in this instance.
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    break;
            }
        }
    }

    /**
     * Passes the User at the tapped position, taken from the list the adapter was built on, as the
     * "user" extra to the profile activity.
     */
    @OnItemClick(R.id.fragment_all_listView)
    protected void selectUsers(int position) {
        Intent intent = new Intent(getActivity(), OthersPersonalActvity.class);
        intent.putExtra("user", results.get(position));
        startActivity(intent);
    }
}

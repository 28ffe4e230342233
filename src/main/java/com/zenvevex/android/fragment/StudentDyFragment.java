/*
 * Shows a paged list of DynamicGroup entries. Without a "user" extra on the hosting activity's
 * intent it shows the signed-in account's entries; with one it shows that user's entries.
 * onCreateView binds the views and starts page 1, pull-to-refresh goes back to page 1, and
 * scrolling near the end raises currentPage and loads the next page. Every request answers in
 * onResponse, which clears isLoading, steps the page back on failure, hides the spinner and then
 * replaces or extends results. currentPage, isLoading and hasMore are shared between these paths.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.StudentAdapter;
import com.zenvevex.android.entity.DynamicGroup;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.base.BaseFragment;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

public class StudentDyFragment extends BaseFragment implements LRequestTool.OnResponseListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    private View rootView;
    private LRequestTool requestTool;
    private final int API_DYNAMIC = 1;
    private static final int PAGE_SIZE = 20;
    private StudentAdapter adapter;
    /**
     * Cleared when a page comes back with fewer than PAGE_SIZE rows, which stops onScroll from
     * asking for more.
     */
    private boolean hasMore = true;
    private List<DynamicGroup> results;
    /**
     * True from loadPage until onResponse, so onScroll does not start a second page while one is
     * pending.
     */
    private boolean isLoading;
    /**
     * A 1-based page number sent to the server; page 1 replaces the list and later pages append to
     * it.
     */
    private int currentPage = 1;
    @Bind(R.id.fragment_student_listView)
    ListView fragmentStudentListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null means the account's own feed; otherwise this is the user whose feed is shown and whose
     * id is sent.
     */
    private User user;

    public static StudentDyFragment newInstance() {
        return new StudentDyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so it is inflated once per instance
        // and only rebound afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_student, container, false);
        }
        user = (User) getActivity().getIntent().getSerializableExtra("user");
        // Binding must come before initView and refreshData, because both use the bound views.
        ButterKnife.bind(this, rootView);
        initView();
        currentPage = 1;
        refreshData();
        return rootView;
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);
        fragmentStudentListView.setOnScrollListener(this);
    }

    private void refreshData() {
        // The spinner is turned on only for page 1, and only if a pull gesture has not already
        // shown it. The posted task checks the field again because the view may have been unbound
        // by the time it runs.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (StudentDyFragment.this.swipeRefreshLayout != null) {
                        StudentDyFragment.this.swipeRefreshLayout.setRefreshing(true);
                    }
                }
            });
        }
        loadPage();
    }

    private void loadPage() {
        // Set before sending so that a scroll event arriving before the answer is ignored.
        isLoading = true;
        if (requestTool == null) {
            requestTool = new LRequestTool(this);
        }
        // Without a user only the page is sent; with a user a second endpoint is called and the
        // user's id is sent as well.
        if (user == null) {
            DefaultParam param = new DefaultParam();
            param.put("page", currentPage);
            requestTool.doGet("http://203.0.113.1/api/v1/dynamics/group", param, API_DYNAMIC);
        } else {
            DefaultParam param = new DefaultParam();
            param.put("id", user.id);
            param.put("page", currentPage);
            requestTool.doGet("http://203.0.113.1/api/v1/dynamics/other_group", param, API_DYNAMIC);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; pending callbacks then see null and skip their view work.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        boolean failed = response.responseCode != 200 || !response.body.startsWith("[");
        // onScroll raised currentPage before sending, so lowering it makes the next scroll retry
        // the same page. For example, a failed page 3 leaves currentPage at 2. Page 1 is never
        // lowered.
        if (failed && currentPage > 1) {
            currentPage--;
        }
        if (swipeRefreshLayout != null) {
            // The spinner is hidden one second after every response, whether it succeeded or
            // failed.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (StudentDyFragment.this.swipeRefreshLayout != null && StudentDyFragment.this.swipeRefreshLayout.isRefreshing()) {
                        StudentDyFragment.this.swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }

        // 401 opens login with isReLogin set. A code of 0 and any other non-200 code show a toast.
        // A 200 body that does not start with "[" is rejected before Gson sees it.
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
                case API_DYNAMIC:
                    List<DynamicGroup> appendData = new Gson().fromJson(response.body, new TypeToken<List<DynamicGroup>>() {
                    }.getType());
                    // For example, 20 rows keep hasMore true and 13 rows set it to false. A last
                    // page of exactly 20 rows leads to one more request, which returns fewer rows.
                    hasMore = appendData.size() == PAGE_SIZE;
                    // Page 1 builds a new adapter over the new list, which is also how a
                    // pull-to-refresh drops older rows.
                    if (currentPage == 1) {
                        results = appendData;
                        if (user == null) {
                            adapter = new StudentAdapter(results, null);
                        } else {
                            adapter = new StudentAdapter(results, user);
                        }
                        if (fragmentStudentListView != null) {
                            fragmentStudentListView.setAdapter(adapter);
                        }
                    } else {
                        // Later pages rely on results and adapter having been set by an earlier
                        // page 1 in this instance.
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    break;
            }
        }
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
        // Example: with 30 rows, first visible 18 and 5 visible, 23 > 20, so the next page loads.
        // With fewer than 10 rows the right side is negative and the test always passes, leaving
        // hasMore as the only gate. A count of 0 blocks paging before anything has loaded.
        if (!isLoading && view.getCount() != 0 && stop) {
            if (hasMore) {
                currentPage++;
                refreshData();
            }
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Delegates to the list; before binding or after unbind it reports that no scroll is
        // possible.
        if (fragmentStudentListView != null) {
            return fragmentStudentListView.canScrollVertically(direction);
        }
        return false;
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // Passes the distance y in pixels and the duration in milliseconds to the list, narrowing
        // the long duration to int.
        if (fragmentStudentListView != null) {
            fragmentStudentListView.smoothScrollBy(y, (int) duration);
        }
    }
}

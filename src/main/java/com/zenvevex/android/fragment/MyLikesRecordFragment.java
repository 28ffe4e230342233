/*
 * Shows the signed-in user's like records in a pull-to-refresh list that loads more pages as it
 * scrolls, using the same request, spinner and paging flow as the liked-dynamics list but binding
 * like_records through MyLikesHeadAdapter. The first view creation and each swipe reset
 * currentPage to 1 through refreshData and loadPage. onScroll raises the page when near the end.
 * onResponse clears isLoading, hides the spinner, reports errors, then replaces or appends data.
 * Here the page is rolled back whenever a reply is not parsed, not only on non-200 codes.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.MyLikesHeadAdapter;
import com.zenvevex.android.entity.LikeRecords;
import com.zenvevex.android.entity.MyLikes;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

public class MyLikesRecordFragment extends Fragment implements LRequestTool.OnResponseListener,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    @Bind(R.id.fragment_student_listView)
    ListView fragmentStudentListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private LRequestTool requestTool;
    private MyLikesHeadAdapter adapter;
    private View rootView;
    private List<LikeRecords> results;
    private boolean isLoading;

    private final int API_LIKE = 1;
    private final int PAGE_SIZE = 20;
    private int currentPage = 1;
    private boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is inflated once and reused across view recreations; binding, the request tool
        // and a page-1 load are redone on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_student, container, false);
        }

        ButterKnife.bind(this, rootView);
        requestTool = new LRequestTool(this);
        initViews();
        currentPage = 1;
        refreshData();
        return rootView;
    }

    public MyLikesRecordFragment() {
    }

    private void refreshData() {
        // The spinner is posted only when not already refreshing, which avoids setting it twice
        // after a swipe.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        loadPage();
    }

    private void loadPage() {
        // While isLoading is true, onScroll returns early, so scrolling cannot queue a second page
        // request before this one answers.
        isLoading = true;
        DefaultParam param = new DefaultParam();
        param.put("page", currentPage);

        // API_LIKE is the request code matched in onResponse's switch.
        requestTool.doGet("http://203.0.113.1/api/v1/users/mylikes", param, API_LIKE);
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // Pixel offsets from dimension resources place the refresh indicator; false turns off its
        // scaling.
        int start = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);

        fragmentStudentListView.setOnScrollListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;

        // The 1000 ms delayed hide checks swipeRefreshLayout again because the view may be unbound
        // by then.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }

        // loaded records whether the body passed every check and reached parsing; it drives the
        // page rollback at the end.
        boolean loaded = false;
        // Checks run from the login-expired code 401, through 0 and other non-200 codes, to a 200
        // body that must start with '[' or '{'.
        if (response.responseCode == 401) {
            // token过期，需要重新登陆
            if (getActivity() != null) {
                Intent i = new Intent(getActivity(), LoginActivity.class);
                i.putExtra("isReLogin", true);
                startActivity(i);
            }
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
            ToastUtil.show(R.string.toast_server_err_1);
        } else {
            // json格式完好
            loaded = true;
            switch (response.requestCode) {
                case API_LIKE:
                    MyLikes likes = new Gson().fromJson(response.body, MyLikes.class);
                    // More pages are assumed only when exactly PAGE_SIZE records arrive: 20 keeps
                    // hasMore true, 7 sets it false and stops further scroll loads.
                    hasMore = likes.like_records.size() == PAGE_SIZE;

                    //填充数据
                    if (currentPage == 1) {
                        // 第一次进行加载
                        results = likes.like_records;
                        adapter = new MyLikesHeadAdapter(likes.like_records);// 实例适配器
                        if (fragmentStudentListView != null) {
                            fragmentStudentListView.setAdapter(adapter);// 为ListView控件绑定适配器
                        }
                    } else {
                        //追加数据
                        results.addAll(likes.like_records);
                        // Later pages are added to results, the same list the adapter received on
                        // page 1, and then passed back through setNewData.
                        adapter.setNewData(results);
                    }
                    break;
            }
        }
        // Any reply that was not parsed (401, 0, other non-200 codes or a non-JSON 200 body) steps
        // a later page back so the next scroll retries it: page 4 rejected as non-JSON leaves
        // currentPage at 3. Page 1 stays at 1.
        if (!loaded && currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void onRefresh() {
        // A swipe discards paging progress and reloads from page 1, which rebuilds the adapter.
        currentPage = 1;
        refreshData();
    }

    /**
     * - - - - - - - - - - 滑动监听 - - - - - - - - - -
     */

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isLoading) {
            return;
        }

        // No paging happens while the list has no rows.
        if (view.getCount() == 0) {
            return;
        }

        // With 40 rows, first 25 and 6 visible, 31 > 30 requests the next page; currentPage rises
        // before the request so the reply is appended.
        if (firstVisibleItem + visibleItemCount > totalItemCount - 10) {
            if (hasMore) {
                currentPage++;
                refreshData();
            }
        }
    }
}

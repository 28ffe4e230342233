/*
 * Shows a paged list of MonthRecord entries, either the caller's own records or those of a user
 * passed in the arguments. Page 1 loads when the view is created and on pull-down, and each time
 * scrolling settles the next page is requested. refreshData chooses the endpoint from user and
 * tags the GET with API_RECORD. onResponse parses the JSON array, replacing the list on page 1 and
 * appending otherwise. currentPage, isLoading and hasMore carry the paging state between the
 * scroll listener, refreshData and onResponse.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.RecordAdapter;
import com.zenvevex.android.entity.MonthRecord;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 分页显示自己或指定用户的录音列表
 */
public class RecordFragment
        extends Fragment
        implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {

    private RecordAdapter adapter;
    /**
     * Every MonthRecord loaded so far; null until the first page succeeds, and while it is null
     * the scroll listener does not page.
     */
    private List<MonthRecord> results;

    /**
     * Whose records to show; null selects the own-records request.
     */
    private User user;
    private View rootView;
    private final int API_RECORD = 1;
    private int currentPage = 1;
    private boolean isLoading, hasMore = true;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private LRequestTool requestTool = new LRequestTool(this);

    public RecordFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Read only once, in onCreate, from the "user" argument, so it must be set through
            // setArguments before the fragment is created.
            user = (User) b.getSerializable("user");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once; binding repeats so the fields point into the kept view.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        ButterKnife.bind(this, rootView);

        initViews();
        // Each new view starts over from page 1 with the spinner.
        currentPage = 1;
        refreshData();

        return rootView;
    }

    /**
     * 加载当前页的录音记录
     */
    public void refreshData() {
        // The spinner is shown only for first-page loads, posted so it shows after layout.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        // Blocks further scroll-triggered loads until onResponse clears it.
        isLoading = true;

        // Both requests send page; the other-user request also adds the user's id.
        if (user == null) {
            DefaultParam param = new DefaultParam();
            param.put("page", currentPage);
            requestTool.doGet("http://app-server.example/api/v1/records/my_records", param, API_RECORD);
        } else {
            DefaultParam param = new DefaultParam();
            param.put("page", currentPage);
            param.put("id", user.id);
            requestTool.doGet("http://app-server.example/api/v1/records/other_records", param, API_RECORD);
        }

    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);

        // 设置加载更多的逻辑
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only when scrolling has stopped, no load is pending, the last page was
                // full and page 1 has already arrived.
                if (isLoading || newState != RecyclerView.SCROLL_STATE_IDLE || !hasMore
                        || results == null)
                    return;
                currentPage++;
                refreshData();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // A response counts as failed unless it is a 200 whose body starts with a JSON array
        // bracket.
        boolean failed = response.responseCode != 200
                || !response.body.startsWith("[");
        // Undoes the scroll listener's advance: if page 4 fails, currentPage returns to 3 and the
        // next idle scroll asks for page 4 again.
        if (failed && currentPage > 1)
            currentPage--;
        // The spinner is cleared one second after any response, if the view still exists and is
        // still spinning.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        // A 401 opens the login screen with isReLogin set, only while attached to an activity;
        // other failures show a toast.
        if (response.responseCode == 401) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isReLogin", true);
                startActivity(intent);
            }
        } else if (response.responseCode == 0)
            ToastUtil.show(R.string.toast_server_err);
        else if (response.responseCode != 200)
            ToastUtil.serverErr(response);
        else if (!response.body.startsWith("["))
            ToastUtil.show(R.string.toast_server_err);
        else switch (response.requestCode) {
            case API_RECORD:
                final List<MonthRecord> appendData = new Gson().fromJson(response.body, new
                        TypeToken<List<MonthRecord>>() {}.getType());
                // A full page of 20 keeps paging on, while 7 entries, for example, set hasMore to
                // false and end scroll loading.
                hasMore = appendData.size() == 20;
                // Page 1 swaps in a new list and adapter; later pages grow the list and pass it to
                // the existing adapter.
                if (currentPage == 1) {
                    results = appendData;
                    adapter = new RecordAdapter(results, getActivity(), false);
                    if (rvContent != null) rvContent.setAdapter(adapter);
                } else {
                    results.addAll(appendData);
                    ((RecordAdapter) adapter).setNewData(results);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshData();
    }
}

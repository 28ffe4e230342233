/*
 * Lists, page by page, the users who have not completed a work, taken from the Works passed under
 * "work". refreshData picks the endpoint by the current user's role name. A teacher's request also
 * names a grade class: the one set through setGradeId, or else the first class in the work.
 * onResponse replaces the list on page 1 and appends on later pages. A page of exactly 20 entries
 * means more may follow, and the scroll listener then asks for the next page whenever scrolling
 * stops. A failed page steps currentPage back so the same page is asked for again.
 */
package com.zenvevex.android.fragment;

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
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.NotCompleteAdapter;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.net.HttpURLConnection;
import java.util.List;

public class NotCompleteFragment extends Fragment implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private View rootView;
    /**
     * 0 means no class has been chosen, and the work's first class is used.
     */
    private int selectGradeId;

    private final int API_WORK = 1;
    /**
     * 1-based page number sent as "page". It is reset to 1 on view creation and on pull.
     */
    private int currentPage = 1;
    /**
     * Set from each response's size, and checked before the scroll listener loads another page.
     */
    private boolean hasMore = true;
    /**
     * True from sending a request until its response, so scrolling does not start a second request
     * meanwhile.
     */
    private boolean isLoading;
    private LRequestTool requestTool = new LRequestTool(this);
    private Works works;

    private NotCompleteAdapter adapter;
    private List<User> results;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            works = (Works) getArguments().getSerializable("work");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        currentPage = 1;
        refreshData();
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        float offset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        float offsetTo = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, (int) offset, (int) offsetTo);
        swipeRefreshLayout.setOnRefreshListener(this);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // newState 0 is the idle state, so a load can start whenever scrolling comes to
                // rest, wherever the list is.
                if (!isLoading && newState == 0 && hasMore) {
                    // With no results yet, page 1 is requested again instead of moving on to page
                    // 2.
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
        // The spinner is shown only for page 1; later pages load without it.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        isLoading = true;

        DefaultParam params = new DefaultParam();
        params.put("page", currentPage);
        params.put("work_id", works.id);
        // Any role name other than "teacher" gets the student endpoint, which sends only the page
        // and work id.
        if (!works.current_user.role.name.equals("teacher")) {
            //学生
            requestTool.doGet("http://music-school.example/api/v1/works/uncomplete_work_users", params, API_WORK);
        } else {
            //老师
            if (works.grade_team_classes != null) {
                if (selectGradeId == 0) {
                    //返回的数据中，默认使用第一个
                    params.put("grade_team_class_id", works.grade_team_classes.get(0).id);
                } else {
                    // The class picked through setGradeId replaces the default first class.
                    params.put("grade_team_class_id", selectGradeId);
                }
            }
            requestTool.doGet("http://music-school.example/api/v1/works/uncomplete_work_infos", params, API_WORK);
        }

    }

    public void setGradeId(int id) {
        // The id takes effect only on the next refreshData. It does not reset currentPage, so
        // onRefresh is what restarts the list at page 1.
        this.selectGradeId = id;
    }

    @Override
    public void onResponse(LResponse response) {
        // Cleared first so that a later scroll can request again, whatever the outcome.
        isLoading = false;
        if (response.responseCode != HttpURLConnection.HTTP_OK
                || !response.body.startsWith("[")) {
            // For example, a failed request for page 3 moves currentPage back to 2, so the next
            // idle scroll asks for page 3 again. Page 1 is never moved below 1.
            if (currentPage > 1) {
                currentPage--;
            }
        }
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
            //some local error?
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != HttpURLConnection.HTTP_OK) {
            //response error
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[")) {
            //parse error
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (response.requestCode) {
                case API_WORK:
                    List<User> appendData = new Gson().fromJson(response.body, new TypeToken<List<User>>() {
                    }.getType());
                    // A full page of 20 means there may be more. For example, 20 entries set
                    // hasMore true and 7 set it false.
                    hasMore = appendData.size() == 20;
                    if (currentPage == 1) {
                        results = appendData;
                        adapter = new NotCompleteAdapter(getActivity(), results);
                        // The adapter is still kept when the view is gone, so later pages can
                        // append to it. Leaving with break here also skips setWork.
                        if (rvContent == null) {
                            break;
                        }
                        rvContent.setAdapter(adapter);
                    } else {
                        // Later pages add to the same list, and the adapter is given the grown
                        // list.
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    adapter.setWork(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull restarts paging, so the page 1 response replaces the whole list.
        currentPage = 1;
        refreshData();
    }
}

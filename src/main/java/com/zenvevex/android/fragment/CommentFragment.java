/*
 * Shows the comments of one work as a paged list inside a ScrollAbleFragment, exposing its
 * RecyclerView through getScrollableView. The work id comes from the serializable "work" argument
 * read in onCreate, or else from a RecordsWork given through setRecordsWork. When no argument is
 * passed, setRecordsWork must be called before the view is first created. refreshData sends page
 * and work_id, onResponse parses a JSON array of Comments, and restorePage steps currentPage back
 * after any failed reply.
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
import com.zenvevex.android.adapter.CommentAdapter;
import com.zenvevex.android.entity.Comments;
import com.zenvevex.android.entity.RecordsWork;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.fragment.base.ScrollAbleFragment;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * 评论内容
 */
public class CommentFragment extends ScrollAbleFragment implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {
    private final int API_COMMENT = 1;

    private LRequestTool requestTool = new LRequestTool(this);
    private View rootView;
    private List<Comments> results;
    private CommentAdapter adapter;
    /**
     * Read from the arguments in onCreate. When set, its id is sent in preference to
     * recordsWork's.
     */
    private Works works;
    private RecordsWork recordsWork;
    private boolean isLoading;
    private int currentPage = 1;
    private boolean hasMore = true;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, works stays null and refreshData relies on recordsWork.
        if (getArguments() != null) {
            works = ((Works) getArguments().getSerializable("work"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken before inflating, because rootView is assigned just below.
        boolean firstInflate = rootView == null;
        if (firstInflate) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        ButterKnife.bind(this, rootView);
        // Listeners and the first request are set up only when the view is first inflated.
        if (firstInflate) {
            initViews();
            refreshData();
        }
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int y1 = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int y2 = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, y1, y2);
        swipeRefreshLayout.setOnRefreshListener(this);

        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // An idle scroll with nothing pending and hasMore true asks for the next page, or
                // for page 1 again if the first reply never arrived.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (hasMore) {
                        if (results != null) {
                            currentPage++;
                        }
                        refreshData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * Sets the work whose comments are shown, when no "work" argument is given.
     */
    public void setRecordsWork(RecordsWork recordsWork) {
        // Only stores the value. It is read on the next refreshData call and does not trigger one.
        this.recordsWork = recordsWork;
    }

    @Override
    public View getScrollableView() {
        // Null until ButterKnife binds the view in onCreateView.
        return rvContent;
    }

    /**
     * Public, so callers can reload. It touches swipeRefreshLayout, so the view must be bound
     * first.
     */
    public void refreshData() {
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
        // The argument's work wins. recordsWork is used only when no "work" argument was given.
        params.put("work_id", works != null ? works.id : recordsWork.id);
        requestTool.doGet("https://api-host.example/api/v1/works/comments", params, API_COMMENT);
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        if (swipeRefreshLayout != null) {
            // Hidden one second after the reply, and only if it is still showing.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }

        // There is no separate 401 branch here. Code 0 gives the generic toast and every other
        // non-200 code goes to ToastUtil.serverErr, each after restorePage.
        if (response.responseCode == 0) {
            restorePage();
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != HttpURLConnection.HTTP_OK) {
            restorePage();
            ToastUtil.serverErr(response);
        } else if (response.body.startsWith("[")) {
            switch (response.requestCode) {
                case API_COMMENT:
                    Type type = new TypeToken<List<Comments>>() {
                    }.getType();
                    List<Comments> appendData = new Gson().fromJson(response.body, type);
                    // Exactly 20 comments keeps hasMore true; 7 ends scroll-triggered requests.
                    hasMore = appendData.size() == 20;
                    // Page 1 replaces the list and builds a new adapter. Later pages append to
                    // that list and pass it back to setNewData.
                    if (currentPage == 1) {
                        results = appendData;
                        adapter = new CommentAdapter(getActivity(), results);
                        if (rvContent != null) {
                            rvContent.setAdapter(adapter);
                        }
                    } else {
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    break;
            }
        } else {
            restorePage();
            ToastUtil.show(R.string.toast_server_err);
        }
    }

    /**
     * Undoes the scroll listener's increment so the failed page is asked for again: page 3 fails,
     * currentPage becomes 2, and the next idle scroll sends 3. Page 1 is never lowered.
     */
    private void restorePage() {
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the reply replace the list rather than append.
        currentPage = 1;
        refreshData();
    }
}

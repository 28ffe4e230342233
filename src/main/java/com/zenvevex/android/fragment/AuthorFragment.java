/*
 * Searches users by a query string and lists them with AuthorAdapter, with pull-to-refresh
 * repeating the last search. setTitle stores the query and starts the request at once. The reply
 * comes back to onResponse because this fragment is the request tool's listener. A successful body
 * is parsed as one Children object whose user field feeds a fresh adapter, so each search replaces
 * the list with no paging. A 401 reply opens LoginActivity for a re-login.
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
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.AuthorAdapter;
import com.zenvevex.android.entity.Children;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

public class AuthorFragment extends Fragment implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private LRequestTool requestTool;
    /**
     * Request code echoed back in response.requestCode to select the Children parser.
     */
    private final int API_USER = 1;
    /**
     * Search text sent as "q". It stays null until setTitle runs.
     */
    private String title;

    public AuthorFragment() {
        requestTool = new LRequestTool(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * rootView must already be inflated, because refreshData may need rootView.findViewById to
     * locate the refresh layout.
     */
    public void setTitle(String title) {
        this.title = title;
        refreshData();
    }

    private void refreshData() {
        // Covers a call that arrives before ButterKnife has bound the field.
        if (swipeRefreshLayout == null) {
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        }
        // The spinner is turned on for every search, since there is no paging.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        DefaultParam requestParams = new DefaultParam();
        requestParams.put("q", title);
        requestTool.doGet("http://app.example/api/v1/users/find", requestParams, API_USER);
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int scaleStart = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int scaleEnd = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, scaleStart, scaleEnd);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResponse(LResponse response) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
        if (response.responseCode == 401) {
            if (getActivity() != null) {
                // Login is only started while the fragment is attached, with isReLogin set to
                // true.
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isReLogin", true));
            }
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else {
            // Unlike the list fragments, a body starting with either "[" or "{" is accepted, since
            // it is parsed into a single object.
            if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
                ToastUtil.show(R.string.toast_server_err);
                return;
            }
            switch (response.requestCode) {
                case API_USER:
                    Children authors = new Gson().fromJson(response.body, Children.class);
                    if (authors != null && rvContent != null)
                        rvContent.setAdapter(new AuthorAdapter(getActivity(), authors.user));
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the search with the current title.
        refreshData();
    }
}

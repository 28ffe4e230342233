/*
 * Lists the records of either the signed-in user or another user passed through the host
 * activity's "user" extra, with pull-to-refresh and no paging. onCreateView reads the extra, binds
 * PlayerService, sets up the refresh layout and calls refreshData. loadPage picks the request by
 * whether user is null, and onResponse parses a JSON array into LikeRecords and installs a new
 * adapter on every good reply. The service connection keeps the PlayerService taken from its
 * binder until onDestroyView unbinds it. canScrollVertically and onFlingOver pass scroll queries
 * and flings on to the list.
 */
package com.zenvevex.android.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.MyRecordsAdapter;
import com.zenvevex.android.entity.LikeRecords;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.base.BaseFragment;
import com.zenvevex.android.service.PlayerService;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

public class MyRecordsFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, LRequestTool.OnResponseListener,
        ServiceConnection {
    @Bind(R.id.fragment_student_listView)
    ListView fragmentStudentListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private PlayerService playerService;
    private LRequestTool requestTool;
    private MyRecordsAdapter adapter;
    private final int API_MY_RECORDS = 1;
    private View rootView;
    private User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_student, container, false);
        }
        Intent _intent = getActivity().getIntent();
        // user is null when the activity was started without a "user" extra; that null selects the
        // signed-in user's own records in loadPage and in the adapter.
        user = (User) _intent.getSerializableExtra("user");

        ButterKnife.bind(this, rootView);

        Intent i = new Intent(getActivity(), PlayerService.class);
        // BIND_AUTO_CREATE starts PlayerService if needed, and the callbacks arrive in
        // onServiceConnected. Each bind here is matched by unbindService in onDestroyView.
        getActivity().bindService(i, this, Context.BIND_AUTO_CREATE);
        initViews();
        refreshData();
        return rootView;
    }

    /**
     * Takes no arguments; the fragment gets its user from the host activity's intent instead.
     */
    public static MyRecordsFragment newInstance() {
        return new MyRecordsFragment();
    }

    private void refreshData() {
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
        // The request tool is created on the first load and reused for later refreshes.
        if (requestTool == null) {
            requestTool = new LRequestTool(this);
        }
        // The own-records request sends no extra parameters, while another user's records are
        // requested by that user's id.
        if (user == null) {
            requestTool.doGet("http://203.0.113.1/api/v1/records/my_records", new DefaultParam(), API_MY_RECORDS);
        } else {
            DefaultParam params = new DefaultParam();
            params.put("id", user.id);
            requestTool.doGet("http://203.0.113.1/api/v1/records/other_records", params, API_MY_RECORDS);
        }
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unbinding here pairs with the bind in onCreateView, so the service connection lasts only
        // as long as the view.
        getActivity().unbindService(this);
    }

    @Override
    public void onRefresh() {
        // There is no page state, so a refresh repeats the same request and rebuilds the adapter
        // from the full reply.
        refreshData();
    }

    @Override
    public void onResponse(LResponse response) {
        // The spinner is hidden after 1000 ms, and the field is rechecked in the runnable since
        // the views may be unbound by then.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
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
        } else if (!response.body.startsWith("[")) {
            // Only a body starting with '[' is accepted because it is parsed as a list; an object
            // body starting with '{' gets the same toast as malformed data.
            ToastUtil.show(R.string.toast_server_err_1);
        } else {
            // json格式完好
            switch (response.requestCode) {
                case API_MY_RECORDS:
                    // 演唱记录
                    Gson gson = new Gson();
                    // The TypeToken subclass carries the generic List<LikeRecords> type, which a
                    // plain class literal cannot give Gson.
                    List<LikeRecords> results =
                            gson.fromJson(response.body, new TypeToken<List<LikeRecords>>() {
                            }.getType());

                    // The adapter receives the viewed user, or null for the signed-in user's own
                    // list.
                    if (user == null) {
                        adapter = new MyRecordsAdapter(results, null);
                    } else {
                        adapter = new MyRecordsAdapter(results, user);
                    }
                    if (fragmentStudentListView != null) {
                        fragmentStudentListView.setAdapter(adapter);
                    }
                    break;
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast expects PlayerService's own PlayerBinder; getService returns the service
        // instance kept in playerService.
        PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) iBinder;
        playerService = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false while the list is unbound, otherwise whether the ListView can scroll in
        // the given direction (negative up, positive down).
        return (fragmentStudentListView != null) && fragmentStudentListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int velocityY, long duration) {
        if (fragmentStudentListView != null) {
            // The fling velocity is passed straight through as the scroll distance in pixels, and
            // the duration is narrowed from long to int for smoothScrollBy.
            fragmentStudentListView.smoothScrollBy(velocityY, (int) duration);
        }
    }
}

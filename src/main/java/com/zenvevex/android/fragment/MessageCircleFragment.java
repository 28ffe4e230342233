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
import com.zenvevex.android.CircleDetailActivity;
import com.zenvevex.android.ClassReviewActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.RecordDetailActivity;
import com.zenvevex.android.StudentProfileActivity;
import com.zenvevex.android.TeacherActivity;
import com.zenvevex.android.WorkDetailActivity;
import com.zenvevex.android.adapter.MessageCircleAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Dynamic;
import com.zenvevex.android.entity.MessageCircle;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 系统 作业等消息
 */
public class MessageCircleFragment extends Fragment implements
        OnResponseListener, SwipeRefreshLayout.OnRefreshListener, MessageCircleAdapter.OnSelectListener {
    private final int API_CIRCLE = 1;
    private final int PAGE_SIZE = 20;
    private final int API_CREATE_RECORD = 2;
    private final int API_CREATE_DYNAMIC = 3;
    private final int API_CREATE_WORK = 4;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private int currentPage = 1;
    private boolean hasMore = true;
    private boolean isLoading;
    private LRequestTool requestTool = new LRequestTool(this);
    private List<MessageCircle> results;
    private MessageCircleAdapter adapter;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean isNewView = rootView == null;
        if (isNewView) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        ButterKnife.bind(this, rootView);
        if (isNewView) {
            initViews();
            refreshData();
        }
        return rootView;
    }

    private void refreshData() {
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
        requestTool.doGet("http://api.app.example/api/v1/notifications/notify", params, API_CIRCLE);
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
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

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        if (response.requestCode == API_CIRCLE && currentPage > 1 && (response.responseCode != 200
                || !response.body.startsWith("["))) {
            currentPage--;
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

        if (response.responseCode == 401) {
            // 未授权时不做处理
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (response.body.startsWith("[") || response.body.startsWith("{")) {
            switch (response.requestCode) {
                case API_CIRCLE:
                    if (!response.body.startsWith("[")) {
                        ToastUtil.show(R.string.toast_server_err);
                        break;
                    }
                    List<MessageCircle> appendData = new Gson()
                            .fromJson(response.body, new TypeToken<List<MessageCircle>>() {
                            }.getType());
                    hasMore = appendData.size() == PAGE_SIZE;
                    if (currentPage == 1) {
                        results = appendData;
                        adapter = new MessageCircleAdapter(getActivity(), results, this);
                        if (rvContent != null) {
                            rvContent.setAdapter(adapter);
                        }
                    } else {
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    break;
                case API_CREATE_RECORD:
                    Record records = new Gson().fromJson(response.body, Record.class);
                    if (records != null) {
                        Intent recordsIntent = new Intent(getActivity(), RecordDetailActivity.class);
                        recordsIntent.putExtra("record", records);
                        startActivity(recordsIntent);
                    }
                    break;
                case API_CREATE_DYNAMIC:
                    Dynamic dynamic = new Gson().fromJson(response.body, Dynamic.class);
                    if (dynamic != null) {
                        Intent dynamicIntent = new Intent(getActivity(), CircleDetailActivity.class);
                        dynamicIntent.putExtra("dynamic", dynamic);
                        startActivity(dynamicIntent);
                    }
                    break;
                case API_CREATE_WORK:
                    Works work = new Gson().fromJson(response.body, Works.class);
                    if (work != null) {
                        Intent workIntent = new Intent(getActivity(), WorkDetailActivity.class);
                        workIntent.putExtra("works", work);
                        startActivity(workIntent);
                    }
                    break;
            }
        } else {
            ToastUtil.show(R.string.toast_server_err);
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onSelect(MessageCircle circle) {
        switch (circle.notice_type) {
            case "follow":  // 关注点击处理
                if (circle.actor.role.name.equals("student")) {
                    Intent intent1 = new Intent(getActivity(), StudentProfileActivity.class);
                    intent1.putExtra("user", circle.actor);
                    startActivity(intent1);
                } else if (circle.actor.role.name.equals("teacher")) {
                    Intent intent2 = new Intent(getActivity(), TeacherActivity.class);
                    intent2.putExtra("user", circle.actor);
                    startActivity(intent2);
                }
                break;
            case "work":  // 作业点击处理
                DefaultParam param = new DefaultParam();
                param.put("work_id", circle.targetable.id);
                requestTool.doGet("http://api.app.example/api/v1/works/show_work_info", param, API_CREATE_WORK);
                break;
            case "apply_add_team":
                if (MyApplication.currentUser.role.name.equals("teacher")) {
                    startActivity(new Intent(getActivity(), ClassReviewActivity.class));
                }
                break;
            default:
                if (circle.targetable.type.equals("Record")) {
                    DefaultParam params = new DefaultParam();
                    params.put("id", circle.targetable.id);
                    requestTool.doGet("http://api.app.example/api/v1/records/show", params, API_CREATE_RECORD);

                } else {
                    DefaultParam params = new DefaultParam();
                    params.put("dynamic_id", circle.targetable.id);
                    requestTool.doGet("http://api.app.example/api/v1/dynamics/show_dynaminc", params, API_CREATE_DYNAMIC);
                }
                break;
        }
    }

}

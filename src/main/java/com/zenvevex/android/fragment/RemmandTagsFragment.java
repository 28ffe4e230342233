/*
 * Shows a list of tags under a fixed header row, loaded from the server either as the full tag
 * list or, once a title is set, as a search by tag name. onCreateView wires up the views and
 * starts the first load. Pull-to-refresh and setTitle both go through refreshData, which shows the
 * spinner and issues a GET whose reply arrives in onResponse. onResponse hides the spinner after a
 * delay, sends error codes to the login screen or a toast, and on success parses a JSON array into
 * results and a new adapter. Item clicks read results, offset by one for the header row.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.SearchChildSayActivity;
import com.zenvevex.android.adapter.RecommendTagAdapter;
import com.zenvevex.android.entity.Tags;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 推荐标签
 */
public class RemmandTagsFragment extends Fragment implements LRequestTool.OnResponseListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.fragment_recommend_tags_listView)
    ListView fragmentRecommendTagsListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Request code passed to doGet and echoed back as response.requestCode, so the switch in
     * onResponse knows which request a reply answers.
     */
    private final int API_TAGS = 1;

    /**
     * Inflated only when null, so a later onCreateView returns the same view tree with its list,
     * header and adapter.
     */
    private View rootView;
    private View headView; // listView的头部

    /**
     * Tags parsed from the latest successful reply; they back the adapter and are indexed by
     * selectTags.
     */
    private List<Tags> results;

    private LRequestTool requestTool;
    private String title;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend_tags, container, false);
        }
        ButterKnife.bind(this, rootView);
        // The header is built and added only on the first pass; because rootView is reused, adding
        // it again would put a second header row in the same list.
        if (headView == null) {
            initHeadView(inflater);
        }
        // A new request tool is made on each view creation with this fragment as listener;
        // refreshData uses it, so this must come before that call.
        requestTool = new LRequestTool(this);
        initViews();
        refreshData();
        return rootView;
    }

    /**
     * 设置刷新
     */
    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        final int refreshStartOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        final int refreshEndOffset = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, refreshStartOffset, refreshEndOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void refreshData() {
        // The spinner is switched on through post and only when not already spinning; the runnable
        // re-checks the field because onDestroyView may have unbound it by then.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }
            });
        }
        // With no title the whole tag list is fetched; with one, the search endpoint receives it
        // as tag_name. Both use API_TAGS, so their replies are handled the same way.
        if (title == null) {
            Log.i("feiwojfiwe","111111");
            requestTool.doGet("http://203.0.113.10/api/v1/tags/tags", new DefaultParam(), API_TAGS);
        } else {
            Log.i("feiwojfiwe","22222");
            DefaultParam defaultParam = new DefaultParam();
            defaultParam.put("tag_name", title);
            requestTool.doGet("http://203.0.113.10/api/v1/tags/search_tags", defaultParam, API_TAGS);
        }
    }

    private void initHeadView(LayoutInflater inflater) {
        // Inflated against the list only for its layout params and not attached; addHeaderView
        // then makes it position 0, which shifts every tag down by one.
        headView = inflater.inflate(R.layout.item_school, fragmentRecommendTagsListView, false);
        TextView tvRecommend = (TextView) headView.findViewById(R.id.item_school_tvSchool);
        tvRecommend.setText(R.string.recommend_tags);
        tvRecommend.setTextColor(ContextCompat.getColor(getActivity(), R.color.textSecondary));
        fragmentRecommendTagsListView.addHeaderView(headView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResponse(LResponse response) {

        // The spinner is cleared one second after any reply, success or not; the delayed runnable
        // checks for null in case the view was unbound meanwhile.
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

        // 401 opens the login screen flagged as a re-login; 0 and other non-200 codes only show a
        // toast. A 200 body is parsed only if it starts with '[' as a JSON array, and anything
        // else gets the generic error toast.
        if (response.responseCode == 401) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isReLogin",true);
                startActivity(intent);
            }
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (response.body.startsWith("[")) {
            switch (response.requestCode) {
                case API_TAGS:
                    results = new Gson().fromJson(response.body, new TypeToken<List<Tags>>(){}.getType());
                    RecommendTagAdapter adapter = new RecommendTagAdapter(results);
                    // The view may be gone when the reply arrives; results is kept either way.
                    if (fragmentRecommendTagsListView != null) {
                        fragmentRecommendTagsListView.setAdapter(adapter);
                    }
                    break;
            }
        } else {
            ToastUtil.show(R.string.toast_server_err_1);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        refreshData();
    }
    @OnItemClick(R.id.fragment_recommend_tags_listView)
    protected void selectTags(int position) {
        // Position 0 is the header and is ignored, so the tag at results index n sits at position
        // n+1; for example, position 3 reads results.get(2).
        if (position > 0) {
            Intent intent = new Intent(getActivity(), SearchChildSayActivity.class);
            intent.putExtra("tags", results.get(position - 1));
            startActivity(intent);
        }
    }
    /**
     * Stores the search text and reloads at once; refreshData uses swipeRefreshLayout and
     * requestTool, so the view must have been created before this is called.
     */
    public void setTitle(String title) {
        this.title = title;
        refreshData();
    }


}

/*
 * Shows a paginated staggered grid of dynamics, either all of them or those under a tag passed in
 * the arguments. An app bar offers search and a camera button, and the camera button needs a
 * logged-in VIP user. Loads go from refreshData through requestTool.doGet to onResponse, sharing
 * currentPage, hasMore, isLoading and results. onScroll asks for the next page when the end is
 * near. Page 1 is reloaded on view creation, pull-to-refresh, an OK result from the detail or add
 * screen, and on resume when the static isRefresh flag is set.
 */
package com.zenvevex.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.CircleDetailActivity;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.MultiMediaActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.SearchCircleActivity;
import com.zenvevex.android.VipActivity;
import com.zenvevex.android.adapter.ChildSayAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Dynamic;
import com.zenvevex.android.entity.Tags;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

public class ChildSayFragment extends Fragment implements AppbarFragment.ButtonClickListener, OnResponseListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    /**
     * Set when a dynamic was deleted elsewhere; the list reloads page 1 on the next resume.
     */
    public static boolean isRefresh;
    private View rootView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private AppbarFragment appbarFragment;
    /**
     * API_CIRCLE tags the list request, PAGE_SIZE decides hasMore, and REQUEST is the code used
     * for both the detail and the add screen.
     */
    private final int API_CIRCLE = 1, PAGE_SIZE = 20, REQUEST = 2;
    /**
     * Built at field initialisation with this fragment as listener, so responses land in
     * onResponse.
     */
    private LRequestTool requestTool = new LRequestTool(this);
    private int currentPage = 1;
    @BindView(R.id.waterfallView)
    StaggeredGridView waterfallView;
    private boolean hasMore = true;
    private boolean isLoading;
    private List<Dynamic> results;
    private ChildSayAdapter adapter;
    /**
     * A non-null tag switches loading to the tag endpoint and hides the app bar's root view.
     */
    private Tags tags;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tags = (Tags) getArguments().getSerializable("tags");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // App bar setup runs only when the view is first inflated; later calls reuse the kept
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chid_say, container, false);
            appbarFragment = ((AppbarFragment) getChildFragmentManager().findFragmentById(R.id.appbar));
            appbarFragment.setTitle(R.string.childSay);
            // The left icon is wired to search and the right icon to the camera; both clicks come
            // back to this fragment.
            appbarFragment.setRightButton(R.mipmap.ic_search, R.mipmap.ic_camera, this);
            if (tags != null)
                appbarFragment.setRootViewHide();
        }
        // Binding, listener setup and a reload from page 1 still run on every view creation.
        ButterKnife.bind(this, rootView);
        initViews();
        currentPage = 1;
        refreshData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a logged-in user whose role name is not "student", the right icon is reset to 0 on
        // each resume.
        if (MyApplication.currentUser != null && appbarFragment != null && !MyApplication.currentUser.role.name.equals("student"))
            appbarFragment.setRightButton(R.mipmap.ic_search, 0, this);
        // The flag is static, so it is shared by every instance, and the first instance to resume
        // clears it.
        if (isRefresh) {
            isRefresh = false;
            currentPage = 1;
            refreshData();
        }
    }

    private void refreshData() {
        // The spinner appears only for page 1; later pages load without it.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        isLoading = true;
        DefaultParam requestParams = new DefaultParam();
        requestParams.put("page", currentPage);
        if (tags == null) {
            requestTool.doGet("http://app.example/api/v1/dynamics/all", requestParams, API_CIRCLE);
        } else {
            // A tag filter adds its id as "tag_id" and uses the tag endpoint instead of the
            // all-dynamics one.
            requestParams.put("tag_id", tags.id);
            requestTool.doGet("http://app.example/api/v1/dynamics/tag_dynamic", requestParams, API_CIRCLE);
        }
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int scaleStart = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int scaleEnd = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, scaleStart, scaleEnd);
        swipeRefreshLayout.setOnRefreshListener(this);
        waterfallView.setOnScrollListener(this);
    }

    @OnItemClick(R.id.waterfallView)
    protected void selectResults(int pos) {
        Intent detailIntent = new Intent(getActivity(), CircleDetailActivity.class);
        detailIntent.putExtra("dynamic", results.get(pos));
        startActivityForResult(detailIntent, REQUEST);
    }

    @Override
    public void onRightButtonClick() {
        // A visitor who is not logged in goes to login, a non-VIP user sees the VIP dialog, and a
        // VIP user opens MultiMediaActivity for a result.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            if (!MyApplication.currentUser.vip) {
                showVipDialog();
            } else {
                Intent addIntent = new Intent(getActivity(), MultiMediaActivity.class);
                startActivityForResult(addIntent, REQUEST);
            }
        }
    }

    private void showVipDialog() {
        // The positive button opens VipActivity with the current user; cancel only closes the
        // dialog.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).title(R.string.notice).content(R.string.only_vip_read).negativeText(android.R.string.cancel).positiveText(R.string.open_now).negativeColorRes(R.color.colorPrimary).positiveColorRes(R.color.colorPrimary).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent payIntent = new Intent(getActivity(), VipActivity.class);
                payIntent.putExtra("user", MyApplication.currentUser);
                ChildSayFragment.this.startActivity(payIntent);
            }
        }).build();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Detail and add share REQUEST, so an OK result from either reloads the grid from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST) {
            currentPage = 1;
            refreshData();
        }
    }

    @Override
    public void onLeftButtonClick() {
        startActivity(new Intent(getActivity(), SearchCircleActivity.class));
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
        // Rolls back the page advance made in onScroll when the request fails; page 1 is never
        // lowered.
        if (response.responseCode != 200 && currentPage > 1)
            currentPage--;
        // A 401 shows no toast, though the page rollback above has already happened.
        if (response.responseCode == 401) {
            // unauthorized responses are ignored here
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else {
            // A 200 body that is not a JSON array is treated as a server error and never
            // reaches Gson.
            if (!response.body.startsWith("[")) {
                // For a 200 reply the rollback above was skipped, so a non-array body rolls the
                // page back here instead.
                if (currentPage > 1)
                    currentPage--;
                ToastUtil.show(R.string.toast_server_err);
                return;
            }
            switch (response.requestCode) {
                case API_CIRCLE:
                    List<Dynamic> appendData = new Gson().fromJson(response.body, new TypeToken<List<Dynamic>>() {
                    }.getType());
                    // A full page of 20 means more may follow; a shorter page stops onScroll from
                    // requesting further pages.
                    hasMore = appendData.size() == PAGE_SIZE;
                    if (currentPage == 1) {
                        results = appendData;
                        // When the grid or activity is gone, results is still replaced but no
                        // adapter is built or attached.
                        if (waterfallView != null && getActivity() != null) {
                            adapter = new ChildSayAdapter(getActivity(), results);
                            waterfallView.setAdapter(adapter);
                        }
                    } else {
                        // Later pages append to results and hand the whole list to the existing
                        // adapter.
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
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires often, so isLoading prevents duplicate requests. An empty grid, before
        // the first page arrives, is skipped.
        if (!isLoading && view.getCount() != 0) {
            // load the next page when fewer than 10 items remain below the visible ones
            boolean loadMore = firstVisibleItem + visibleItemCount > totalItemCount - 10;
            if (loadMore && hasMore) {
                currentPage++;
                refreshData();
            }
        }
    }

}

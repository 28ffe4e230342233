/*
 * Shows a paged feed of friend dynamics with pull-to-refresh, load-more on scroll and sharing of a
 * reposted entry. Page 1 loads when the view is built while a user is logged in, or on
 * pull-to-refresh, and onScroll requests the next page near the bottom. refreshData sends the page
 * number and sets isLoading; onResponse clears it, rolls the page back on failure, and either
 * replaces results with page 1 or appends later pages. The adapter calls onReprint, which fills
 * the shared shareable field and shows a share sheet whose choice onOptionsItemSelected handles.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.DetailSpaceActivity;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.SpaceAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Dynamics;
import com.zenvevex.android.utils.DefaultParam;
import com.normedex.quicksharesdk.ShareTool;
import com.normedex.quicksharesdk.entity.Shareable;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.List;

/**
 * 动态fragment
 */
public class SpaceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, LRequestTool.OnResponseListener, SpaceAdapter.OnReprintListener {

    @Bind(R.id.fragment_space_listView)
    ListView fragmentSpaceListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;


    private View rootView;

    /**
     * Request code for the feed request, matched in onResponse.
     */
    private final int API_DYNAMIC = 1;

    /**
     * Number of entries in a full page; a shorter page means the feed has ended.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Set by refreshData and cleared in onResponse, so onScroll does not start a second request
     * while one is pending.
     */
    private boolean isLoading; // 是否正在加载中
    private int currentPage = 1; // 当前页
    private boolean hasMore = true; // 是否需要加载更多
    /**
     * All entries loaded so far across pages; backs the adapter and is indexed by selectSpace.
     */
    private List<Dynamics> results;

    private LRequestTool requestTool;

    private SpaceAdapter spaceAdapter;

    /**
     * Entry being shared; onReprint sets it and onOptionsItemSelected reads it when a platform is
     * picked, so a menu choice always uses the most recent repost.
     */
    private Shareable shareable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_space, container, false);
        }
        ButterKnife.bind(this, rootView);
        initView();
        // Nothing loads without a logged-in user; the page is reset to 1 because the field
        // outlives the view, and page 1 makes the reply replace the list instead of appending to
        // it.
        if (MyApplication.currentUser != null) {
            currentPage = 1;
            refreshData();
        }
        return rootView;
    }

    /**
     * Hide or show the cached root view; both do nothing before the view exists.
     */
    public void hideView() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void showView() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新动态
     */
    private void refreshData() {
        // The spinner is shown only for the first page; later pages load without it.
        if (currentPage == 1) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        }
        // Set before the request, so scroll events while it runs are ignored until onResponse.
        isLoading = true;
        DefaultParam defaultParam = new DefaultParam();
        defaultParam.put("page", currentPage);
        requestTool.doGet("http://203.0.113.10/api/v1/dynamics/friend_dynamics", defaultParam, API_DYNAMIC);
    }

    private void initView() {
        // The request tool is created here, so initView must run before any refreshData.
        requestTool = new LRequestTool(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        final int refreshStartOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        final int refreshEndOffset = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, refreshStartOffset, refreshEndOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
        fragmentSpaceListView.setOnScrollListener(this);
    }

    @OnItemClick(R.id.fragment_space_listView)
    protected void selectSpace(int position) {
        Intent intent = new Intent(getActivity(), DetailSpaceActivity.class);
        intent.putExtra("dynamics",results.get(position));
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, which makes onResponse replace the list.
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No paging while a request is pending or while the list is empty.
        if (isLoading || view.getCount() == 0) {
            return;
        }
        // Loads the next page once the last visible row comes within ten rows of the end; for
        // example, with 20 rows, firstVisibleItem 6 and 5 visible rows give 11 > 10, so page 2 is
        // requested. The counter is raised before the request and rolled back if it fails.
        if (firstVisibleItem + visibleItemCount > totalItemCount - 10 && hasMore) {
            currentPage++;
            refreshData();
        }
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // When a page after the first fails, the counter steps back, so the next scroll asks for
        // the same page again.
        if (response.responseCode != 200 && currentPage > 1) {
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
            List<Dynamics> appendData;
            switch (response.requestCode) {
                case API_DYNAMIC:
                    appendData = new Gson().fromJson(response.body, new TypeToken<List<Dynamics>>(){}.getType());
                    // A full page of 20 means more may follow; a page of 13 stops paging until a
                    // later reply brings a full page again.
                    hasMore = appendData.size() == PAGE_SIZE;
                    // Page 1 replaces the list and builds a new adapter, and it returns before the
                    // listener is set if the view is already gone. Later pages append to results
                    // and hand the whole list to the existing adapter.
                    if (currentPage == 1) {
                        results = appendData;
                        spaceAdapter = new SpaceAdapter(results, getActivity());
                        if (fragmentSpaceListView == null) {
                            return;
                        }
                        fragmentSpaceListView.setAdapter(spaceAdapter);
                    } else {
                        results.addAll(appendData);
                        spaceAdapter.setNewData(results);
                    }
                    // Set after every successful load, so an adapter newly built for page 1 also
                    // reports reposts here.
                    spaceAdapter.setOnReprintListener(this);
                    break;
            }
        } else {
            ToastUtil.show(R.string.toast_server_err_1);
        }
    }

    @Override
    public void onReprint(Dynamics dynamics) {
        // A new Shareable is built for each repost. The text goes into both content and title, the
        // image is the first attachment of the original entry when it has any, and the link is the
        // entry's share URL.
        shareable = new Shareable();
        shareable.content = dynamics.content;
        if (dynamics.original_dynamic != null && dynamics.original_dynamic.attachments != null
                && !dynamics.original_dynamic.attachments.isEmpty()) {
            shareable.imgFullUrl = dynamics.original_dynamic.attachments.get(0).file_url;
        }
        shareable.title = dynamics.content;
        shareable.url = dynamics.share_url;
        doShare();
    }

    /**
     * 转发点击分享执行方法
     */
    private void doShare() {
        BottomSheet bottomSheet = new BottomSheet.Builder(getActivity()).title(R.string.share_).sheet(R.menu.menu_share)
                .listener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The sheet's choice is routed through onOptionsItemSelected; returning
                        // false does not mark the click as handled here.
                        onOptionsItemSelected(menuItem);
                        return false;
                    }
                }).build();
        bottomSheet.show();
    }
    /**
     * 选择分享菜单内容
     * @param item 被选中的item
     * @return 是否拦截事件, true = 拦截
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu id maps to one platform and shares the current shareable field; other ids
        // share nothing, and the return value always comes from the superclass.
        switch (item.getItemId()) {
            case R.id.action_share_wechat:
                // 微信好友
                new ShareTool(new Wechat(getActivity()), shareable).share();
                break;
            case R.id.action_share_wechat_moment:
                // 微信朋友圈
                new ShareTool(new WechatMoments(getActivity()), shareable).share();
                break;
            case R.id.action_share_qq:
                // qq好友
                new ShareTool(new QQ(getActivity()), shareable).share();
                break;
            case R.id.action_share_qq_zone:
                new ShareTool(new QZone(getActivity()), shareable).share();
                // qq空间
                break;
            case R.id.action_share_sina_weibo:
                // 新浪微博
                new ShareTool(new SinaWeibo(getActivity()), shareable).share();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

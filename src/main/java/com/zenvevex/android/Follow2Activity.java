/*
 * Shows one user's list of followed users or followers and lets the viewer follow or unfollow
 * people in that list. The list loads page by page: onCreate and pull-to-refresh call refreshData
 * for page 1, and onScroll moves to later pages. onResponse parses each page and either builds the
 * adapter or appends to results. A follow tap is a two-request chain: onFollow stores the tapped
 * user and row holder, asks the server whether that user is already followed, and onResponse then
 * sends follow or unfollow and updates the row's icon.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.Follow2Adapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Follow2Activity extends AppCompatActivity implements LRequestTool
        .OnResponseListener, SwipeRefreshLayout.OnRefreshListener, AbsListView
        .OnScrollListener, Follow2Adapter.OnFollowLintener {

    @Bind(R.id.toolBar)
    Toolbar toolBar;
    private LRequestTool requestTool;
    private User user;
    private Follow2Adapter adapter;
    @Bind(R.id.activity_follower_listView)
    ListView activityFollowerListView;
    /**
     * isFollow comes from the intent and picks the title and endpoint; isLoading is true while a
     * page request is pending and blocks further scroll loads; isFollowed records the follow state
     * from the check request so the follow response knows which success message to look for.
     */
    private boolean isFollow, isLoading, isFollowed;
    private List<User> results;
    /**
     * Request codes let the shared onResponse callback tell list pages (1), follow-state checks
     * (2) and follow or unfollow posts (3) apart; PAGE_SIZE is the page length assumed when
     * deciding whether more pages exist.
     */
    private final int API_FOLLOW = 1, API_FOLLOW1 = 3, PAGE_SIZE = 20;
    private final int API_CHECK_FOLLOW = 2;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The 1-based page being requested; page 1 replaces the list, and later pages are appended.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    /**
     * Time of the last accepted follow tap; it starts at 0, so the first tap always passes the
     * 1500 ms throttle.
     */
    private long lastTime;
    /**
     * user1 and holder hold the target of the pending follow chain between onFollow and the two
     * later responses; a newer accepted tap replaces them.
     */
    private User user1;
    private Follow2Adapter.ViewHolder holder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (User) getIntent().getSerializableExtra("user");
        // Without the serialized user the activity has no name for its title and no token for
        // requests, so it closes at once.
        if (user == null) {
            finish();
            return;
        }
        isFollow = getIntent().getBooleanExtra("isFollow", false);
        setContentView(R.layout.activity_follower);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            if (isFollow) {
                ab.setTitle(user.name + "的关注");
            } else {
                ab.setTitle(user.name + "的粉丝");
            }
        }
        requestTool = new LRequestTool(this);
        initView();
        refreshData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
        activityFollowerListView.setOnScrollListener(this);
    }

    /**
     * 刷新表格数据
     */
    private void refreshData() {
        // The spinner is shown only for a first-page load; later pages load silently while
        // scrolling.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            // setRefreshing is posted to the view's queue instead of being called directly.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        isLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        // The token sent is the displayed user's auth_token, taken from the intent extra.
        params.put("token", user.auth_token);
        if (isFollow) {
            requestTool.doGet("http://203.0.113.1/api/v1/users/followers", params, API_FOLLOW);
        } else {
            requestTool.doGet("http://203.0.113.1/api/v1/users/followings", params, API_FOLLOW);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // A failed later page rolls currentPage back so the next scroll asks for the same page
        // again. For example, if page 3 returns 500, currentPage returns to 2 and the next load
        // requests page 3 again. Page 1 is never rolled back.
        if (response.requestCode == API_FOLLOW && currentPage > 1
                && (response.responseCode != 200 && response.responseCode != 201
                || !response.body.startsWith("["))) {
            currentPage--;
        }
        if (swipeRefreshLayout != null) {
            // The spinner is hidden after a 1 s delay, and again only if the view still exists and
            // is still refreshing.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // The checks run in order: 401 opens login in re-login mode, 0 shows a connection error,
        // any other code besides 200 or 201 shows the server error, and a body that is neither a
        // JSON array nor an object is rejected.
        if (response.responseCode == 401) {// 证书过期
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
            return;
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
            return;
        } else if (response.responseCode != 200 && response.responseCode != 201) {
            ToastUtil.serverErr(response);
            return;
        } else if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
            ToastUtil.show(R.string.toast_server_err_1);
            return;
        }
        switch (response.requestCode) {
            case API_FOLLOW:
                // A list page has to be a JSON array; an object body passes the earlier check but
                // is rejected here.
                if (!response.body.startsWith("[")) { ToastUtil.show(R.string.toast_server_err_1); break; }
                List<User> appendData = new Gson().fromJson(response.body, new TypeToken<List<User>>() {
                }.getType());
                // A full page means there may be more. For example, 20 users leaves hasMore true,
                // while 13 sets it false and stops later scroll loads.
                hasMore = appendData.size() == PAGE_SIZE;
                if (currentPage == 1) {
                    results = appendData;
                    adapter = new Follow2Adapter(results, user);
                    // The view can already be unbound when the response arrives, so the method
                    // returns before touching the list.
                    if (activityFollowerListView == null) {
                        return;
                    }
                    activityFollowerListView.setAdapter(adapter);
                } else {
                    results.addAll(appendData);
                    adapter.setNewData(results);
                }
                // The listener is set again after each page, including on an adapter that was just
                // created.
                adapter.setOnFollowLintener(this);
                break;
            case API_CHECK_FOLLOW:
                try {
                    JSONObject jsonObject = new JSONObject(response.body);
                    // When the server reports that the user is already followed, the chain sends
                    // unfollow; otherwise it sends follow. Both posts arrive back under
                    // API_FOLLOW1.
                    if (jsonObject.getBoolean("status")) {
                        isFollowed = true;
                        follow("http://203.0.113.1/api/v1/users/unfollow", user1);
                    } else {
                        isFollowed = false;
                        follow("http://203.0.113.1/api/v1/users/follow", user1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case API_FOLLOW1:
                try {
                    JSONObject jsonObject = new JSONObject(response.body);
                    // The icon changes only if the message exactly matches the expected success
                    // text; any other message leaves the row as it was.
                    if (isFollowed) {
                        if (jsonObject.getString("message").equals("取消关注成功")) {
                            holder.itemFollowerIvFollow.setImageResource(R.mipmap.icon_unfollow);
                        }
                    } else {
                        if (jsonObject.getString("message").equals("关注成功")) {
                            holder.itemFollowerIvFollow.setImageResource(R.mipmap.icon_follow);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关注或取消关注
     *
     * @param api  关注或取消关注接口
     * @param user 关注/取消关注的用户
     */
    private void follow(String api, User user) {
        DefaultParam params = new DefaultParam();
        params.put("user_id", user.id);
        requestTool.doPost(api, params, API_FOLLOW1);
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
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // More rows load when the last visible row passes totalItemCount minus 10. For example,
        // with 20 rows, first visible 3 and 8 visible gives 11, which is more than 10, so the next
        // page loads. isLoading blocks a second request until a response arrives.
        boolean canLoadMore = !isLoading && view.getCount() != 0 && firstVisibleItem +
                visibleItemCount > totalItemCount - 10;
        if (canLoadMore && hasMore) {
            currentPage++;
            refreshData();
        }
    }

    @Override
    public void onFollow(int position, User us, Follow2Adapter.ViewHolder holder) {
        // With no logged-in user the tap opens login and no request is sent.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Taps less than 1500 ms after the last accepted one are ignored, so one follow chain is
        // not started twice.
        if (System.currentTimeMillis() - lastTime >= 1500) {
            lastTime = System.currentTimeMillis();
            this.holder = holder;
            user1 = us;
            DefaultParam params = new DefaultParam();
            params.put("user_id", us.id);
            requestTool.doGet("http://203.0.113.1/api/v1/users/checkfollowed", params, API_CHECK_FOLLOW);
        }
    }

    @OnItemClick(R.id.activity_follower_listView)
    protected void selectUsers(int i) {
        // Opens a different profile screen for each role name; rows with any other role do nothing
        // when tapped.
        if (results.get(i).role.name.equals("student")) {
            Intent intent = new Intent(this, OthersPersonalActvity.class);
            intent.putExtra("user", results.get(i));
            startActivity(intent);
        } else if (results.get(i).role.name.equals("teacher")) {
            Intent intent = new Intent(this, TeacherActivity.class);
            intent.putExtra("user", results.get(i));
            startActivity(intent);
        }
    }
}

/*
 * Shows a paged list of people, with the intent's "type" extra picking the title, the endpoint and
 * the row model. "newFans" replies become Follower rows in a FollowerAdapter, while "follow",
 * "fans" and "classmates" replies become User rows in a FansAdapter. Paging runs on currentPage,
 * hasMore and isLoading: a scroll coming to rest asks for the next page, and a failed page rolls
 * the counter back. Pull-to-refresh goes back to page 1 and replaces the adapter. When the caller
 * passes a user, the follow and fans requests carry that user's token.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.FansAdapter;
import com.zenvevex.android.adapter.FollowerAdapter;
import com.zenvevex.android.entity.Follower;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class FollowerActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnResponseListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when a request starts and cleared by every reply. It stops the scroll listener from
     * firing overlapping requests.
     */
    private boolean isLoading;
    private final int API_FOLLOWER = 1;
    /**
     * One code serves "follow", "fans" and "classmates", since all three parse into a List of
     * User.
     */
    private final int API_FANS = 3;
    private LRequestTool requestTool = new LRequestTool(this);
    private FollowerAdapter followerAdapter;
    /**
     * Page numbers start at 1. The counter goes up before a load-more request and down again when
     * that page's reply fails.
     */
    private int currentPage = 1;
    private List<Follower> followers;
    private String type;
    /**
     * Stays true while the last page held exactly 20 entries.
     */
    private boolean hasMore = true;
    private FansAdapter fansAdapter;
    private List<User> userResults;
    /**
     * When present, its auth_token goes as the "token" parameter in a plain HashMap instead of a
     * DefaultParam.
     */
    private User user ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type must be one of the four strings below. A null type makes the string switches throw
        // NullPointerException.
        type = getIntent().getStringExtra("type");
        user = (User) getIntent().getSerializableExtra("user");
        // Used only in the classmates title. For example, a count of 12 appends "(12人)" to the
        // title string.
        int count = getIntent().getIntExtra("count",0);
        setContentView(R.layout.activity_common);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            switch (type){
                case "newFans":
                    ab.setTitle(R.string.new_follow);
                    break;
                case "follow":
                    ab.setTitle(R.string.follow_);
                    break;
                case "fans":
                    ab.setTitle(R.string.fans);
                    break;
                case "classmates":
                    ab.setTitle(getString(R.string.classmates)+"(" +count+"人)");
                    break;
            }
        }
        initView();
        refreshData();
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires whenever scrolling comes to rest, not only at the end of the list. The
                // page goes up only once a first page has loaded; before that, page 1 is requested
                // again.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE && hasMore) {
                    if (followers != null || userResults != null) {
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

    private void refreshData() {
        // The spinner shows only for the first page. Later pages load without it.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        isLoading = true;
        switch (type){
            case "newFans":
                DefaultParam param = new DefaultParam();
                param.put("page", currentPage);
                requestTool.doGet("http://api.example/api/v1/notifications/follow", param, API_FOLLOWER);
                break;
            case "follow":
                if(user == null){
                    DefaultParam followParam = new DefaultParam();
                    followParam.put("page", currentPage);
                    requestTool.doGet("http://api.example/api/v1/users/followers", followParam, API_FANS);
                }else{
                    HashMap<String, Object> params = new HashMap<>();
                    // The passed user's token and the page go in a plain map. The other branch
                    // builds a DefaultParam with only the page.
                    params.put("token", user.auth_token);
                    params.put("page", currentPage);
                    requestTool.doGet("http://api.example/api/v1/users/followers", params, API_FANS);
                }

                break;
            case "fans":
                if(user==null) {
                    DefaultParam fansParam = new DefaultParam();
                    fansParam.put("page", currentPage);
                    requestTool.doGet("http://api.example/api/v1/users/followings", fansParam, API_FANS);
                }else{
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("token", user.auth_token);
                    params.put("page", currentPage);
                    requestTool.doGet("http://api.example/api/v1/users/followings", params, API_FANS);
                }
                break;
            case "classmates":
                DefaultParam classmateParam = new DefaultParam();
                classmateParam.put("page", currentPage);
                requestTool.doGet("http://api.example/api/v1/users/my_classmate", classmateParam, API_FANS);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // A failed page, meaning a non-200 code or a body that is not an array, undoes the
        // increment. For example, if page 3 fails, currentPage goes back to 2 and the next idle
        // scroll asks for 3 again. Page 1 is never rolled back.
        if (currentPage > 1 && (response.responseCode != 200
                || !response.body.startsWith("["))) {
            currentPage--;
        }
        // The spinner hides after a 1000 ms delay, and the runnable checks again that the view is
        // still there.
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
        // Code 401 opens the login screen with isReLogin set, and this activity stays on the back
        // stack. Code 0 gets the generic toast, and other failures go to ToastUtil.serverErr.
        if (response.responseCode == 401) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("isReLogin", true));
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err);
        } else
            switch (response.requestCode) {
                case API_FOLLOWER:
                    List<Follower> appendData = new Gson().fromJson(response.body, new TypeToken<List<Follower>>() {
                    }.getType());
                    // A full page of 20 means there may be more. For example, 19 rows stop paging,
                    // while exactly 20 leads to one more request that comes back short and stops
                    // it.
                    hasMore = appendData.size() == 20;
                    // Page 1 replaces the list and builds a new adapter. Later pages append to the
                    // same list and hand it to setNewData.
                    if (currentPage == 1) {
                        followers = appendData;
                        followerAdapter = new FollowerAdapter(this,followers);
                        if(rvContent!=null){
                            rvContent.setAdapter(followerAdapter);
                        }
                    } else {
                        followers.addAll(appendData);
                        followerAdapter.setNewData(followers);
                    }
                    break;
                case API_FANS:
                    List<User> users = new Gson().fromJson(response.body, new TypeToken<List<User>>() {
                    }.getType());
                    hasMore = users.size() == 20;
                    // Works the same way as the follower branch, but keeps userResults and
                    // fansAdapter as its own list and adapter.
                    if (currentPage == 1) {
                        userResults = users;
                        fansAdapter = new FansAdapter(this,userResults);
                        if(rvContent!=null){
                            rvContent.setAdapter(fansAdapter);
                        }
                    } else {
                        userResults.addAll(users);
                        fansAdapter.setNewData(userResults);
                    }
                    break;
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

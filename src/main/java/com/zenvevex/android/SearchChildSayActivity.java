/*
 * Shows a paged staggered grid of dynamics that match the tag passed in the "tags" extra, and lets
 * a logged-in user toggle a like on one item. refreshData sends a GET with the tag name and
 * currentPage, and onResponse tells responses apart by request code: page 1 replaces the list,
 * later pages append to it, and onScroll moves to the next page near the end. Liking takes two
 * requests: onGoodView stores the tapped item and its view holder in fields, and checkLike asks
 * the server for the current state. That response picks the unlike or like call, whose reply
 * updates the stored holder. isLoading and hasMore decide when scrolling may start another
 * request.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.ChildSayAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Dynamics;
import com.zenvevex.android.entity.Tags;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.wx.goodview.GoodView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchChildSayActivity extends AppCompatActivity
        implements LRequestTool.OnResponseListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, ChildSayAdapter.OnGoodViewLintener {

    @Bind(R.id.fragment_child_say_gridView)
    StaggeredGridView fragmentChildSayGridView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private LRequestTool requestTool;
    private List<Dynamics> results;
    private ChildSayAdapter childSayAdapter;
    /**
     * Request code for tag-search responses; it must differ from API_CHECK_LIKE (2) and API_LIKE
     * (3) because one onResponse handles all three.
     */
    private final int API_DYNAMIC = 1;
    /**
     * A full page keeps paging on: 20 items sets hasMore true, while 13 sets it false and onScroll
     * stops asking for more.
     */
    private final int PAGE_SIZE = 20;
    private int currentPage = 1;
    /**
     * True from sending a request until its response arrives; onScroll checks it so a second page
     * request is not fired meanwhile.
     */
    private boolean isLoading;
    private boolean hasMore = true;
    /**
     * Static, so it is shared by every instance; onResume reads it to force a reload and onDestroy
     * clears it.
     */
    public static boolean isRefresh = false;
    private Tags tags;
    /**
     * Lets onResume skip the first resume, since onCreate has already started loading page 1.
     */
    private boolean hasResumed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tags = (Tags) getIntent().getSerializableExtra("tags");
        // Without a tag there is nothing to search, so the activity finishes before any layout is
        // set or views are bound.
        if (tags == null) {
            finish();
        } else {
            setContentView(R.layout.fragment_search_child_say);

            ButterKnife.bind(this);
            // toolBar is one of the fields filled by ButterKnife.bind, so binding has to happen
            // before this call.
            setSupportActionBar(toolBar);
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(tags.name);
            }

            // 网络请求工具类
            requestTool = new LRequestTool(this);
            initView();
            refreshData();
        }
    }

    // ===========================================================
    // 刷新并且自动显示刷新中的提示
    // ===========================================================
    private void refreshData() {
        // The spinner is shown only for page 1; later pages load quietly while the user scrolls.
        if (currentPage == 1) {
            if (!swipeRefreshLayout.isRefreshing()) {
                // Posted so the spinner is turned on after the current UI work, such as onCreate,
                // has finished.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    }
                });
            }
        }
        isLoading = true;

        if (requestTool == null) {
            requestTool = new LRequestTool(this);
        }
        DefaultParam params = new DefaultParam();
        // The query is the tag's display name, and page is 1-based to match currentPage.
        params.put("q", tags.name);
        params.put("page", currentPage);

        requestTool.doGet("http://203.0.113.1/api/v1/dynamics/tag_search", params, API_DYNAMIC);

    }

    // 视图初始化
    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark
        );
        int start = getResources().getDimensionPixelSize(
                R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(
                R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);

        swipeRefreshLayout.setOnRefreshListener(this);
        fragmentChildSayGridView.setOnScrollListener(this);

    }

    @Override
    public void onResume() {
        // On every resume after the first, the list is reloaded from page 1 when isRefresh is set
        // or a user is logged in.
        if (hasResumed && (isRefresh || MyApplication.currentUser != null)) {
            currentPage = 1;
            refreshData();
        }
        hasResumed = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRefresh = false;
    }

    @Override
    public void onResponse(LResponse response) {
        // Cleared first so that scrolling can request again even when this response is an error.
        isLoading = false;

        if (swipeRefreshLayout != null) {
            // The spinner is hidden one second later; the null and isRefreshing checks run again
            // because the views may have changed by then.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null
                            && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }

        // A 401 opens the login screen with isReLogin set and leaves the list unchanged, while 404
        // is ignored without a message.
        if (response.responseCode == 401) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isReLogin", true);
            startActivity(intent);
        } else if (response.responseCode == 404) {
            // 404: nothing to show
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode == 200
                || response.responseCode == 201) {
            // The body must begin like a JSON array or object before any parsing; anything else
            // shows a server-error toast.
            if (!response.body.startsWith("[")
                    && !response.body.startsWith("{")) {
                ToastUtil.show(R.string.toast_server_err_1);
            } else {
                switch (response.requestCode) {

                    case API_DYNAMIC:
                        // Tag search must return an array; an object body shows a toast and is not
                        // handed to Gson.
                        if (!response.body.startsWith("[")) { ToastUtil.show(R.string.toast_server_err_1); break; }

                        List<Dynamics> childWithDynamics = new Gson().fromJson(
                                response.body,
                                new TypeToken<List<Dynamics>>() {
                                }.getType());
                        hasMore = (childWithDynamics.size() == PAGE_SIZE);
                        // Page 1 replaces results and builds a new adapter, while later pages
                        // append to the same list and pass it to setNewData.
                        if (currentPage == 1) {
                            results = childWithDynamics;
                            childSayAdapter = new ChildSayAdapter(results);

                            if (fragmentChildSayGridView == null) {
                                break;
                            }
                            fragmentChildSayGridView.setAdapter(childSayAdapter);
                        } else {
                            results.addAll(childWithDynamics);
                            childSayAdapter.setNewData(results);
                        }
                        // Runs for every page so that a new adapter made on page 1 also gets the
                        // like listener.
                        childSayAdapter.setOnGoodViewLintener(this);
                        break;

                    case API_CHECK_LIKE:

                        try {
                            // A true "message" means the item is already liked, so the unlike
                            // endpoint is called. isCheckDynamic remembers this so the API_LIKE
                            // reply knows which way to update.
                            JSONObject jsonObject = new JSONObject(response.body);
                            isCheckDynamic = jsonObject.getBoolean("message");
                            if (jsonObject.getBoolean("message")) {
                                like("http://203.0.113.1/api/v1/dynamics/unlike", dynamics);
                            } else {
                                like("http://203.0.113.1/api/v1/dynamics/like", dynamics);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case API_LIKE:
                        // Uses the item and holder stored by the latest onGoodView: an unlike
                        // restores the plain icon and lowers the count, and a like plays a "+1"
                        // animation and raises it.
                        if (isCheckDynamic) {
                            holder.itemChildSayIVGood.setImageResource(R.mipmap.icon_good);
                            dynamics.likes_count--;
                            holder.itemChildSayTvCount.setText(String.valueOf(dynamics.likes_count));
                        } else {
                            GoodView mGoodView = new GoodView(this);
                            holder.itemChildSayIVGood.setImageResource(R.mipmap.icon_good1);
                            mGoodView.setText("+1");
                            mGoodView.show(holder.itemChildSayIVGood);
                            dynamics.likes_count++;
                            holder.itemChildSayTvCount.setText(String.valueOf(dynamics.likes_count));
                        }
                        break;

                    default:
                        break;
                }
            }
        } else {
            ToastUtil.serverErr(response);
        }
    }

    // ===========================================================
    // 刷新控件的回调
    // ===========================================================
    @Override
    public void onRefresh() {
        // A pull to refresh always starts again from page 1, and the page-1 branch in onResponse
        // then replaces the list.
        currentPage = 1;
        refreshData();
    }

    // ===========================================================
    // GridView的OnScrollListener回调
    // ===========================================================
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (isLoading) {
            return;
        }
        if (view.getCount() == 0) {
            return;
        }
        // Loads the next page once the last visible item is within ten of the end: with 20 items,
        // first 8 and 5 visible, 13 > 10 requests page 2.
        if (firstVisibleItem + visibleItemCount > totalItemCount - 10
                && hasMore) {
            currentPage++;
            refreshData();
        }
    }

    @OnItemClick(R.id.fragment_child_say_gridView)
    protected void selectResult(int position) {
        Intent intent = new Intent(this, DetailSpaceActivity.class);
        // The position indexes results directly, so it matches the adapter only while both hold
        // the same list.
        intent.putExtra("dynamics", results.get(position));
        startActivity(intent);
    }

    /**
     * Set by onGoodView and read when the like responses arrive, so only the most recently tapped
     * item is tracked.
     */
    private ChildSayAdapter.ViewHolder holder;
    /**
     * Time of the last accepted like tap, used by the 1500 ms throttle in onGoodView.
     */
    private long lastTime;
    private final int API_CHECK_LIKE = 2;
    private Dynamics dynamics;
    private boolean isCheckDynamic;
    private final int API_LIKE = 3;
    @Bind(R.id.toolBar)
    Toolbar toolBar;


    private void checkLike(Dynamics dynamics) {
        DefaultParam param = new DefaultParam();
        param.put("dynamic_id", dynamics.id);
        requestTool.doGet("http://203.0.113.1/api/v1/dynamics/checklike", param, API_CHECK_LIKE);
    }

    private void like(String url, Dynamics dynamics) {
        DefaultParam param = new DefaultParam();
        param.put("dynamic_id", dynamics.id);
        requestTool.doPost(url, param, API_LIKE);
    }


    @Override
    public void onGoodView(Dynamics result, int postion, ChildSayAdapter.ViewHolder holder) {
        // Logged-out users are sent to login, without the isReLogin extra.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            dynamics = result;
            this.holder = holder;
            // Taps at 0 ms and 1000 ms send one check only, and a tap at 1600 ms is accepted. A
            // throttled tap still replaces dynamics and holder.
            if (System.currentTimeMillis() - lastTime >= 1500) {
                lastTime = System.currentTimeMillis();
                checkLike(result);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen, and the event is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

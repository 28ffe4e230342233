/*
 * Shows one circle post, passed in the intent as "dynamic", with its paged comments, and lets the
 * user comment, reply, like, share, copy the link, report or delete it. Every network call goes
 * through one LRequestTool and comes back to onResponse, which branches on the request code: 1
 * comment list, 2 comment or reply, 3 delete or report, 4 like check, 5 unlike, 6 like. Paging
 * state (currentPage, isLoading, hasMore, results) is shared by refreshData, the scroll listener,
 * pull to refresh and onResponse. Liking takes two calls, a check whose answer picks unlike or
 * like. The reply target that the adapter sets through onReply decides where sendComment posts.
 */
package com.zenvevex.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cocosw.bottomsheet.BottomSheet;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.CircleDetailAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Comments;
import com.zenvevex.android.entity.Dynamic;
import com.zenvevex.android.entity.Reply;
import com.zenvevex.android.entity.Status;
import com.zenvevex.android.impl.OnDoClickLister;
import com.zenvevex.android.utils.DefaultParam;
import com.normedex.quicksharesdk.ShareTool;
import com.normedex.quicksharesdk.entity.Shareable;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.TextUtil;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子详情
 */
public class CircleDetailActivity extends AppCompatActivity implements SwipeRefreshLayout
        .OnRefreshListener, OnResponseListener, OnDoClickLister {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.etCommentContent)
    EditText etCommentContent;
    @BindView(R.id.imgComment)
    ImageView imgComment;

    /**
     * Post shown on this screen; onCreate finishes the activity when the extra is missing, so the
     * later methods use it without a null check.
     */
    private Dynamic dynamic;
    /**
     * Comments loaded so far across pages; null until the first page arrives, which the scroll
     * listener uses to keep asking for page 1.
     */
    private List<Comments> results;
    /**
     * Request codes that route each reply in onResponse; the unlike and like calls use the literal
     * codes 5 and 6 instead.
     */
    private final int API_COMMENT_LIST = 1;
    private final int API_COMMENT = 2;
    private final int API_DELETE = 3;
    private final int API_CHECK = 4;
    private CircleDetailAdapter adapter;
    private LRequestTool requestTool = new LRequestTool(this);
    /**
     * Set by refreshData and cleared by any response, so scroll stops during a page request do not
     * start another one.
     */
    private boolean isLoading;
    /**
     * Page to ask for next, starting at 1; onResponse steps it back after a later page fails.
     */
    private int currentPage = 1;
    /**
     * Cleared when a page returns fewer than 20 items, which stops scroll-triggered loads until a
     * later list response sets it again.
     */
    private boolean hasMore = true;
    // 是不是直接发表评论
    private boolean isReplyComment;
    // 要回复的评论
    private Comments comments;
    // 要回复的回复
    private Reply reply;
    /**
     * Filled by onRetransmission and read by the share cases of onOptionsItemSelected.
     */
    private Shareable shareable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dynamic = (Dynamic) getIntent().getSerializableExtra("dynamic");
        // Without a post there is no id for any request, so the screen closes before inflating its
        // layout.
        if (dynamic == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_circle_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.setDisplayHomeAsUpEnabled(true);
        initViews();
        // currentPage is still 1 here, so this first load also shows the spinner.
        refreshData();
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
        // 监听RecyclerView滑动
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 如果正处于查询数据过程，或滚动没停止，或没有下一页了，就什么都不做
                if (!isLoading && newState == 0 && hasMore) {
                    // Before the first page arrives results is null, so the page stays 1 and the
                    // first load is asked for again instead of jumping to page 2.
                    if (results != null) {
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
        // The spinner is shown only for page 1 and only if a pull gesture has not already shown
        // it; posting runs the call after the current layout pass.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // Marked before the request goes out so a scroll stop in the meantime does not send a
        // second one.
        isLoading = true;
        DefaultParam params = new DefaultParam();
        params.put("page", currentPage);
        params.put("dynamic_id", dynamic.id);
        requestTool.doGet("http://api.example/api/v1/dynamics/comments", params, API_COMMENT_LIST);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.findItem(R.id.action_search).setIcon(R.mipmap.ic_more_);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handles the toolbar items and also the share items of the bottom sheet from doShare,
        // which forwards its clicks here.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Video playback is released before the screen closes.
                JCVideoPlayer.releaseAllVideos();
                finish();
                break;
            case R.id.action_search:
                final String[] itemsCopy;
                String[] items1 = {"转载至少年说", "复制链接", "举报"};
                String[] items2 = {"复制链接", "删除"};
                String[] items3 = {"复制链接", "举报"};
                // Logged-out users get all three entries; a student viewing their own post gets
                // copy and delete; teachers and parents get copy and report; everyone else gets
                // all three.
                if (MyApplication.currentUser == null) {
                    itemsCopy = items1;
                } else {
                    boolean isMine;
                    isMine = MyApplication.currentUser.name.equals(dynamic.user.name);
                    if (isMine && MyApplication.currentUser.role.name.equals("student")) {
                        itemsCopy = items2;
                    } else if (MyApplication.currentUser.role.name.equals("teacher") |
                            MyApplication.currentUser.role.name.equals("parent")) {
                        itemsCopy = items3;
                    } else {
                        itemsCopy = items1;
                    }
                }
                final ActionSheetDialog dialog = new ActionSheetDialog(
                        CircleDetailActivity.this, itemsCopy, swipeRefreshLayout);
                dialog.isTitleShow(false).itemTextColor(Color.parseColor("#666666"))
                        .show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                        // What a position means depends on which set was shown; only the
                        // three-entry set starts with repost, so its length tells them apart.
                        switch (position) {
                            case 0:
                                // 如果弹出全部选项，点击第一条一定是“转载”
                                if (itemsCopy.length == 3) {
                                    if (MyApplication.currentUser == null) {
                                        startActivity(new Intent(CircleDetailActivity
                                                .this, LoginActivity.class));
                                    } else {
                                        Intent intent = new Intent(CircleDetailActivity
                                                .this, PublishActivity.class);
                                        intent.putExtra("dynamic", dynamic);
                                        startActivity(intent);
                                    }
                                } else {
                                    copyLink();
                                }
                                break;
                            case 1:
                                // 如果弹出全部选项，点击第二条一定是“复制链接”
                                if (itemsCopy.length == 3) {
                                    copyLink();
                                } else {
                                    if (MyApplication.currentUser == null) {
                                        startActivity(new Intent(CircleDetailActivity
                                                .this, LoginActivity.class));
                                    } else {
                                        DefaultParam param = new DefaultParam();
                                        param.put("dynamic_id", dynamic.id);
                                        // In a two-entry set the second entry is delete for the
                                        // student owner and report otherwise, so the role picks
                                        // the endpoint; both use API_DELETE, and onResponse tells
                                        // them apart by authorship.
                                        if (!MyApplication.currentUser.role.name
                                                .equals("student")) {
                                            // 举报
                                            requestTool.doPost("http://api.example/api/v1/dynamics/report",
                                                    param, API_DELETE);
                                        } else {
                                            // 删除
                                            requestTool.doPost("http://api.example/api/v1/dynamics/delete",
                                                    param, API_DELETE);
                                        }
                                    }
                                }
                                break;
                            // Position 2 exists only in the three-entry set, where it is report.
                            case 2:
                                // 如果弹出全部选项，点击第三条一定是“举报”
                                DefaultParam reportParam = new DefaultParam();
                                reportParam.put("dynamic_id", dynamic.id);
                                requestTool.doPost("http://api.example/api/v1/dynamics/report", reportParam,
                                        API_DELETE);
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                break;
            // These share cases need shareable, which onRetransmission fills before the bottom
            // sheet can deliver a click.
            case R.id.action_share_qq:
                new ShareTool(new QQ(this), shareable).share();
                break;
            case R.id.action_share_qq_zone:
                new ShareTool(new QZone(this), shareable).share();
                break;
            case R.id.action_share_sina_weibo:
                new ShareTool(new SinaWeibo(this), shareable).share();
                break;
            case R.id.action_share_wechat:
                new ShareTool(new Wechat(this), shareable).share();
                break;
            case R.id.action_share_wechat_moment:
                new ShareTool(new WechatMoments(this), shareable).share();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context
                .CLIPBOARD_SERVICE);
        // The post's share_url goes to the clipboard as plain text, followed by a success toast.
        ClipData clip = ClipData.newPlainText("copy", dynamic.share_url);
        clipboard.setPrimaryClip(clip);
        ToastUtil.show(R.string.toast_copy_success);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response replace the list and build a new adapter instead
        // of appending.
        currentPage = 1;
        refreshData();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video playback is released whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first and consumes it when it needs it, for example
        // to leave full screen.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResponse(LResponse response) {
        // 允许发表回复
        imgComment.setEnabled(true);
        // Any reply clears the loading flag, so the next scroll stop may load again even after a
        // failure.
        isLoading = false;
        if (swipeRefreshLayout != null) {
            // The spinner is hidden one second later, and only if it is still showing; the
            // runnable checks the view again because it runs later.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // A failed later page undoes the scroll listener's increment: if page 3 fails, currentPage
        // goes back to 2 and the next scroll stop asks for page 3 again.
        if (response.requestCode == API_COMMENT_LIST && currentPage > 1
                && response.responseCode != 200 && response.responseCode != 201) {
            currentPage--;
        }
        // 401 sends the user to log in again with isReLogin set; a code of 0 shows a server error;
        // 200 and 201 are handled by request code; any other code goes to ToastUtil.serverErr.
        if (response.responseCode == 401) {
            startActivity(new Intent(this, LoginActivity.class)
                    .putExtra("isReLogin", true));
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode == 200 || response.responseCode == 201) {
            // A body that does not start as a JSON array or object counts as a server error before
            // any parsing.
            if (!(response.body.startsWith("[") || response.body.startsWith("{"))) {
                ToastUtil.show(R.string.toast_server_err);
            } else {
                switch (response.requestCode) {
                    case API_COMMENT_LIST:
                        // The comment list must be a JSON array; an object here is rejected with
                        // the same toast.
                        if (!response.body.startsWith("[")) { ToastUtil.show(R.string.toast_server_err); break; }
                        List<Comments> appendData = new Gson().fromJson(response.body,
                                new TypeToken<List<Comments>>() {
                                }.getType());
                        // 如果返回的数据刚好等于一页，说明可能还有下一页，否则没有
                        hasMore = appendData.size() == 20;
                        // Page 1 replaces the list and builds a new adapter with this activity as
                        // its click listener; later pages append, so 20 plus 20 items then a page
                        // of 5 gives 45 items with hasMore false.
                        if (currentPage == 1) {
                            results = appendData;
                            adapter = new CircleDetailAdapter(this, results, dynamic, this);
                            if (rvContent != null) rvContent.setAdapter(adapter);
                        } else {
                            results.addAll(appendData);
                            adapter.setNewData(results);
                        }
                        break;
                    case API_COMMENT:
                        Status commentStatus = new Gson().fromJson(response.body, Status
                                .class);
                        // 发表成功
                        if (commentStatus.message.contains("成功")) {
                            // After a comment or reply is sent, the keyboard is toggled away, the
                            // text is cleared, reply mode ends and page 1 is reloaded to show the
                            // new entry.
                            hideOrShowKeyboard();
                            etCommentContent.setText("");
                            isReplyComment = false;
                            currentPage = 1;
                            refreshData();
                        }
                        break;
                    case API_DELETE:
                        Status deleteStatus = new Gson().fromJson(response.body,
                                Status.class);
                        if (deleteStatus.message.contains("成功")) {
                            // Delete and report share a request code, so authorship picks the
                            // toast; only the author's case returns RESULT_OK and closes the
                            // screen.
                            if (MyApplication.currentUser.name.equals(dynamic.user.name)) {
                                ToastUtil.show(R.string.toast_delete_success);
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } else {
                                ToastUtil.show(R.string.toast_report_success);
                            }
                        }
                        break;
                    case API_CHECK:
                        try {
                            JSONObject jsonObject = new JSONObject(response.body);
                            // The check reports in its message field whether the user already
                            // liked the post, and praiseDynamic sends the opposite action.
                            boolean isPraise = jsonObject.getBoolean("message");
                            praiseDynamic(isPraise);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        Status unlikeStatus = new Gson().fromJson(response.body,
                                Status.class);
                        if (unlikeStatus.message.equals("成功")) {
                            // On an exact 成功 message the post's count and flag change locally and
                            // the adapter redraws, without reloading from the server.
                            dynamic.likes_count--;
                            dynamic.is_liked = false;
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 6:
                        Status likeStatus = new Gson().fromJson(response.body,
                                Status.class);
                        if (likeStatus.message.equals("成功")) {
                            dynamic.likes_count++;
                            dynamic.is_liked = true;
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        } else {
            ToastUtil.serverErr(response);
        }
    }

    /**
     * A true check result sends unlike with code 5 and a false one sends like with code 6, so one
     * tap toggles the like.
     */
    private void praiseDynamic(boolean isPraise) {
        DefaultParam param = new DefaultParam();
        param.put("dynamic_id", dynamic.id);
        if (isPraise) {
            requestTool.doPost("http://api.example/api/v1/dynamics/unlike", param, 5);
        } else {
            requestTool.doPost("http://api.example/api/v1/dynamics/like", param, 6);
        }
    }

    /**
     * 发表评论
     */
    @OnClick(R.id.imgComment)
    protected void sendComment() {
        // Empty text only shows a toast and sends nothing.
        if (TextUtil.isEmpty(etCommentContent.getText().toString())) {
            ToastUtil.show(R.string.toast_no_text);
        } else if (isReplyComment) {
            // Reply mode sends nothing unless onReply stored a comment.
            if (comments != null) {
                DefaultParam params = new DefaultParam();
                // A reply to a comment sends the comment id, a reply to a reply sends that reply's
                // id, and top_comment_id is always the comment: reply 42 under comment 7 sends id
                // 42 and top_comment_id 7.
                if (reply == null) {
                    params.put("id", comments.id);
                } else {
                    params.put("id", reply.id);
                }
                params.put("top_comment_id", comments.id);
                params.put("content", etCommentContent.getText().toString());
                requestTool.doPost("http://api.example/api/v1/comments/reply", params, API_COMMENT);
            }
        } else {
            DefaultParam params = new DefaultParam();
            params.put("dynamic_id", dynamic.id);
            params.put("content", etCommentContent.getText().toString());
            // A top-level comment posts a JSON body, unlike the form post for replies, and
            // disables the send button until onResponse enables it again on any reply.
            requestTool.doPostJson("http://api.example/api/v1/dynamics/comment", params, API_COMMENT);
            imgComment.setEnabled(false);
        }
    }

    private void hideOrShowKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, so the same call opens it in onReply and closes it
        // after sending; the result depends on whether it is showing.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onFollow() {
    }

    @Override
    public void onPraise() {
        // 检查我有没有点过赞
        if (MyApplication.currentUser == null) {
            // A logged-out user is sent to log in instead of starting the like check.
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            DefaultParam param = new DefaultParam();
            param.put("dynamic_id", dynamic.id);
            requestTool.doGet("http://api.example/api/v1/dynamics/checklike", param, API_CHECK);
        }
    }

    @Override
    public void onRetransmission() {
        // The sheet is shown before shareable is built, but its click can only arrive after this
        // method returns, so the fields are set by then.
        doShare();
        shareable = new Shareable();
        shareable.content = dynamic.content;
        // The image comes only from the reposted original's first attachment; a video gets a fixed
        // suffix added to its file url, and a post with no original has no image.
        if (dynamic.original_dynamic != null && dynamic.original_dynamic.attachments.get(0).is_video) {
            shareable.imgFullUrl = dynamic.original_dynamic.attachments.get(0)
                    .file_url + "?vframe/jpg/offset/1";
        } else if (dynamic.original_dynamic != null) {
            shareable.imgFullUrl = dynamic.original_dynamic.attachments.get(0)
                    .file_url;
        }
        shareable.title = dynamic.content;
        shareable.url = dynamic.share_url;
    }

    private void doShare() {
        BottomSheet shareSheet = new BottomSheet.Builder(this).title(R.string.share)
                .sheet(R.menu.menu_share)
                .listener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Share items are handled in onOptionsItemSelected; returning false leaves
                        // the click unconsumed.
                        onOptionsItemSelected(item);
                        return false;
                    }
                }).build();
        shareSheet.show();
    }

    @Override
    public void onReply(Comments comments, Reply reply) {
        // 弹出键盘，方便直接回复
        hideOrShowKeyboard();
        etCommentContent.setFocusable(true);
        etCommentContent.requestFocus();
        // Reply mode stays on until a comment is sent, so sends until then go to the stored
        // comment and reply.
        isReplyComment = true;
        // The stored comment and reply stay until a successful send clears reply mode.
        this.reply = reply;
        this.comments = comments;
        // The hint names the author of whatever is being replied to, the comment or the reply.
        if (reply == null) {
            // 回复评论
            etCommentContent.setHint(String.format("回复%s:", comments.user.name));
        } else {
            // 回复回复
            etCommentContent.setHint(String.format("回复%s:", reply.user.name));
        }
    }
}

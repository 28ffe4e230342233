/*
 * Shows one record with its paged comment list and lets the user comment, reply, like, share, copy
 * the link, and delete, report or re-edit the record. Every server call goes through the shared
 * request tool with one of the API_ request codes. Every answer comes back to onResponse, which
 * branches on that code and on the HTTP status. Paging state (currentPage, hasMore, isLoading,
 * results) is shared by the scroll listener, pull-to-refresh and the comment-list handler. The
 * reply target fields are set by onReply and read by sendComment, and onCreate needs a
 * Serializable "record" extra because most methods read its fields.
 */
package com.zenvevex.android;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.zenvevex.android.adapter.RecordDetailAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Comments;
import com.zenvevex.android.entity.Record;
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

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordDetailActivity extends AppCompatActivity implements OnResponseListener,
        SwipeRefreshLayout.OnRefreshListener, OnDoClickLister {

    /**
     * Request codes sent with each call and read back from response.requestCode in onResponse to
     * pick the handler; API_DELETE is also used for the report request.
     */
    private final int API_COMMENT = 1;
    private final int API_COMMENT_LIST = 2;
    private final int API_CHECK_PRAISE = 3;
    private final int API_PRAISE = 4;
    private final int API_DELETE = 5;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.etCommentContent)
    EditText etCommentContent;
    @BindView(R.id.imgComment)
    ImageView imgComment;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private RecordDetailAdapter adapter;

    /**
     * Record taken from the intent; onCreate dereferences it at once, and its like flag and like
     * count are changed on this object in place.
     */
    private Record record;
    /**
     * Share payload read by the share menu cases; it stays null until onRetransmission fills it.
     */
    private Shareable shareable;
    /**
     * Comments loaded so far across pages; it is null until the first page arrives, which the
     * scroll listener uses to keep asking for page 1.
     */
    private List<Comments> results;
    /**
     * Page that refreshData asks for next, starting at 1; reset to 1 on pull-to-refresh and after
     * a posted comment, and stepped back by one when a later page fails.
     */
    private int currentPage = 1;
    /**
     * isLoading blocks scroll-triggered loads while a request is out and is cleared by any
     * response; hasMore stays true until a comment page has fewer than 20 entries.
     */
    private boolean isLoading,
            hasMore = true;
    /**
     * Reply target set by onReply: comments is the top-level comment and reply is the nested reply
     * or null; both are cleared after a successful post.
     */
    private Comments comments;
    private Reply reply;
    /**
     * When true, sendComment posts a reply instead of a new comment on the record.
     */
    private boolean isReplyComment;

    private LRequestTool requestTool = new LRequestTool(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set up because the toolbar title below uses it.
        record = (Record) getIntent().getSerializableExtra("record");
        setContentView(R.layout.activity_circle_detail);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            //显示导航按钮
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(record.article.title);
        }

        // Views must be set up before refreshData, which reads the refresh layout's state.
        initViews();
        refreshData();
    }

    /**
     * 检测用户是否已经点赞
     */
    private void checkPraise() {
        // Asks whether the current user has liked this record; onResponse stores the answer in
        // record.isPraise, which decides whether onPraise calls like or unlike.
        DefaultParam param = new DefaultParam();
        param.put("record_id", record.id);
        requestTool.doGet("http://api.choir-app.example/api/v1/records/checklike", param, API_CHECK_PRAISE);
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // Places the pull-to-refresh spinner between these two pixel offsets taken from dimension
        // resources.
        int start = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page whenever scrolling stops, with no check on list position, as
                // long as no request is out and the last page was full. If the first page never
                // arrived (results is null), page 1 is asked for again instead. Example: page 1
                // returned 20 items, so hasMore is true, and an idle scroll makes currentPage 2
                // and requests it.
                if (!isLoading) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (hasMore) {
                            if (results != null) {
                                currentPage++;
                            }
                            refreshData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void refreshData() {
        // The spinner is only started for a first-page load; it is posted to the view's queue
        // rather than set directly.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // Set before the request so the scroll listener does not start a second load; onResponse
        // clears it on any response.
        isLoading = true;
        DefaultParam params = new DefaultParam();
        params.put("page", currentPage);
        params.put("record_id", record.id);
        requestTool.doGet("http://api.choir-app.example/api/v1/records/comments", params, API_COMMENT_LIST);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The menu's search item is reused as the more button that opens the action sheet below,
        // with its icon replaced.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setIcon(R.mipmap.ic_more_);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                JCVideoPlayer.releaseAllVideos();
                finish();
                break;
            case R.id.action_search:
                // Builds the sheet labels. Position 1 means delete for an owner whose role is not
                // parent and report for everyone else. Position 2, re-edit, exists only for such
                // an owner whose record is not public.
                String[] names;

                if (MyApplication.currentUser == null) {
                    names = new String[]{"复制链接", "举报"};
                } else {
                    if (MyApplication.currentUser.name.equals(record.user.name) &&
                            !MyApplication.currentUser.role.name.equals("parent")) {
                        if (!record.is_public) {
                            names = new String[]{"复制链接", "删除", "重新编辑"};
                        } else {
                            names = new String[]{"复制链接", "删除"};
                        }
                    } else {
                        names = new String[]{"复制链接", "举报"};
                    }
                }

                final ActionSheetDialog dialog = new ActionSheetDialog(this, names, swipeRefreshLayout);
                dialog.isTitleShow(false).itemTextColor(Color.parseColor("#666666")).show();
                // Items are handled by position: 0 copies the share URL, 1 deletes or reports, and
                // 2 opens the upload screen with this record so it can be edited.
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                copyLink();
                                break;
                            case 1:
                                // A logged-out user sees report at position 1 and is sent to log
                                // in instead.
                                if (MyApplication.currentUser == null) {
                                    startActivity(new Intent(RecordDetailActivity.this, LoginActivity.class));
                                    break;
                                }

                                DefaultParam param = new DefaultParam();
                                param.put("record_id", record.id);
                                // Repeats the owner and role check used when building the labels,
                                // so the request matches the label that was tapped; both requests
                                // answer as API_DELETE.
                                if (MyApplication.currentUser.name.equals(record.user.name) &&
                                        !MyApplication.currentUser.role.name.equals("parent")) {
                                    requestTool.doPost("http://api.choir-app.example/api/v1/records/delete", param, API_DELETE);
                                } else {
                                    requestTool.doPost("http://api.choir-app.example/api/v1/records/report", param, API_DELETE);
                                }
                                break;
                            case 2:
                                if (MyApplication.currentUser == null) {
                                    startActivity(new Intent(RecordDetailActivity.this, LoginActivity.class));
                                    break;
                                }
                                Intent intent = new Intent(RecordDetailActivity.this, UpLoadActivity.class);
                                intent.putExtra("record", record);
                                startActivity(intent);
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.action_share_qq:
                // The share cases are reached from the bottom sheet built in doShare, which
                // forwards its item clicks here; they use the shareable filled in
                // onRetransmission.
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

    /**
     * 复制链接
     */
    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the record's share URL as plain text; the first argument is only the clip's
        // label.
        ClipData clip = ClipData.newPlainText("copy", record.share_url);
        clipboard.setPrimaryClip(clip);
        ToastUtil.show(R.string.toast_copy_success);
    }

    @OnClick(R.id.imgComment)
    protected void sendComment() {
        // Nothing is sent when the input is empty. In reply mode, id is the reply being answered,
        // or the top comment when that is answered directly, and top_comment_id is always the top
        // comment; with no stored comment nothing is sent.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (!TextUtil.isEmpty(etCommentContent.getText().toString())) {
            if (isReplyComment) {
                if (comments != null) {
                    /**
                     * 回复评论
                     */
                    DefaultParam params = new DefaultParam();
                    if (reply == null) {
                        params.put("id", comments.id);
                    } else {
                        params.put("id", reply.id);
                    }
                    params.put("top_comment_id", comments.id);
                    params.put("content", etCommentContent.getText().toString());
                    requestTool.doPost("http://api.choir-app.example/api/v1/comments/reply", params, API_COMMENT);
                }
            } else {
                /**
                 * 评论
                 */
                DefaultParam params = new DefaultParam();
                params.put("id", record.id);
                params.put("content", etCommentContent.getText().toString());
                requestTool.doPost("http://api.choir-app.example/api/v1/records/comment", params, API_COMMENT);

                // Send is disabled only for a new comment on the record; onResponse re-enables it
                // on the next response of any kind.
                imgComment.setEnabled(false);
            }
        }
    }

    @Override
    public void onResponse(LResponse response) {
        // Every response, whatever its request code, re-enables send, clears the loading flag and
        // hides the spinner after a one-second delay.
        imgComment.setEnabled(true);
        isLoading = false;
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
        // A failed later page rolls the page number back so the next idle scroll asks for the same
        // page again. Example: page 3 returns 500, currentPage goes from 3 to 2, and the next
        // scroll makes it 3 again.
        if (response.requestCode == API_COMMENT_LIST && currentPage > 1
                && response.responseCode != HttpURLConnection.HTTP_OK
                && response.responseCode != HttpURLConnection.HTTP_CREATED) {
            currentPage--;
        }

        // A 401 sends the user to log in with the isReLogin flag, 0 is treated as no server
        // answer, and other codes besides 200 and 201 go to the toolkit's error toast.
        if (response.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("isReLogin", true));
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode == HttpURLConnection.HTTP_OK ||
                response.responseCode == HttpURLConnection.HTTP_CREATED) {
            // Only a body that starts with a bracket or brace reaches the per-request handlers.
            if (response.body.startsWith("[") || response.body.startsWith("{")) {
                switch (response.requestCode) {
                    case API_COMMENT:
                        Status status = new Gson().fromJson(response.body, Status.class);
                        // A message containing the success text clears the input and the reply
                        // state, then reloads from page 1 so the new comment appears.
                        if (status.message.contains("成功")) {
                            etCommentContent.setText("");
                            hideOrShowKeyboard();
                            isReplyComment = false;
                            reply = null;
                            comments = null;
                            currentPage = 1;
                            refreshData();
                        }
                        break;
                    case API_COMMENT_LIST:
                        if (!response.body.startsWith("[")) { ToastUtil.show(R.string.toast_server_err); break; }
                        List<Comments> appendData = new Gson().fromJson(response.body,
                                new TypeToken<List<Comments>>() {
                                }.getType());
                        // Pages are taken as 20 entries: exactly 20 means more may follow, and
                        // fewer marks the end. Example: a page of 13 sets hasMore false, which
                        // stops scroll loads until page 1 is reloaded and comes back full.
                        if (appendData.size() == 20) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        // Page 1 replaces the list and builds a new adapter; later pages append to
                        // the same list and hand it back to the adapter.
                        if (currentPage == 1) {
                            results = appendData;
                            adapter = new RecordDetailAdapter(this, record, results, this);
                            if (rvContent != null) {
                                rvContent.setAdapter(adapter);
                            }
                        } else {
                            results.addAll(appendData);
                            adapter.setNewData(results);
                        }
                        break;

                    case API_CHECK_PRAISE:
                        try {
                            JSONObject jsonObject = new JSONObject(response.body);
                            // The server returns the like state as a boolean under the message
                            // key.
                            record.isPraise = jsonObject.getBoolean("message");
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case API_PRAISE:
                        Status main = new Gson().fromJson(response.body, Status.class);
                        if (main.message.equals("成功")) {
                            // The local count and flag flip only after the server confirms with
                            // the exact success text, following whichever like or unlike call
                            // onPraise chose from isPraise.
                            if (record.isPraise) {
                                record.likes_count--;
                                record.isPraise = false;
                            } else {
                                record.likes_count++;
                                record.isPraise = true;
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case API_DELETE:
                        Status delete = new Gson().fromJson(response.body, Status.class);
                        if (delete.message.contains("成功")) {
                            // An owner name match means this was a delete, so the delete toast
                            // shows and the activity closes with RESULT_OK; otherwise it was a
                            // report.
                            if (MyApplication.currentUser.name.equals(record.user.name)) {
                                ToastUtil.show(R.string.toast_delete_success);
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } else {
                                ToastUtil.show(R.string.toast_report_success);
                            }
                        }
                        break;
                }
            } else {
                ToastUtil.show(R.string.toast_server_err);
            }
        } else {
            ToastUtil.serverErr(response);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 and stops any video playing in the list.
        currentPage = 1;
        refreshData();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * 隐藏或显示软键盘
     */
    private void hideOrShowKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it closes the keyboard when it is open
        // after typing and opens it when it is closed.
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 关注
     */
    @Override
    public void onFollow() {

    }

    /**
     * 点赞
     */
    @Override
    public void onPraise() {
        // Picks unlike or like from the cached isPraise; both answers come back as API_PRAISE,
        // where the count is adjusted.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            DefaultParam param = new DefaultParam();
            param.put("id", record.id);
            if (record.isPraise) {
                requestTool.doPost("http://api.choir-app.example/api/v1/records/unlike", param, API_PRAISE);
            } else {
                requestTool.doPost("http://api.choir-app.example/api/v1/records/like", param, API_PRAISE);
            }
        }
    }

    /**
     * 转发
     */
    @Override
    public void onRetransmission() {
        // The sheet is shown first and the payload is filled right after. Its items can only be
        // tapped once this method has returned, so the share cases see the filled shareable.
        doShare();
        shareable = new Shareable();
        shareable.content = record.feeling;
        shareable.imgFullUrl = record.article.cover_img;
        shareable.title = record.article.title;
        shareable.url = record.share_url;
    }

    /**
     * 分享
     */
    private void doShare() {
        // Each tapped sheet item is passed to onOptionsItemSelected, so the share menu's items
        // must carry the same ids as the share cases there.
        BottomSheet shareSheet = new BottomSheet.Builder(this)
                .title(R.string.share)
                .sheet(R.menu.menu_share)
                .listener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        onOptionsItemSelected(item);
                        return false;
                    }
                }).build();

        shareSheet.show();
    }

    /**
     * 回复评论
     */
    @Override
    public void onReply(Comments comments, Reply reply) {
        // Opens the keyboard and focuses the input, then stores the reply target; the hint names
        // the author of the reply being answered, or of the comment when reply is null.
        hideOrShowKeyboard();
        etCommentContent.setFocusable(true);
        etCommentContent.requestFocus();

        isReplyComment = true;
        this.reply = reply;
        this.comments = comments;
        if (reply == null) {
            etCommentContent.setHint(String.format("回复%s:", comments.user.name));
        } else {
            etCommentContent.setHint(String.format("回复%s:", reply.user.name));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Rechecks the like state on every resume for a logged-in user, so a login made on another
        // screen is reflected.
        if (MyApplication.currentUser != null) {
            checkPraise();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops video playback when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}

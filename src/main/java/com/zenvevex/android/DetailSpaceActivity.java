/*
 * Shows one post passed in the intent, with a list header for its author, media, tags, like and
 * follow controls, a paged comment list below it, and a box for sending comments or replies. Every
 * server call goes through one LRequestTool and carries an integer request code, and onResponse
 * switches on that code to update the header, the list or the shared fields. Liking takes two
 * steps: a click first asks whether the post is already liked, and that answer picks the like or
 * unlike endpoint, whose reply then flips the icon and count using the stored isLike. Reply mode
 * is held in the static isReypley flag, together with commentResult or comments, which tell the
 * send button which comment to answer. The player service is bound so that its playback can be
 * paused when the screen opens.
 */
package com.zenvevex.android;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.DetailWorksAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Attachments;
import com.zenvevex.android.entity.CommentResult;
import com.zenvevex.android.entity.Comments;
import com.zenvevex.android.entity.Dynamic;
import com.zenvevex.android.entity.Dynamics;
import com.zenvevex.android.entity.Reply;
import com.zenvevex.android.entity.SecondTargetable;
import com.zenvevex.android.entity.State;
import com.zenvevex.android.entity.Tags;
import com.zenvevex.android.fragment.ChildSayFragment;
import com.zenvevex.android.service.PlayerService;
import com.zenvevex.android.utils.DateFormatUtils;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.view.GuideDirection;
import com.zenvevex.android.view.GuideView;
import com.normedex.quicksharesdk.ShareTool;
import com.normedex.quicksharesdk.entity.Shareable;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.mylhyl.superdialog.SuperDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.wx.goodview.GoodView;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailSpaceActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, LRequestTool.OnResponseListener, DetailWorksAdapter.OnReplyListener, ServiceConnection {
    /**
     * Request codes passed with each call and matched in onResponse. API_CHECK_LIKE and
     * API_CHECK_LIKE_ hit the same endpoint: the first makes the answer trigger a like or unlike,
     * while the second only paints the icon.
     */
    private final int API_COMMENTS = 1;
    /**
     * Never sent to the server. onResponse compares each page's size with it to decide whether
     * another page may exist.
     */
    private final int PAGE_SIZE = 20;
    private final int API_COMMENT = 2;
    private final int API_CHECK_LIKE = 3;
    private final int API_CHECK_LIKE_ = 6;
    private final int API_LIKE = 4;
    /**
     * Used for both report and delete requests. onResponse tells them apart by checking whether
     * the post's author name equals the current user's name.
     */
    private final int API_REPORT = 5;
    private final int API_CHECK_FOLLOW = 7;
    private final int API_FOLLOW_USER = 8;
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.activity_space_detail_listView)
    ListView activitySpaceDetailListView;
    @Bind(R.id.activity_space_detail_etComment)
    EditText activitySpaceDetailEtComment;
    @Bind(R.id.activity_space_detail_btnSend)
    Button activitySpaceDetailBtnSend;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.activity_space_detail_llComment)
    LinearLayout activitySpaceDetailLlComment;
    /**
     * 1-based page of comments to request. onScroll increments it, onRefresh resets it to 1, and
     * onResponse steps it back when a later page fails.
     */
    private int currentPage = 1;
    /**
     * Becomes false once a page returns fewer than PAGE_SIZE comments, which stops onScroll from
     * asking for more.
     */
    private boolean hasMore = true;
    /**
     * Time of the last accepted like tap. Further taps within 1500 ms of it are ignored.
     */
    private long lastTime;
    private Dynamics dynamics;
    private DetailWorksAdapter adapter;
    private LRequestTool requestTool;
    /**
     * Set by refreshData and cleared at the top of onResponse for every request code, so onScroll
     * does not request a second page while one is in flight.
     */
    private boolean isLoading;
    /**
     * Null until the reprint icon is tapped. The share menu cases in onOptionsItemSelected read
     * it.
     */
    private Shareable shareable;
    /**
     * Views of the list header, filled once in initHeadView and updated from onResponse.
     */
    private ViewHolder holder;
    // The options were offered to a logged-out user: onResume offers them again once logged in.
    private boolean isLogin;
    /**
     * Answer of the last API_CHECK_LIKE check. The API_LIKE handler reads it to know whether the
     * request it answers was an unlike or a like.
     */
    private boolean isLike;
    /**
     * Time of the last accepted send. A send is accepted only 2000 ms or more after the previous
     * one.
     */
    private long commentTime;
    /**
     * Built on first use and reused by later delete requests.
     */
    private MaterialDialog deleteDialog;
    /**
     * Comment this screen was opened from, taken from the intent. While it is non-null, a reply
     * targets its second_targetable id. A tap on a list row or a reply clears it.
     */
    private CommentResult commentResult;
    /**
     * Comment chosen by a list tap or by onReply. When commentResult is null, its id is the reply
     * target.
     */
    private Comments comments;
    private GuideView guideView;
    /**
     * Static, so its value outlives this instance. onCreate reloads it from the "isReply" extra,
     * list taps and onReply set it, and a successful send clears it.
     */
    public static boolean isReypley;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The post is required. Without it the activity finishes before binding the service, and
        // onDestroy unbinds under the same null test, so an unbind never happens without a bind.
        dynamics = (Dynamics) getIntent().getSerializableExtra("dynamics");
        boolean isComment = getIntent().getBooleanExtra("comment", false);
        isReypley=getIntent().getBooleanExtra("isReply",false);
        commentResult= (CommentResult) getIntent().getSerializableExtra("commentResult");
        if (dynamics == null) {
            finish();
            return;
        }
        // Pairs with the unbindService in onDestroy. The connection callbacks are this activity's
        // onServiceConnected and onServiceDisconnected.
        bindService(new Intent(this, PlayerService.class), this, BIND_AUTO_CREATE);
        super.setContentView(R.layout.activity_space_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // initView must run first because it creates requestTool, which refreshData below and
        // onResume both use.
        initView();
        initHeadView();
        // When opened from a comment, the hint names that comment's author.
        if(commentResult!=null){
            activitySpaceDetailEtComment.setHint(getString(R.string.reply) + commentResult.actor.name + ":");
        }
        // The "comment" extra opens the screen with the input focused. Otherwise the cursor stays
        // hidden until the first touch turns it on.
        if (isComment) {
            activitySpaceDetailEtComment.requestFocus();
            activitySpaceDetailEtComment.setCursorVisible(true);
        } else {
            activitySpaceDetailEtComment.setCursorVisible(false);
        }
        refreshData();

        activitySpaceDetailEtComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    activitySpaceDetailEtComment.setCursorVisible(true);
                }
                // Returning false lets the EditText still handle the touch itself (focus, cursor
                // placement, keyboard).
                return false;
            }
        });
        // The guide points at the follow icon in the list header, so it can only be shown after
        // initHeadView has added that header.
        if (MyApplication.isFirstLogin) {
            showGuiView();
        }
    }

    /**
     * Draws an overlay hint beside the header's follow icon, with white 18sp text placed to its
     * lower left. Tapping the overlay hides it.
     */
    private void showGuiView() {
        TextView mHintViewOne = new TextView(this);
        mHintViewOne.setText(R.string.guide_follow);
        mHintViewOne.setTextSize(18);
        mHintViewOne.setTextColor(Color.WHITE);

        guideView = new GuideView.Builder(this)
                .setTargetView(R.id.head_space_detail_ivFollow)
                .setHintView(mHintViewOne)
                .setHintViewDirection(GuideDirection.LEFT_BOTTOM)
                .setTransparentOvalPadding(30)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView.hide();
                    }
                })
                .create();
        guideView.show();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate on every return to the screen, so follow state and the like icon are
        // re-checked after logging in elsewhere. API_CHECK_LIKE_ makes the like check only repaint
        // the icon, not toggle it.
        if (MyApplication.currentUser != null) {
            checkFollowUser();
            checkLike(API_CHECK_LIKE_);
        }
        if (isLogin && MyApplication.currentUser != null) {

            editDynamic();
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dynamics != null) {
            unbindService(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops any header video when the screen leaves the foreground.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    /**
     * Asks whether the current user follows the post's author. The API_CHECK_FOLLOW handler then
     * shows either the follow icon or the post time.
     */
    private void checkFollowUser() {
        DefaultParam params = new DefaultParam();
        params.put("user_id", dynamics.user.id);
        requestTool.doGet("http://203.0.113.10/api/v1/users/checkfollowed", params, API_CHECK_FOLLOW);
    }

    private void initView() {
        requestTool = new LRequestTool(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // The spinner's start and end offsets come from dimension resources, so they can be tuned
        // per screen density.
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
        activitySpaceDetailListView.setOnScrollListener(this);
    }

    /**
     * Requests page currentPage of this post's comments. The spinner is turned on only for page 1
     * and only if a pull has not already shown it: for example, a scroll that loads page 2 shows
     * no spinner.
     */
    private void refreshData() {
        isLoading = true;
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            // setRefreshing is posted to the view's message queue so it runs after the current
            // pass. Otherwise it can be called from onCreate before the layout exists.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }

        DefaultParam params = new DefaultParam();
        params.put("page", currentPage);
        params.put("dynamic_id", dynamics.id);
        requestTool.doGet("http://203.0.113.10/api/v1/dynamics/comments", params, API_COMMENTS);


    }

    /**
     * The code chosen by the caller decides what onResponse does with the answer: API_CHECK_LIKE
     * toggles the like, while API_CHECK_LIKE_ only sets the icon.
     */
    private void checkLike(int code) {
        DefaultParam param = new DefaultParam();
        param.put("dynamic_id", dynamics.id);
        requestTool.doGet("http://203.0.113.10/api/v1/dynamics/checklike", param, code);

    }

    /**
     * Fills the list header from the post. For a repost (root_dynamic set), the media comes from
     * original_dynamic and the reprint row names both users. Otherwise the post's own attachments
     * are used and the reprint row is hidden. The first attachment alone decides video or images,
     * so at least one attachment is expected.
     */
    private void initHeadView() {
        ImageLoader imageLoader = ImageLoader.getInstance();

        activitySpaceDetailBtnSend.setOnClickListener(this);

        // Inflated against the ListView without attaching, so list layout params apply.
        // addHeaderView then places it at position 0, which shifts every comment row by one.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_space_detail, activitySpaceDetailListView, false);
        activitySpaceDetailListView.addHeaderView(headView);
        //绑定控件
        headView.setTag(new ViewHolder(headView));
        // The holder is stored as the view's tag and read straight back into the field used by the
        // rest of the activity.
        holder = (ViewHolder) headView.getTag();
        //设置参数
        holder.headSpaceDetailTvTitle.setText(dynamics.user.name);
        holder.headSpaceDetailTvSchool.setText(dynamics.user.school_full_name);
        imageLoader.displayImage(dynamics.user.avatar, holder.headSpaceDetailIvAvatar);
        final JCVideoPlayerStandard jCVideoPlayerStandard = (JCVideoPlayerStandard) headView.findViewById(R.id.head_space_JCVideoPlayerStandard);
        if (dynamics.root_dynamic == null) {
            holder.headSpaceDetailLlReprint.setVisibility(View.GONE);

            // Video: the photo frame is hidden and the player is set up with the first
            // attachment's URL. Its thumbnail is loaded from that same URL with a fixed query
            // suffix.
            if (dynamics.attachments.get(0).is_video) {
                holder.headSpaceDetailFlPhoto.setVisibility(View.GONE);
                jCVideoPlayerStandard.setVisibility(View.VISIBLE);
                jCVideoPlayerStandard.setUp(dynamics.attachments.get(0).file_url, 0, "", false);

                imageLoader.displayImage(dynamics.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360", jCVideoPlayerStandard.thumbImageView);
                sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();

            } else {
                holder.headSpaceDetailFlPhoto.setVisibility(View.VISIBLE);

                // The count badge and its backing circle are hidden for a single image. The count
                // is still written, so three images show "3".
                if (dynamics.attachments.size() == 1) {
                    holder.headSpaceDetailTvCount.setVisibility(View.GONE);
                    holder.headSpaceDetailIvCountBack.setVisibility(View.GONE);
                }
                holder.headSpaceDetailTvCount.setText(String.valueOf(dynamics.attachments.size()));
                jCVideoPlayerStandard.setVisibility(View.GONE);
                imageLoader.displayImage(dynamics.attachments.get(0).file_url, holder.headSpaceDetailIvPhoto);

            }
        } else {
            // Repost: one line names the root_dynamic_user and the other names the
            // original_dynamic_user.
            holder.headSpaceDetailTvReprint.setText(dynamics.root_dynamic_user.name);
            holder.headSpaceDetailTvFrom.setText(dynamics.original_dynamic_user.name);
            if (dynamics.original_dynamic.attachments.get(0).is_video) {
                holder.headSpaceDetailFlPhoto.setVisibility(View.GONE);
                jCVideoPlayerStandard.setVisibility(View.VISIBLE);
                jCVideoPlayerStandard.setUp(dynamics.original_dynamic.attachments.get(0).file_url, 0, "", false);

                imageLoader.displayImage(dynamics.original_dynamic.attachments.get(0).file_url + "?vframe/jpg/offset/1/w/480/h/360", jCVideoPlayerStandard.thumbImageView);
                sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
            } else {
                jCVideoPlayerStandard.setVisibility(View.GONE);
                holder.headSpaceDetailFlPhoto.setVisibility(View.VISIBLE);
                if (dynamics.original_dynamic.attachments.size() == 1) {
                    holder.headSpaceDetailTvCount.setVisibility(View.GONE);
                    holder.headSpaceDetailIvCountBack.setVisibility(View.GONE);
                }
                holder.headSpaceDetailTvCount.setText(String.valueOf(dynamics.original_dynamic.attachments.size()));
                imageLoader.displayImage(dynamics.original_dynamic.attachments.get(0).file_url, holder.headSpaceDetailIvPhoto);
            }

        }
        // With no tags, the tag row and its divider are hidden. Otherwise the tags are joined as
        // "#a #b ", each followed by a space, including the last.
        if (dynamics.tags.size() == 0) {
            holder.headSpaceLlTags.setVisibility(View.GONE);
            holder.headSpaceDetailDivView.setVisibility(View.GONE);
        } else {
            holder.headSpaceLlTags.setVisibility(View.VISIBLE);
            String allTag = "";
            for (Tags tag :
                    dynamics.tags) {
                String tag_ = "#" + tag.name + " ";
                allTag += tag_;
            }
            holder.headSpaceDetailTvTag.setText(allTag);
        }
        // Empty content hides its view. The text is still set, which has no visible effect.
        if (dynamics.content.length() == 0) {
            holder.headSpaceDetailTvContent.setVisibility(View.GONE);
        }
        holder.headSpaceDetailTvContent.setText(dynamics.content);
        holder.headSpaceDetailTvLocation.setText(dynamics.address);
        holder.headSpaceDetailTvLikeCount.setText(String.valueOf(dynamics.likes_count));
        // comments_count is a String, formatted into the resource string. The API_COMMENT handler
        // parses it to add one.
        holder.headSpaceDetailTvAllCount.setText(getString(R.string.test_comment, dynamics.comments_count));
        //绑定事件
        holder.headSpaceDetailLlGood.setOnClickListener(this);
        holder.headSpaceDetailIvPhoto.setOnClickListener(this);
        holder.headSpaceDetailIvReprint.setOnClickListener(this);
        holder.headSpaceDetailIvFollow.setOnClickListener(this);
        holder.headSpaceDetailIvAvatar.setOnClickListener(this);


    }

    /**
     * Binds every header view once through ButterKnife when the header is inflated.
     */
    static class ViewHolder {
        @Bind(R.id.head_space_detail_ivAvatar)
        CircleImageView headSpaceDetailIvAvatar;
        @Bind(R.id.head_space_detail_tvTitle)
        TextView headSpaceDetailTvTitle;
        @Bind(R.id.head_space_detail_tvSchool)
        TextView headSpaceDetailTvSchool;
        @Bind(R.id.head_space_detail_tvTime)
        TextView headSpaceDetailTvTime;
        @Bind(R.id.head_space_detail_ivPhoto)
        ImageView headSpaceDetailIvPhoto;
        @Bind(R.id.head_space_detail_tvContent)
        TextView headSpaceDetailTvContent;
        @Bind(R.id.head_space_detail_tvReprint)
        TextView headSpaceDetailTvReprint;
        @Bind(R.id.head_space_detail_tvFrom)
        TextView headSpaceDetailTvFrom;
        @Bind(R.id.head_space_detail_tvLocation)
        TextView headSpaceDetailTvLocation;
        @Bind(R.id.head_space_detail_tvLikeCount)
        TextView headSpaceDetailTvLikeCount;
        @Bind(R.id.head_space_detail_ivReprint)
        ImageView headSpaceDetailIvReprint;
        @Bind(R.id.head_space_detail_tvTag)
        TextView headSpaceDetailTvTag;
        @Bind(R.id.head_space_detail_tvAllCount)
        TextView headSpaceDetailTvAllCount;
        @Bind(R.id.head_space_llTags)
        LinearLayout headSpaceLlTags;
        @Bind(R.id.head_space_detail_llReprint)
        LinearLayout headSpaceDetailLlReprint;
        @Bind(R.id.head_space_detail_llGood)
        LinearLayout headSpaceDetailLlGood;
        @Bind(R.id.head_space_detail_ivGood)
        ImageView headSpaceDetailIvGood;
        @Bind(R.id.head_space_detail_ivFollow)
        ImageView headSpaceDetailIvFollow;
        @Bind(R.id.head_space_detail_divView)
        View headSpaceDetailDivView;
        @Bind(R.id.head_space_detail_flPhoto)
        FrameLayout headSpaceDetailFlPhoto;
        @Bind(R.id.head_space_detail_tvCount)
        TextView headSpaceDetailTvCount;
        @Bind(R.id.head_space_detail_ivCountBack)
        CircleImageView headSpaceDetailIvCountBack;
        /**
         * The same player is also found by findViewById in initHeadView, which uses that local
         * reference instead of this field.
         */
        @Bind(R.id.head_space_JCVideoPlayerStandard)
        JCVideoPlayerStandard jCVideoPlayerStandard;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The search item of menu_main is reused as a "more" button with a different icon. Selecting
     * it opens editDynamic.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_search).setIcon(R.mipmap.icon_more);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Also receives items forwarded from the share sheet in doShare. Each share case builds a
     * ShareTool for one platform from the current shareable, which the reprint tap sets.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                editDynamic();
                break;
            case R.id.action_share_wechat:
                new ShareTool(new Wechat(this), shareable).share();
                break;
            case R.id.action_share_wechat_moment:
                new ShareTool(new WechatMoments(this), shareable).share();
                break;
            case R.id.action_share_qq:
                new ShareTool(new QQ(this), shareable).share();
                break;
            case R.id.action_share_qq_zone:
                new ShareTool(new QZone(this), shareable).share();
                break;
            case R.id.action_share_sina_weibo:
                new ShareTool(new SinaWeibo(this), shareable).share();
                break;
            default:
                break;
        }

        // Returns the superclass result for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the option list by who is viewing. The author gets dialog_dynamic1, a logged-in
     * non-student who is not the author gets dialog_dynamic2, and a student or a logged-out user
     * gets dialog_dynamic. The meaning of each position depends on which list was shown.
     */
    private void editDynamic() {
        String[] dialogStr = new String[0];
        if (MyApplication.currentUser != null) {
            // Clears the flag so onResume does not reopen the options after this showing.
            isLogin=false;
            if (dynamics.user.name.equals(MyApplication.currentUser.name)) {
                dialogStr = getResources().getStringArray(R.array.dialog_dynamic1);
            } else {
                if (!MyApplication.currentUser.role.name.equals("student")) {
                    dialogStr = getResources().getStringArray(R.array.dialog_dynamic2);
                } else {
                    dialogStr = getResources().getStringArray(R.array.dialog_dynamic);
                }


            }
        } else {
            isLogin=true;
            dialogStr = getResources().getStringArray(R.array.dialog_dynamic);
        }
        new SuperDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setItems(dialogStr, new SuperDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                // First group (author or non-student): position 0 copies the share
                                // link. Second group: it opens login when logged out, refuses a
                                // repost of one's own post, or opens the publisher with this post.
                                if (MyApplication.currentUser != null && (dynamics.user.name.equals(MyApplication.currentUser.name) || !MyApplication.currentUser.role.name.equals("student"))) {
                                    ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cbm.setText(dynamics.share_url);
                                    // The toast appears only when the clipboard reads back exactly
                                    // the share URL.
                                    if (cbm.getText().toString().equals(dynamics.share_url)) {
                                        ToastUtil.show(R.string.toast_clipboard);
                                    }
                                } else {
                                    if (MyApplication.currentUser == null) {
                                        startActivity(new Intent(DetailSpaceActivity.this, LoginActivity.class));
                                    } else {
                                        if (dynamics.user.name.equals(MyApplication.currentUser.name)) {
                                            ToastUtil.show(R.string.toast_err_reprint);
                                        } else {
                                            Intent intent = new Intent(DetailSpaceActivity.this, PublishActivity.class);
                                            // Dynamics is turned into Dynamic by a Gson round
                                            // trip: fields with matching JSON names carry over,
                                            // and the others are left at their defaults.
                                            intent.putExtra("dynamic", new Gson().fromJson(new Gson().toJson(dynamics), Dynamic.class));
                                            startActivity(intent);
                                        }

                                    }
                                }


                                break;
                            case 1:
                                // First group: the author gets a delete confirmation, and anyone
                                // else reports the post at once. Second group: position 1 copies
                                // the share link.
                                if (MyApplication.currentUser != null && (dynamics.user.name.equals(MyApplication.currentUser.name) || !MyApplication.currentUser.role.name.equals("student"))) {
                                    if (MyApplication.currentUser == null) {
                                        startActivity(new Intent(DetailSpaceActivity.this, LoginActivity.class));
                                    } else {
                                        if (dynamics.user.name.equals(MyApplication.currentUser.name)) {
                                            deleteDialog();
                                        } else {
                                            DefaultParam param = new DefaultParam();
                                            param.put("dynamic_id", dynamics.id);
                                            requestTool.doPost("http://203.0.113.10/api/v1/dynamics/report", param, API_REPORT);

                                        }
                                    }

                                } else {
                                    ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cbm.setText(dynamics.share_url);
                                    if (cbm.getText().toString().equals(dynamics.share_url)) {
                                        ToastUtil.show(R.string.toast_clipboard);
                                    }
                                }

                                break;
                            // Position 2 needs a logged-in user. The author deletes without
                            // confirmation, and others report. Both use API_REPORT, so the
                            // response handler applies the same author test.
                            case 2:
                                if (MyApplication.currentUser == null) {
                                    startActivity(new Intent(DetailSpaceActivity.this, LoginActivity.class));
                                } else {
                                    DefaultParam param = new DefaultParam();
                                    param.put("dynamic_id", dynamics.id);
                                    if (dynamics.user.name.equals(MyApplication.currentUser.name)) {
                                        requestTool.doPost("http://203.0.113.10/api/v1/dynamics/delete", param, API_REPORT);
                                    } else {
                                        requestTool.doPost("http://203.0.113.10/api/v1/dynamics/report", param, API_REPORT);

                                    }
                                }


                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancle), 0xffff0000, 50, 0,
                        null)
                .build();
    }

    /**
     * Asks for confirmation before deleting. On OK it posts the delete under API_REPORT, and a
     * successful reply finishes the activity.
     */
    private void deleteDialog() {

        if (deleteDialog == null) {
            deleteDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .title(R.string.delete)
                    .content(R.string.dialog_delete)
                    .negativeText(android.R.string.cancel)
                    .positiveText(android.R.string.ok)
                    .negativeColorRes(R.color.colorPrimary)
                    .positiveColorRes(R.color.colorPrimary)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            DefaultParam param = new DefaultParam();
                            param.put("dynamic_id", dynamics.id);
                            requestTool.doPost("http://203.0.113.10/api/v1/dynamics/delete", param, API_REPORT);
                        }
                    })
                    .build();
        }
        deleteDialog.show();

    }

    /**
     * Position 0 is the header, so rows map to results at position minus one: tapping position 1
     * targets results.get(0). commentResult is cleared so the send uses this comment's id.
     */
    @OnItemClick(R.id.activity_space_detail_listView)
    protected void commentOrReply(int position) {
        if (position > 0) {
            isReypley=true;
            commentResult = null;
            comments = results.get(position-1);
            activitySpaceDetailEtComment.setHint(getString(R.string.reply)+results.get(position - 1).user.name + ":");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.activity_space_detail_btnSend:
                if (MyApplication.currentUser == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (activitySpaceDetailEtComment.getText().toString().length() == 0) {
                        ToastUtil.show(R.string.toast_comment);
                    } else {
                        // Throttles sends to one per 2000 ms: a second tap 1500 ms after the first
                        // is dropped without a message. The keyboard is hidden only for accepted
                        // sends.
                        if (System.currentTimeMillis() - commentTime >= 2000) {
                            commentTime = System.currentTimeMillis();
                            hideKeyBoard();
                            // A reply sends the same id as both id and top_comment_id. It comes
                            // from commentResult's second_targetable when that is set, otherwise
                            // from the chosen comment.
                            if(isReypley){
                                DefaultParam params = new DefaultParam();
                                if(commentResult!=null){
                                    params.put("id", ((SecondTargetable)commentResult.second_targetable).id);
                                    params.put("top_comment_id", ((SecondTargetable)commentResult.second_targetable).id);
                                }else{
                                    params.put("id", comments.id);
                                    params.put("top_comment_id", comments.id);
                                }

                                params.put("content", activitySpaceDetailEtComment.getText().toString());
                                requestTool.doPost("http://203.0.113.10/api/v1/comments/reply", params, API_COMMENT);
                            }else{
                                DefaultParam params = new DefaultParam();
                                params.put("dynamic_id", dynamics.id);
                                params.put("content", activitySpaceDetailEtComment.getText().toString());
                                requestTool.doPost("http://203.0.113.10/api/v1/dynamics/comment", params, API_COMMENT);
                            }

                        }
                    }
                }

                break;
            // Opens the author's profile, passing the user object from the post.
            case R.id.head_space_detail_ivAvatar:
                Intent intent = new Intent(this, OthersPersonalActvity.class);
                intent.putExtra("user", dynamics.user);
                startActivity(intent);
                break;
            case R.id.head_space_detail_ivFollow:
                if (MyApplication.currentUser == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                followUser();
                break;
            case R.id.head_space_detail_ivPhoto:
                List<String> images = new ArrayList<>();
                // Sends every image of the post, or of the original post for a repost, to the
                // previewer as a JSON array of URLs.
                for (Attachments attachment : dynamics.root_dynamic == null ? dynamics.attachments : dynamics.original_dynamic.attachments) {
                    images.add(attachment.file_url);
                }
                Intent imageIntent = new Intent(this, PreviewActivity.class);
                imageIntent.putExtra("images", new Gson().toJson(images));
                startActivity(imageIntent);
                break;
            case R.id.head_space_detail_llGood:
                if (MyApplication.currentUser == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Step one of the like toggle. Taps within 1500 ms of the last accepted one
                    // are ignored, and the check's answer decides like or unlike.
                    if (System.currentTimeMillis() - lastTime >= 1500) {
                        lastTime = System.currentTimeMillis();
                        checkLike(API_CHECK_LIKE);
                    }


                }

                break;
            case R.id.head_space_detail_ivReprint:
                // The sheet is shown before shareable is built, but a platform can only be picked
                // after this method returns, by which time shareable is filled. The image URL is
                // set only for a repost that has attachments, and the content serves as both title
                // and text.
                doShare();
                shareable = new Shareable();
                shareable.content = dynamics.content;
                if (dynamics.original_dynamic != null && dynamics.original_dynamic.attachments != null
                        && !dynamics.original_dynamic.attachments.isEmpty()) {
                    shareable.imgFullUrl = dynamics.original_dynamic.attachments.get(0).file_url;
                }
                shareable.title = dynamics.content;
                shareable.url = dynamics.share_url;
                break;
            default:
                break;

        }
    }

    /**
     * The API_FOLLOW_USER handler hides the follow icon when the server reports success.
     */
    private void followUser() {
        DefaultParam params = new DefaultParam();
        params.put("user_id", dynamics.user.id);
        requestTool.doPost("http://203.0.113.10/api/v1/users/follow", params, API_FOLLOW_USER);
    }

    /**
     * Builds a bottom sheet from menu_share and forwards the picked item to onOptionsItemSelected,
     * so both menus share one set of share cases. Returning false leaves further handling to the
     * sheet.
     */
    private void doShare() {
        BottomSheet shareSheet = new BottomSheet.Builder(this)
                .title(R.string.share_)
                .sheet(R.menu.menu_share)
                .listener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        onOptionsItemSelected(item);
                        return false;
                    }
                })
                .build();
        shareSheet.show();
    }


    /**
     * HIDE_NOT_ALWAYS leaves a keyboard open if the user forced it open.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activitySpaceDetailEtComment.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activitySpaceDetailEtComment.getWindowToken(),
                InputMethodManager.SHOW_FORCED);
    }


    /**
     * Also called after a successful comment, so the list is reloaded from the first page.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    /**
     * Loads the next page when the last visible row is within 10 of the end. Example: first 5,
     * visible 8, total 21 gives 13 > 11, which is true. The isLoading, empty-list and hasMore
     * checks stop repeat or useless requests.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean need = firstVisibleItem + visibleItemCount > totalItemCount - 10;
        if (!isLoading && view.getCount() != 0 && need && hasMore) {
            currentPage++;
            refreshData();
        }

    }

    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    /**
     * The same list instance is handed to the adapter. Page 1 replaces it, and later pages are
     * appended to it.
     */
    private List<Comments> results;

    /**
     * Common steps first: clear isLoading, roll back a failed page, and stop the spinner. Then
     * dispatch on the status code and, for 200 or 201, on the request code.
     */
    @Override
    public void onResponse(LResponse response) {
        isLoading = false;
        // A failed later page steps currentPage back so the next scroll asks for the same page
        // again. Example: page 3 fails, so currentPage becomes 2 and the next scroll requests page
        // 3.
        if (response.requestCode == API_COMMENTS && response.responseCode != 200 && response.responseCode != 201 && currentPage > 1) {
            currentPage--;
        }
        if (swipeRefreshLayout != null) {
            // The spinner is stopped one second after every response, whatever its code. The view
            // is re-checked inside the delayed run as well.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // A 401 sends the user to login with isReLogin set. Code 0 shows the server-error toast,
        // and any other non-2xx status goes to ToastUtil.serverErr.
        if (response.responseCode == 401) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode == 200 || response.responseCode == 201) {
            switch (response.requestCode) {
                case API_COMMENTS:
                    List<Comments> appendData = new Gson().fromJson(response.body,
                            new TypeToken<List<Comments>>() {
                            }.getType());
                    // A full page of 20 keeps paging on. Example: 7 comments sets hasMore to
                    // false.
                    hasMore = appendData.size() == PAGE_SIZE;
                    // Page 1 builds a new adapter over results. Later pages append to results and
                    // pass the same list to setNewData.
                    if (currentPage == 1) {
                        results = appendData;
                        adapter = new DetailWorksAdapter(results);
                        // If the list view is gone, this returns before the reply listener is
                        // attached.
                        if(activitySpaceDetailListView==null)
                            return;
                        activitySpaceDetailListView.setAdapter(adapter);
                    } else {
                        results.addAll(appendData);
                        adapter.setNewData(results);
                    }
                    // Set after every page so a newly created adapter also reports replies here.
                    adapter.setOnReplyListener(this);

                    break;
                case API_COMMENT: //评论
                    State state = new Gson().fromJson(response.body, State.class);
                    // Success is recognised by comparing the message with fixed server strings. On
                    // success the list reloads from page 1, the input is cleared, reply mode ends,
                    // and the count rises locally, for example "4" becoming "5".
                    if (state.message.equals("评论成功")||state.message.equals("成功")) {
                        ToastUtil.show(state.message);
                        onRefresh();
                        activitySpaceDetailEtComment.setText("");
                        isReypley = false;
                        dynamics.comments_count = String.valueOf(Integer.valueOf(dynamics.comments_count) + 1);
                        holder.headSpaceDetailTvAllCount.setText(getString(R.string.test_comment, dynamics.comments_count));
                    } else {
                        ToastUtil.show(R.string.toast_err_comment);
                    }
                    break;

                // Step two of the toggle: liked goes to the unlike endpoint, not liked to the like
                // endpoint. The answer is kept in isLike for the API_LIKE reply.
                case API_CHECK_LIKE:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body);
                        isLike = jsonObject.getBoolean("message");
                        if (jsonObject.getBoolean("message")) {
                            like("http://203.0.113.10/api/v1/dynamics/unlike");
                        } else {
                            like("http://203.0.113.10/api/v1/dynamics/like");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    break;
                case API_LIKE://赞
                    State state1 = new Gson().fromJson(response.body, State.class);
                    if (state1.message.equals("成功")) {
                        // isLike true means the finished request was an unlike: the plain icon
                        // returns and the count drops, for example from 10 to 9. Otherwise a "+1"
                        // animation plays over the icon and the count rises.
                        if (isLike) {
                            holder.headSpaceDetailIvGood.setImageResource(R.mipmap.icon_good2);
                            dynamics.likes_count--;
                            holder.headSpaceDetailTvLikeCount.setText(String.valueOf(dynamics.likes_count));

                        } else {
                            GoodView mGoodView = new GoodView(this);
                            holder.headSpaceDetailIvGood.setImageResource(R.mipmap.icon_good3);
                            mGoodView.setText("+1");
                            mGoodView.show(holder.headSpaceDetailIvGood);
                            dynamics.likes_count++;
                            holder.headSpaceDetailTvLikeCount.setText(String.valueOf(dynamics.likes_count));


                        }

                    }
                    break;
                case API_REPORT://举报或删除
                    State state2 = new Gson().fromJson(response.body, State.class);
                    // An author here means the request was a delete. On success it sets the static
                    // ChildSayFragment.isRefresh flag and closes the screen. For others only the
                    // report success message is toasted.
                    if (dynamics.user.name.equals(MyApplication.currentUser.name)) {
                        if (state2.message.equals("成功")) {
                            ToastUtil.show(R.string.toast_delete_success);
                            ChildSayFragment.isRefresh=true;
                            finish();
                        }
                    } else {
                        if (state2.message.equals("举报成功")) {
                            ToastUtil.show(state2.message);
                        }
                    }
                    break;
                // The resume-time check only paints the icon and never sends a like.
                case API_CHECK_LIKE_:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body);
                        if (jsonObject.getBoolean("message")) {
                            holder.headSpaceDetailIvGood.setImageResource(R.mipmap.icon_good3);
                        } else {
                            holder.headSpaceDetailIvGood.setImageResource(R.mipmap.icon_good2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_CHECK_FOLLOW://检查是否关注
                    try {
                        // The follow icon is hidden and the formatted post time shown when the
                        // user already follows the author, or when the names match because the
                        // post is their own. Otherwise the icon is shown and the time hidden.
                        boolean followUser = new JSONObject(response.body).getBoolean("status");
                        if (followUser || dynamics.user.name.equals(MyApplication.currentUser.name)) {
                            holder.headSpaceDetailIvFollow.setVisibility(View.GONE);
                            holder.headSpaceDetailTvTime.setVisibility(View.VISIBLE);
                            holder.headSpaceDetailTvTime.setText(DateFormatUtils.format(dynamics.created_at));
                        } else {
                            holder.headSpaceDetailIvFollow.setVisibility(View.VISIBLE);
                            holder.headSpaceDetailTvTime.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_FOLLOW_USER:
                    try {
                        // On the follow success message the icon is swapped for the post time, the
                        // same state as an already-followed author.
                        String message = new JSONObject(response.body).getString("message");
                        if (message.equals("关注成功")) {
                            holder.headSpaceDetailIvFollow.setVisibility(View.GONE);
                            holder.headSpaceDetailTvTime.setVisibility(View.VISIBLE);
                            holder.headSpaceDetailTvTime.setText(DateFormatUtils.format(dynamics.created_at));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            ToastUtil.serverErr(response);
        }
    }

    /**
     * Posts to the like or unlike endpoint chosen by the caller. The reply always arrives as
     * API_LIKE.
     */
    private void like(String uri) {
        DefaultParam param = new DefaultParam();
        param.put("dynamic_id", dynamics.id);
        requestTool.doPost(uri, param, API_LIKE);
    }

    /**
     * Replying to a reply still targets the top-level comment, whose id is sent for both id
     * fields. The hint names the author of the reply tapped.
     */
    @Override
    public void onReply(Comments comments, Reply replys) {
        isReypley=true;
        commentResult = null;
        this.comments=comments;
        activitySpaceDetailEtComment.setHint(getString(R.string.reply)+replys.reply_user.name + ":");
    }

    /**
     * When this screen opens, any playback running in the player service is paused.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        PlayerService playerService = ((PlayerService.PlayerBinder) iBinder).getService();
        if (playerService.isPlaying()) {
            playerService.getPlayer().pause();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}

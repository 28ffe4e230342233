/*
 * Shows one record's detail screen: a list header with the author, counters and either an embedded
 * video player or a page adapter for the media style, then a paged list of comments and a comment
 * box. Every network call goes through one LRequestTool with an integer request code, and
 * onResponse switches on that code to update the header or list, or to chain a second request
 * (check-like then like or unlike, check-follow then follow). Comment paging runs through
 * refreshData from onRefresh and onScroll, sharing currentPage, hasMore and isLoading. onCreate
 * must complete first, since it sets the record, views, request tool and header holder every
 * handler uses.
 */
package com.zenvevex.android;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.zenvevex.android.adapter.PlayWorkPageAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Comments;
import com.zenvevex.android.entity.Dynamics;
import com.zenvevex.android.entity.Records;
import com.zenvevex.android.entity.State;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.service.PlayerService;
import com.zenvevex.android.utils.DateFormatUtils;
import com.zenvevex.android.utils.DefaultParam;
import com.normedex.quicksharesdk.ShareTool;
import com.normedex.quicksharesdk.entity.Shareable;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LMediaPlayer;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.mylhyl.superdialog.SuperDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.wx.goodview.GoodView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the click, touch, scroll, refresh, network, service and playback-progress
 * callback at once; handlers tell sources apart by view id or request code.
 */
public class DetailWorksActivity extends AppCompatActivity implements
        View.OnClickListener,
        LRequestTool.OnResponseListener,
        SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener,
        ServiceConnection,
        View.OnTouchListener,
        LMediaPlayer.OnProgressChangeListener {

    /**
     * Filled by the activity's view binder when onCreate calls ButterKnife.bind(this); null before
     * that and after unbinding.
     */
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.activity_space_detail_listView)
    ListView activitySpaceDetailListView;
    @Bind(R.id.activity_space_detail_etComment)
    EditText activitySpaceDetailEtComment;
    @Bind(R.id.activity_space_detail_btnSend)
    Button activitySpaceDetailBtnSend;
    @Bind(R.id.activity_space_detail_llComment)
    LinearLayout activitySpaceDetailLlComment;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created anew on every page-1 comment reply and reused when later pages are appended.
     */
    private DetailWorksAdapter detailWorksAdapter;
    /**
     * Views of the list header, set in initHeadView; almost every handler and reply uses it, so
     * initHeadView runs before any request is sent.
     */
    private ViewHolder holder;
    /**
     * Constructed with this activity as its listener, so every reply, whatever its request code,
     * arrives in onResponse.
     */
    private LRequestTool requestTool;

    /**
     * Request codes sent with each call and switched on in onResponse; each must differ from the
     * others or two replies would fall into the same branch.
     */
    private final int API_COMMENT = 1;// 提交评论
    private final int API_LIKE = 2;// 点赞/取消赞
    private final int API_FOLLOW = 3;// 添加关注
    private final int API_COMMENTS = 5;// 评论列表
    /**
     * API_CHECK_FOLLOW is the check sent from the follow icon and leads to a follow request when
     * not yet following; API_CHECK_FOLLOW1 only updates the header's follow icon and time.
     */
    private final int API_CHECK_FOLLOW = 6;//检测是否关注该用户
    private final int API_CHECK_FOLLOW1 = 7;//检测是否关注该用户
    /**
     * API_CHECK_LIKE only sets the like icon; API_CHECK_LIKE_ uses the same check to choose
     * between like and unlike.
     */
    private final int API_CHECK_LIKE = 8;//检测是否喜欢该条记录
    private final int API_CHECK_LIKE_ = 10;//点赞按钮
    /**
     * Carried by both delete and report requests; onResponse tells the replies apart by whether
     * the record belongs to the current user.
     */
    private final int API_DELETE = 9;
    /**
     * Never sent to the server; a reply holding exactly this many comments is taken to mean
     * another page may follow.
     */
    private final int PAGE_SIZE = 20;// 分页的pageSize
    private final int API_LISTENER_COUNT = 11;

    /**
     * Record shown here, read from the launching intent; every method assumes it is non-null,
     * which onCreate ensures by finishing otherwise.
     */
    private Records records;
    /**
     * Built on the first delete request and reused afterwards.
     */
    private MaterialDialog deleteDialog;
    /**
     * Comment list given to the adapter; replaced by page 1 and appended to by later pages.
     */
    private List<Comments> results;
    /**
     * Set from the check-like reply and read again when the like or unlike reply arrives, to
     * decide whether the count goes down or up.
     */
    private boolean isLike;//是否喜欢了该条记录
    /**
     * Created only for records whose style is not media; stays null for the media style.
     */
    public LMediaPlayer player;
    private PlayerService playerService;
    private ImageLoader imageLoader;
    /**
     * 1-based page of comments last requested; onScroll raises it before a request and onResponse
     * lowers it again when that page fails.
     */
    private int currentPage;
    /**
     * False once a page comes back shorter than PAGE_SIZE, which stops onScroll from asking for
     * more; recomputed on every comment reply, so a refresh can turn it back on.
     */
    private boolean hasMore;
    /**
     * True from refreshData until the next reply of any kind arrives; keeps onScroll from firing
     * overlapping page requests.
     */
    private boolean isLoading;
    /**
     * Built when the reprint icon is tapped; the share cases in onOptionsItemSelected pass it to
     * ShareTool.
     */
    private Shareable shareable;// 分享内容
    /**
     * Time of the last accepted comment send; like lastTime for like taps, it starts at 0 so the
     * first tap always passes the 2000 ms check.
     */
    private long commentTime;
    private long lastTime;

    /**
     * Comment paging starts at page 1 with more assumed until the first reply says otherwise.
     */
    public DetailWorksActivity() {
        imageLoader = ImageLoader.getInstance();
        currentPage = 1;
        hasMore = true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record arrives serialized under the key result; without it nothing on this screen
        // can be filled, so the activity closes before inflating anything.
        records = (Records) getIntent().getSerializableExtra("result");
        if (records == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_space_detail);
        // Must follow setContentView and precede initHeadView, which adds the header to the bound
        // list view. The service binding that follows completes later in onServiceConnected, and
        // onDestroy unbinds only when records is non-null, matching this path.
        ButterKnife.bind(this);
        // 播放服务检测
        bindService(new Intent(DetailWorksActivity.this,
                PlayerService.class), this, BIND_AUTO_CREATE);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // The toolbar title is the record's article title, not the author's name.
            ab.setTitle(records.article.title);
        }
        // Created before initHeadView and initViews because initViews may already send the follow
        // check through it.
        requestTool = new LRequestTool(this);
        initHeadView();
        initViews();
        // Loads comment page 1 with the spinner showing; getListenerCount then fetches a fresh
        // listen count for the header.
        refreshData();
        getListenerCount();//获取收听数量
        // The cursor stays hidden until the first touch-down on the comment box; the listener
        // returns false so the EditText still receives and handles the touch itself.
        activitySpaceDetailEtComment.setCursorVisible(false);
        activitySpaceDetailEtComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    activitySpaceDetailEtComment.setCursorVisible(true);
                }
                return false;
            }
        });
        //设置在线音乐
        if (records.style.equals("media")) {
            // The media style shows the page adapter set up in initHeadView and hides the embedded
            // video frame.
            holder.headDetailWorksFlVedio.setVisibility(View.GONE);
            holder.headDetailWorksViewPage.setVisibility(View.VISIBLE);
        } else {
            // Any other style plays file_url in the embedded surface view.
            holder.headDetailWorksFlVedio.setVisibility(View.VISIBLE);
            holder.headDetailWorksViewPage.setVisibility(View.GONE);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int screenW = dm.widthPixels;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.headDetialWorksSurfaceView.getLayoutParams();
            params.width = screenW;
            // The surface spans the screen width at a 3:4 width-to-height ratio, e.g. a
            // 1080-pixel-wide screen gives 1080 by 1440; integer division rounds the height down.
            params.height = screenW * 4 / 3;
            holder.headDetialWorksSurfaceView.setLayoutParams(params);
            // The player drives the seek bar and, once the listener is set, reports progress to
            // progressChanged.
            player = new LMediaPlayer(holder.headDetialWorksSurfaceView, holder.headDetialWorksSeekBar, null);
            player.playUrl(records.file_url);
            player.setOnProgressChangeListener(this);
            // After a 200 ms pause off the main thread, switches the button to the pause icon and
            // hides the buffering spinner, then hides the controls 4000 ms later; the view work is
            // posted back with runOnUiThread because views may only be changed on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.headDetailWorksIvPauseOrPlay.setImageResource(R.mipmap.icon_pause_1);
                            holder.headDetailWorksPbBuffering.setVisibility(View.INVISIBLE);
                            holder.headDetailWorksllVideoControl.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.headDetailWorksIvPauseOrPlay.setVisibility(View.GONE);
                                    holder.headDetailWorksllVideoControl.setVisibility(View.GONE);

                                }
                            }, 4000);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 获取收听数量
     */
    private void getListenerCount() {
        // The reply, tagged API_LISTENER_COUNT, is parsed as a Dynamics object and only its
        // view_count is shown.
        DefaultParam params = new DefaultParam();
        params.put("id", records.id);
        requestTool.doGet("http://203.0.113.10/api/v1/records/show", params, API_LISTENER_COUNT);
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // Start and end offsets are read in pixels from dimension resources; false means the
        // spinner is not scaled while pulled.
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
        activitySpaceDetailListView.setOnScrollListener(this);
        // 判断是否关注该用户
        if (MyApplication.currentUser == null) {
            holder.headDetailWorksIvFollow.setVisibility(View.VISIBLE);
            holder.headDetailWorksTvTime.setVisibility(View.GONE);
        } else {
            isCheckFollowUser();

        }
    }

    @Override
    protected void onResume() {
        // Re-checks follow and like state on every return, so a login, follow or like made
        // elsewhere is reflected; when logged out only the follow icon is shown.
        if (MyApplication.currentUser == null) {
            holder.headDetailWorksIvFollow.setVisibility(View.VISIBLE);
            holder.headDetailWorksTvTime.setVisibility(View.GONE);
        } else {
            isCheckFollowUser();
            //检测是否喜欢该条记录
            checkIsLike(API_CHECK_LIKE);
        }
        super.onResume();
        // Paired with the onPause call below so the analytics agent sees each visit.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Both like checks hit the same endpoint; the request code alone decides whether the reply
     * just sets the icon or goes on to like or unlike.
     */
    private void checkIsLike(int requestCode) {
        //检测是否喜欢该条记录
        DefaultParam param1 = new DefaultParam();
        param1.put("record_id", records.id);
        requestTool.doGet("http://203.0.113.10/api/v1/records/checklike", param1, requestCode);
    }

    private void refreshData() {
        // 加一个防止多次的重复请求
        isLoading = true;
        // The spinner is only forced on for page 1 and when not already showing, as during
        // pull-to-refresh; it is posted so it runs after the view is laid out.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        DefaultParam params = new DefaultParam();
        // The page number is 1-based and no page size is sent.
        params.put("page", currentPage);
        params.put("record_id", records.id);
        requestTool.doGet("http://203.0.113.10/api/v1/records/comments", params, API_COMMENTS);
    }

    private void initHeadView() {
        // Inflated against the list view with attachToRoot false so it gets list layout params
        // without being attached; addHeaderView attaches it.
        View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_detail_works, activitySpaceDetailListView, false);
        headView.setTag(new ViewHolder(headView));
        holder = (ViewHolder) headView.getTag();
        // Added before any adapter is set, which only the first comment reply does; false makes
        // the header unselectable as a list item.
        activitySpaceDetailListView.addHeaderView(headView, null, false);
        holder.headDetailWorksTvTitle.setText(records.user.name);
        holder.headDetailWorksTvSchool.setText(records.user.school_full_name);
        // An empty feeling hides the content view; the text is set either way.
        if (records.feeling.length() == 0) {
            holder.headDetailWorksTvContent.setVisibility(View.GONE);
        }
        holder.headDetailWorksTvContent.setText(records.feeling);
        imageLoader.displayImage(records.user.avatar, holder.headDetailWorksIvAvatar);
        // Starting counts come from the record: the listen count is later replaced by
        // getListenerCount's reply, while likes and comments are adjusted locally by their
        // replies.
        holder.headDetailWorksTvListener.setText(String.valueOf(records.view_count));
        holder.headDetailWorksTvCollectCount.setText(String.valueOf(records.likes_count));
        holder.headSpaceDetailTvAllCount.setText(getString(R.string.test_comment, String.valueOf(records.comments_count)));
        // 判断是否关注该用户
        if (MyApplication.currentUser == null) {
            holder.headDetailWorksIvFollow.setVisibility(View.VISIBLE);
            holder.headDetailWorksTvTime.setVisibility(View.GONE);
            holder.headDetailWorksIvFollow.setImageResource(R.mipmap.icon_unfollow);
        } else {
            holder.headDetailWorksIvFollow.setVisibility(View.GONE);
            holder.headDetailWorksTvTime.setVisibility(View.VISIBLE);
            holder.headDetailWorksTvTime.setText(DateFormatUtils.format(records.created_at));
        }
        // All clicks go to onClick, which switches on view id; the surface gets a touch listener
        // instead so taps on the video show its controls.
        holder.headDetailWorksIvFollow.setOnClickListener(this);
        holder.headDetailWorksBtnRead.setOnClickListener(this);
        holder.headDetailWorksLlCollect.setOnClickListener(this);
        activitySpaceDetailBtnSend.setOnClickListener(this);
        holder.headDetailWorksIvReprint.setOnClickListener(this);
        holder.headDetailWorksIvPauseOrPlay.setOnClickListener(this);
        holder.headDetailWorksIvAvatar.setOnClickListener(this);
        holder.headDetialWorksSurfaceView.setOnTouchListener(this);
        // The player fragment is handed the record only if it does not already have one.
        if (records.style.equals("media")) {
            PlayWorkPageAdapter playWorkPageAdapter = new PlayWorkPageAdapter(getSupportFragmentManager());
            holder.headDetailWorksViewPage.setAdapter(playWorkPageAdapter);
            if (playWorkPageAdapter.playerFragment.getRecords() == null) {
                playWorkPageAdapter.playerFragment.setRecords(records);
            }
        }

    }

    /**
     * Holds the list header's views, bound from the header view given to the constructor; it is
     * stored as that view's tag and in holder.
     */
    static class ViewHolder {
        @Bind(R.id.head_detail_works_ivAvatar)
        CircleImageView headDetailWorksIvAvatar;
        @Bind(R.id.head_detail_works_tvTitle)
        TextView headDetailWorksTvTitle;
        @Bind(R.id.head_detail_works_ivFollow)
        ImageView headDetailWorksIvFollow;
        @Bind(R.id.head_detail_works_tvSchool)
        TextView headDetailWorksTvSchool;
        @Bind(R.id.head_detail_works_btnRead)
        Button headDetailWorksBtnRead;
        @Bind(R.id.head_detail_works_tvListener)
        TextView headDetailWorksTvListener;
        @Bind(R.id.head_detail_works_tvCollectCount)
        TextView headDetailWorksTvCollectCount;
        @Bind(R.id.head_detail_works_llCollect)
        LinearLayout headDetailWorksLlCollect;
        @Bind(R.id.head_detail_works_ivReprint)
        ImageView headDetailWorksIvReprint;
        @Bind(R.id.head_space_detail_tvAllCount)
        TextView headSpaceDetailTvAllCount;
        @Bind(R.id.head_detail_works_tvContent)
        TextView headDetailWorksTvContent;
        @Bind(R.id.head_detail_works_tvTime)
        TextView headDetailWorksTvTime;
        @Bind(R.id.head_detail_works_ivGood)
        ImageView headDetailWorksIvGood;
        @Bind(R.id.head_detial_works_surfaceView)
        SurfaceView headDetialWorksSurfaceView;
        @Bind(R.id.head_detail_works_ivPauseOrPlay)
        ImageView headDetailWorksIvPauseOrPlay;
        @Bind(R.id.head_detial_works_tvCurrentTime)
        TextView headDetialWorksTvCurrentTime;
        @Bind(R.id.head_detial_works_seekBar)
        AppCompatSeekBar headDetialWorksSeekBar;
        @Bind(R.id.head_detial_works_tvTotalTime)
        TextView headDetialWorksTvTotalTime;
        @Bind(R.id.head_detail_works_flVedio)
        FrameLayout headDetailWorksFlVedio;
        @Bind(R.id.head_detail_works_pbBuffering)
        ProgressBar headDetailWorksPbBuffering;
        @Bind(R.id.head_detail_works_llVideoControl)
        LinearLayout headDetailWorksllVideoControl;
        @Bind(R.id.head_detail_works_viewPage)
        ViewPager headDetailWorksViewPage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item serves as the more button: its icon is replaced, and
        // onOptionsItemSelected opens the action dialog for it.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_search).setIcon(R.mipmap.icon_more);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Also receives the share sheet's items through doShare, so the share cases serve both the
        // toolbar menu and the bottom sheet.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_search:
                // Picks the action list: the owner of a non-public record gets dialog_work2, the
                // owner of a public one dialog_work, everyone else dialog_work1; ownership is
                // decided by comparing user names.
                String[] dialogStr;
                if (MyApplication.currentUser != null) {
                    if (records.user.name.equals(MyApplication.currentUser.name)) {
                        if (!records.is_public) {
                            dialogStr = getResources().getStringArray(R.array.dialog_work2);
                        } else {
                            dialogStr = getResources().getStringArray(R.array.dialog_work);
                        }
                    } else {
                        dialogStr = getResources().getStringArray(R.array.dialog_work1);
                    }
                } else {
                    dialogStr = getResources().getStringArray(R.array.dialog_work1);
                }
                new SuperDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setItems(dialogStr, new SuperDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Positions mean the same in all three lists: 0 copies the link, 1
                                // edits a non-public record or deletes or reports a public one, 2
                                // deletes or reports; every action past 0 first asks a logged-out
                                // user to log in.
                                switch (position) {
                                    case 0:
                                        //复制链接
                                        ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        // Copies the record's file_url; the toast shows only if
                                        // reading the clipboard back returns the same text.
                                        cbm.setText(records.file_url);
                                        if (cbm.getText().toString().equals(records.file_url)) {
                                            ToastUtil.show(R.string.toast_clipboard);
                                        }
                                        break;
                                    case 1:
                                        //编辑，重新上传、、删除、、举报
                                        if (MyApplication.currentUser == null) {
                                            startActivity(new Intent(DetailWorksActivity.this, LoginActivity.class));
                                        } else {
                                            // This branch looks only at is_public: a non-public
                                            // record opens UpLoadActivity with the record
                                            // attached.
                                            if (!records.is_public) {
                                                Intent intent = new Intent(DetailWorksActivity.this, UpLoadActivity.class);
                                                intent.putExtra("records", records);
                                                startActivity(intent);
                                            } else {
                                                //删除或者举报
                                                deleteOrReportDynamic();
                                            }
                                        }
                                        break;
                                    case 2:
                                        //登陆了则删除或者举报
                                        if (MyApplication.currentUser == null) {
                                            startActivity(new Intent(DetailWorksActivity.this, LoginActivity.class));
                                        } else {
                                            //删除或者举报
                                            deleteOrReportDynamic();
                                        }
                                        break;
                                }

                            }
                        })
                        .setNegativeButton(getString(R.string.cancle), 0xffff0000, 50, 0, null)
                        .build();
                break;
            // Each share case wraps its platform with shareable, which the reprint icon sets
            // before the share sheet can be tapped.
            case R.id.action_share_wechat:
                //转发微信
                new ShareTool(new Wechat(this), shareable).share();
                break;
            case R.id.action_share_wechat_moment:
                //转发朋友圈
                new ShareTool(new WechatMoments(this), shareable).share();
                break;
            case R.id.action_share_qq:
                //转发QQ
                new ShareTool(new QQ(this), shareable).share();
                break;
            case R.id.action_share_qq_zone:
                new ShareTool(new QZone(this), shareable).share();
                break;
            case R.id.action_share_sina_weibo:
                new ShareTool(new SinaWeibo(this), shareable).share();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //自己的记录则删除，否则举报
    private void deleteOrReportDynamic() {
        // Reached only after a login check, so currentUser is set here; owners get a confirmation
        // dialog, others send a report tagged API_DELETE.
        if (records.user.name.equals(MyApplication.currentUser.name)) {
            deleteDialog();
        } else {
            DefaultParam param = new DefaultParam();
            param.put("record_id", records.id);
            requestTool.doPost("http://203.0.113.10/api/v1/records/report", param, API_DELETE);
        }
    }

    /**
     * 删除对话框
     */
    private void deleteDialog() {
        // The dialog is built once and reused; its positive button posts the delete, whose reply
        // under API_DELETE closes the screen on success.
        if (deleteDialog == null) {
            deleteDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .title(R.string.delete)
                    .content(R.string.dialog_delete1)
                    .negativeText(android.R.string.cancel)
                    .positiveText(android.R.string.ok)
                    .negativeColorRes(R.color.colorPrimary)
                    .positiveColorRes(R.color.colorPrimary)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            DefaultParam param = new DefaultParam();
                            param.put("record_id", records.id);
                            requestTool.doPost("http://203.0.113.10/api/v1/records/delete", param, API_DELETE);
                        }
                    })
                    .build();
        }
        deleteDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_space_detail_btnSend:
                if (MyApplication.currentUser == null) {
                    Intent intent = new Intent(DetailWorksActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Accepts at most one send per 2000 ms: a tap at 10000 ms passes and another
                    // at 11500 ms is dropped because 1500 is under 2000; the text goes out as
                    // typed.
                    if (System.currentTimeMillis() - commentTime >= 2000) {
                        commentTime = System.currentTimeMillis();
                        DefaultParam params = new DefaultParam();
                        params.put("id", records.id);
                        params.put("content", activitySpaceDetailEtComment.getText().toString());
                        requestTool.doPost("http://203.0.113.10/api/v1/records/comment", params, API_COMMENT);
                    }
                }
                break;
            case R.id.head_detail_works_ivPauseOrPlay:
                // mediaPlayer may still be null before playback is set up; the icon follows the
                // new state, showing play while paused and pause while playing.
                if (player.mediaPlayer != null) {
                    if (player.mediaPlayer.isPlaying()) {
                        player.pause();
                        holder.headDetailWorksIvPauseOrPlay.setImageResource(R.mipmap.icon_play_1);
                    } else {
                        player.play();
                        holder.headDetailWorksIvPauseOrPlay.setImageResource(R.mipmap.icon_pause_1);
                    }
                }
                break;
            case R.id.head_detail_works_ivAvatar:
                // Students' avatars open OthersPersonalActvity and every other role opens
                // TeacherActivity, both receiving the user.
                if (records.user.role.name.equals("student")) {
                    Intent intent = new Intent(DetailWorksActivity.this, OthersPersonalActvity.class);
                    intent.putExtra("user", records.user);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DetailWorksActivity.this, TeacherActivity.class);
                    intent.putExtra("user", records.user);
                    startActivity(intent);
                }
                break;
            case R.id.head_detail_works_ivFollow:
                // 跳转登陆界面
                if (MyApplication.currentUser == null) {
                    Intent intent = new Intent(DetailWorksActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // 先请求是否关注过该用户，若未关注则发起关注
                    if (records.user.id == MyApplication.currentUser.id) {
                        ToastUtil.show(R.string.toast_not_follow_me);
                    } else {
                        DefaultParam param2 = new DefaultParam();
                        param2.put("user_id", records.user.id);
                        requestTool.doGet("http://203.0.113.10/api/v1/users/checkfollowed", param2, API_CHECK_FOLLOW);
                    }
                }
                break;
            case R.id.head_detail_works_btnRead:
                if (MyApplication.currentUser == null) {
                    Intent intent = new Intent(DetailWorksActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (MyApplication.currentUser.role.name.equals("parent")) {
                    ToastUtil.show(R.string.toast_not_read_permision);
                } else {
                    Intent musicIntent = new Intent(this, ReadingActivity.class);
                    musicIntent.putExtra("article", records.article);
                    startActivity(musicIntent);
                }
                break;
            case R.id.head_detail_works_llCollect:
                // 先判断登陆，未登陆跳转登陆，登陆则检测是否喜欢了该条记录
                if (MyApplication.currentUser == null) {
                    startActivity(new Intent(DetailWorksActivity.this, LoginActivity.class));
                } else {
                    // Same 2000 ms throttle as sending comments, using lastTime; the tap starts a
                    // like check whose reply then chooses like or unlike.
                    if (System.currentTimeMillis() - lastTime >= 2000) {
                        lastTime = System.currentTimeMillis();
                        checkIsLike(API_CHECK_LIKE_);
                    }
                }
                break;
            case R.id.head_detail_works_ivReprint:
                // 转发
                doShare();
                shareable = new Shareable();
                shareable.content = records.feeling;
                shareable.imgFullUrl = records.article.cover_img;
                shareable.title = records.article.title;
                shareable.url = records.share_url;
                break;
            default:
                break;
        }
    }

    /**
     * 开始分享
     */
    private void doShare() {
        // Each sheet item is forwarded to onOptionsItemSelected, whose share cases match the item
        // ids from menu_share.
        BottomSheet shareSheet = new BottomSheet.Builder(this).title(R.string.share_).sheet(R.menu.menu_share).listener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onOptionsItemSelected(item);
                return false;
            }
        }).build();
        shareSheet.show();
    }

    /**
     * 检测是否关注用户
     */
    private void isCheckFollowUser() {
        // Tagged API_CHECK_FOLLOW1, so the reply only toggles the follow icon and time and never
        // sends a follow.
        DefaultParam param2 = new DefaultParam();
        param2.put("user_id", records.user.id);
        requestTool.doGet("http://203.0.113.10/api/v1/users/checkfollowed", param2, API_CHECK_FOLLOW1);
    }

    @Override
    public void onResponse(LResponse response) {
        // Any reply ends the loading state, even one for another request, which lets onScroll ask
        // for the next page again.
        isLoading = false;
        // A failed comment page is rolled back so the next scroll asks for it again: if page 3
        // fails, currentPage returns to 2 and the next load requests 3 once more; page 1 is never
        // lowered.
        if (response.requestCode == API_COMMENTS && response.responseCode != 200 && response.responseCode != 201 && currentPage > 1) {
            currentPage--;
        }
        // Stops the spinner 1000 ms after every reply, checking the view again when the delay
        // ends.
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
        // 401 opens login with isReLogin set, 0 shows a server error toast, 200 and 201 are
        // handled per request code, and any other code goes to ToastUtil.serverErr.
        if (response.responseCode == 401) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode == 200 || response.responseCode == 201) {
            switch (response.requestCode) {
                case API_COMMENT:
                    try {
                        // Success is detected by comparing the reply's message with a fixed text;
                        // then the box is cleared, the keyboard hidden, comments reloaded from
                        // page 1 and the local comment count raised by one.
                        JSONObject successJb = new JSONObject(response.body);
                        String msg = successJb.getString("message");
                        if (msg.equals("评论成功")) {
                            ToastUtil.show(R.string.toast_success_comment);
                            activitySpaceDetailEtComment.setText("");
                            hideKeyBoard();
                            onRefresh();
                            activitySpaceDetailListView.setSelection(results.size() - 1);
                            records.comments_count++;
                            holder.headSpaceDetailTvAllCount.setText(getString(R.string.test_comment, String.valueOf(records.comments_count)));
                        } else {
                            ToastUtil.show(R.string.toast_err_comment);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_LIKE:
                    try {
                        JSONObject errJb = new JSONObject(response.body);
                        String msg = errJb.getString("message");
                        if (msg.equals("成功")) {
                            // isLike holds the state from before this request: if it was liked the
                            // icon reverts and the count drops, 5 to 4; otherwise a +1 animation
                            // plays and the count rises, 5 to 6.
                            if (isLike) {
                                holder.headDetailWorksIvGood.setImageResource(R.mipmap.icon_good2);
                                records.likes_count--;
                                holder.headDetailWorksTvCollectCount.setText(String.valueOf(records.likes_count));
                            } else {
                                GoodView mGoodView = new GoodView(this);
                                mGoodView.setText("+1");
                                mGoodView.show(holder.headDetailWorksIvGood);
                                holder.headDetailWorksIvGood.setImageResource(R.mipmap.icon_good3);
                                records.likes_count++;
                                holder.headDetailWorksTvCollectCount.setText(String.valueOf(records.likes_count));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_FOLLOW:
                    try {
                        JSONObject errJb = new JSONObject(response.body);
                        String msg = errJb.getString("message");
                        // Once following succeeds, the follow icon gives way to the record's
                        // formatted post time.
                        if (msg.equals("关注成功")) {
                            ToastUtil.show(R.string.toast_success_follow);
                            holder.headDetailWorksIvFollow.setVisibility(View.GONE);
                            holder.headDetailWorksTvTime.setVisibility(View.VISIBLE);
                            holder.headDetailWorksTvTime.setText(DateFormatUtils.format(records.created_at));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_COMMENTS:
                    Gson gson = new Gson();
                    List<Comments> appendData = gson.fromJson(response.body, new TypeToken<List<Comments>>() {
                    }.getType());
                    // A full page of 20 sets hasMore to true and 13 comments set it to false; page
                    // 1 replaces the list and builds a new adapter, later pages append to results
                    // and hand it to the adapter again.
                    hasMore = appendData.size() == PAGE_SIZE;
                    if (currentPage == 1) {
                        results = appendData;
                        detailWorksAdapter = new DetailWorksAdapter(results);
                        if (activitySpaceDetailListView != null) {
                            activitySpaceDetailListView.setAdapter(detailWorksAdapter);
                        }
                    } else {
                        results.addAll(appendData);
                        detailWorksAdapter.setNewData(results);
                    }
                    break;
                case API_CHECK_FOLLOW:
                    try {
                        JSONObject json = new JSONObject(response.body);
                        boolean status = json.getBoolean("status");
                        // Only a user not yet followed gets a follow request; if already followed,
                        // nothing visible changes.
                        if (!status) {
                            DefaultParam param = new DefaultParam();
                            param.put("user_id", records.user.id);
                            requestTool.doPost("http://203.0.113.10/api/v1/users/follow", param, API_FOLLOW);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_CHECK_FOLLOW1:
                    try {
                        JSONObject jb = new JSONObject(response.body);
                        boolean isFollow = jb.getBoolean("status");
                        // A followed author shows the post time in place of the follow icon;
                        // otherwise the icon comes back.
                        if (isFollow) { //关注为true
                            holder.headDetailWorksIvFollow.setVisibility(View.GONE);
                            holder.headDetailWorksTvTime.setVisibility(View.VISIBLE);
                            holder.headDetailWorksTvTime.setText(DateFormatUtils.format(records.created_at));
                        } else {        //false未关注
                            holder.headDetailWorksIvFollow.setVisibility(View.VISIBLE);
                            holder.headDetailWorksTvTime.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_CHECK_LIKE_:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body);
                        // The like state comes as a boolean under the key message; true leads to
                        // unlike and false to like, and both reply under API_LIKE.
                        isLike = jsonObject.getBoolean("message");
                        if (jsonObject.getBoolean("message")) {//true:已点赞，需要取消赞
                            likeOrUnLikeRecord("http://203.0.113.10/api/v1/records/unlike");
                        } else {//false:未点赞
                            likeOrUnLikeRecord("http://203.0.113.10/api/v1/records/like");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_DELETE:
                    Gson gson1 = new Gson();
                    State state = gson1.fromJson(response.body, State.class);
                    // For the owner's own record a success message closes the screen; for anyone
                    // else's record the reply shows a report success without being inspected.
                    if (records.user.name.equals(MyApplication.currentUser.name)) {
                        if (state.message.equals("成功")) {
                            ToastUtil.show(R.string.toast_delete_success);
                            finish();
                        }
                    } else {
                        ToastUtil.show(R.string.toast_report_success);
                    }
                    break;
                case API_CHECK_LIKE:
                    try {
                        JSONObject jb = new JSONObject(response.body);
                        boolean islike = jb.getBoolean("message");
                        // Only sets the icon; isLike is left as it was.
                        if (islike) {
                            holder.headDetailWorksIvGood.setImageResource(R.mipmap.icon_good3);
                        } else {
                            holder.headDetailWorksIvGood.setImageResource(R.mipmap.icon_good2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_LISTENER_COUNT:
                    // Only view_count is taken from the reply; a null parse leaves the header
                    // unchanged.
                    Dynamics dynamics_ = new Gson().fromJson(response.body, Dynamics.class);
                    if (dynamics_ != null) {
                        holder.headDetailWorksTvListener.setText(String.valueOf(dynamics_.view_count));
                    }
                    break;
            }
        } else {
            ToastUtil.serverErr(response);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyBoard() {
        // Uses the comment box's window token; HIDE_NOT_ALWAYS leaves the keyboard up if it was
        // shown with SHOW_FORCED.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(activitySpaceDetailEtComment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showKeyBoard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(activitySpaceDetailEtComment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onRefresh() {
        // Also called after a successful comment; resetting to page 1 makes the reply replace the
        // list instead of appending to it.
        currentPage = 1;
        refreshData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service was bound only once records was found, so it is unbound only in that case.
        if (records != null) {
            unbindService(this);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads more when the visible rows reach within 10 rows of the end, header included: with
        // 21 rows, first 5 and 8 visible, 13 > 11 triggers; isLoading blocks repeats and hasMore
        // stops it after a short page.
        boolean loadMore = firstVisibleItem + visibleItemCount > totalItemCount - 10;
        if (!isLoading && view.getCount() != 0 && loadMore) {
            if (hasMore) {
                currentPage++;
                refreshData();
            }
        }
    }

    private void likeOrUnLikeRecord(String api) {
        DefaultParam param1 = new DefaultParam();
        param1.put("id", records.id);
        requestTool.doPost(api, param1, API_LIKE);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        // Unwraps the service from its PlayerBinder; for video records the service's own player is
        // paused if it is playing, so it stops while this screen shows the video.
        playerService = ((PlayerService.PlayerBinder) service).getService();
        if (records.style.equals("video") && playerService.isPlaying()) {
            playerService.getPlayer().pause();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.head_detial_works_surfaceView:
                // Touching the video shows the controls for 2000 ms; returning false leaves the
                // touch to any other handling.
                holder.headDetailWorksllVideoControl.setVisibility(View.VISIBLE);
                holder.headDetailWorksIvPauseOrPlay.setVisibility(View.VISIBLE);
                holder.headDetailWorksIvPauseOrPlay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.headDetailWorksIvPauseOrPlay.setVisibility(View.GONE);
                        holder.headDetailWorksllVideoControl.setVisibility(View.GONE);
                    }
                }, 2000);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void progressChanged(int currentTime, int totalTime) {
        // Runs only while playing; minutes and seconds come from milliseconds, e.g. 125000 gives
        // 02:05, with minutes wrapping at 60. The total label uses the player's duration, not the
        // totalTime argument.
        if (holder.headDetialWorksTvCurrentTime != null && player.mediaPlayer.isPlaying()) {
            int duration = player.mediaPlayer.getDuration();
            holder.headDetialWorksTvCurrentTime.setText(String.format("%02d:%02d", currentTime / 60000 % 60, currentTime / 1000 % 60));
            holder.headDetialWorksTvTotalTime.setText(String.format("%02d:%02d", duration / 60000 % 60, duration / 1000 % 60));
            // Within 100 ms of the end the button switches to the play icon.
            if (totalTime - currentTime <= 100) {
                holder.headDetailWorksIvPauseOrPlay.setImageResource(R.mipmap.icon_play_1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen at once instead of running the default back handling.
        finish();
    }
}

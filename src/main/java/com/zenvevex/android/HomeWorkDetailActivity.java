/*
 * Shows one homework assignment. The activity reads the Works passed in the intent, fetches its
 * full record by id, then fills the header (title, description, date range), a material area and a
 * three-tab pager of completed, not-completed and comment fragments. Replies from both the info
 * fetch and a comment post arrive through the single onResponse callback, which tells them apart
 * by request code. The fetched record is kept in the work field and read afterwards by the grade
 * filter menu, the page indicator, the photo preview and comment sending.
 */
package com.zenvevex.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.bumptech.glide.Glide;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.PageFragmentAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Attachments;
import com.zenvevex.android.entity.ClassCode;
import com.zenvevex.android.entity.Status;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.fragment.CommentFragment;
import com.zenvevex.android.fragment.CompleteTFragment;
import com.zenvevex.android.fragment.NotCompleteFragment;
import com.zenvevex.android.fragment.WorkMaterialFragment;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.TextUtil;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to requestTool as the response listener, so every request made here reports back
 * to onResponse.
 */
public class HomeWorkDetailActivity extends AppCompatActivity implements OnResponseListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lnUser)
    LinearLayout lnUser;
    @BindView(R.id.userDiv)
    View userDiv;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.imgCreateWorkAlbum)
    ImageView imgCreateWorkAlbum;
    @BindView(R.id.tvIndicate)
    TextView tvIndicate;
    @BindView(R.id.tvDescribe)
    TextView tvDescribe;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tvWriteWork)
    TextView tvWriteWork;
    @BindView(R.id.viewDiv)
    View viewDiv;
    @BindView(R.id.etCommentContent)
    EditText etCommentContent;
    @BindView(R.id.imgComment)
    ImageView imgComment;
    @BindView(R.id.lnComment)
    LinearLayout lnComment;
    @BindView(R.id.lnRootView)
    LinearLayout lnRootView;
    @BindView(R.id.videoPlayer)
    JCVideoPlayerStandard videoPlayer;
    @BindView(R.id.flPhotoContent)
    FrameLayout flPhotoContent;
    @BindArray(R.array.works)
    String[] works;
    /**
     * Request codes sent with each call and echoed back in LResponse.requestCode, which lets
     * onResponse route the reply.
     */
    private final int API_WORK_INFO = 1;
    private final int API_COMMENT = 2;
    /**
     * Null until an info reply parses; replaced on every successful info reply.
     */
    private Works work;
    private LRequestTool requestTool = new LRequestTool(this);
    /**
     * Fragment lists backing the two pagers. They are created in onCreate and cleared before each
     * rebuild, so a repeated info reply does not append duplicate pages.
     */
    private List<Fragment> pageContent, pageMaterial;
    /**
     * These instances are reused across rebuilds, so the grade filter and comment posting refresh
     * the same fragments that the tab pager shows.
     */
    private CompleteTFragment completeFragment = new CompleteTFragment();
    private NotCompleteFragment notCompleteFragment = new NotCompleteFragment();
    private CommentFragment commentFragment = new CommentFragment();
    private ActionBar ab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the id of this extra is used; every displayed field comes from the server reply
        // instead.
        Works workItem = (Works) getIntent().getSerializableExtra("work");
        // Without the extra there is nothing to load, so the activity closes before inflating a
        // layout or binding views.
        if (workItem == null) {
            this.finish();
        } else {
            this.setContentView(R.layout.activity_work_detail);
            ButterKnife.bind(this);
            this.setSupportActionBar(toolbar);
            ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
            // Hides the user header and write button and shows the comment bar, so this screen is
            // used for reading and commenting.
            lnUser.setVisibility(View.GONE);
            tvWriteWork.setVisibility(View.GONE);
            lnComment.setVisibility(View.VISIBLE);
            viewDiv.setVisibility(View.VISIBLE);
            pageMaterial = new ArrayList<>();
            pageContent = new ArrayList<>();
            // The result arrives asynchronously in onResponse under API_WORK_INFO.
            getWorkInfo(workItem);
        }
    }

    private void getWorkInfo(Works workItem) {
        DefaultParam params = new DefaultParam();
        params.put("work_id", workItem.id);
        requestTool.doGet("https://schoolapp.example/api/v1/works/show_work_info", params, API_WORK_INFO);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Reuses the search menu item as the grade filter, giving it a filter icon.
        menu.findItem(R.id.action_search).setIcon(R.mipmap.ic_filter_grade);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                // Before the info reply arrives there are no classes to offer, so the filter does
                // nothing.
                if (work == null) {
                    break;
                }
                final ArrayList<DialogMenuItem> grades = new ArrayList<>();
                for (ClassCode grade_team_class : work.grade_team_classes) {
                    // The label joins grade and class names with no separator, so grade "G3" and
                    // class "C2" give "G3C2". The ClassCode id is carried as the item's resource
                    // id and is later used as the grade id.
                    DialogMenuItem dialogMenuItem = new DialogMenuItem(grade_team_class.grade.name + grade_team_class.team_class.name, grade_team_class.id);
                    grades.add(dialogMenuItem);
                }
                final ActionSheetDialog dialog = new ActionSheetDialog(this, grades, lnRootView);
                dialog.isTitleShow(false)
                        .itemTextColor(Color.parseColor("#666666"))
                        .show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a class retitles the bar and passes its id to both completion
                        // fragments before asking each to reload.
                        if (ab != null) {
                            ab.setTitle(grades.get(position).mOperName);
                        }
                        completeFragment.setGradeId(grades.get(position).mResId);
                        notCompleteFragment.setGradeId(grades.get(position).mResId);
                        completeFragment.refreshData();
                        notCompleteFragment.refreshData();
                        dialog.dismiss();
                    }
                });
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(LResponse response) {
        // Re-enables the send button for any reply, success or failure, undoing the disable set in
        // sendComment.
        if (imgComment != null) {
            imgComment.setEnabled(true);
        }
        // 401 opens the login screen with isReLogin set; code 0 is reported as a server error.
        if (response.responseCode == 401) {
            startActivity(new Intent(this,LoginActivity.class).
                    putExtra("isReLogin",true));
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode == HttpURLConnection.HTTP_OK ||
                response.responseCode == HttpURLConnection.HTTP_CREATED) {
            // Only a body starting with '[' or '{' reaches Gson; anything else shows the
            // server-error toast and stops.
            if (!(response.body.startsWith("[") || response.body.startsWith("{"))) {
                ToastUtil.show(R.string.toast_server_err);
                return;
            }
            switch (response.requestCode) {
                case API_WORK_INFO:
                    Gson gson = new Gson();
                    work = gson.fromJson(response.body, Works.class);
                    if (work != null) {
                        if (ab != null) {
                            // The title is taken from the first class in the list.
                            ab.setTitle(String.format("%s%s", work.grade_team_classes.get(0).grade.name, work.grade_team_classes.get(0).team_class.name));
                        }
                        tvDescribe.setText(work.content);
                        // Keeps only the part before 'T' in each timestamp, so a value of the form
                        // dayTtime becomes day, and the result reads "start ~ end".
                        tvDate.setText(String.format("%s ~ %s",work.start_time.split("T")[0], work.end_time.split("T")[0]));
                        // Creative works show their first attachment instead of the article pager;
                        // other styles build one page per article.
                        if (work.style.equals("creative_work")) {
                            viewPager.setVisibility(View.GONE);
                            if (work.work_attachments.get(0).is_video) {
                                videoPlayer.setVisibility(View.VISIBLE);
                                flPhotoContent.setVisibility(View.GONE);
                                // A video plays the first attachment's URL. Its thumbnail loads
                                // that same URL with a fixed query suffix appended, using the
                                // application context.
                                videoPlayer.setUp(work.work_attachments.get(0).file_url, 0, "");
                                Glide.with(Lutil.context)
                                        .load(work.work_attachments.get(0).file_url + "?vframe/jpg/offset/1")
                                        .into(videoPlayer.thumbImageView);
                            } else {
                                imgCreateWorkAlbum.setVisibility(View.VISIBLE);
                                Glide.with(this).load(work.work_attachments.get(0).file_url).into(imgCreateWorkAlbum);
                                // Here the indicator shows only the attachment count, not the
                                // "current / total" pair that the article pager shows.
                                tvIndicate.setText(String.valueOf(work.work_attachments.size()));
                            }
                        } else {
                            imgCreateWorkAlbum.setVisibility(View.GONE);
                            viewPager.setVisibility(View.VISIBLE);
                            initWorkViewPager();
                        }
                        // The tab pager is rebuilt for every style once the work is known, because
                        // each fragment receives the work in its arguments.
                        initContentPager();
                    }
                    break;
                case API_COMMENT:
                    Status status = new Gson().fromJson(response.body, Status.class);
                    // Success is recognised by an exact match against one message string. On a
                    // match the screen switches to the comment tab (index 2), clears the input,
                    // toggles the keyboard and reloads the comments.
                    if (status.message.equals("评论成功")) {
                        pager.setCurrentItem(2);
                        etCommentContent.setText("");
                        hideOrShowKeyboard();
                        commentFragment.refreshData();
                    }
                    break;
            }
        } else {
            // Any other status code goes to the generic server-error toast.
            ToastUtil.serverErr(response);
        }
    }

    private void hideOrShowKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than hides, so the result depends on whether the keyboard is
        // currently showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initContentPager() {
        // Clearing before adding means a second info reply still leaves three pages, not six.
        pageContent.clear();
        Bundle bundle = new Bundle();
        bundle.putSerializable("work", work);
        completeFragment.setArguments(bundle);
        pageContent.add(completeFragment);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("work", work);
        notCompleteFragment.setArguments(bundle1);
        pageContent.add(notCompleteFragment);
        Bundle commentBundle = new Bundle();
        commentBundle.putSerializable("work", work);
        commentFragment.setArguments(commentBundle);
        pageContent.add(commentFragment);
        // The page order (complete, not complete, comment) must match the tab titles in the works
        // array and the index 2 used after a successful comment.
        pager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), pageContent));
        slidingTabLayout.setViewPager(pager, works);
    }

    private void initWorkViewPager() {
        pageMaterial.clear();
        // Starts at page 1 of the article count, so three articles give "1 / 3".
        tvIndicate.setText(String.format("%s / %s", 1, work.articles.size()));
        for (Article article : work.articles) {
            WorkMaterialFragment fragment = createListFragments(article);
            pageMaterial.add(fragment);
        }
        viewPager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), pageMaterial));
    }

    private WorkMaterialFragment createListFragments(Article article) {
        WorkMaterialFragment fragment = new WorkMaterialFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("article", article);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnPageChange(R.id.viewPager)
    protected void pageChangeIndicator(int position) {
        // Converts the zero-based position to one-based, so position 0 of 3 articles shows "1 /
        // 3".
        tvIndicate.setText(String.format("%s / %s", position + 1, work.articles.size()));
    }

    @OnClick(R.id.imgCreateWorkAlbum)
    protected void goToPhotoView() {
        // Collects every attachment URL and passes the list to the preview as a JSON array string
        // under "images". With no attachments, nothing opens.
        if (work.work_attachments.size() != 0) {
            List<String> imgUrl = new ArrayList<>();
            for (Attachments work_attachment : work.work_attachments) {
                imgUrl.add(work_attachment.file_url);
            }
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("images", new Gson().toJson(imgUrl, new TypeToken<List<String>>() {
            }.getType()));
            startActivity(intent);
        }
    }

    @OnClick(R.id.imgComment)
    protected void sendComment() {
        // Checks run in order: login first, then non-empty text, then a loaded work. The post is
        // sent only when all three pass.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (TextUtil.isEmpty(etCommentContent.getText().toString())) {
            ToastUtil.show(R.string.toast_no_text);
            return;
        }
        if (work == null) {
            return;
        }
        DefaultParam params = new DefaultParam();
        params.put("work_id", work.id);
        params.put("content", etCommentContent.getText().toString());
        requestTool.doPost("https://schoolapp.example/api/v1/works/comment", params, API_COMMENT);
        // Stays disabled until onResponse re-enables it, which blocks a second submit while the
        // post is in flight.
        imgComment.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

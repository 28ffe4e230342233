/*
 * Shows one assignment: the author header, the date range and description, a media area, and a
 * three-tab pager of completion and comment fragments. The activity starts from either a HomeWork
 * extra or a Works extra. A HomeWork triggers a show_work_info request whose reply fills `work`,
 * while a Works is rendered at once; in both cases initContent draws the screen from `work`. Every
 * network reply arrives in onResponse and is routed by the request code that was passed to
 * LRequestTool. For non-parents, a completion check on each resume swaps between the write button
 * and the comment bar, and the write button applies the VIP and date-window rules before opening
 * the matching editor.
 */
package com.zenvevex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.adapter.PageFragmentAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Attachments;
import com.zenvevex.android.entity.HomeWork;
import com.zenvevex.android.entity.Status;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.fragment.CommentFragment;
import com.zenvevex.android.fragment.CompleteFragment;
import com.zenvevex.android.fragment.NotCompleteFragment;
import com.zenvevex.android.fragment.WorkMaterialFragment;
import com.zenvevex.android.utils.DateUtil;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.TextUtil;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnResponseListener and passes itself to LRequestTool, so every request made through
 * requestTool comes back to onResponse on this activity.
 */
public class WorkDetailActivity extends AppCompatActivity implements OnResponseListener {

    @BindArray(R.array.works)
    String[] works;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_iv_avatar)
    CircleImageView viewIvAvatar;
    @BindView(R.id.view_tv_name)
    TextView viewTvName;
    @BindView(R.id.view_tv_school)
    TextView viewTvSchool;
    @BindView(R.id.view_tv_time)
    TextView viewTvTime;
    @BindView(R.id.view_tv_follow)
    TextView viewTvFollow;
    @BindView(R.id.videoPlayer)
    JCVideoPlayerStandard videoPlayer;
    @BindView(R.id.flPhotoContent)
    FrameLayout flPhotoContent;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tvWriteWork)
    TextView tvWriteWork;
    @BindView(R.id.etCommentContent)
    EditText etCommentContent;
    @BindView(R.id.imgComment)
    ImageView imgComment;
    @BindView(R.id.lnComment)
    LinearLayout lnComment;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.tvIndicate)
    TextView tvIndicate;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvDescribe)
    TextView tvDescribe;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.lnUser)
    LinearLayout lnUser;
    @BindView(R.id.viewDiv)
    View viewDiv;
    @BindView(R.id.imgCreateWorkAlbum)
    ImageView imgCreateWorkAlbum;

    /**
     * The assignment being shown. It is null until onCreate copies the Works extra or the API_WORK
     * reply is parsed. writeWork checks it for null, but the other handlers read it directly.
     */
    private Works work;
    /**
     * Set only when the activity is started with a "work" extra. When it is non-null, its
     * my_work.id is the id sent with every request; otherwise work.id is used.
     */
    private HomeWork homeWork;

    /**
     * One WorkMaterialFragment per article. initWorkViewPager clears and refills this list before
     * handing it to the adapter.
     */
    private List<Fragment> pageMaterial;
    /**
     * Holds three fragments in a fixed order: complete, not complete, comments. The
     * successful-comment branch relies on index 2 being the comments tab.
     */
    private List<Fragment> pageContent;
    /**
     * Kept as a field so a successful comment can tell this fragment to reload its list.
     */
    private CommentFragment commentFragment;

    /**
     * Each request passes one of these codes to requestTool, and the code comes back as
     * response.requestCode so onResponse can tell the three replies apart.
     */
    private final int API_WORK = 1, API_CHECK = 2, API_COMMENT_WORK = 3;
    private LRequestTool requestTool = new LRequestTool(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two extras use different keys: "work" carries a HomeWork, and "works" carries a
        // Works.
        homeWork = (HomeWork) getIntent().getSerializableExtra("work");
        Works oWork = (Works) getIntent().getSerializableExtra("works");
        // The layout must be set before ButterKnife.bind, because binding looks up the views in
        // the inflated layout.
        setContentView(R.layout.activity_work_detail);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        etCommentContent.setHint(R.string.hint_comment_work);

        pageMaterial = new ArrayList<>();
        pageContent = new ArrayList<>();

        // With a HomeWork, the screen stays empty until the API_WORK reply arrives. Without one,
        // the passed Works is drawn immediately.
        if (homeWork != null) {
            getWorkInfo(homeWork);
            // Parents skip the write button and get the comment bar straight away. onResume also
            // skips the completion check for them, so this choice stays in place.
            if (MyApplication.currentUser.role.name.equals("parent")) {
                tvWriteWork.setVisibility(View.GONE);
                lnComment.setVisibility(View.VISIBLE);
            }

        } else {
            work = oWork;
            initContent();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // This check runs on every resume, so after the user returns from an editor the API_CHECK
        // reply can replace the write button with the comment bar.
        if (!MyApplication.currentUser.role.name.equals("parent")) {
            DefaultParam param = new DefaultParam();
            if (homeWork != null)
                param.put("work_id", homeWork.my_work.id);
            else param.put("work_id", work.id);
            requestTool.doGet("https://api.example/api/v1/works/check_complete", param, API_CHECK);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Asks for the full work by my_work.id. The reply is handled by the API_WORK branch of
     * onResponse.
     */
    private void getWorkInfo(HomeWork homeWork) {
        DefaultParam param = new DefaultParam();
        param.put("work_id", homeWork.my_work.id);
        requestTool.doGet("https://api.example/api/v1/works/show_work_info", param, API_WORK);
    }


    /**
     * Opens TeacherActivity with the author taken from whichever source the activity was started
     * with.
     */
    @OnClick(R.id.view_iv_avatar)
    protected void goToTeacherProfile() {
        Intent intent = new Intent(this, TeacherActivity.class);
        if (homeWork != null) {
            intent.putExtra("user", homeWork.my_work.user);
        } else {
            intent.putExtra("user", work.user);
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(LResponse response) {
        // 401 opens login with isReLogin set to true; 0 shows a generic server-error toast; 200
        // and 201 are dispatched by request code; any other code goes to ToastUtil.serverErr.
        if (response.responseCode == 401) {
            // 重新登陆
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);

        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);

        } else if (response.responseCode == 200 || response.responseCode == 201) {
            switch (response.requestCode) {
                case API_WORK:
                    Gson gson = new Gson();
                    // The body is parsed straight into Works. If the parse yields null,
                    // initContent is not called and the views stay empty.
                    work = gson.fromJson(response.body, Works.class);
                    if (work != null) {
                        initContent();
                    }
                    break;

                case API_CHECK:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body);
                        // The "message" field holds a boolean. True means the work is already
                        // complete, so the comment bar replaces the write button; false restores
                        // the write button.
                        Boolean isCheck = jsonObject.getBoolean("message");
                        if (isCheck) {
                            tvWriteWork.setVisibility(View.GONE);
                            lnComment.setVisibility(View.VISIBLE);
                        } else {
                            tvWriteWork.setVisibility(View.VISIBLE);
                            lnComment.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // If the body has no boolean "message", the visibility stays as it was.
                        e.printStackTrace();
                    }
                    break;

                case API_COMMENT_WORK:
                    Gson gson1 = new Gson();
                    Status status = gson1.fromJson(response.body, Status.class);
                    // Only an exact match of this fixed text starts the follow-up: switch to the
                    // comments tab, clear the input, toggle the keyboard and reload the comments.
                    if (status.message.equals("评论成功")) {
                        pager.setCurrentItem(2);
                        etCommentContent.setText("");
                        hideOrShowKeyboard();
                        if (commentFragment != null) {
                            commentFragment.refreshData();
                        }
                    }
                    break;
            }

        } else {
            ToastUtil.serverErr(response);
        }
    }

    /**
     * Fills the header and body from work, then chooses the media area by style. It always
     * finishes by rebuilding the lower pager.
     */
    private void initContent() {
        // The avatar, name and desc are set only when a user is attached.
        if (work.user != null) {
            Glide.with(this).load(work.user.avatar).into(viewIvAvatar);
            viewTvName.setText(work.user.name);
            viewTvSchool.setText(work.user.desc);
        }

        viewTvTime.setText(DateUtil.calculate(work.created_at));
        tvDescribe.setText(work.content);
        // Each timestamp is cut at "T" and only the part before it is kept. For example, a
        // yyyy-MM-ddTHH:mm:ss value shows as yyyy-MM-dd, and the two values are joined with " ~ ".
        tvDate.setText(String.format("%s ~ %s", work.start_time.split("T")[0],
                work.end_time.split("T")[0]));

        // creative_work shows only the first attachment, as the video player if it is a video and
        // as a single image otherwise. Every other style hides this area and shows the article
        // pager.
        if (work.style.equals("creative_work")) {
            viewPager.setVisibility(View.GONE);

            if (work.work_attachments.get(0).is_video) {
                imgCreateWorkAlbum.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                flPhotoContent.setVisibility(View.GONE);
                videoPlayer.setUp(
                        work.work_attachments.get(0).file_url,
                        0, "");
                // The thumbnail is loaded with the library's application context, from the same
                // file URL with a fixed query suffix appended.
                Glide.with(Lutil.context)
                        .load(work.work_attachments.get(0).file_url + "?vframe/jpg/offset/1")
                        .into(videoPlayer.thumbImageView);
            } else {
                imgCreateWorkAlbum.setVisibility(View.VISIBLE);
                Glide.with(this).load(work.work_attachments.get(0).file_url).into(imgCreateWorkAlbum);
                // For an album, tvIndicate shows only the total count, for example "3", rather
                // than the "1 / 3" form used for articles.
                tvIndicate.setText(String.valueOf(work.work_attachments.size()));
            }

        } else {
            imgCreateWorkAlbum.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            initWorkViewPager();
        }

        initContentPager();
    }

    /**
     * Clearing first stops a repeated call from appending a second set of three tabs. Each
     * fragment gets its own Bundle that carries the same work.
     */
    private void initContentPager() {
        pageContent.clear();
        CompleteFragment completeFragment = new CompleteFragment();
        Bundle b = new Bundle();
        b.putSerializable("work", work);
        completeFragment.setArguments(b);
        pageContent.add(completeFragment);

        NotCompleteFragment notCompleteFragment = new NotCompleteFragment();
        Bundle b1 = new Bundle();
        b1.putSerializable("work", work);
        notCompleteFragment.setArguments(b1);
        pageContent.add(notCompleteFragment);

        commentFragment = new CommentFragment();
        Bundle b2 = new Bundle();
        b2.putSerializable("work", work);
        commentFragment.setArguments(b2);
        pageContent.add(commentFragment);

        PageFragmentAdapter pageFragmentAdapter = new PageFragmentAdapter(
                getSupportFragmentManager(), pageContent);
        pager.setAdapter(pageFragmentAdapter);
        // The tab titles come from the works string array, paired by position with the three
        // fragments.
        slidingTabLayout.setViewPager(pager, works);

    }

    private void initWorkViewPager() {
        pageMaterial.clear();
        // The indicator starts at "1 / n". For example, with 4 articles it shows "1 / 4".
        tvIndicate.setText(String.format("%s / %s", 1, work.articles.size()));
        for (Article article : work.articles) {
            WorkMaterialFragment fragment = createListFragments(article);
            pageMaterial.add(fragment);
        }
        PageFragmentAdapter pageFragmentAdapter = new PageFragmentAdapter(
                getSupportFragmentManager(), pageMaterial);
        viewPager.setAdapter(pageFragmentAdapter);
    }

    private WorkMaterialFragment createListFragments(Article article) {
        WorkMaterialFragment fragment = new WorkMaterialFragment();
        Bundle b = new Bundle();
        b.putSerializable("article", article);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Bound to viewPager, the material pager, not to pager. Selecting position 2 of 4 articles
     * shows "3 / 4".
     */
    @OnPageChange(R.id.viewPager)
    protected void pageChangeIndicator(int position) {
        tvIndicate.setText(String.format("%s / %s", (position + 1), work.articles.size()));
    }


    /**
     * Collects every attachment URL and passes them to PreviewActivity as a JSON array of strings
     * under "images".
     */
    @OnClick(R.id.imgCreateWorkAlbum)
    protected void previewPhoto() {
        List<String> photoPath = new ArrayList<>();

        for (Attachments work_attachment : work.work_attachments) {
            photoPath.add(work_attachment.file_url);
        }

        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("images", new Gson().toJson(photoPath, new TypeToken<List<String>>() {
        }.getType()));
        startActivity(intent);
    }

    @OnClick(R.id.tvWriteWork)
    protected void writeWork() {
        if (work != null) {

            // A non-VIP student gets the VIP dialog. Every other role, and VIP students, go on to
            // the date checks.
            if (!MyApplication.currentUser.vip && MyApplication.currentUser.role.name.equals("student")) {
                showVipDialog();

            } else {
                // Before the start time and after the end time each show their own toast. An
                // editor opens only inside the window.
                if (DateUtil.compareStartTime(work.start_time)) {
                    ToastUtil.show(R.string.toast_not_over_time);

                } else if (DateUtil.compareEndTime(work.end_time)) {
                    ToastUtil.show(R.string.toast_time_out);

                } else {
                    // Picks the editor: creative_work opens MultiMediaActivity; exactly one
                    // article opens ReadingActivity with that article; zero or several articles
                    // open ArticleWorkActivity.
                    if (work.style.equals("creative_work")) {
                        //创作
                        Intent intent = new Intent(this, MultiMediaActivity.class);
                        intent.putExtra("works", work);
                        startActivity(intent);

                    } else {
                        if (work.articles.size() == 1) {
                            Intent intent = new Intent(this, ReadingActivity.class);
                            intent.putExtra("article", work.articles.get(0));
                            intent.putExtra("works", work);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(this, ArticleWorkActivity.class);
                            intent.putExtra("works", work);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * The positive button opens VipActivity and passes the current user. The negative button only
     * closes the dialog.
     */
    private void showVipDialog() {
        MaterialDialog finishDialog = new MaterialDialog
                .Builder(this)
                .theme(Theme.LIGHT)
                .title(R.string.notice)
                .content(R.string.only_vip_write)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.open_now)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        Intent intent = new Intent(WorkDetailActivity.this, VipActivity.class);
                        intent.putExtra("user", MyApplication.currentUser);
                        startActivity(intent);
                    }
                })
                .build();
        finishDialog.show();

    }

    @OnClick(R.id.imgComment)
    protected void commentWork() {
        // A logged-out user is sent to login instead of posting.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // Empty input only shows a toast. Otherwise the comment is posted, and the reply comes
            // back under API_COMMENT_WORK.
            if (TextUtil.isEmpty(etCommentContent.getText().toString())) {
                ToastUtil.show(R.string.toast_no_text);
            } else {
                DefaultParam param = new DefaultParam();
                param.put("content", etCommentContent.getText().toString());
                if (homeWork != null)
                    param.put("work_id", homeWork.my_work.id);
                else
                    param.put("work_id", work.id);
                requestTool.doPost("https://api.example/api/v1/works/comment", param, API_COMMENT_WORK);
            }
        }
    }

    private void hideOrShowKeyboard() {
        // 隐藏或显示软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state rather than forcing it closed. With
        // HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED stays open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


}

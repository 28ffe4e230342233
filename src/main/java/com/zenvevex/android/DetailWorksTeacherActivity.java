/*
 * Shows a single work record to a teacher. The intent's RecordsWork supplies the id, a GET fetches
 * the full record, and onResponse fills the header (cover image, item count, text, date range) and
 * hands the record's first class to three tab fragments. The toolbar filter item lets the teacher
 * pick another class; that class is pushed into the fragments and the tabs reload. The comment box
 * posts a comment, and on success the comment tab refreshes if it is showing. All requests go
 * through one LRequestTool with this activity as listener, and the request code decides how
 * onResponse parses the body.
 */
package com.zenvevex.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.google.gson.Gson;
import com.zenvevex.android.adapter.WriteWorkPageAdapter;
import com.zenvevex.android.entity.GradeTeamClass;
import com.zenvevex.android.entity.RecordsWork;
import com.zenvevex.android.entity.State;
import com.zenvevex.android.fragment.CommentFragment;
import com.zenvevex.android.fragment.CompleteFragment;
import com.zenvevex.android.fragment.UnCompleteFragment;
import com.zenvevex.android.fragment.base.ScrollAbleFragment;
import com.zenvevex.android.utils.DateFormatUtils;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.mylhyl.superdialog.SuperDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师查看班级的作业情况的界面,看到更详细的 已交/未交情况
 */

public class DetailWorksTeacherActivity extends AppCompatActivity implements LRequestTool.OnResponseListener, ViewPager.OnPageChangeListener {
    /**
     * Request codes are passed to LRequestTool and handed back in response.requestCode, so
     * onResponse can tell the details fetch (1) from the comment post (2).
     */
    private final int API_WORK = 1;
    private final int API_COMMENT = 2;
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.activity_detail_twork_ivPhoto)
    ImageView activityDetailTworkIvPhoto;
    @Bind(R.id.activity_detail_twork_flPhoto)
    FrameLayout activityDetailTworkFlPhoto;
    @Bind(R.id.activity_detail_twork_tvTime)
    TextView activityDetailTworkTvTime;
    @Bind(R.id.activity_detail_work_etComment)
    EditText activityDetailWorkEtComment;
    @Bind(R.id.activity_detail_twork_tvCount)
    TextView activityDetailTworkTvCount;
    @Bind(R.id.activity_detail_twork_tvContent)
    TextView activityDetailTworkTvContent;
    @Bind(R.id.activity_white_work_tabStrip)
    PagerSlidingTabStrip activityWhiteWorkTabStrip;
    @Bind(R.id.activity_white_work_viewpager)
    ViewPager activityWhiteWorkViewpager;
    @Bind(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    /**
     * Tab fragments in a fixed order: index 0 complete, 1 uncomplete, 2 comment. onPageSelected,
     * the class filter and the comment refresh all treat pager positions as indices into this
     * order.
     */
    private List<ScrollAbleFragment> list;
    private UnCompleteFragment unCompleteFragment;
    private CompleteFragment completeFragment;
    private CommentFragment commentFragment;
    private WriteWorkPageAdapter adapter;
    private ActionBar ab;
    /**
     * Taken from the "works" intent extra. Only its id is read, to request the details.
     */
    private RecordsWork recordsWork;
    /**
     * Full record parsed from the details response. It stays null until that response arrives,
     * which is why the filter menu and commentWork check it before use.
     */
    private RecordsWork recordsWorks;
    /**
     * Time of the last accepted send click in epoch milliseconds. Starting at 0 lets the first
     * click through.
     */
    private long lastTime;
    private ImageLoader imageLoader;
    private LRequestTool requestTool;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordsWork = (RecordsWork) getIntent().getSerializableExtra("works");
        // Without the extra there is no id to fetch, so the activity closes before inflating
        // anything. The return also skips view binding.
        if (recordsWork == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_detail_twork);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        requestTool = new LRequestTool(this);
        getWorkDetailData();
        imageLoader = ImageLoader.getInstance();
        list = new ArrayList<>();
        completeFragment = new CompleteFragment();
        unCompleteFragment = new UnCompleteFragment();
        commentFragment = new CommentFragment();
        list.add(completeFragment);
        list.add(unCompleteFragment);
        list.add(commentFragment);
        //默认对CompleteFragment做滚动
        scrollableLayout.getHelper().setCurrentScrollableContainer(list.get(0));
        // The tab strip forwards the pager's page changes here, so onPageSelected follows the
        // visible tab.
        activityWhiteWorkTabStrip.setOnPageChangeListener(this);
        //设置输入的中光标不可见
        activityDetailWorkEtComment.setCursorVisible(false);
        // Shows the cursor on the first touch. Returning false leaves the event to the EditText,
        // so it still handles the touch as usual.
        activityDetailWorkEtComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    activityDetailWorkEtComment.setCursorVisible(true);
                }
                return false;
            }
        });
    }


    /**
     * 获取作业详情数据
     */
    private void getWorkDetailData() {
        // Sends work_id from the intent's record. The reply is tagged API_WORK.
        DefaultParam params = new DefaultParam();
        params.put("work_id", recordsWork.id);
        requestTool.doGet("http://203.0.113.10/api/v1/works/show_work_info", params, API_WORK);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Reuses the shared main menu and gives its search item a filter icon. That item opens the
        // class picker handled below.
        menu.findItem(R.id.action_search).setIcon(R.mipmap.icon_filter);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                //支持多班级的过滤
                List<String> dialogItem = new ArrayList<>();
                // Nothing happens until the details have loaded with at least one class. Each
                // entry is the grade name followed directly by the class name, in
                // grade_team_classes order, so the picked position indexes that list.
                if (recordsWorks != null && recordsWorks.grade_team_classes.size() != 0) {
                    for (GradeTeamClass grade_team_class : recordsWorks.grade_team_classes) {
                        dialogItem.add(grade_team_class.grade.name + grade_team_class.team_class.name);
                    }
                    //选中以后就做数据的过滤,然后发送给几个fragment做加载,并且对adapter也做处理
                    new SuperDialog.Builder(this)
                            .setCanceledOnTouchOutside(false)
                            .setItems(dialogItem, new SuperDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    //数据处理,传送给fragment做自己的数据处理
                                    if (ab != null) {
                                        ab.setTitle(recordsWorks.grade_team_classes.get(position).grade.name + recordsWorks.grade_team_classes.get(position).team_class.name);
                                    }
                                    completeFragment.setGradeTeamClass(recordsWorks.grade_team_classes.get(position), recordsWorks);
                                    unCompleteFragment.setGradeTeamClass(recordsWorks.grade_team_classes.get(position), recordsWorks);
                                    commentFragment.setRecordsWork(recordsWorks);
                                    // The visible tab gets refreshData and the other class tab
                                    // gets loadPage, so both follow the new class. On tab 0,
                                    // complete refreshes and uncomplete loads; on tab 1 it is the
                                    // reverse; on the comment tab only the comments refresh, since
                                    // that fragment was given the whole record.
                                    if (activityWhiteWorkViewpager.getCurrentItem() == 0) {
                                        completeFragment.refreshData();
                                        unCompleteFragment.loadPage();
                                    } else if (activityWhiteWorkViewpager.getCurrentItem() == 1) {
                                        unCompleteFragment.refreshData();
                                        completeFragment.loadPage();
                                    } else {
                                        commentFragment.refreshData();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancle), Color.RED, 50, 0, null)
                            .build();
                }
                break;
        }
        // Both cases fall through to the superclass result rather than returning true themselves.
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.activity_detail_twork_flPhoto)
    protected void previewPhoto() {
    }

    @Override
    public void onResponse(LResponse response) {
        //200,201表示请求成功
        if (response.responseCode == 401) {
            //重新登录
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode == 200 || response.responseCode == 201) {
            // Only a body beginning with [ or { is parsed. Any other body with a success code
            // shows toast_server_err_1.
            if (response.body.startsWith("[") || response.body.startsWith("{")) {
                switch (response.requestCode) {
                    //请求作业数据
                    case API_WORK:
                        // Stored in recordsWorks, apart from the intent's recordsWork, and
                        // replaced on every successful fetch.
                        recordsWorks = new Gson().fromJson(response.body, RecordsWork.class);
                        // Both class tabs start on the first class, which matches the toolbar
                        // title set below.
                        // Without a class the class tabs have nothing to load, so the pager is
                        // not attached and the tabs stay empty.
                        if (!recordsWorks.grade_team_classes.isEmpty()) {
                            completeFragment.setGradeTeamClass(recordsWorks.grade_team_classes.get(0), recordsWorks);
                            unCompleteFragment.setGradeTeamClass(recordsWorks.grade_team_classes.get(0), recordsWorks);
                            commentFragment.setRecordsWork(recordsWorks);
                            // The adapter is attached only here, so the pager has no pages until a
                            // details response with at least one class arrives. The tab strip is
                            // given the pager after the adapter because setViewPager needs the
                            // pager to have one already.
                            adapter = new WriteWorkPageAdapter(getSupportFragmentManager(), this, list);
                            activityWhiteWorkViewpager.setAdapter(adapter);
                            activityWhiteWorkTabStrip.setViewPager(activityWhiteWorkViewpager);
                            if (ab != null) {
                                ab.setTitle(recordsWorks.grade_team_classes.get(0).grade.name + recordsWorks.grade_team_classes.get(0).team_class.name);
                            }
                        }

                        //根据不同作业的type,从不同的数据中获取值,同时设置底部导航栏的文字
                        if (recordsWorks.style.equals("record_work")) {
                            //文章比较适合的image
                            if (!recordsWorks.articles.isEmpty()) {
                                imageLoader.displayImage(recordsWorks.articles.get(0).cover_img, activityDetailTworkIvPhoto);
                            }
                            activityDetailTworkTvCount.setText(String.valueOf(recordsWorks.articles.size()));

                        } else {
                            //附件上面的,选一张做预览
                            if (!recordsWorks.work_attachments.isEmpty()) {
                                imageLoader.displayImage(recordsWorks.work_attachments.get(0).file_url, activityDetailTworkIvPhoto);
                            }
                            activityDetailTworkTvCount.setText(String.valueOf(recordsWorks.work_attachments.size()));
                        }
                        activityDetailTworkTvContent.setText(recordsWorks.content);
                        // Shows the range as "start ~ end", with each side formatted by
                        // DateFormatUtils.format2.
                        activityDetailTworkTvTime.setText(String.format("%s ~ %s", DateFormatUtils.format2(recordsWorks.start_time), DateFormatUtils.format2(recordsWorks.end_time)));
                        break;
                    case API_COMMENT:
                        State state = new Gson().fromJson(response.body, State.class);
                        // Only a message equal to the expected success text hides the keyboard,
                        // shows the toast and clears the input box.
                        if (state.message.equals("评论成功")) {
                            hideKeyBoard();
                            ToastUtil.show(state.message);
                            activityDetailWorkEtComment.setText("");
                            if (activityWhiteWorkViewpager.getCurrentItem() == 2) {
                                //如果当前处于评论页面的话,就在点完让启动刷新界面
                                commentFragment.refreshData();
                            }
                        }
                        break;
                }
            } else {
                ToastUtil.show(R.string.toast_server_err_1);
            }
        } else {
            // Any other status code goes to ToastUtil.serverErr along with the whole response.
            ToastUtil.serverErr(response);
        }
    }

    private void hideKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED. The comment
        // box's window token identifies which window to act on.
        inputMethodManager.hideSoftInputFromWindow(activityDetailWorkEtComment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tells the scrollable header which fragment's content to scroll with, so the header
        // follows the list on every tab. The position indexes list directly.
        scrollableLayout.getHelper().setCurrentScrollableContainer(list.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.activity_detail_work_btnSend)
    protected void commentWork() {
        long nowTime = System.currentTimeMillis();
        // Accepts at most one send per 1500 ms. With lastTime at 10000, a click at 11000 is
        // ignored and one at 11600 goes through. lastTime also moves when the box is empty, so the
        // empty-box toast is throttled too.
        if (nowTime - lastTime >= 1500) {
            lastTime = nowTime;
            if (activityDetailWorkEtComment.getText().toString().length() == 0) {
                ToastUtil.show(R.string.toast_comment);
            } else if (recordsWorks != null) {
                DefaultParam param = new DefaultParam();
                param.put("work_id", recordsWorks.id);
                param.put("content", activityDetailWorkEtComment.getText().toString());
                // The reply is tagged API_COMMENT and handled in onResponse.
                requestTool.doPost("http://203.0.113.10/api/v1/works/comment", param, API_COMMENT);
            }
        }
    }
}

/*
 * Lets the current user search with typed text and then either join a class (students) or link a
 * child account (any other role). Typing, the menu's search item and pull-to-refresh all call
 * refreshData, which shows the spinner and sends a GET with the latest text. Every request carries
 * a request code that comes back in onResponse, which dispatches on it. The search result fills a
 * ClassAdapter; the adapter's join and connect callbacks post to the server, and a matching
 * success message sets RESULT_OK and closes the screen.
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
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.zenvevex.android.adapter.ClassAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Children;
import com.zenvevex.android.entity.ClassCode;
import com.zenvevex.android.entity.Status;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class JoinActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnResponseListener,ClassAdapter.OnJoinListener {

    @BindView(R.id.toolbar_join)
    Toolbar toolbarJoin;
    @BindView(R.id.tvSearchType)
    TextView tvSearchType;
    @BindView(R.id.etClassCode)
    EditText etClassCode;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Request codes sent with each call and read back from response.requestCode to choose the
     * branch in onResponse; both search endpoints share API_CODE.
     */
    private final int API_CODE = 1;
    private final int API_ADD_CLASS = 2;
    private final int API_CONNECT=3;
    private LRequestTool requestTool = new LRequestTool(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        ButterKnife.bind(this);
        setSupportActionBar(toolbarJoin);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Assumes MyApplication.currentUser and its role are set before this screen opens; the
        // role name decides the hint, the label, the endpoint and how the reply is parsed.
        if(MyApplication.currentUser.role.name.equals("parent")){
            etClassCode.setHint(R.string.hint_child_uid);
            tvSearchType.setText(R.string.search_child);
        }
        initViews();
    }

    @OnTextChanged(R.id.etClassCode)
    protected void textChanged(CharSequence charSequence) {
        // Every change sends a new request, so typing "ab" sends one search for "a" and then one
        // for "ab".
        textChange = charSequence.toString();
        refreshData();
    }

    /**
     * Holds the last text seen in the field; it stays null until the field first changes, so a
     * search or refresh before any typing sends null.
     */
    private String textChange;

    private void refreshData() {
        // The spinner is switched on through post, so the call runs from the view's message queue
        // after pending layout work.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        DefaultParam param = new DefaultParam();
        // Students look up one class by its code; every other role searches users with the query
        // parameter q. Because both use API_CODE, onResponse repeats this same role check to know
        // which JSON shape to parse.
        if(MyApplication.currentUser.role.name.equals("student")){
            param.put("code", textChange);
            requestTool.doGet("http://app-server.example/api/v1/team_classes", param, API_CODE);
        }else{
            param.put("q",textChange);
            requestTool.doGet("http://app-server.example/api/v1/users/find",param,API_CODE);
        }
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // Sets where the refresh spinner starts and ends, in pixels taken from dimension
        // resources.
        int startOffset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        int endOffset = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // Reuses the shared menu, but shows its search item as a text title instead of an icon.
        menuItem.setIcon(null);
        menuItem.setTitle(R.string.find);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                refreshData();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onResponse(LResponse response) {
        if (swipeRefreshLayout != null) {
            // The spinner is hidden one second later, not at once; the check is repeated inside
            // the runnable because the state may change during the delay.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // A 401 opens the login screen with isReLogin set, and LoginActivity then clears the
        // stored user; this activity is not finished.
        if (response.responseCode == 401) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
        } else {
            // Code 0 is reported as a server error. A 404 returns quietly, so the list keeps the
            // previous results.
            if (response.responseCode == 0) {
                ToastUtil.show(R.string.toast_server_err);
            } else if (response.responseCode == 404) {
                return;
            } else if (response.responseCode == 200||response.responseCode==201) {
                switch (response.requestCode) {
                    case API_CODE:
                        if(MyApplication.currentUser.role.name.equals("student")){
                            List<ClassCode> results= new ArrayList<>();
                            // The student search returns a single class object, which is wrapped
                            // in a one-item list; the adapter gets null for its user list.
                            ClassCode classCode = new Gson().fromJson(response.body, ClassCode.class);
                            if(classCode!=null&&rvContent!=null){
                                results.add(classCode);
                                ClassAdapter adapter = new ClassAdapter(this,null,results,this);
                                rvContent.setAdapter(adapter);
                            }
                        }else{
                            // For other roles the users in children.user fill the adapter and the
                            // class list is null, so the adapter offers connect instead of join.
                            Children children = new Gson().fromJson(response.body,Children.class);
                                if(children!=null&&rvContent!=null){
                                    ClassAdapter adapter = new ClassAdapter(this,children.user,null,this);
                                    rvContent.setAdapter(adapter);
                            }
                        }
                        break;
                    case API_ADD_CLASS:
                        Status status= new Gson().fromJson(response.body,Status.class);
                        // Success is detected only by an exact match on the server's message text;
                        // any other message shows nothing and the screen stays open.
                        if(status.message.equals("申请成功！")){
                            ToastUtil.show(status.message);
                            setResult(RESULT_OK,new Intent());
                            finish();
                        }
                        break;
                    case API_CONNECT:
                        Status state = new Gson().fromJson(response.body,Status.class);
                        if(state.message.equals("成功")){
                            ToastUtil.show(R.string.toast_connect_success);
                            setResult(RESULT_OK,new Intent());
                            finish();
                        }
                    default:
                        break;
                }
            } else {
                // Any other status code is passed whole to ToastUtil.serverErr.
                ToastUtil.serverErr(response);
            }
        }
    }

    @Override
    public void onJoin(ClassCode classCode) {
        DefaultParam param = new DefaultParam();
        param.put("grade_team_class_id",classCode.id);
        requestTool.doPost("http://app-server.example/api/v1/team_classes/join",param,API_ADD_CLASS);
    }

    @Override
    public void onConnect(User user) {
        DefaultParam param = new DefaultParam();
        param.put("child_id",user.id);
        requestTool.doPost("http://app-server.example/api/v1/users/add_child",param,API_CONNECT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

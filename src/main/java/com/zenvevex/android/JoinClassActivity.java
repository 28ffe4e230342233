/*
 * Searches by the text in the toolbar field and lets the user act on a result, with two modes
 * chosen by the isStudent intent extra. In student mode the text is looked up as a class code and
 * a match can be joined; otherwise it is looked up as a user query and a found user can be linked
 * as a child. Typing, the find button and pull-to-refresh all clear list and call refreshData, and
 * onResponse builds a new adapter whose callbacks lead to onAddClass or onConnect. A successful
 * join or link sets a shared refresh flag on MyFragment and closes the screen.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenvevex.android.adapter.JoinClassAdapter;
import com.zenvevex.android.entity.ClassCode;
import com.zenvevex.android.entity.SearchChild;
import com.zenvevex.android.entity.State;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.MyFragment;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinClassActivity extends AppCompatActivity implements TextWatcher,
        LRequestTool.OnResponseListener,
        SwipeRefreshLayout.OnRefreshListener,
        JoinClassAdapter.OnAddClassListener,
        JoinClassAdapter.OnConnectLinstener {
    @Bind(R.id.toolBar_add_class_etTitle)
    EditText toolBarAddClassEtTitle;
    @Bind(R.id.toolBar_add_class)
    Toolbar toolBarAddClass;
    @Bind(R.id.activity_add_class_listView)
    ListView activityAddClassListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.activity_add_class_tvChild)
    TextView activityAddClassTvChild;
    /**
     * Holds at most the single class found by code in student mode and is emptied before every
     * search; user search results bypass it.
     */
    private List<ClassCode> list;
    /**
     * Defaults to false when the extra is missing, which selects the user-search mode.
     */
    private boolean isStudent;
    private LRequestTool requestTool;
    /**
     * Used by both search modes, so onResponse separates them by isStudent, not by request code.
     */
    private final int API_CODE = 1;
    private final int API_ADD_CLASS = 2;
    private final int API_CONNECT = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, which changes the hint and label when this is false.
        isStudent = getIntent().getBooleanExtra("isStudent", false);
        setContentView(R.layout.activity_add_class);
        ButterKnife.bind(this);
        setSupportActionBar(toolBarAddClass);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Created before initViews because the text listener added there can send requests.
        requestTool = new LRequestTool(this);
        initViews();
    }

    private void initViews() {
        if (!isStudent) {
            toolBarAddClassEtTitle.setHint(R.string.hint_id);
            activityAddClassTvChild.setText(R.string.seacher_child);
        }
        list = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        int start = getResources().getDimensionPixelSize(
                R.dimen.refresh_start_offset);
        int end = getResources().getDimensionPixelSize(R.dimen.refresh_end_offset);
        swipeRefreshLayout.setProgressViewOffset(false, start, end);
        swipeRefreshLayout.setOnRefreshListener(this);
        // From now on every edit to the field clears the list and sends a new search.
        toolBarAddClassEtTitle.addTextChangedListener(this);
    }

    private void refreshData(String str) {

        // Shows the spinner unless a pull gesture already did; it is posted so it runs after the
        // current setup step.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        DefaultParam params = new DefaultParam();
        // Students send the text as a class code; other users send it as a search query to the
        // user lookup.
        if (isStudent) {//学生
            params.put("code", str);
            requestTool.doGet("http://203.0.113.10/api/v1/team_classes", params, API_CODE);

        } else {
            params.put("q", str);
            requestTool.doGet("http://203.0.113.10/api/v1/users/find", params, API_CODE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.toolBar_add_class_tvFind)
    protected void findClass() {
        // Cleared first so the single class result does not pile up across repeated searches.
        list.clear();
        refreshData(toolBarAddClassEtTitle.getText().toString());

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every change to the text, so each typed character sends its own search.
        list.clear();
        refreshData(editable.toString());
    }

    @Override
    public void onResponse(LResponse response) {
        // Hides the spinner after one second whatever the outcome; the null checks guard against
        // the bound field being empty when this runs.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }, 1000
            );
        }
        // Same 401 and 0 handling as the other screens, but both 200 and 201 count as success
        // here.
        if ((response.responseCode == 401)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isReLogin", true);
            startActivity(intent);
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode != 200 && response.responseCode != 201) {
            // 404 means nothing was found and shows no error
            if (response.responseCode != 404) {
                ToastUtil.serverErr(response);
            }

        } else {
            // A successful reply is routed by the code given when the request was sent.
            switch (response.requestCode) {

                case API_CODE:
                    if (isStudent) {
                        // The class lookup returns one object; a null parse leaves the list empty,
                        // and a new adapter is built either way.
                        ClassCode results = new Gson().fromJson(response.body, ClassCode.class);
                        if (results != null)
                            list.add(results);
                        JoinClassAdapter adapter = new JoinClassAdapter(list, isStudent);
                        adapter.setOnAddClassListener(this);
                        activityAddClassListView.setAdapter(adapter);
                    } else {
                        SearchChild searchChild = new Gson().fromJson(response.body, SearchChild.class);
                        // Users are shown straight from the parsed reply, and this adapter reports
                        // clicks through onConnect instead of onAddClass.
                        JoinClassAdapter adapter = new JoinClassAdapter(searchChild.user, isStudent);
                        adapter.setOnConnectLinstener(this);
                        activityAddClassListView.setAdapter(adapter);
                    }
                    break;
                case API_ADD_CLASS:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body);
                        String message = jsonObject.getString("message");
                        // Success is recognised only by an exact match of the server's message
                        // text; any other message leaves the screen open with no toast.
                        if (message.equals("加入班级成功！")) {
                            ToastUtil.show(R.string.toast_add_success);
                            // A static flag on MyFragment, set so that screen knows the user's
                            // data has changed.
                            MyFragment.isChangeInfo = true;
                            finish();
                        }
                    } catch (JSONException e) {
                        // A body without a string message field is only logged, so the user sees
                        // no feedback.
                        e.printStackTrace();
                    }


                    break;
                case API_CONNECT:
                    State state = new Gson().fromJson(response.body, State.class);
                    // Same exact-text check as the join reply, read from the parsed State object
                    // instead.
                    if (state.message.equals("成功")) {
                        ToastUtil.show(R.string.toast_connect_success);
                        MyFragment.isChangeInfo = true;
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the current search from an empty list.
        list.clear();
        refreshData(toolBarAddClassEtTitle.getText().toString());
    }

    @Override
    public void onAddClass(ClassCode classCode) {
        // Called by the adapter when a found class is chosen; the POST carries only the class id
        // and its reply comes back under API_ADD_CLASS.
        DefaultParam param = new DefaultParam();
        param.put("grade_team_class_id", classCode.id);
        requestTool.doPost("http://203.0.113.10/api/v1/team_classes/join", param, API_ADD_CLASS);
    }

    @Override
    public void onConnect(User user) {
        DefaultParam param = new DefaultParam();
        param.put("child_id", user.id);
        // Sends the found user's id as the child to link; the reply is handled under API_CONNECT.
        requestTool.doPost("http://203.0.113.10/api/v1/users/add_child", param, API_CONNECT);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen to the analytics agent; each onResume call is paired with the onPause
        // call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

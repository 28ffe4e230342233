/*
 * Lets the user pick a grade or a class belonging to the school passed in the intent. onCreate
 * hides the search row, sets the title from the isGrade flag, and requests either grades or
 * classes. onResponse turns the JSON array into a list of names. A tap returns the chosen School
 * object to the caller under "grade" or "class" and closes the screen.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.entity.School;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GradeActvity extends AppCompatActivity implements LRequestTool
        .OnResponseListener {

    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.activity_school_etSchool)
    EditText activitySchoolEtSchool;
    @Bind(R.id.activity_sechool_ll)
    LinearLayout activitySechoolLl;
    @Bind(R.id.activity_school_listView)
    ListView activitySchoolListView;
    private LRequestTool requestTool;
    private School school;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isGrade is read before the school check; a missing school closes the screen before any
        // view is set.
        isGrade = getIntent().getBooleanExtra("isGrade", false);
        school = (School) getIntent().getSerializableExtra("school");
        if (school == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_school);
        ButterKnife.bind(this);
        // The layout is shared with a school search screen, so its search row and input box are
        // hidden here.
        activitySechoolLl.setVisibility(View.GONE);
        activitySchoolEtSchool.setVisibility(View.GONE);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            if (isGrade) {
                ab.setTitle(R.string.lable_select_grade);
            } else {
                ab.setTitle(R.string.lable_select_class);
            }
        }
        requestTool = new LRequestTool(this);
        if (isGrade) {
            getGradeData();
        } else {
            getClassData();
        }
    }

    private void getClassData() {
        DefaultParam params = new DefaultParam();
        params.put("school_id", school.id);
        // The class and grade requests use the same request code, and onResponse handles both the
        // same way, since each returns an array of School objects.
        requestTool.doGet("http://203.0.113.1/api/v1/team_classes/byschool", params, API_GRADE);
    }

    private void getGradeData() {
        DefaultParam params = new DefaultParam();
        params.put("school_id", school.id);
        requestTool.doGet("http://203.0.113.1/api/v1/grade/byschool", params, API_GRADE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * results is kept in the order of the names shown, so a tapped row position indexes straight
     * into it.
     */
    private List<School> results;
    private boolean isGrade;
    private final int API_GRADE = 1;

    @Override
    public void onResponse(LResponse response) {
        if (response.responseCode == 401) {// 证书过期
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
            return;
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
            return;
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
            return;
        } else if (!response.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err_1);
            return;
        }
        switch (response.requestCode) {
            case API_GRADE:
                results = new Gson().fromJson(response.body, new TypeToken<List<School>>() {
                }.getType());
                List<String> names = new ArrayList<>();
                // Only each entry's name is shown; the full objects stay in results for the
                // selection callback.
                for (School result : results) {
                    names.add(result.name);
                }
                activitySchoolListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                break;
            default:
                break;
        }
    }

    @OnItemClick(R.id.activity_school_listView)
    protected void selectResult(int position) {
        Intent intent = new Intent();
        // The result key depends on the same flag that chose the request, so the caller must read
        // "grade" or "class" to match.
        if (isGrade) {
            intent.putExtra("grade", results.get(position));
        } else {
            intent.putExtra("class", results.get(position));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session is opened here and closed in onPause, so the two calls stay paired
        // with the activity's visible lifetime.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

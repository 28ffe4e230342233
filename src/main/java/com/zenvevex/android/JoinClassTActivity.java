/*
 * Lets the user pick a city, district, school, grade and class, each in a separate activity
 * started for result, and then posts the chosen ids to join that class. Each selector click
 * launches a picker with its own request code. onActivityResult stores the returned object in the
 * matching field and shows its name in the matching text view. addClass sends the request only
 * once all five fields are set. onResponse routes the reply to a re-login screen, an error toast,
 * or a success screen that carries the parsed AddClass.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenvevex.android.entity.AddClass;
import com.zenvevex.android.entity.City;
import com.zenvevex.android.entity.District;
import com.zenvevex.android.entity.School;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class JoinClassTActivity extends AppCompatActivity implements LRequestTool.OnResponseListener {
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.activity_join_class_t_tvCity)
    TextView activityJoinClassTTvCity;
    @Bind(R.id.activity_join_class_t_tvDistrict)
    TextView activityJoinClassTTvDistrict;
    @Bind(R.id.activity_join_class_t_tvSchool)
    TextView activityJoinClassTTvSchool;
    @Bind(R.id.activity_join_class_t_tvGrade)
    TextView activityJoinClassTTvGrade;
    @Bind(R.id.activity_join_class_t_tvClass)
    TextView activityJoinClassTTvClass;
    /**
     * These request codes are shared by startActivityForResult and LRequestTool. Each value comes
     * back in onActivityResult or in LResponse.requestCode, and all six are distinct.
     */
    private final int CITY = 1;
    private final int DISTRICT = 2;
    private final int SCHOOL = 3;
    private final int API_ADD_CLASS = 4;
    private final int GRADE = 5;
    private final int CLASS = 6;
    private City city;
    private District district;
    private School school;
    /**
     * grade and class_ are typed School; only their name and id are read.
     */
    private School grade;
    private School class_;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_class_t);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.activity_join_class_t_tvCity)
    protected void getCity() {
        Intent intent = new Intent(this, CityActivity.class);
        startActivityForResult(intent, CITY);
    }
    @OnClick(R.id.activity_join_class_t_tvDistrict)
    protected void getDistrict() {
        // A district can be picked only after a city. The city is passed as the text shown in the
        // city view, which the CITY result set.
        if (city != null) {
            Intent intent = new Intent(this, CityActivity.class);
            intent.putExtra("city_name", activityJoinClassTTvCity.getText().toString());
            startActivityForResult(intent, DISTRICT);
        }
    }
    @OnClick(R.id.activity_join_class_t_tvSchool)
    protected void getSchool() {
        if (city != null || district != null) {
            Intent intent = new Intent(this, SchoolActivity.class);
            intent.putExtra("district", district);
            startActivityForResult(intent, SCHOOL);
        }
    }
    @OnClick(R.id.activity_join_class_t_tvGrade)
    protected void getGrade() {
        if (city != null || district != null || school != null) {
            // The same GradeActvity picker serves grade and class; isGrade tells it which one, and
            // the school is passed in both cases.
            Intent intent = new Intent(this, GradeActvity.class);
            intent.putExtra("isGrade", true);
            intent.putExtra("school", school);
            startActivityForResult(intent, GRADE);
        }

    }
    @OnClick(R.id.activity_join_class_t_tvClass)
    protected void getClass1() {
        if (city != null || district != null || school != null || grade != null) {
            Intent intent = new Intent(this, GradeActvity.class);
            intent.putExtra("isGrade", false);
            intent.putExtra("school", school);
            startActivityForResult(intent, CLASS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker that ends with any result other than RESULT_OK leaves every field and text
        // unchanged. On RESULT_OK, data is read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CITY:
                    // Picking again overwrites only this level. For example, choosing a new city
                    // keeps the earlier district, school, grade and class.
                    city = (City) data.getSerializableExtra("city");
                    if (city != null) {
                        activityJoinClassTTvCity.setText(city.name);
                    }
                    break;
                case DISTRICT:
                    district = (District) data.getSerializableExtra("district");
                    if (district != null) {
                        activityJoinClassTTvDistrict.setText(district.name);
                    }
                    break;
                case SCHOOL:
                    school = (School) (data.getSerializableExtra("school"));
                    if (activityJoinClassTTvSchool != null) {
                        activityJoinClassTTvSchool.setText(school.name);
                    }
                    break;
                case GRADE:
                    grade = (School) data.getSerializableExtra("grade");
                    if (activityJoinClassTTvGrade != null) {
                        activityJoinClassTTvGrade.setText(grade.name);
                    }
                    break;
                case CLASS:
                    class_ = (School) data.getSerializableExtra("class");
                    if (activityJoinClassTTvClass != null) {
                        activityJoinClassTTvClass.setText(class_.name);
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.activity_join_class_t_tvAdd)
    protected void addClass() {
        // Nothing happens, not even a message, until all five selections are present. For example,
        // with class_ still null a tap does nothing.
        if (city != null && district != null && school != null && grade != null && class_ != null) {
            LRequestTool requestTool = new LRequestTool(this);
            DefaultParam params = new DefaultParam();
            // Only the school, grade and class ids are sent; city and district are required above
            // but are not part of the request.
            params.put("school_id", school.id);
            params.put("grade_id", grade.id);
            params.put("team_class_id", class_.id);
            // requestTool is built with this activity as its listener, so the reply reaches
            // onResponse tagged API_ADD_CLASS.
            requestTool.doPost("http://203.0.113.10/api/v1/team_classes/add", params, API_ADD_CLASS);
            Log.i("fjoei", params.toString());
        }
    }

    @Override
    public void onResponse(LResponse response) {
        // The checks run in order: 401 opens login with isReLogin, 0 shows a generic server toast,
        // a body not starting with [ or { shows a format toast, 500 shows the add-failed toast,
        // 200 or 201 are parsed, and any other code goes to serverErr. For example, a 403 with a
        // JSON body reaches serverErr, but a 403 with an HTML body gets the format toast.
        if (response.responseCode == 401) {
            // 需要登录
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
            ToastUtil.show(R.string.toast_server_err_1);
        } else {
            if (response.responseCode == 500) {
                ToastUtil.show(R.string.toast_add_fail);
            } else if (response.responseCode == 200 || response.responseCode == 201) {
                switch (response.requestCode) {
                    case API_ADD_CLASS:
                        final AddClass addClass = new Gson().fromJson(response.body, AddClass.class);
                        if (addClass != null) {
                            // The parsed AddClass goes to SuccessActivity; this activity is not
                            // finished and stays on the back stack.
                            Intent intent = new Intent(this, SuccessActivity.class);
                            intent.putExtra("addClass", addClass);
                            startActivity(intent);
                        }
                        break;
                }
            } else {
                ToastUtil.serverErr(response);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MobclickAgent onResume and onPause calls must stay paired in the matching lifecycle
        // callbacks.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

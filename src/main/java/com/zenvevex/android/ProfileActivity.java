/*
 * Shows the user passed in the launching Intent as an editable profile and saves the edits to the
 * server. onCreate reads the "user" extra, binds the views and fills them in initViews. Tapping
 * the sex field opens a reusable dialog whose choice onClick copies back into tvUserSex. The save
 * menu item checks the required fields, then posts name, sex, signature and a role number through
 * requestTool under API_PROFILE. onResponse sorts the reply by status code and, on a parsable
 * success, returns RESULT_OK and finishes. Analytics sessions follow onResume and onPause.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.TextUtil;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, OnResponseListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgCircleAvatar)
    CircleImageView imgCircleAvatar;//Avatar
    @BindView(R.id.etUserNickname)
    EditText etUserNickname;//name
    @BindView(R.id.tvUserID)
    TextView tvUserID;//ID
    @BindView(R.id.tvUserSex)
    TextView tvUserSex;
    @BindView(R.id.etUserSignature)
    EditText etUserSignature;//desc
    @BindView(R.id.tvUserSchool)
    TextView tvUserSchool;//schoolname
    @BindView(R.id.tvUserClass)
    TextView tvUserClass;//classname
    private User user;
    private MaterialDialog changeSexDialog;
    private TextView tvMale;
    private TextView tvFemale;
    /**
     * Request code passed to doPost and matched again in onResponse to recognise the reply to the
     * profile save.
     */
    private final int API_PROFILE = 1;
    /**
     * Constructed with this activity, which implements OnResponseListener, so replies can be
     * handled in onResponse by request code.
     */
    private LRequestTool requestTool = new LRequestTool(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra the activity finishes before setContentView, so no views are bound
        // and initViews never runs.
        user = (User) getIntent().getSerializableExtra("user");
        if (user == null)
            finish();
        else {
            setContentView(R.layout.activity_profile);
            // Must come before setSupportActionBar, because the toolbar field stays null until
            // binding fills it.
            ButterKnife.bind(this);
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            if (ab != null)
                ab.setDisplayHomeAsUpEnabled(true);
            initViews();
        }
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

    private void initViews() {
        Glide.with(this).load(user.avatar).into(imgCircleAvatar);
        etUserNickname.setText(user.name);
        tvUserID.setText(user.uid);
        tvUserSex.setText(user.sex);
        etUserSignature.setText(user.desc);
        tvUserSchool.setText(user.school_full_name);
        tvUserClass.setText(user.grade_team_classes);
    }

    /**
     * 性别变更
     */
    @OnClick(R.id.tvUserSex)
    protected void changeSex() {
        // The dialog is built on the first tap only and reused on later taps.
        if (changeSexDialog == null) {
            changeSexDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .customView(R.layout.dialog_sex, false)
                    .build();
        }
        // The two choices are looked up on every tap, and this activity becomes their listener, so
        // onClick handles both.
        tvMale = (TextView) changeSexDialog.findViewById(R.id.dialog_sex_tvMale);
        tvFemale = (TextView) changeSexDialog.findViewById(R.id.dialog_sex_tvFemale);
        changeSexDialog.show();
        tvMale.setOnClickListener(this);
        tvFemale.setOnClickListener(this);
    }


    /**
     * 右上角隐藏搜索按钮，显示完成按钮
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // The menu's search item is reused as the save button: its icon is cleared and its title
        // set to the save string. The action_search case below is therefore the save action.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setIcon(null);
        item.setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // End
            case android.R.id.home:
                finish();
                break;
            // Send off
            case R.id.action_search:
                // Nickname and sex are required and each gives the same toast; the signature may
                // be empty. The break leaves without sending anything.
                if (TextUtil.isEmpty(etUserNickname.getText().toString())) {
                    ToastUtil.show(R.string.toast_no_complete);
                    break;
                }
                if (TextUtil.isEmpty(tvUserSex.getText().toString())) {
                    ToastUtil.show(R.string.toast_no_complete);
                    break;
                }
                DefaultParam params = new DefaultParam();
                params.put("name", etUserNickname.getText().toString());
                params.put("sex", tvUserSex.getText().toString());
                params.put("desc", etUserSignature.getText().toString());
                // The role comes from MyApplication.currentUser, not from the edited user: teacher
                // sends 0, parent 1, student 2. Any other role name sends no role field.
                switch (MyApplication.currentUser.role.name) {
                    case "teacher":
                        params.put("role", 0);
                        break;

                    case "parent":
                        params.put("role", 1);
                        break;

                    case "student":
                        params.put("role", 2);
                        break;

                }

                requestTool.doPost("http://app-server.example/api/v1/users/update_profile", params, API_PROFILE);
                break;
            default:
                break;
        }
        // Both handled items still reach the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Male
            case R.id.dialog_sex_tvMale:
                // The value saved is the dialog label's own text, so the sent sex is whatever that
                // label shows.
                tvUserSex.setText(tvMale.getText().toString());
                break;
            // Female
            case R.id.dialog_sex_tvFemale:
                tvUserSex.setText(tvFemale.getText().toString());
                break;
            default:
                break;
        }
        // Runs after every click, including ids that match no case.
        changeSexDialog.dismiss();
    }

    @Override
    public void onResponse(LResponse response) {
        // A 401 opens LoginActivity with isReLogin true and stops. A 0 shows the server error
        // toast. A 200 or 201 goes on only if the body starts with [ or {, so a 201 with body "ok"
        // shows the error toast. Any other code is passed to ToastUtil.serverErr.
        if (response.responseCode == 401) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
            return;
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
            return;
        } else if (response.responseCode == 200 || response.responseCode == 201) {
            if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
                ToastUtil.show(R.string.toast_server_err);
                return;
            }
        } else {
            // 服务器异常
            ToastUtil.serverErr(response);
            return;
        }
        // 请求成功
        switch (response.requestCode) {
            case API_PROFILE:
                // A non-null parse counts as success: a toast is shown, RESULT_OK is set with an
                // empty Intent and the activity finishes. A null parse leaves the screen open
                // without a message.
                User user = new Gson().fromJson(response.body, User.class);
                if (user != null) {
                    ToastUtil.show(R.string.toast_save_success);
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
                break;
        }
    }

}

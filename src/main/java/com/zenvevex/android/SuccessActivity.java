/*
 * Shows the result of creating a class: the school, the grade and class name, and the class code
 * from the AddClass passed in the intent. The code can be copied to the clipboard, and finishing
 * returns to the main screen, clearing what is above it.
 */
package com.zenvevex.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvevex.android.entity.AddClass;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 班级创建成功，显示班级码
 */
public class SuccessActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvSchool)
    TextView tvSchool;
    @BindView(R.id.tvGradeClass)
    TextView tvGradeClass;
    @BindView(R.id.tvClassCode)
    TextView tvClassCode;

    private AddClass addClass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addClass = (AddClass) getIntent().getSerializableExtra("addClass");
        // Without the extra the screen closes before its layout is set, so no view is bound or
        // filled.
        if (addClass == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_success);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        tvSchool.setText(addClass.school.name);
        // The grade and class names are joined with no separator between them.
        tvGradeClass.setText(String.format("%s%s", addClass.grade.name, addClass.team_class.name));
        // The code is put into the class_code string resource as its format argument.
        tvClassCode.setText(getString(R.string.class_code, addClass.code));
    }

    @OnClick(R.id.tvCopy)
    protected void copyCode() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "copy" is only the clip's description; the clipboard text is the class code.
        clipboard.setPrimaryClip(ClipData.newPlainText("copy", addClass.code));
        ToastUtil.show(R.string.toast_copy_success);
    }

    // 完成后回到主界面
    @OnClick(R.id.tvFinish)
    protected void finishAdd() {
        Intent intent = new Intent(this, MainActivity2.class);
        // CLEAR_TOP removes the activities above an existing main screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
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

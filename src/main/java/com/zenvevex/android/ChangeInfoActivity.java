/*
 * Lets the signed-in user edit their profile: a name, a sex radio choice and exactly one of three
 * roles shown as icons, plus a new avatar picked from the device. The avatar flow runs
 * changeAvatar, then the image picker result in onActivityResult, then upload; if no upload token
 * is held, it first fetches one. The profile and upload replies all come back through onResponse,
 * which checks the status and then dispatches on the request code. The role flags, the pending
 * file and the uploader are shared between these callbacks. The back key is swallowed, so the
 * screen only closes after a successful profile save.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.QiNiuToken;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.utils.FileTypeChecker;
import com.zenvevex.android.view.GuideDirection;
import com.zenvevex.android.view.GuideView;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.FileUtil;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.zalvarel.qiniuuploader.QiNiuUploader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class ChangeInfoActivity extends AppCompatActivity implements
        RadioGroup.OnCheckedChangeListener, LRequestTool.OnResponseListener {

    /**
     * Request codes handed to requestTool and to the picker; onResponse and onActivityResult
     * switch on them to tell which reply arrived.
     */
    private final int API_INFO = 1;
    private final int RESULT_GET = 2;
    private final int API_QINIETOKEN = 3;
    private final int API_UPLOAD = 4;

    private LRequestTool requestTool;
    private QiNiuUploader qiniuUploader;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Bind(R.id.item_like_ivAvatar)
    CircleImageView itemLikeIvAvatar;
    @Bind(R.id.activity_info_rbMale)
    RadioButton activityInfoRbMale;
    @Bind(R.id.activity_info_rbFemale)
    RadioButton activityInfoRbFemale;
    @Bind(R.id.activity_info_RadioGroup)
    RadioGroup activityInfoRadioGroup;
    @Bind(R.id.activity_info_ivStudent)
    ImageView activityInfoIvStudent;
    @Bind(R.id.activity_info_ivTeacher)
    ImageView activityInfoIvTeacher;
    @Bind(R.id.activity_info_ivParent)
    ImageView activityInfoIvParent;
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.activity_info_etName)
    EditText activityInfoEtName;

    /**
     * At most one of these is true at a time. Each role click clears the other two, and a sex
     * change clears all three.
     */
    private boolean isCheckStudent, isCheckTeacher, isCheckParent;

    /**
     * Holds the chosen file while an upload token is fetched, so the API_QINIETOKEN reply knows
     * what to upload.
     */
    private File fileWaiting;
    /**
     * Last picked avatar file; it is reused when the upload is confirmed to show the local image
     * without downloading it again.
     */
    private File selectedFile;
    private GuideView guideView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // The role-picking hint appears only while the application-wide first-login flag is set.
        if (MyApplication.isFirstLogin) {
            showGuideView();
        }

        // Created after binding, because any earlier response callback would touch views that are
        // not bound yet.
        requestTool = new LRequestTool(this);
        activityInfoRadioGroup.setOnCheckedChangeListener(this);
        // Shows the current avatar from the shared user until a new one is uploaded.
        imageLoader.displayImage(MyApplication.currentUser.avatar, itemLikeIvAvatar);
    }

    private void showGuideView() {
        // 创建提示的View
        TextView mHintViewOne = new TextView(this);
        mHintViewOne.setText(R.string.guide_user);
        mHintViewOne.setTextSize(18);
        mHintViewOne.setTextColor(Color.WHITE);

        // Highlights the student row with an oval cut-out padded by 30 and places the hint text to
        // the right above it.
        guideView = new GuideView.Builder(this)
                .setTargetView(R.id.activity_info_llStudent) //目标view
                .setHintView(mHintViewOne)  // 需要显示的引导性文字
                .setHintViewDirection(GuideDirection.RIGHT_ABOVE) //引导性文字显示位置
                .setTransparentOvalPadding(30)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the overlay dismisses the guide; nothing else closes it.
                        guideView.hide();
                    }
                })
                .create();
        guideView.show();
    }

    /**
     * 选择是否为学生
     */
    @OnClick(R.id.activity_info_ivStudent)
    protected void checkStudent() {
        // The sex radio decides which icon set is used. Any other checked role is unchecked and
        // its icon reset before student is marked, so the single-role rule holds. A second tap on
        // an already checked student does nothing, so a role cannot be cleared this way.
        if (activityInfoRbMale.isChecked()) {
            if (isCheckTeacher || isCheckParent) {
                isCheckTeacher = false;
                isCheckParent = false;
                activityInfoIvTeacher.setImageResource(R.mipmap.icon_teacher_male);
                activityInfoIvParent.setImageResource(R.mipmap.icon_parent_male);
            }
            if (!isCheckStudent) {
                isCheckStudent = true;
                activityInfoIvStudent.setImageResource(R.mipmap.icon_check_student_male);
            }
        } else {
            if (isCheckTeacher || isCheckParent) {
                isCheckTeacher = false;
                isCheckParent = false;
                activityInfoIvTeacher.setImageResource(R.mipmap.icon_teacher_female);
                activityInfoIvParent.setImageResource(R.mipmap.icon_parent_female);
            }
            if (!isCheckStudent) {
                isCheckStudent = true;
                activityInfoIvStudent.setImageResource(R.mipmap.icon_check_student_female);
            }
        }
    }

    /**
     * 选择是否为老师
     */
    @OnClick(R.id.activity_info_ivTeacher)
    protected void checkTeacher() {
        // Same pattern as checkStudent: reset student and parent to their unchecked icons for the
        // current sex, then mark teacher if it is not marked yet.
        if (activityInfoRbMale.isChecked()) {
            if (isCheckStudent || isCheckParent) {
                isCheckStudent = false;
                isCheckParent = false;
                activityInfoIvStudent.setImageResource(R.mipmap.icon_student_male);
                activityInfoIvParent.setImageResource(R.mipmap.icon_parent_male);
            }
            if (!isCheckTeacher) {
                isCheckTeacher = true;
                activityInfoIvTeacher.setImageResource(R.mipmap.icon_check_teacher_male);
            }
        } else {
            if (isCheckStudent || isCheckParent) {
                isCheckStudent = false;
                isCheckParent = false;
                activityInfoIvStudent.setImageResource(R.mipmap.icon_student_female);
                activityInfoIvParent.setImageResource(R.mipmap.icon_parent_female);
            }
            if (!isCheckTeacher) {
                isCheckTeacher = true;
                activityInfoIvTeacher.setImageResource(R.mipmap.icon_check_teacher_female);
            }
        }
    }

    /**
     * 选择是否为家长
     */
    @OnClick(R.id.activity_info_ivParent)
    protected void checkParent() {
        // Same pattern as checkStudent: reset student and teacher to their unchecked icons for the
        // current sex, then mark parent if it is not marked yet.
        if (activityInfoRbMale.isChecked()) {
            if (isCheckStudent || isCheckTeacher) {
                isCheckStudent = false;
                isCheckTeacher = false;
                activityInfoIvStudent.setImageResource(R.mipmap.icon_student_male);
                activityInfoIvTeacher.setImageResource(R.mipmap.icon_teacher_male);
            }
            if (!isCheckParent) {
                isCheckParent = true;
                activityInfoIvParent.setImageResource(R.mipmap.icon_check_parent_male);
            }
        } else {
            if (isCheckStudent || isCheckTeacher) {
                isCheckStudent = false;
                isCheckTeacher = false;
                activityInfoIvStudent.setImageResource(R.mipmap.icon_student_female);
                activityInfoIvTeacher.setImageResource(R.mipmap.icon_teacher_female);
            }
            if (!isCheckParent) {
                isCheckParent = true;
                activityInfoIvParent.setImageResource(R.mipmap.icon_check_parent_female);
            }
        }
    }

    /**
     * 改变头像
     */
    @OnClick(R.id.item_like_ivAvatar)
    protected void changeAvatar() {
        // Opens any content provider that can return an image; the result comes back to
        // onActivityResult under RESULT_GET.
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent.setType("image/*");
        pictureIntent.putExtra("return-data", true);
        startActivityForResult(pictureIntent, RESULT_GET);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns quietly without any toast.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        switch (requestCode) {
            case RESULT_GET:
                // Only the picker result fills selectedFile; other request codes fall through to
                // the checks below with its previous value.
                selectedFile = FileUtil.getFileFromUri(uri);
                break;
            default:
                break;
        }
        // Rejects an unresolved or zero-byte file before any network work is started.
        if (selectedFile == null || selectedFile.length() == 0) {
            ToastUtil.show(R.string.toast_file_err);
            return;
        }
        // Only types accepted by FileTypeChecker are uploaded; others get a toast and stop here.
        if (!FileTypeChecker.isFileTypeAvailable(selectedFile.getAbsolutePath())) {
            ToastUtil.show(R.string.toast_file_not_support);
            return;
        }
        upload(selectedFile);
    }

    /**
     * @param uploadFile 要上传至七牛的文件
     */
    private void upload(File uploadFile) {
        // A new uploader and listener are made for each upload; the field keeps the latest one so
        // the token reply can start it.
        qiniuUploader = new QiNiuUploader();
        qiniuUploader.setUploadListener(new QiNiuUploader.UploadListener() {
            @Override
            public void onUploaded(@NonNull String fileKey, int index) {
                // After the file is stored, the returned key is sent as the new avatar; the reply
                // comes back as API_UPLOAD.
                DefaultParam params = new DefaultParam();
                params.put("avatar", fileKey);
                requestTool.doPost("http://203.0.113.1/api/v1/users/avatar", params, API_UPLOAD);
            }

            @Override
            public void onUploading(@NonNull String fileKey, float progress) {

            }

            @Override
            public void onUploadingErr(@NonNull QiNiuUploader.UploadListener.Error error) {
                // Only the internal and network errors show a toast; any other error value is
                // silently ignored.
                switch (error) {
                    case internal:
                        ToastUtil.show(R.string.toast_qiniu_token_internal);
                        break;
                    case network:
                        ToastUtil.show(R.string.toast_qiniu_token_network);
                        break;
                }
            }
        });
        // The token check is static and shared by all uploaders. With a valid token the upload
        // starts at once; otherwise the file is parked in fileWaiting and the token request
        // resumes it in onResponse.
        if (QiNiuUploader.isTokenValid()) {
            qiniuUploader.upload(uploadFile);
        } else {
            fileWaiting = uploadFile;
            requestTool.doGet("http://203.0.113.1/api/v1/qiniu_uptoken", new DefaultParam(), API_QINIETOKEN);
        }
    }

    /**
     * 性别单选框的点选事件
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Switching sex redraws all three role icons in their unchecked form for the new sex.
        switch (checkedId) {
            case R.id.activity_info_rbMale:
                activityInfoRbMale.setChecked(true);
                activityInfoRbFemale.setChecked(false);
                activityInfoIvStudent.setImageResource(R.mipmap.icon_student_male);
                activityInfoIvTeacher.setImageResource(R.mipmap.icon_teacher_male);
                activityInfoIvParent.setImageResource(R.mipmap.icon_parent_male);
                break;
            case R.id.activity_info_rbFemale:
                activityInfoRbMale.setChecked(false);
                activityInfoRbFemale.setChecked(true);
                activityInfoIvStudent.setImageResource(R.mipmap.icon_student_female);
                activityInfoIvTeacher.setImageResource(R.mipmap.icon_teacher_female);
                activityInfoIvParent.setImageResource(R.mipmap.icon_parent_female);
                break;
            default:
                break;
        }
        // Clearing all flags keeps them in step with the icons just reset, so the user must pick a
        // role again after changing sex.
        isCheckStudent = false;
        isCheckParent = false;
        isCheckTeacher = false;
    }

    /**
     * 完成修改我的信息
     */
    @OnClick(R.id.activity_info_btnFinish)
    protected void doneInfo() {
        // The name is the only required input. The sex defaults to the female value unless male is
        // checked, and the role may be omitted.
        if (activityInfoEtName.getText().toString().length() == 0) {
            ToastUtil.show(R.string.toast_not_all_change);
        } else {
            DefaultParam params = new DefaultParam();
            params.put("name", activityInfoEtName.getText().toString());
            if (activityInfoRbMale.isChecked()) {
                params.put("sex", "男");
            } else {
                params.put("sex", "女");
            }
            // The roles are sent as codes: student is 2, teacher is 0 and parent is 1. When no
            // flag is set, no role key is sent at all.
            if (isCheckStudent) {
                params.put("role", 2);
            } else if (isCheckTeacher) {
                params.put("role", 0);
            } else if (isCheckParent) {
                params.put("role", 1);
            }
            requestTool.doPost("http://203.0.113.1/api/v1/users/update_profile", params, API_INFO);
        }
    }

    /**
     * 返回键事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed to onBackPressed, so it is blocked the same way as the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(LResponse response) {
        // The checks run in order: 500, then 401 (re-login), then 0, then any status other than
        // 200 or 201, then a body that does not start with a JSON bracket. Only a reply that
        // passes all of them reaches the request-code switch.
        if (response.responseCode == 500) {
            Log.i("fjewoifj", "fanhui500");
            ToastUtil.show(R.string.toast_not_all_change);
            return;
        } else if (response.responseCode == 401) {
            // The isReLogin extra tells LoginActivity this is a session renewal; this screen stays
            // open underneath.
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
            return;
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
            return;
        } else if ((response.responseCode != 200) &&
                (response.responseCode != 201)) {
            ToastUtil.serverErr(response);
            return;
        } else if (!response.body.startsWith("[") && (!response.body.startsWith("{"))) {
            ToastUtil.show(R.string.toast_server_err_1);
            return;
        }
        switch (response.requestCode) {
            case API_INFO:
                ToastUtil.show(R.string.toast_change_success);
                // The profile reply body replaces the shared current user before the screen
                // closes, so other screens read the new name, sex and role.
                MyApplication.currentUser = new Gson().fromJson(response.body, User.class);
                finish();
                break;
            case API_QINIETOKEN:
                // qiniuUploader is set only inside upload, so null here means a token arrived with
                // no upload in progress.
                if (qiniuUploader == null) {
                    ToastUtil.show(R.string.toast_qiniu_token);
                    break;
                }
                QiNiuToken token = new Gson().fromJson(response.body, QiNiuToken.class);
                // The token is stored statically before uploading, so later uploads pass the
                // isTokenValid check without another request.
                QiNiuUploader.setToken(token.uptoken);
                qiniuUploader.upload(fileWaiting);
                break;
            case API_UPLOAD:
                // The server has accepted the new avatar key; the image is shown from the local
                // file when that file still exists.
                if (selectedFile.exists()) {
                    imageLoader.displayImage("file://" + selectedFile.getAbsolutePath(), itemLikeIvAvatar);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session timing for analytics is paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 系统返回键事件
     */
    @Override
    public void onBackPressed() {
        // The system back key only shows a toast and never calls super, so leaving this screen
        // depends on finish after a successful profile save.
        ToastUtil.show(R.string.toast_not_updata_status);
    }
}

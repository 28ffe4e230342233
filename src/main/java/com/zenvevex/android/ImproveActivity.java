/*
 * Lets the user enter a name, choose a sex and one of three roles, set an avatar, and then post
 * the profile to the server. The sex radio buttons pick the male or female icon set and reset any
 * role choice. The three role images form a one-of-three selection held in three boolean flags.
 * The avatar goes through these steps: pick an image, crop it, save the bitmap to the cache dir,
 * upload it with QiNiuUploader (fetching an upload token first if the current one is not valid),
 * then send the returned file key to the server. Every server reply reaches onResponse, which
 * routes it by the request code given to each doGet/doPost call.
 */
package com.zenvevex.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.QiNiuToken;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.utils.FileUtils;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.FileUtil;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.TextUtil;
import com.zalvarel.lutil.util.ToastUtil;
import com.zalvarel.qiniuuploader.QiNiuUploader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/*
 * 完善个人信息
 */
public class ImproveActivity extends AppCompatActivity
    implements OnResponseListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The views below are filled in by ButterKnife.bind in onCreate, so they are null until that
     * call has run.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbMale)
    RadioButton rbMale;
    @BindView(R.id.rbFemale)
    RadioButton rbFemale;
    @BindView(R.id.btnFinish)
    Button btnFinish;
    @BindView(R.id.imgStudent)
    ImageView imgStudent;
    @BindView(R.id.imgTeacher)
    ImageView imgTeacher;
    @BindView(R.id.imgParent)
    ImageView imgParent;
    @BindView(R.id.imgAvatar)
    CircleImageView imgAvatar;

    /**
     * Holds the file to upload while an upload token is being fetched; onResponse uploads it once
     * the API_QINIUTOKEN reply arrives.
     */
    private File fileWaiting;
    /**
     * First set to the picked file, then replaced by the saved cropped PNG. The API_UPLOAD branch
     * reads it again to show the new avatar.
     */
    private File selectedFile;
    /**
     * CHANGE_AVATAR is an activity request code. The others are LRequestTool request codes that
     * come back as response.requestCode. The crop step uses the literal 35.
     */
    private final int CHANGE_AVATAR = 1;
    private final int API_QINIUTOKEN = 2;
    private final int API_IMPROVE = 3;
    private final int API_UPLOAD = 4;
    /**
     * Built with this activity as its listener, so every request made through it is answered in
     * onResponse.
     */
    private LRequestTool requestTool = new LRequestTool(this);
    private QiNiuUploader qiniuUploader;
    /**
     * At most one of the three role flags is true at a time. All three are cleared whenever the
     * sex changes.
     */
    private boolean isCheckStudent;
    private boolean isCheckTeacher;
    private boolean isCheckParent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve);
        // Must run before any bound view is touched, including the toolbar and radioGroup used
        // just below.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab != null) ab.setDisplayHomeAsUpEnabled(true);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Marks student as the role. It first clears the other two flags and restores their unchecked
     * icons, then shows the checked student icon. The icon set follows rbMale; when it is not
     * checked, the female set is used. Example: male is checked and teacher is selected; tapping
     * student resets the teacher and parent icons to the male set and sets student checked. A
     * second tap changes nothing, because a role cannot be unselected by tapping it.
     */
    @OnClick(R.id.imgStudent)
    protected void checkStudent(){
        if (rbMale.isChecked()) {
            if (isCheckTeacher || isCheckParent){
                isCheckTeacher = false;
                isCheckParent = false;
                imgTeacher.setImageResource(R.mipmap.ic_teacher_male);
                imgParent.setImageResource(R.mipmap.ic_parent_male);
            }
            if (!isCheckStudent){
                isCheckStudent = true;
                imgStudent.setImageResource(R.mipmap.ic_check_student_male);
            }
        } else {
            if (isCheckTeacher || isCheckParent){
                isCheckTeacher = false;
                isCheckParent = false;
                imgTeacher.setImageResource(R.mipmap.ic_teacher_female);
                imgParent.setImageResource(R.mipmap.ic_parent_female);
            }
            if (!isCheckStudent){
                isCheckStudent = true;
                imgStudent.setImageResource(R.mipmap.ic_check_student_female);
            }
        }
    }

    /**
     * Same pattern as checkStudent, with teacher as the selected role and student and parent
     * reset.
     */
    @OnClick(R.id.imgTeacher)
    protected void checkTeacher(){
        if (rbMale.isChecked()) {
            if (isCheckStudent || isCheckParent){
                isCheckStudent = false;
                isCheckParent = false;
                imgStudent.setImageResource(R.mipmap.ic_student_male);
                imgParent.setImageResource(R.mipmap.ic_parent_male);
            }
            if (!isCheckTeacher){
                isCheckTeacher = true;
                imgTeacher.setImageResource(R.mipmap.ic_check_teacher_male);
            }
        } else {
            if (isCheckStudent || isCheckParent){
                isCheckStudent = false;
                isCheckParent = false;
                imgStudent.setImageResource(R.mipmap.ic_student_female);
                imgParent.setImageResource(R.mipmap.ic_parent_female);
            }
            if (!isCheckTeacher){
                isCheckTeacher = true;
                imgTeacher.setImageResource(R.mipmap.ic_check_teacher_female);
            }
        }
    }

    /**
     * Same pattern as checkStudent, with parent as the selected role and student and teacher
     * reset.
     */
    @OnClick(R.id.imgParent)
    protected void checkParent(){
        if (rbMale.isChecked()) {
            if (isCheckStudent || isCheckTeacher){
                isCheckStudent = false;
                isCheckTeacher = false;
                imgStudent.setImageResource(R.mipmap.ic_student_male);
                imgTeacher.setImageResource(R.mipmap.ic_teacher_male);
            }
            if (!isCheckParent){
                isCheckParent = true;
                imgParent.setImageResource(R.mipmap.ic_check_parent_male);
            }
        } else {
            if (isCheckStudent || isCheckTeacher){
                isCheckStudent = false;
                isCheckTeacher = false;
                imgStudent.setImageResource(R.mipmap.ic_student_female);
                imgTeacher.setImageResource(R.mipmap.ic_teacher_female);
            }
            if (!isCheckParent){
                isCheckParent = true;
                imgParent.setImageResource(R.mipmap.ic_check_parent_female);
            }
        }
    }

    @OnClick(R.id.imgAvatar)
    protected void changeAvatar(){
        // Opens an image picker. The choice comes back to onActivityResult under CHANGE_AVATAR.
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent.setType("image/*");
        pictureIntent.putExtra("return-data", true);
        startActivityForResult(pictureIntent, CHANGE_AVATAR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or crop returns here, leaving selectedFile and the avatar unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case CHANGE_AVATAR:
                //获取选中照片
                selectedFile = FileUtil.getFileFromUri(data.getData());
                //设置照片裁剪
                Intent intent = new Intent("com.android.camera.action.CROP");
                // Requests a square crop (aspect 1:1) with return-data, so the cropped bitmap
                // comes back in the "data" extra under request code 35.
                intent.setDataAndType(data.getData(), "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 35);
                break;
            case 35:// 发送裁剪头像
                // If the crop returns no bitmap, selectedFile keeps the file from the picker, and
                // that file is checked below.
                Bitmap cropped = data != null ? data.getParcelableExtra("data") : null;
                if (cropped != null) selectedFile = FileUtils.saveBitmap(cropped, getCacheDir(), Bitmap.CompressFormat.PNG);
                // A null, missing or empty file stops here with a toast and nothing is uploaded.
                if(selectedFile == null || !selectedFile.exists() || selectedFile.length() == 0) {
                    ToastUtil.show(R.string.toast_avatar_err);
                    return;
                }
                upload();
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new uploader and listener on each call. Then it either uploads at once, when the
     * shared token is valid, or parks the file and fetches a token first.
     */
    private void upload() {
        qiniuUploader = new QiNiuUploader();
        qiniuUploader.setUploadListener(new QiNiuUploader.UploadListener() {
            @Override
            public void onUploading(@NonNull String fileKey, float progress) {

            }

            @Override
            public void onUploaded(@NonNull String fileKey, int index) {
                // 把上传后得到的fileKey传给服务器
                DefaultParam params = new DefaultParam();
                params.put("avatar", fileKey);
                requestTool.doPost("http://api.example/api/v1/users/avatar", params, API_UPLOAD);
            }

            @Override
            public void onUploadingErr(@NonNull QiNiuUploader.UploadListener.Error error) {
                // Only the internal and network errors show a toast. Any other value passes
                // silently.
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
        // With no valid token, the file waits in fileWaiting and the upload resumes in the
        // API_QINIUTOKEN branch of onResponse.
        if(!QiNiuUploader.isTokenValid()) {
            fileWaiting = selectedFile;
            // 去服务器获取
            requestTool.doGet("http://api.example/api/v1/qiniu_uptoken", new DefaultParam(), API_QINIUTOKEN);
        }
        else {
            qiniuUploader.upload(selectedFile);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId){
            case R.id.rbMale:
                rbMale.setChecked(true);
                rbFemale.setChecked(false);
                imgStudent.setImageResource(R.mipmap.ic_student_male);
                imgTeacher.setImageResource(R.mipmap.ic_teacher_male);
                imgParent.setImageResource(R.mipmap.ic_parent_male);
                break;
            case R.id.rbFemale:
                rbMale.setChecked(false);
                rbFemale.setChecked(true);
                imgStudent.setImageResource(R.mipmap.ic_student_female);
                imgTeacher.setImageResource(R.mipmap.ic_teacher_female);
                imgParent.setImageResource(R.mipmap.ic_parent_female);
                break;
            default:
                break;
        }
        isCheckStudent = false;
        isCheckParent = false;
        isCheckTeacher = false;
    }

    @OnClick(R.id.btnFinish)
    protected void improveInfo() {
        if (TextUtil.isEmpty(etUserName.getText().toString())) {
            ToastUtil.show(R.string.toast_not_change);
        } else {
            DefaultParam params = new DefaultParam();
            params.put("name", etUserName.getText().toString());
            if (rbMale.isChecked()) {
                params.put("sex", "男");
            } else {
                params.put("sex", "女");
            }
            if (isCheckStudent) {
                params.put("role", 2);
            } else if (isCheckTeacher) {
                params.put("role", 0);
            } else if(isCheckParent){
                params.put("role", 1);
            }
            requestTool.doPost("http://api.example/api/v1/users/update_profile", params, API_IMPROVE);
        }
    }

    @Override
    public void onResponse(LResponse response) {
        if (response.responseCode == 500) {
            ToastUtil.show(R.string.toast_not_change);
            return;
        }

        if (response.responseCode == 401) {
            // On 401 the login screen opens with isReLogin set. This activity is not finished, so
            // it stays on the back stack.
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
            return;
        }

        if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
            return;
        }

        if(response.responseCode != 200 && response.responseCode != 201) {
            ToastUtil.serverErr(response);
            return;
        }

        // Only a body that starts with "[" or "{" is handed to Gson below.
        if(!(response.body.startsWith("[") || response.body.startsWith("{"))) {
            ToastUtil.show(R.string.toast_server_err);
            return;
        }

        switch (response.requestCode) {
            case API_QINIUTOKEN:
                // The token reply is used only if upload() has created an uploader. Otherwise a
                // toast is shown.
                if (qiniuUploader == null) {
                    ToastUtil.show(R.string.toast_qiniu_token);
                    return;
                }
                QiNiuToken token = new Gson().fromJson(response.body, QiNiuToken.class);
                // 保存令牌并上传等待中的文件
                QiNiuUploader.setToken(token.uptoken);
                // The token is stored on QiNiuUploader before the parked file is uploaded, so
                // upload() can find it valid later.
                qiniuUploader.upload(fileWaiting);
                break;
            case API_IMPROVE:
                // Replaces the app-wide current user with the server's copy, then closes the
                // screen.
                MyApplication.currentUser = new Gson().fromJson(response.body, User.class);
                finish();
                break;
            // After the server accepts the avatar key, the local file is loaded into the avatar
            // view with Glide.
            case API_UPLOAD:
                // 刷新图片
                Glide.with(this).load(selectedFile.getAbsolutePath()).into(imgAvatar);
                break;
            default:
                break;
        }
    }

    /**
     * Does not call super, so Back only shows a toast. The screen closes only through finish after
     * a successful profile save.
     */
    @Override
    public void onBackPressed() {
        ToastUtil.show(R.string.toast_not_improve);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button goes through onBackPressed, so it cannot leave the screen either.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so Umeng analytics records this screen's sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

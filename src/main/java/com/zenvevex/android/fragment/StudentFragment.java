/*
 * Shows the student's personal-centre screen: a header filled from the profile request, four
 * tabbed child pages, and actions that open other screens or replace the avatar or background
 * image. onResume fetches the profile when a user is set, and every network reply comes back
 * through onResponse, which branches on the request code. An image change runs as a chain: the
 * picker result and, for the avatar, a crop arrive in onActivityResult. uploadAvatar then sends
 * the file to QiNiuUploader, fetching an upload token first when needed, and onUploaded posts the
 * returned key to the server. The fields tempAvatar, fileWaiting, isChangeAvatar, qiniuUploader
 * and uploadDialog carry state between these asynchronous steps.
 */
package com.zenvevex.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.zenvevex.android.FollowerActivity;
import com.zenvevex.android.JoinActivity;
import com.zenvevex.android.ProfileActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.SettingActivity;
import com.zenvevex.android.VipActivity;
import com.zenvevex.android.adapter.PageFragmentAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.QiNiuToken;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.utils.FileUtils;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.FileUtil;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.zalvarel.qiniuuploader.QiNiuUploader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生个人中心
 */

public class StudentFragment extends Fragment implements AppbarFragment.ButtonClickListener, OnResponseListener {

    /**
     * Request codes passed to requestTool and read back as response.requestCode in onResponse,
     * which is how a reply is matched to the call that made it.
     */
    private final int API_PROFILE = 1, API_UPLOAD = 2, API_QINIUTOKEN = 3;

    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.imgAlbum)
    ImageView imgAlbum;
    @BindView(R.id.imgAvatar)
    CircleImageView imgAvatar;
    @BindView(R.id.imgVip)
    ImageView imgVip;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.imgSex)
    ImageView imgSex;
    @BindView(R.id.tvPersonID)
    TextView tvPersonID;
    @BindView(R.id.tvSign)
    TextView tvSign;
    @BindView(R.id.tvFollowCount)
    TextView tvFollowCount;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(R.id.tvClassmatesCount)
    TextView tvClassmatesCount;

    /**
     * Tab titles, paired by position with the four pages added in onCreateView, so their count and
     * order must match that list.
     */
    @BindArray(R.array.person_center)
    String[] titles;

    /**
     * Last profile parsed in onResponse; it stays null until the first successful profile reply,
     * and the screens opened with it as an extra receive whatever it holds at that moment.
     */
    private User user;

    /**
     * Built with this fragment as its OnResponseListener, so every reply from doGet and doPost
     * lands in onResponse.
     */
    private LRequestTool requestTool = new LRequestTool(this);


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_student, container, false);
        // 获取到AppbarFragment，设置内容
        AppbarFragment appbarFragment = (AppbarFragment) getChildFragmentManager().findFragmentById(R.id.appbar);
        appbarFragment.setTitle(R.string.person_center);
        // The appbar child fragment must already exist in the inflated layout; its two buttons
        // call back onLeftButtonClick and onRightButtonClick on this fragment.
        appbarFragment.setRightButton(R.mipmap.ic_join_class, R.mipmap.ic_setting, this);
        // Binding must come before the pager setup below, which uses the bound viewPager,
        // slidingTabLayout and titles.
        ButterKnife.bind(this, rootView);

        // List order fixes tab order: pages 0 to 3 pair with titles[0] to titles[3].
        List<Fragment> pageList = new ArrayList<>();
        pageList.add(new DynamicFragment());
        pageList.add(new RecordFragment());
        pageList.add(new HomeWorkFragment());
        pageList.add(new MyLikeFragment());
        viewPager.setAdapter(new PageFragmentAdapter(getChildFragmentManager(), pageList));
        slidingTabLayout.setViewPager(viewPager, titles);

        return rootView;
    }


    /**
     * The reply is handled under API_PROFILE in onResponse. Called from onResume and whenever a
     * screen started with request code 291 returns RESULT_OK.
     */
    private void getPersonInfo() {
        requestTool.doGet("http://api.example/api/v1/users/profile", new DefaultParam(), API_PROFILE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Storage-write permission is requested on every resume until granted; request code 1 is
        // the case handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        // The profile is loaded only when MyApplication has a current user.
        if (MyApplication.currentUser != null) {
            getPersonInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only request code 1, the storage-write request, is handled; other codes pass through
        // untouched.
        switch (requestCode) {
            case 1:
                // Exactly one permission was requested, so any other number of results is thrown
                // as an error.
                if (permissions.length != 1 || grantResults.length != 1) {
                    throw new RuntimeException("Error on requesting permission.");
                }
                // A denial only shows a toast; the next onResume asks again.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show("请允许权限开启！");
                }
                break;
        }
    }

    @Override
    public void onRightButtonClick() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    @Override
    public void onLeftButtonClick() {
        // Request code 291 makes a successful return reload the profile in onActivityResult.
        startActivityForResult(new Intent(getActivity(), JoinActivity.class), 291);
    }

    // 网络请求反馈
    @Override
    public void onResponse(LResponse response) {
        // For any failed reply other than the profile request, a showing upload dialog is closed,
        // since it is not cancelable and would otherwise stay up after a failed token fetch or
        // avatar post.
        if (response.requestCode != API_PROFILE && response.responseCode != 200 && response.responseCode != 201
                && uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        // Code 0 is reported as a server error; only 200 and 201 count as success.
        if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode == 200 || response.responseCode == 201) {
            // Only bodies that start like JSON, with [ or {, are parsed; any other success body
            // shows the server-error toast.
            if (response.body.startsWith("[") || response.body.startsWith("{")) {
                switch (response.requestCode) {
                    // 获取用户信息
                    case API_PROFILE:
                        try {
                            // The profile sits under the user key of the top-level object, and
                            // Gson maps that nested JSON string onto User.
                            JSONObject userObject = new JSONObject(response.body);
                            user = new Gson().fromJson(userObject.getString("user"), User.class);

                            // String.valueOf is needed because setText with an int would be read
                            // as a string resource id.
                            tvFollowCount.setText(String.valueOf(user.followings_count));
                            tvFansCount.setText(String.valueOf(user.followers_count));
                            // 刷新用户信息
                            tvUserName.setText(user.name);
                            // 刷新同学数
                            tvClassmatesCount.setText(String.valueOf(user.classmates_count));

                            Glide.with(MyApplication.context()).load(user.avatar).into(imgAvatar);
                            Glide.with(MyApplication.context()).load(user.bg_image).into(imgAlbum);
                            tvPersonID.setText(MyApplication.context().getString(R.string.person_id, user.uid));

                            // An empty description hides the signature line instead of leaving a
                            // blank row.
                            if (user.desc.length() == 0) {
                                tvSign.setVisibility(View.GONE);
                            } else {
                                tvSign.setVisibility(View.VISIBLE);
                                tvSign.setText(user.desc);
                            }

                            // Any sex value other than exactly 男 shows the female icon.
                            if (user.sex.equals("男")) {
                                imgSex.setImageResource(R.mipmap.ic_male);
                            } else {
                                imgSex.setImageResource(R.mipmap.ic_female);
                            }
                            if (user.vip) {
                                imgVip.setImageResource(R.mipmap.ic_vip);
                            } else {
                                imgVip.setImageResource(R.mipmap.ic_not_vip);
                            }
                        } catch (JSONException e) {
                            // A missing user key or malformed JSON is only logged, leaving the
                            // header as it was.
                            e.printStackTrace();
                        }
                        break;
                    // The server accepted the new key, so the placeholder set in onActivityResult
                    // is replaced by the local file, on the avatar or the background depending on
                    // isChangeAvatar.
                    case API_UPLOAD:
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        if (isChangeAvatar) {
                            Glide.with(MyApplication.context()).load(tempAvatar.getAbsoluteFile()).into(imgAvatar);
                        }
                        else {
                            Glide.with(MyApplication.context()).load(tempAvatar.getAbsoluteFile()).into(imgAlbum);
                        }
                        break;
                    case API_QINIUTOKEN:
                        // With no uploader there is nothing to resume, so the dialog is closed and
                        // a token toast shown.
                        if (qiniuUploader == null) {
                            if (uploadDialog != null && uploadDialog.isShowing()) {
                                uploadDialog.dismiss();
                            }
                            ToastUtil.show(R.string.toast_qiniu_token);
                        } else {
                            // The token is stored on QiNiuUploader itself, then the file parked in
                            // fileWaiting by uploadAvatar is uploaded.
                            QiNiuToken token = new Gson().fromJson(response.body, QiNiuToken.class);
                            QiNiuUploader.setToken(token.uptoken);
                            qiniuUploader.upload(fileWaiting);
                        }
                        break;
                }
            } else {
                ToastUtil.show(R.string.toast_server_err);
            }
        } else {
            // Any other HTTP code is passed whole to ToastUtil.serverErr.
            ToastUtil.serverErr(response);
        }
    }

    /**
     * Started with request code 291, so coming back with RESULT_OK reloads the profile; the same
     * holds for the profile screen below.
     */
    @OnClick(R.id.imgVip)
    protected void goToVip() {
        Intent intent = new Intent(getActivity(), VipActivity.class);
        intent.putExtra("user", user);
        startActivityForResult(intent, 291);
    }

    @OnClick(R.id.tvUserName)
    protected void goToMyProfile() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("user", user);
        startActivityForResult(intent, 291);
    }


    /**
     * tempAvatar holds the picked or cropped image, and fileWaiting holds the file kept back until
     * a token arrives; both are read later from asynchronous callbacks.
     */
    private File tempAvatar, fileWaiting;
    /**
     * Created lazily in uploadAvatar and reused between uploads; closed on upload success and on
     * the failure paths.
     */
    private Dialog uploadDialog;
    private QiNiuUploader qiniuUploader;
    /**
     * Set by the two pick actions and read in onUploaded and onResponse to choose the avatar or
     * background endpoint and view.
     */
    private boolean isChangeAvatar;

    /**
     * First step of the avatar flow: sets avatar mode and opens a content picker under code 564,
     * whose result goes on to cropping.
     */
    @OnClick(R.id.imgAvatar)
    protected void modifyAvatar() {
        isChangeAvatar = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 564);
    }

    @OnClick(R.id.imgAlbum)
    protected void modifyAlbum() {
        // Without storage permission, only the permission request is made, and the user must tap
        // again after granting it.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            isChangeAvatar = false;
            Intent choosePhoto = new Intent(Intent.ACTION_PICK, null);
            choosePhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Code 837 sends the picked image straight to upload, with no crop.
            startActivityForResult(choosePhoto, 837);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 291) {
            // 从其他页面返回后刷新资料
            getPersonInfo();
        } else if (requestCode == 564) {
            // 选好头像后进行裁剪
            tempAvatar = FileUtil.getFileFromUri(data.getData());
            // The picked image is sent to the crop action at a 1:1 aspect ratio, asking for the
            // cropped bitmap back in the result under code 35.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data.getData(), "image/*");
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", "true");
            // aspectX,aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 35);
        } else if (requestCode == 35) {
            // 裁剪完成，上传头像
            Bitmap cropped = data == null ? null : data.getParcelableExtra("data");
            // A returned bitmap is saved as a JPEG in the cache directory and replaces the file;
            // without one, tempAvatar keeps the file picked in the 564 step.
            if (cropped != null) {
                tempAvatar = FileUtils.saveBitmap(cropped, getActivity().getCacheDir(), Bitmap.CompressFormat.JPEG);
            }
            // A null, nonexistent or zero-length file is rejected before any upload starts.
            if (tempAvatar == null || !tempAvatar.exists() || tempAvatar.length() == 0) {
                ToastUtil.show(R.string.toast_avatar_err);
            } else {
                // A placeholder colour shows until the API_UPLOAD reply loads the file back into
                // the view.
                imgAvatar.setImageResource(R.color.test);
                uploadAvatar();
            }
        } else if (requestCode == 837) {
            // 选好背景图，直接上传
            tempAvatar = FileUtil.getFileFromUri(data.getData());
            if (tempAvatar == null || !tempAvatar.exists() || tempAvatar.length() == 0) {
                ToastUtil.show(R.string.toast_avatar_err);
            } else {
                imgAlbum.setImageResource(R.color.test);
                uploadAvatar();
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog and builds a fresh uploader whose listener posts the
     * uploaded key. It then uploads at once if the stored token is valid, or parks the file in
     * fileWaiting and fetches a token first.
     */
    private void uploadAvatar() {
        if (uploadDialog == null) {
            uploadDialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);
        }
        // The content view is set on every call, so the progress views looked up next belong to
        // the current layout.
        uploadDialog.setContentView(R.layout.dialog_upload);
        uploadDialog.setCancelable(false);
        final TextView dialogUploadTvProgress = (TextView) uploadDialog.findViewById(R.id.tvProgress);
        final ProgressBar dialogUploadPbProgress = (ProgressBar) uploadDialog.findViewById(R.id.pbProgress);
        uploadDialog.show();
        dialogUploadTvProgress.setText(R.string.changing);
        dialogUploadPbProgress.setProgress(0);

        // A non-null uploader is what lets the token reply in onResponse resume the pending
        // upload.
        qiniuUploader = new QiNiuUploader();
        qiniuUploader.setUploadListener(new QiNiuUploader.UploadListener() {
            @Override
            public void onUploading(@NonNull String fileKey, float percent) {
            }

            @Override
            public void onUploaded(@NonNull String fileKey, int index) {
                DefaultParam params = new DefaultParam();
                if (isChangeAvatar) {
                    params.put("avatar", fileKey);
                    requestTool.doPost("http://api.example/api/v1/users/avatar", params, API_UPLOAD);
                }
                else {
                    params.put("bg_image_url", fileKey);
                    requestTool.doPost("http://api.example/api/v1/users/update_bg_image", params, API_UPLOAD);
                }
            }

            @Override
            public void onUploadingErr(@NonNull Error error) {
                if (uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                switch (error) {
                    case network:
                        ToastUtil.show(R.string.toast_qiniu_token_network);
                        break;
                    case internal:
                        ToastUtil.show(R.string.toast_qiniu_token_internal);
                        break;
                    case other:
                        if (uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        ToastUtil.show("上传失败!");
                        break;
                }
            }
        });
        // The token is static state on QiNiuUploader, so one fetched for an earlier upload is
        // reused while still valid.
        if (QiNiuUploader.isTokenValid()) {
            qiniuUploader.upload(tempAvatar);
        } else {
            fileWaiting = tempAvatar;
            requestTool.doGet("http://api.example/api/v1/qiniu_uptoken", new DefaultParam(), API_QINIUTOKEN);
        }
    }

    /**
     * One handler serves three counters: the clicked view's id sets the type extra, and only the
     * classmates case adds a count, and only when the profile has loaded.
     */
    @OnClick({R.id.flFollow, R.id.flFans, R.id.flClassmates})
    protected void goToFollow(View view) {
        Intent intent = new Intent(getActivity(), FollowerActivity.class);
        switch (view.getId()) {
            case R.id.flFollow:
                intent.putExtra("type", "follow");
                break;
            case R.id.flFans:
                intent.putExtra("type", "fans");
                break;
            case R.id.flClassmates:
                if (user != null) {
                    intent.putExtra("count", user.classmates_count);
                }
                intent.putExtra("type", "classmates");
                break;
        }
        startActivity(intent);
    }

}

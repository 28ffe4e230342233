/*
 * Personal center for a logged-in teacher or parent, chosen by the current user's role.
 * onCreateView builds the layout once: teachers get two pages of assigned work, while parents get
 * a strip of children and two pages of work, finished and unfinished. Each onResume fetches the
 * profile, and for parents its response also triggers a children request. Changing the avatar or
 * background runs as a chain: pick an image, crop it (avatar only), upload it through
 * QiNiuUploader (fetching a token first if needed), post the returned key, then show the local
 * file. The fields tempAvatar, fileWaiting, isChangeAvatar, uploadDialog and qiniuUploader carry
 * state across the steps of that chain.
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
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.ExampleActivity;
import com.zenvevex.android.FollowerActivity;
import com.zenvevex.android.InviteActivity;
import com.zenvevex.android.JoinActivity;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.MakeWorkActivity;
import com.zenvevex.android.MessageActivity;
import com.zenvevex.android.MyClassActivity;
import com.zenvevex.android.MyLikesActivity;
import com.zenvevex.android.ProfileActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.SettingActivity;
import com.zenvevex.android.StudentProfileActivity;
import com.zenvevex.android.adapter.PageFragmentAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.QiNiuToken;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.net.Route;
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
 * 老师和家长的个人中心：老师可以布置作业并查看布置过的作业，家长显示自己的孩子和孩子的作业
 */
public class TeacherFragment extends Fragment implements AppbarFragment.ButtonClickListener, OnResponseListener {

    /**
     * Request codes are handed to requestTool and come back in response.requestCode to choose the
     * branch in onResponse.
     */
    private final int API_PROFILE = 1, API_UPLOAD = 2, API_QINIUTOKEN = 3, API_CHILDREN = 4;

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
    @BindView(R.id.tvClassmates)
    TextView tvClassmates;
    @BindView(R.id.tvFollowCount)
    TextView tvFollowCount;
    @BindView(R.id.flFollow)
    LinearLayout flFollow;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(R.id.flFans)
    LinearLayout flFans;
    @BindView(R.id.tvClassmatesCount)
    TextView tvClassmatesCount;
    @BindView(R.id.flClassmates)
    LinearLayout flClassmates;
    @BindView(R.id.lnWorkDiv)
    LinearLayout lnWorkDiv;
    @BindView(R.id.lnMakeWork)
    LinearLayout lnMakeWork;
    @BindView(R.id.div)
    View div;
    @BindView(R.id.hsvChild)
    HorizontalScrollView hsvChild;
    @BindView(R.id.llChildContent)
    LinearLayout flChildContent;
    @BindView(R.id.divChild)
    View divChild;
    @BindView(R.id.tvHomeWork)
    TextView tvHomeWork;
    @BindView(R.id.tvExampleRead)
    TextView tvExampleRead;
    @BindView(R.id.tvInvite)
    TextView tvInvite;
    @BindView(R.id.flCollection)
    FrameLayout flCollection;
    @BindView(R.id.div_collection)
    View divCollection;

    /**
     * Filled by the profile response and null until then, so screens opened before it arrives
     * receive a null user extra.
     */
    private User user;
    private List<User> children;
    /**
     * Set once in onCreateView from the role. It decides the layout and whether children are
     * requested.
     */
    private boolean isTeacher;

    private LRequestTool requestTool = new LRequestTool(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher, container, false);
        // 获取到AppbarFragment，设置内容
        AppbarFragment appbarFragment = (AppbarFragment) getChildFragmentManager().findFragmentById(R.id.appbar);
        // The layout must contain the appbar fragment; if it does not, this call throws a
        // NullPointerException.
        appbarFragment.setTitle(R.string.person_center);
        // With this fragment as listener, the left button opens JoinActivity and the right one
        // opens settings.
        appbarFragment.setRightButton(R.mipmap.ic_join_class, R.mipmap.ic_setting, this);
        ButterKnife.bind(this, rootView);

        // 布置过的作业列表，家长是孩子的作业（不在绑定类里，直接查找）
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.slidingTabLayout);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Needs MyApplication.currentUser to be non-null here, unlike onResume, which checks it.
        // The role name must equal "teacher" exactly; any other role gets the parent layout.
        isTeacher = MyApplication.currentUser.role.name.equals("teacher");
        // Teachers have no children strip, so it is hidden, and they see read-work and
        // creative-work pages.
        if (isTeacher) {
            hsvChild.setVisibility(View.GONE);
            divChild.setVisibility(View.GONE);
            List<Fragment> pageList = new ArrayList<>();
            pageList.add(new ReadWorkFragment());
            pageList.add(new DynamicWorkFragment());
            viewPager.setAdapter(new PageFragmentAdapter(getChildFragmentManager(), pageList));
            slidingTabLayout.setViewPager(viewPager, getResources().getStringArray(R.array.teacher_works));
        } else {
            // Parents cannot assign work, so the assign section is hidden.
            lnWorkDiv.setVisibility(View.GONE);
            lnMakeWork.setVisibility(View.GONE);
            // 孩子的作业：已完成和未完成两页
            Bundle completed = new Bundle();
            // The "work" value of 1 marks the first page as finished work.
            completed.putInt("work", 1);
            List<Fragment> pageList = new ArrayList<>();
            pageList.add(new WorkFragment());
            pageList.get(0).setArguments(completed);
            pageList.add(new WorkFragment());// 没有参数表示未完成
            viewPager.setAdapter(new PageFragmentAdapter(getChildFragmentManager(), pageList));
            slidingTabLayout.setViewPager(viewPager, new String[]{getString(R.string.finished), getString(R.string.finishing)});
        }
        return rootView;
    }

    private void getPersonInfo() {
        requestTool.doGet(Route.API_MY_PROFILE, new DefaultParam(), API_PROFILE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the counts and images after the user returns from
        // other screens. It is skipped when nobody is logged in.
        if (MyApplication.currentUser != null) {
            getPersonInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Code 1 matches the request in modifyAlbum. A refusal only shows a toast; the picker does
        // not reopen on its own, and the user has to tap again.
        if (requestCode == 1 && (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ToastUtil.show("请允许权限开启！");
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
        // A successful return with code 291 reloads the profile in onActivityResult.
        startActivityForResult(new Intent(getActivity(), JoinActivity.class), 291);
    }

    // 网络请求反馈
    @Override
    public void onResponse(LResponse response) {
        // Before the general handling, a failed upload step closes the progress dialog. This
        // applies to an upload or token response whose status is neither 200 nor 201, or whose
        // body starts with neither "[" nor "{". Since && binds tighter than ||, those two failure
        // cases are alternatives inside the middle clause.
        if ((response.requestCode == API_UPLOAD || response.requestCode == API_QINIUTOKEN)
                && (response.responseCode != 200 && response.responseCode != 201
                || !response.body.startsWith("[") && !response.body.startsWith("{"))
                && uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        // The order of checks matters. 401 sends the user to log in again; 0 is reported as a
        // server error; any other status besides 200 or 201 goes to serverErr; and a body that is
        // not JSON is rejected before any parsing.
        if (response.responseCode == 401) {
            if (getActivity() != null) {
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isReLogin", true));
            }
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200 && response.responseCode != 201) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (response.requestCode) {
                // 获取用户信息
                case API_PROFILE:
                    try {
                        // The user sits in a "user" field of the body object. A parse failure is
                        // only printed and leaves the header unchanged.
                        JSONObject userObject = new JSONObject(response.body);
                        user = new Gson().fromJson(userObject.getString("user"), User.class);
                        setUserInfo();
                        // Children are requested only after the profile arrives, so a parent's
                        // strip is rebuilt on each resume.
                        if (!isTeacher) {
                            requestTool.doGet(Route.API_CHILDREN, new DefaultParam(), API_CHILDREN);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 家长的孩子们
                case API_CHILDREN:
                    // An object body passes the outer check but is refused here, because a list of
                    // children is expected.
                    if (!response.body.startsWith("[")) {
                        ToastUtil.show(R.string.toast_server_err);
                        break;
                    }
                    children = new Gson().fromJson(response.body, new TypeToken<List<User>>() {
                    }.getType());
                    setChildren();
                    break;
                // On success the local file is shown at once, in the avatar or the background
                // depending on isChangeAvatar, without loading it back from the server.
                case API_UPLOAD:
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                    if (isChangeAvatar) {
                        Glide.with(MyApplication.context()).load(tempAvatar.getAbsoluteFile()).into(imgAvatar);
                    } else {
                        Glide.with(MyApplication.context()).load(tempAvatar.getAbsoluteFile()).into(imgAlbum);
                    }
                    break;
                case API_QINIUTOKEN:
                    // The uploader is created in uploadAvatar before the token is requested. If it
                    // is null there is nothing to send, so the dialog closes with a toast.
                    if (qiniuUploader == null) {
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        ToastUtil.show(R.string.toast_qiniu_token);
                    } else {
                        QiNiuToken token = new Gson().fromJson(response.body, QiNiuToken.class);
                        // The token is stored on QiNiuUploader itself, so later uploads skip the
                        // request while isTokenValid holds. The file parked in fileWaiting is then
                        // sent.
                        QiNiuUploader.setToken(token.uptoken);
                        qiniuUploader.upload(fileWaiting);
                    }
                    break;
            }
        }
    }

    private void setUserInfo() {
        tvFollowCount.setText(String.valueOf(user.followings_count));
        tvFansCount.setText(String.valueOf(user.followers_count));
        tvUserName.setText(user.name);
        // 班级数
        tvClassmatesCount.setText(String.valueOf(user.grade_team_classes_count));

        Glide.with(MyApplication.context()).load(user.avatar).into(imgAvatar);
        Glide.with(MyApplication.context()).load(user.bg_image).into(imgAlbum);
        // The person_id string resource formats the user's uid.
        tvPersonID.setText(MyApplication.context().getString(R.string.person_id, user.uid));

        // An empty description hides the signature line. desc and sex must not be null, or these
        // calls throw.
        if (user.desc.length() == 0) {
            tvSign.setVisibility(View.GONE);
        } else {
            tvSign.setVisibility(View.VISIBLE);
            tvSign.setText(user.desc);
        }
        // "男" gets the male icon; any other value gets the female icon.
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
    }

    /**
     * 每个孩子一个头像，点击查看孩子的主页
     */
    private void setChildren() {
        // Old child views are cleared first, so repeated profile loads do not pile up duplicates.
        flChildContent.removeAllViews();
        // With no children the strip and its divider are hidden.
        if (children.size() == 0) {
            hsvChild.setVisibility(View.GONE);
            divChild.setVisibility(View.GONE);
            return;
        }
        hsvChild.setVisibility(View.VISIBLE);
        divChild.setVisibility(View.VISIBLE);
        for (final User child : children) {
            // Inflated against the container so it gets its layout params, but not attached yet;
            // addView appends it after the earlier children.
            View childView = LayoutInflater.from(getActivity()).inflate(R.layout.view_child, flChildContent, false);
            CircleImageView ivAvatar = (CircleImageView) childView.findViewById(R.id.view_child_ivAvatar);
            TextView tvName = (TextView) childView.findViewById(R.id.view_child_tvName);
            TextView tvGrade = (TextView) childView.findViewById(R.id.view_child_tvGrade);
            tvName.setText(child.name);
            tvGrade.setText(child.grade_team_classes);
            Glide.with(MyApplication.context()).load(child.avatar).into(ivAvatar);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), StudentProfileActivity.class);
                    // The final loop variable lets each click listener open its own child's
                    // profile.
                    intent.putExtra("user", child);
                    startActivity(intent);
                }
            });
            flChildContent.addView(childView);
        }
    }

    @OnClick(R.id.tvUserName)
    protected void goToMyProfile() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("user", user);
        // Code 291 makes a saved profile reload this page on return.
        startActivityForResult(intent, 291);
    }

    /**
     * tempAvatar is the image being uploaded. fileWaiting holds it while a token is fetched.
     */
    private File tempAvatar, fileWaiting;
    private Dialog uploadDialog;
    private QiNiuUploader qiniuUploader;
    /**
     * Set by whichever image was tapped. It is read when the upload finishes, to choose the
     * endpoint and the view to update.
     */
    private boolean isChangeAvatar;

    @OnClick(R.id.imgAvatar)
    protected void modifyAvatar() {
        isChangeAvatar = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        // Code 564 leads on to the crop step in onActivityResult.
        startActivityForResult(intent, 564);
    }

    @OnClick(R.id.imgAlbum)
    protected void modifyAlbum() {
        // The background picker needs storage permission. Without it the permission is requested
        // with code 1 and nothing else happens.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            isChangeAvatar = false;
            Intent choosePhoto = new Intent(Intent.ACTION_PICK, null);
            choosePhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Code 837 goes straight to upload, without cropping.
            startActivityForResult(choosePhoto, 837);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so tempAvatar keeps whatever it held before.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 291) {
            // 从其他页面返回后刷新资料
            getPersonInfo();
        } else if (requestCode == 564) {
            // 选好头像后进行裁剪
            tempAvatar = FileUtil.getFileFromUri(data.getData());
            // The crop asks for a square (1:1) result with the bitmap returned in the extras. Code
            // 35 brings it back.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data.getData(), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 35);
        } else if (requestCode == 35 || requestCode == 837) {
            // 头像裁剪完成或选好背景图，上传
            if (requestCode == 837) {
                // A background image is uploaded as picked, without cropping.
                tempAvatar = FileUtil.getFileFromUri(data.getData());
            } else {
                // Prefers the cropped bitmap saved to a file, and falls back to the file picked
                // before cropping.
                tempAvatar = saveCroppedAvatar(data, tempAvatar);
            }
            // A null, missing or empty file is refused before any dialog or upload starts.
            if (tempAvatar == null || !tempAvatar.exists() || tempAvatar.length() == 0) {
                ToastUtil.show(R.string.toast_avatar_err);
            } else {
                uploadAvatar();
            }
        }
    }

    private File saveCroppedAvatar(Intent data, File fallback) {
        // The "data" extra carries the bitmap when the crop screen honours return-data. Null data
        // or a missing extra falls back.
        Bitmap cropped = data == null ? null : data.getParcelableExtra("data");
        // Written as PNG to the cache folder. A null result from saveBitmap also falls back.
        File file = cropped == null ? null : FileUtils.saveBitmap(cropped, getActivity().getCacheDir(), Bitmap.CompressFormat.PNG);
        return file == null ? fallback : file;
    }

    private void uploadAvatar() {
        // One dialog is created and reused. Its content and progress are reset on every upload.
        if (uploadDialog == null) {
            uploadDialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);
        }
        uploadDialog.setContentView(R.layout.dialog_upload);
        // Cannot be cancelled by the user; only the error paths and the upload response close it.
        uploadDialog.setCancelable(false);
        final TextView dialogUploadTvProgress = (TextView) uploadDialog.findViewById(R.id.tvProgress);
        final ProgressBar dialogUploadPbProgress = (ProgressBar) uploadDialog.findViewById(R.id.pbProgress);
        uploadDialog.show();
        dialogUploadTvProgress.setText(R.string.changing);
        dialogUploadPbProgress.setProgress(0);

        // A new uploader is made for each upload. Its listener reads isChangeAvatar when the
        // upload finishes, not when it starts.
        qiniuUploader = new QiNiuUploader();
        qiniuUploader.setUploadListener(new QiNiuUploader.UploadListener() {
            @Override
            public void onUploading(@NonNull String fileKey, float percent) {
            }

            @Override
            public void onUploaded(@NonNull String fileKey, int index) {
                // The uploaded file's key is posted to the avatar or background endpoint under
                // API_UPLOAD, and onResponse then shows the image.
                DefaultParam params = new DefaultParam();
                if (isChangeAvatar) {
                    params.put("avatar", fileKey);
                    requestTool.doPost(Route.API_AVATAR, params, API_UPLOAD);
                } else {
                    params.put("bg_image_url", fileKey);
                    requestTool.doPost(Route.API_ALBUM, params, API_UPLOAD);
                }
            }

            @Override
            public void onUploadingErr(@NonNull Error error) {
                // Upload errors close the dialog and show a toast chosen by the kind of error.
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
                    default:
                        ToastUtil.show(R.string.toast_fail_upload);
                        break;
                }
            }
        });
        // With a valid token the upload starts now. Otherwise the file is parked and the token
        // request's response resumes it.
        if (QiNiuUploader.isTokenValid()) {
            qiniuUploader.upload(tempAvatar);
        } else {
            fileWaiting = tempAvatar;
            requestTool.doGet(Route.API_QINIU_TOKEN, new DefaultParam(), API_QINIUTOKEN);
        }
    }

    @OnClick({R.id.flFollow, R.id.flFans})
    protected void goToFollow(View view) {
        Intent intent = new Intent(getActivity(), FollowerActivity.class);
        // The "type" extra tells the follower screen whether to list followings ("follow") or
        // followers ("fans").
        if (view.getId() == R.id.flFollow) {
            intent.putExtra("type", "follow");
        } else {
            intent.putExtra("type", "fans");
        }
        startActivity(intent);
    }

    @OnClick(R.id.flClassmates)
    protected void myClass() {
        startActivity(new Intent(getActivity(), MyClassActivity.class));
    }

    @OnClick(R.id.flCollection)
    protected void collection() {
        Intent intent = new Intent(getActivity(), MyLikesActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    // 作业消息
    @OnClick(R.id.flHomeWork)
    protected void homeWork() {
        Intent intent = new Intent(getActivity(), MessageActivity.class);
        intent.putExtra("type", "work");
        startActivity(intent);
    }

    @OnClick(R.id.flExampleRead)
    protected void exampleRead() {
        startActivity(new Intent(getActivity(), ExampleActivity.class));
    }

    @OnClick(R.id.flInvite)
    protected void invite() {
        Intent intent = new Intent(getActivity(), InviteActivity.class);
        intent.putExtra("user", user);
        // The invite screen also receives the role.
        intent.putExtra("isTeacher", isTeacher);
        startActivity(intent);
    }

    // 布置朗读作业
    @OnClick(R.id.lnReadWork)
    protected void readWork() {
        // The "style" extra selects read work here and creative work in dynamicWork.
        startActivity(new Intent(getActivity(), MakeWorkActivity.class).putExtra("style", "record_work"));
    }

    // 布置创作作业
    @OnClick(R.id.lnDynamicWork)
    protected void dynamicWork() {
        startActivity(new Intent(getActivity(), MakeWorkActivity.class).putExtra("style", "creative_work"));
    }
}

/*
 * Shows the signed-in user's own profile page in a support Fragment and lets the user change their
 * avatar or background image. Each onResume requests the profile, and onResponse fills the header
 * views and shows either the teacher panel or the parent panel. For any role other than teacher it
 * also requests the children list and builds a row of tappable child cards. A picture change runs
 * changeAvatar/changeAlbums, then onActivityResult, then upload, which first fetches a QiNiu token
 * if the cached one is invalid, uploads the file, and POSTs the returned key. The API_UPLOAD reply
 * then shows the local file. Scroll offsets are forwarded to MainActivity together with the
 * measured background height.
 */
package com.zenvevex.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.ExampleActivity;
import com.zenvevex.android.FollowerActivity;
import com.zenvevex.android.InviteActivity;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.MainActivity;
import com.zenvevex.android.MyClassActivity;
import com.zenvevex.android.ProfileActivity;
import com.zenvevex.android.MyLikesActivity;
import com.zenvevex.android.OthersPersonalActvity;
import com.zenvevex.android.PayMoneyActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.QiNiuToken;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.entity.Users;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.utils.FileTypeChecker;
import com.zenvevex.android.view.ObservableScrollView;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.FileUtil;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.zalvarel.qiniuuploader.QiNiuUploader;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as three listeners at once: the response callback for every LRequestTool request, the
 * click listener for child cards, and the scroll listener, which is registered only after the
 * first layout pass.
 */
public class MyPTFragment extends Fragment implements LRequestTool.OnResponseListener,
        View.OnClickListener, ObservableScrollView.ScrollViewListener {
    /**
     * Bound fields are valid only between ButterKnife.bind in onCreateView and unbind in
     * onDestroyView, so replies that arrive later must check them for null.
     */
    @Bind(R.id.fragment_my_pt_ivBackground)
    ImageView fragmentMyPtIvBackground;
    @Bind(R.id.fragment_my_pt_ivAvatar)
    CircleImageView fragmentMyPtIvAvatar;
    @Bind(R.id.fragment_my_pt_tvUserName)
    TextView fragmentMyPtTvUserName;
    @Bind(R.id.fragment_my_pt_ivSex)
    ImageView fragmentMyPtIvSex;
    @Bind(R.id.fragment_my_pt_tvID)
    TextView fragmentMyPtTvID;
    @Bind(R.id.fragment_my_pt_tvSign)
    TextView fragmentMyPtTvSign;
    @Bind(R.id.fragment_my_pt_tvFollow)
    TextView fragmentMyPtTvFollow;
    @Bind(R.id.fragment_my_pt_tvFollower)
    TextView fragmentMyPtTvFollower;
    @Bind(R.id.fragment_my_pt_tvGrade)
    TextView fragmentMyPtTvGrade;
    @Bind(R.id.fragment_my_lvTeacher)
    LinearLayout fragmentMyLvTeacher;
    @Bind(R.id.fragment_my_pt_llParent)
    LinearLayout fragmentMyPtFlParent;
    @Bind(R.id.fragment_my_pt_lvParent)
    LinearLayout fragmentMyPtLvParent;
    @Bind(R.id.fragment_my_pt_scrollView)
    ObservableScrollView fragmentMyPtScrollView;
    @Bind(R.id.fragment_my_pt_HSV)
    HorizontalScrollView fragmentMyPtHSV;

    /**
     * Request codes are passed to LRequestTool and come back as LResponse.requestCode to route
     * onResponse; the upload POSTs pass a literal 3, which equals API_UPLOAD, so their replies
     * land in that case.
     */
    private final int API_USER = 1;
    private final int RESULT_GET = 2;
    private final int API_UPLOAD = 3;
    private final int API_QINIETOKEN = 4;
    private final int API_CHILD = 5;
    private LRequestTool requestTool;
    /**
     * Last parsed profile; it stays null until the first successful API_USER reply, and the
     * handlers that forward the user return early while it is null.
     */
    private Users users;
    private ImageLoader imageLoader;
    /**
     * The results list and viewList are parallel lists in the same order; onClick maps a tapped
     * card to its User by position.
     */
    private List<User> results;
    private List<View> viewList;
    /**
     * Set just before the image picker opens; after the upload it selects both the POST endpoint
     * and which ImageView shows the new picture.
     */
    private boolean isChnageAvatar;
    private Dialog uploadDialog;
    private ProgressBar dialogUploadPbProgress;
    private TextView dialogUploadTvProgress;
    /**
     * Holds the file while a token is requested, and is uploaded from the API_QINIETOKEN branch of
     * onResponse.
     */
    private File fileWaiting;
    private QiNiuUploader qiniuUploader;
    /**
     * The picked file, kept so the API_UPLOAD reply can show it from local storage without
     * downloading it again.
     */
    private File selectedFile;

    /**
     * Background image height in pixels, set once after the first layout; the scroll listener is
     * registered only after it is set.
     */
    private int height;
    private View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is cached on the fragment, so the layout is inflated only on the first
        // call, while binding and the request tool are redone on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_pt, container, false);
        }
        ButterKnife.bind(this, rootView);
        requestTool = new LRequestTool(this);
        imageLoader = ImageLoader.getInstance();
        initListener();
        return rootView;
    }

    @Override
    public void onResume() {
        // Profile data is fetched only while someone is signed in, and it is refetched on every
        // resume, so edits made in other screens show up on return.
        if (MyApplication.currentUser != null) {
            getUserData();
        }
        super.onResume();
    }

    public void hideView() {
        // This is a no-op before the first onCreateView, because rootView is still null.
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void showView() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        // getHeight returns 0 before layout, so the height is read in a global-layout callback
        // that removes itself, which makes it run once.
        ViewTreeObserver vto = fragmentMyPtIvBackground.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                fragmentMyPtIvBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = fragmentMyPtIvBackground.getHeight();
                // Registering the scroll listener here ensures onScrollChanged never runs before
                // height has been measured.
                fragmentMyPtScrollView.setScrollViewListener(MyPTFragment.this);
            }
        });
    }

    private void getChildData() {
        // Child accounts for the current user; the reply is handled in the API_CHILD case.
        requestTool.doGet("http://203.0.113.10/api/v1/users/children", new DefaultParam(), API_CHILD);
    }

    private void getUserData() {
        requestTool.doGet("http://203.0.113.10/api/v1/users/profile", new DefaultParam(), API_USER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound fields to null, which is why onResponse checks
        // fragmentMyPtTvFollow and fragmentMyPtHSV before using them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResponse(LResponse response) {
        // A reply counts as a success only with HTTP 200 or 201 and a body starting with "[" or
        // "{"; for example, 200 with body "OK" is not a success.
        boolean isSuccess = (response.responseCode == 200 || response.responseCode == 201)
                && (response.body.startsWith("[") || response.body.startsWith("{"));
        // A failed token or upload reply closes the progress dialog first, because the dialog
        // cannot be cancelled by the user and would otherwise stay on screen.
        if (!isSuccess && (response.requestCode == API_UPLOAD || response.requestCode == API_QINIETOKEN)
                && uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        // Checks run in order: 401 opens the login screen with isReLogin, code 0 gets its own
        // toast, any other non-2xx code goes to serverErr, a 2xx reply with a non-JSON body gets
        // toast_server_err_1, and only what remains is dispatched by request code.
        if (response.responseCode == 401) {
            if (getActivity() != null) {
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.putExtra("isReLogin", true);
                startActivity(loginIntent);
            }
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err_0);
        } else if (response.responseCode != 200 && response.responseCode != 201) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[") && !response.body.startsWith("{")) {
            ToastUtil.show(R.string.toast_server_err_1);
        } else {
            switch (response.requestCode) {
                case API_USER:
                    // The profile is parsed and stored before the bound-view check, so users is
                    // kept for later clicks even if the views were already unbound.
                    users = new Gson().fromJson(response.body, Users.class);
                    if (fragmentMyPtTvFollow == null) {
                        break;
                    }
                    fragmentMyPtTvFollow.setText(getString(R.string.user_follow,
                            String.valueOf(users.user.followings_count)));
                    fragmentMyPtTvFollower.setText(getString(R.string.user_follower,
                            String.valueOf(users.user.followers_count)));
                    fragmentMyPtTvUserName.setText(users.user.name);
                    fragmentMyPtTvGrade.setText(getString(R.string.user_grade,
                            String.valueOf(users.user.grade_team_classes_count)));
                    imageLoader.displayImage(users.user.avatar, fragmentMyPtIvAvatar);
                    imageLoader.displayImage(users.user.bg_image, fragmentMyPtIvBackground);
                    fragmentMyPtTvID.setText(getString(R.string.user_id, users.user.uid));
                    // An empty description hides the sign line; nothing in this method sets it
                    // visible again.
                    if (users.user.desc.length() == 0) {
                        fragmentMyPtTvSign.setVisibility(View.GONE);
                    }
                    fragmentMyPtTvSign.setText(users.user.desc);
                    // Only the exact literal gets icon_male; any other value gets icon_sex.
                    if (users.user.sex.equals("男")) {
                        fragmentMyPtIvSex.setImageResource(R.mipmap.icon_male);
                    } else {
                        fragmentMyPtIvSex.setImageResource(R.mipmap.icon_sex);
                    }
                    // A role named "teacher" shows the teacher panel. Every other role is treated
                    // as a parent: the grade and follower counts are hidden, and the children list
                    // is requested.
                    if (users.user.role.name.equals("teacher")) {
                        fragmentMyLvTeacher.setVisibility(View.VISIBLE);
                        fragmentMyPtLvParent.setVisibility(View.GONE);
                    } else {
                        fragmentMyLvTeacher.setVisibility(View.GONE);
                        fragmentMyPtLvParent.setVisibility(View.VISIBLE);
                        fragmentMyPtTvGrade.setVisibility(View.GONE);
                        fragmentMyPtTvFollower.setVisibility(View.GONE);
                        getChildData();

                    }
                    break;
                case API_UPLOAD:
                    // The upload has finished on the server, so the dialog closes and the picked
                    // file is shown from disk in the avatar or the background, depending on
                    // isChnageAvatar.
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                    if (selectedFile.exists()) {
                        if (isChnageAvatar) {
                            imageLoader.displayImage("file://" + selectedFile.getAbsolutePath(),
                                    fragmentMyPtIvAvatar);
                        } else {
                            imageLoader.displayImage("file://" + selectedFile.getAbsolutePath(),
                                    fragmentMyPtIvBackground);
                        }
                    }
                    break;

                case API_QINIETOKEN:
                    // The token is applied only when an uploader exists. It is set statically, so
                    // later uploads skip the fetch while isTokenValid holds, and the waiting file
                    // is uploaded now.
                    if (qiniuUploader == null) {
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        ToastUtil.show(R.string.toast_qiniu_token);
                    } else {
                        QiNiuToken token = new Gson().fromJson(response.body, QiNiuToken.class);
                        QiNiuUploader.setToken(token.uptoken);
                        qiniuUploader.upload(fileWaiting);
                    }
                    break;
                case API_CHILD:
                    // The children reply must be a JSON array; a JSON object body is rejected with
                    // the generic error toast.
                    if (!response.body.startsWith("[")) {
                        ToastUtil.show(R.string.toast_server_err_1);
                        break;
                    }
                    if (fragmentMyPtHSV == null) {
                        break;
                    }
                    results = new Gson().fromJson(response.body, new TypeToken<List<User>>() {
                    }.getType());
                    // An empty children list hides the whole horizontal scroller instead of
                    // showing an empty row.
                    if (results.size() == 0) {
                        fragmentMyPtHSV.setVisibility(View.GONE);
                    } else {
                        setResultChildren(results);
                    }
                    break;

            }
        }
    }

    /**
     * Rebuilds the child row from scratch, clearing old cards and starting a new viewList, so
     * repeated profile loads do not duplicate cards.
     */
    private void setResultChildren(List<User> results) {
        if (fragmentMyPtFlParent.getChildCount() > 0) {
            fragmentMyPtFlParent.removeAllViews();
        }
        viewList = new ArrayList<>();
        for (User result : results) {
            // The card is inflated against the parent for correct attributes but not attached, and
            // it is added explicitly below.
            View childView = LayoutInflater.from(getActivity()).inflate(R.layout.view_child,
                    fragmentMyPtFlParent, false);
            // Wrap-content in both directions replaces whatever params the inflated root carried.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.
                    LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            childView.setLayoutParams(layoutParams);
            CircleImageView ivAvatar = (CircleImageView) childView.findViewById(R.id.view_child_ivAvatar);
            TextView tvName = (TextView) childView.findViewById(R.id.view_child_tvName);
            TextView tvGrade = (TextView) childView.findViewById(R.id.view_child_tvGrade);
            tvName.setText(result.name);
            tvGrade.setText(result.grade_team_classes);
            imageLoader.displayImage(result.avatar, ivAvatar);
            viewList.add(childView);
            fragmentMyPtFlParent.addView(childView);
            // The fragment handles clicks on every card, and onClick tells them apart through
            // viewList.
            childView.setOnClickListener(this);
        }
    }

    @OnClick(R.id.fragment_my_pt_tvUserName)
    protected void changeInfo() {
        // Nothing opens until the profile has loaded at least once.
        if (users == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("user", users.user);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_my_pt_ivBackground)
    protected void changeAlbums() {
        // The flag is set before the picker opens, so the later upload targets the background;
        // request code 2 matches the only case handled in onActivityResult.
        isChnageAvatar = false;
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent.setType("image/*");
        pictureIntent.putExtra("return-data", true);
        startActivityForResult(pictureIntent, 2);
    }

    @OnClick(R.id.fragment_my_pt_tvFollow)
    protected void follow() {
        Intent intent = new Intent(getActivity(), FollowerActivity.class);
        // The "follow" extra tells FollowerActivity which list to show: "follow" here and
        // "follower" in the next handler, with isFollow true in both.
        intent.putExtra("follow", "follow");
        intent.putExtra("isFollow", true);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_my_pt_tvFollower)
    protected void follower() {
        Intent intent = new Intent(getActivity(), FollowerActivity.class);
        intent.putExtra("follow", "follower");
        intent.putExtra("isFollow", true);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_my_pt_ivAvatar)
    protected void changeAvatar() {
        // Same picker flow as changeAlbums, but the flag routes the result to the avatar.
        isChnageAvatar = true;
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent.setType("image/*");
        pictureIntent.putExtra("return-data", true);
        startActivityForResult(pictureIntent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Work continues only for RESULT_OK with a non-null URI; request code 2 is the only one
        // that assigns selectedFile.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                switch (requestCode) {
                    case 2:
                        selectedFile = FileUtil.getFileFromUri(uri);
                        break;
                }
                // A file that cannot be resolved or has zero length gets toast_file_err, an
                // unsupported type gets toast_file_not_support, and only a file passing both
                // checks is uploaded.
                if (selectedFile == null || selectedFile.length() == 0) {
                    ToastUtil.show(R.string.toast_file_err);
                } else {
                    if (!FileTypeChecker.isFileTypeAvailable(selectedFile.getAbsolutePath())) {
                        ToastUtil.show(R.string.toast_file_not_support);
                    } else {
                        upload(selectedFile);
                    }
                }
            }
        }
    }

    /**
     * 上传资源
     */
    private void upload(File uploadFile) {
        // The dialog is created once and reused; its content and progress views are set again on
        // every upload, and it cannot be cancelled so the user waits for completion or an error.
        if (uploadDialog == null) {
            uploadDialog = new Dialog(getActivity(), R.style.AppTheme_DownloadDialog);
        }
        uploadDialog.setContentView(R.layout.dialog_upload);
        uploadDialog.setCancelable(false);
        dialogUploadTvProgress = (TextView) uploadDialog.findViewById(R.id.dialog_upload_tvProgress);
        dialogUploadPbProgress = (ProgressBar) uploadDialog.findViewById(R.id.dialog_upload_pbProgress);
        uploadDialog.show();
        dialogUploadTvProgress.setText(getString(R.string.upload_, "0%"));
        dialogUploadPbProgress.setProgress(0);

        // A new uploader is created for each upload; its callbacks read isChnageAvatar when they
        // fire.
        qiniuUploader = new QiNiuUploader();
        qiniuUploader.setUploadListener(new QiNiuUploader.UploadListener() {

            @Override
            public void onUploaded(@NonNull String fileKey, int index) {
                // The stored file key is sent to the avatar or background endpoint with code 3,
                // which onResponse handles as API_UPLOAD.
                if (isChnageAvatar) {
                    DefaultParam param = new DefaultParam();
                    param.put("avatar", fileKey);
                    requestTool.doPost("http://203.0.113.10/api/v1/users/avatar", param, 3);
                } else {
                    DefaultParam params = new DefaultParam();
                    params.put("bg_image_url", fileKey);
                    requestTool.doPost("http://203.0.113.10/api/v1/users/update_bg_image", params, 3);
                }
            }

            @Override
            public void onUploading(@NonNull String fileKey, float progress) {
                // Progress comes as a fraction and is scaled to a truncated percent; for example,
                // 0.456 becomes 45, shown as "45%" and set on the bar.
                if (dialogUploadTvProgress != null) {
                    dialogUploadTvProgress.setText(getString(R.string.upload_,
                            (int) (progress * 100) + "%"));
                    dialogUploadPbProgress.setProgress((int) (progress * 100));
                }
            }

            @Override
            public void onUploadingErr(@NonNull QiNiuUploader.UploadListener.Error error) {
                // Any upload error closes the dialog; network and internal errors each get their
                // own toast.
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                switch (error) {
                    case network:
                        ToastUtil.show(R.string.toast_qiniu_token_network);
                        break;
                    case internal:
                        ToastUtil.show(R.string.toast_qiniu_token_internal);
                        break;
                }
            }
        });
        // With a valid cached token the upload starts at once. Otherwise the file is parked in
        // fileWaiting and the token request is sent, and the upload resumes in the API_QINIETOKEN
        // branch of onResponse.
        if (QiNiuUploader.isTokenValid()) {
            qiniuUploader.upload(uploadFile);
        } else {
            fileWaiting = uploadFile;
            requestTool.doGet("http://203.0.113.10/api/v1/qiniu_uptoken", new DefaultParam(), API_QINIETOKEN);
        }
    }

    @OnClick(R.id.fragment_my_llPPay)
    protected void parentPay() {
        startActivity(new Intent(getActivity(), PayMoneyActivity.class));
    }

    @OnClick(R.id.fragment_my_llPHomework)
    protected void parentHomeWork() {
        ToastUtil.show(R.string.prepare);
    }

    @OnClick(R.id.fragment_my_llPShare)
    protected void makeScore() {
        // The parent share entry reuses the teacher share flow; the role check inside makeMoney
        // sets isTeacher.
        makeMoney();
    }

    @OnClick(R.id.fragment_my_llTShare)
    protected void makeMoney() {
        if (users == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), InviteActivity.class);
        intent.putExtra("user", users.user);
        // isTeacher is derived from the role name, matching the check used when the profile is
        // shown.
        if (users.user.role.name.equals("teacher")) {
            intent.putExtra("isTeacher", true);
        } else {
            intent.putExtra("isTeacher", false);
        }
        startActivity(intent);
    }

    @OnClick(R.id.fragment_my_llTHomework)
    protected void teacherHomeWork() {
        ToastUtil.show(R.string.prepare);
    }

    @OnClick(R.id.fragment_my_llTExample)
    protected void teacherExmaple() {
        startActivity(new Intent(getActivity(), ExampleActivity.class));
    }

    @OnClick(R.id.fragment_my_lvTRead)
    protected void teacherRead() {
        ToastUtil.show(R.string.prepare);
    }

    @OnClick(R.id.fragment_my_lvTDeal)
    protected void teacherDeal() {
        ToastUtil.show(R.string.prepare);
    }

    @OnClick(R.id.fragment_my_llLike)
    protected void myLikes() {
        if (users == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MyLikesActivity.class);
        intent.putExtra("user", users.user);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_my_pt_tvGrade)
    protected void seeMyClass() {
        startActivity(new Intent(getActivity(), MyClassActivity.class));
    }


    @Override
    public void onClick(View view) {
        // Only child cards use this listener; the tapped view's position in viewList picks the
        // User, so the third card opens results.get(2).
        Intent intent = new Intent(getActivity(), OthersPersonalActvity.class);
        intent.putExtra("user", results.get(viewList.indexOf(view)));
        startActivity(intent);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        ((MainActivity) getActivity()).changeToolBarColor(y, height);
    }

    /**
     * Returns the last loaded profile, or null before the first successful API_USER reply.
     */
    public Users users() {
        return users;
    }
}

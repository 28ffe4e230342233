/*
 * Shows the signed-in user's profile page. The header holds the avatar, background, counters and
 * signature, and below it a tabbed ViewPager of four child fragments sits inside a
 * ScrollableLayout. onResume requests the profile through LRequestTool, and onResponse dispatches
 * on the request code to fill the header, finish an upload or resume one after a token arrives.
 * Picking an image runs click handler → onActivityResult → upload. upload sends the file to QiNiu
 * at once if the static token is valid; otherwise it parks the file in fileWaiting and fetches a
 * token first. The returned key is then posted to the server as either the avatar or the
 * background, depending on isChangeAvatar.
 */
package com.zenvevex.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.zenvevex.android.FollowerActivity;
import com.zenvevex.android.LoginActivity;
import com.zenvevex.android.MainActivity;
import com.zenvevex.android.VipActivity;
import com.zenvevex.android.ProfileActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.StudentPagerAdapter;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.QiNiuToken;
import com.zenvevex.android.entity.Users;
import com.zenvevex.android.fragment.base.BaseFragment;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Implementing both listeners lets requestTool deliver every server reply to onResponse and lets
 * scrollableLayout report its offset to onScrollChanged.
 */
public class MyFragment extends Fragment implements LRequestTool.OnResponseListener, OnScrollChangedListener {

    @Bind(R.id.fragment_my_ivAvatar) CircleImageView fragmentMyIvAvatar; //头像id
    @Bind(R.id.fragment_my_ivHuiYuan) ImageView fragmentMyIvHuiYuan; //会员照片id
    @Bind(R.id.fragment_my_tvUserName) TextView fragmentMyTvUserName; //用户名id
    @Bind(R.id.fragment_my_ivSex) ImageView fragmentMyIvSex; //性别图标id
    @Bind(R.id.fragment_my_tvID) TextView fragmentMyTvID; //用户编号id
    @Bind(R.id.fragment_my_tvScore) TextView fragmentMyTvScore; //积分id
    @Bind(R.id.fragment_my_tvSign) TextView fragmentMyTvSign; //签名id
    @Bind(R.id.fragment_my_tvFollow) TextView fragmentMyTvFollow; //关注id
    @Bind(R.id.fragment_my_tvFollower) TextView fragmentMyTvFollower; //粉丝id
    @Bind(R.id.fragment_my_tvClassmates) TextView fragmentMyTvClassmates; //同学id
    @Bind(R.id.fragment_my_tabStrip) PagerSlidingTabStrip fragmentMyTabStrip; //tabStrip序列的id
    @Bind(R.id.fragment_my_viewpager) ViewPager fragmentMyViewpager; //viewPager的id
    @Bind(R.id.fragment_my_ivBackground) ImageView fragmentMyIvBackground; //背景图片id
    @Bind(R.id.scrollable_layout) ScrollableLayout scrollableLayout;
    @Bind(R.id.fragment_my_llScroll) LinearLayout fragmentMyLlScroll;

    /**
     * Created inside showGuiView's posted Runnable; its own click listener hides it again.
     */
    GuideView mGVOne; //会员图标的新手指导
    /**
     * Bundle key shared by onSaveInstanceState, which writes the scroll offset, and onCreateView,
     * which reads it back.
     */
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";
    private StudentPagerAdapter adapter;
    private List<BaseFragment> list; //用户相关资料的各个 fragment
    /**
     * Measured once after the first layout pass and 0 before that; onScrollChanged passes it to
     * the activity with each scroll offset.
     */
    private int height; //顶部图片的高度
    private View rootView; //MyFragment 的总的 view
    private LRequestTool requestTool; //服务器请求工具
    private Users users;
    private ImageLoader imageLoader; //imageloader图片加载工具
    /**
     * API_USER, API_UPLOAD and API_QINIETOKEN travel through requestTool and come back as
     * response.requestCode, while RESULT_GET is the activity request code for the image picker;
     * the switches depend on these values staying distinct.
     */
    private final int API_USER = 1;
    private final int RESULT_GET = 2;

    private final int API_UPLOAD = 3; //图片上传
    private final int API_QINIETOKEN = 4; //通过服务器获取七牛 token
    /**
     * Set by the click handler before the picker opens and read both when QiNiu reports the key
     * and when the server confirms, so true targets the avatar and false the background.
     */
    private boolean isChangeAvatar; //是否改变头像
    private Dialog uploadDialog; //上传的进度条对话框
    private TextView dialogUploadTvProgress; //上传进度条的百分比
    private ProgressBar dialogUploadPbProgress; //上传进度条

    private QiNiuUploader qiniuUploader; //七牛上传工具
    /**
     * Holds the picked file while the token request is in flight; the API_QINIETOKEN branch of
     * onResponse uploads it.
     */
    private File fileWaiting;

    public static boolean isChangeInfo = false; //是否修改了个人信息
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置总的view
        if(rootView==null)
        {
            rootView = inflater.inflate(R.layout.fragment_my, container, false); //MyFragment 的总的 view
        }
        ButterKnife.bind(this,rootView);
        //获取 服务器请求工具类
        requestTool = new LRequestTool(this);

        //imageloader 图片加载工具类
        imageLoader = ImageLoader.getInstance();
        //设置adapter
        list = new ArrayList<>();
        // The order these pages are added fixes the tab order and the index that getCurrentItem
        // returns to the scroll delegates below.
        StudentDyFragment studentDyFragment = new StudentDyFragment();
        MyRecordsFragment myRecordsFragment = new MyRecordsFragment();
        HomeWorkFragment homeWorkFragment = new HomeWorkFragment();
        MyLikeFragment myLikeFragment = new MyLikeFragment();

        list.add(studentDyFragment);
        list.add(myRecordsFragment);
        list.add(homeWorkFragment);
        list.add(myLikeFragment);
        adapter = new StudentPagerAdapter(getChildFragmentManager(), getActivity(), list);
        fragmentMyViewpager.setAdapter(adapter);
        fragmentMyTabStrip.setViewPager(fragmentMyViewpager);

        // set friction
        scrollableLayout.setFriction(0.5f);
        // Dragging the header area moves the whole ScrollableLayout, not the pager content.
        scrollableLayout.setDraggableView(fragmentMyLlScroll);

        // set helper for vertical scrolling
        scrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // Asks the currently visible page whether it can still scroll in this direction,
                // so the layout knows whether to move the header or hand the gesture to the page.
                return adapter.canScrollVertically(fragmentMyViewpager.getCurrentItem(), direction);
            }
        });

        // set listener to track fling overs to pass it down to the current page
        scrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                // Passes any fling speed left over after the header is fully scrolled to the
                // current page, so the list keeps moving.
                adapter.getItem(fragmentMyViewpager.getCurrentItem()).onFlingOver(y, duration);
            }
        });

        //监听图片高度
        final ViewTreeObserver vto = fragmentMyIvBackground.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the height is taken only once, from the
                // first global layout.
                fragmentMyIvBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = fragmentMyIvBackground.getHeight();
            }
        });
        scrollableLayout.setOnScrollChangedListener(this);


        // Restores the saved offset inside post, so the scroll runs after the view has been
        // attached and laid out instead of during creation.
        if (savedInstanceState != null) {
            final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            scrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    scrollableLayout.scrollTo(0, y);
                }
            });
        }
        return rootView;
    }

    /**
     * Both visibility helpers do nothing until onCreateView has created rootView.
     */
    public void hideView()
    {
        if (rootView!=null)
        {
            rootView.setVisibility(View.GONE);
        }
    }

    public void showView()
    {
        if (rootView!=null)
        {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the header offset, which onCreateView restores on recreation.
        outState.putInt(ARG_LAST_SCROLL_Y, scrollableLayout.getScrollY());
        super.onSaveInstanceState(outState);
    }

    private void getUserData()
    {
        // The API_USER code routes the reply into the branch that fills the header.
        requestTool.doGet("http://203.0.113.10/api/v1/users/profile",new DefaultParam(),API_USER);
    }

    @Override
    public void onResume() {
        // Only fetches when a current user exists, so a resume while signed out leaves the last
        // shown data in place.
        if (MyApplication.currentUser!=null)
        {
            getUserData();
        }
        super.onResume();
    }

    public void showGuiView()
    {
        // Builds the hint text shown beside the member icon; the oval paddings below shape the
        // transparent cut-out around that icon.
        final TextView mHintViewOne = new TextView(getActivity());
        mHintViewOne.setText(R.string.guide_member);
        mHintViewOne.setTextSize(18);
        mHintViewOne.setTextColor(Color.WHITE);

        //必须在根view加载完成后，才可以调用show展示
        rootView.post(new Runnable() {
            @Override
            public void run() {
                mGVOne = new GuideView.Builder(getActivity())
                        .setTargetView(R.id.fragment_my_ivHuiYuan)
                        .setHintView(mHintViewOne)
                        .setHintViewDirection(GuideDirection.RIGHT_BOTTOM)
                        .setTransparentOvalPaddingLeft(50)
                        .setTransparentOvalPaddingRight(-20)
                        .setTransparentOvalPaddingTop(20)
                        .setTransparentOvalPaddingBottom(20)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mGVOne.hide();
                            }
                        })
                        .create();
                mGVOne.show();
            }
        });
    }

    @OnClick(R.id.fragment_my_ivBackground)
    protected void changeAlbums()
    {
        // users stays null until the first API_USER reply, so taps before then are ignored; the
        // same guard appears in changeInfo and payToMember.
        if (users == null)
        {
            return;
        }
        // Only VIP users may change the background; everyone else gets a toast and no picker.
        if (!users.user.vip)
        {
            ToastUtil.show(R.string.toast_no_member);
        }
        else
        {
            // false marks the coming pick as a background image for both later steps of the
            // upload.
            isChangeAvatar = false;
            Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pictureIntent.setType("image/*");
            // onActivityResult reads only the returned Uri, not any returned bitmap data.
            pictureIntent.putExtra("return-data", true);
            startActivityForResult(pictureIntent, RESULT_GET);
        }
    }

    @OnClick(R.id.fragment_my_ivAvatar)
    protected void changeAvatar()
    {
        // The avatar can be changed without the VIP check or the users null check that
        // changeAlbums applies.
        isChangeAvatar = true;
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent.setType("image/*");
        pictureIntent.putExtra("return-data", true);
        startActivityForResult(pictureIntent, RESULT_GET);
    }

    @OnClick(R.id.fragment_my_tvUserName)
    protected void changeInfo()
    {
        if (users == null)
        {
            return;
        }
        Intent intent = new Intent(getActivity(),ProfileActivity.class);
        intent.putExtra("user",users.user);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_my_ivHuiYuan)
    protected void payToMember()
    {
        if (users == null)
        {
            return;
        }
        Intent intent = new Intent(getActivity(),VipActivity.class);
        intent.putExtra("user",users.user);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_my_tvFollow)
    protected void follow()
    {
        // The three list handlers differ only in the "follow" extra ("follow", "follower" or
        // "classmates"); "isFollow" is true in each of them.
        Intent intent = new Intent(getActivity(),FollowerActivity.class);
        intent.putExtra("follow","follow");
        intent.putExtra("isFollow",true);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_my_tvFollower)
    protected void follower()
    {
        Intent intent = new Intent(getActivity(),FollowerActivity.class);
        intent.putExtra("follow","follower");
        intent.putExtra("isFollow",true);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_my_tvClassmates)
    protected void classmates()
    {
        Intent intent = new Intent(getActivity(),FollowerActivity.class);
        intent.putExtra("follow","classmates");
        intent.putExtra("isFollow",true);
        startActivity(intent);
    }


    /**
     * Kept as a field so the API_UPLOAD branch can show the local file after the server confirms.
     * A result with any request code other than RESULT_GET leaves the previous value here to be
     * checked again.
     */
    File selectedFile=null; //选中的文件

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers and other non-OK results are ignored without a message.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                switch (requestCode) {
                    case RESULT_GET:
                        selectedFile = FileUtil.getFileFromUri(uri);
                        break;
                }

                // A missing or zero-length file is rejected before its type is checked.
                if (selectedFile == null || selectedFile.length() == 0) {
                    ToastUtil.show(R.string.toast_file_err);
                } else {
                    if (!FileTypeChecker
                            .isFileTypeAvailable(selectedFile.getAbsolutePath()))
                    {
                        ToastUtil.show(R.string.toast_file_not_support);
                    } else {
                        upload(selectedFile);
                    }
                }
            }
        }
    }

    private void upload(File uploadFile) {
        // The dialog object is reused, but its content view is set again on every upload, so the
        // progress widgets are looked up each time.
        if (uploadDialog == null) {
            uploadDialog = new Dialog(getActivity(),
                    R.style.AppTheme_DownloadDialog);
        }
        uploadDialog.setContentView(R.layout.dialog_upload);
        uploadDialog.setCancelable(false);
        dialogUploadTvProgress = (TextView) uploadDialog
                .findViewById(R.id.dialog_upload_tvProgress);
        dialogUploadPbProgress = (ProgressBar) uploadDialog
                .findViewById(R.id.dialog_upload_pbProgress);
        uploadDialog.show();

        // Resets the display to "0%" before any progress callback arrives.
        dialogUploadTvProgress.setText(getString(R.string.upload_, "0%"));
        dialogUploadPbProgress.setProgress(0);

        // Each upload gets a new uploader and listener, replacing the one from the previous
        // upload.
        qiniuUploader = new QiNiuUploader();
        qiniuUploader
                .setUploadListener(new QiNiuUploader.UploadListener() {
                    @Override
                    public void onUploaded(@NonNull String fileKey, int leftTaskCount) {
                        //图片上传到服务器
                        //更换头像
                        if (isChangeAvatar)
                        {
                            // The avatar and background posts both use API_UPLOAD, so onResponse
                            // handles their confirmation the same way and tells them apart only
                            // through isChangeAvatar; leftTaskCount is not used.
                            DefaultParam param = new DefaultParam();
                            param.put("avatar",fileKey);
                            requestTool.doPost("http://203.0.113.10/api/v1/users/avatar",param,API_UPLOAD);
                        }
                        else
                        {
                            //更新背景
                            DefaultParam params = new DefaultParam();
                            params.put("bg_image_url",fileKey);
                            requestTool.doPost("http://203.0.113.10/api/v1/users/update_bg_image",params,API_UPLOAD);
                        }
                    }

                    @Override
                    public void onUploading(@NonNull String fileKey, float percent) {
                        // percent is treated as a fraction: for example, 0.425 becomes (int) 42.5
                        // = 42, so the label shows "42%" and the bar is set to 42.
                        if (dialogUploadTvProgress != null) {
                            dialogUploadTvProgress.setText(getString(R.string.upload_,
                                    (int) (percent * 100) + "%"));
                            dialogUploadPbProgress
                                    .setProgress((int) (percent * 100));
                        }
                    }

                    @Override
                    public void onUploadingErr(@NonNull QiNiuUploader.UploadListener.Error err) {
                        // The dialog is closed on any error, but only the network and internal
                        // values show a toast; any other value only closes the dialog.
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        switch (err) {
                            case network:
                                ToastUtil.show(R.string.toast_qiniu_token_network);
                                break;
                            case internal:
                                ToastUtil.show(R.string.toast_qiniu_token_internal);
                                break;
                        }
                    }
                });

        // The token is checked through a static call, so a token fetched for one uploader is
        // reused by later ones.
        if (QiNiuUploader.isTokenValid()) {
            qiniuUploader.upload(uploadFile);
        } else {
            // Parks the file and requests a token; the API_QINIETOKEN branch resumes the upload
            // once the token arrives.
            fileWaiting = uploadFile;
            //获取七牛 token
            requestTool.doGet("http://203.0.113.10/api/v1/qiniu_uptoken", new DefaultParam(),
                    API_QINIETOKEN);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are cleared, while rootView itself is kept for the
        // next onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResponse(LResponse response) {
        // A reply counts as ok only with status 200 or 201 and a body starting with "[" or "{",
        // the same tests that the chain below applies.
        boolean ok = (response.responseCode == 200 || response.responseCode == 201)
                && (response.body.startsWith("[") || response.body.startsWith("{"));
        // Failed upload or token replies close the progress dialog here, while a failed profile
        // fetch leaves it alone; the matching error toast is still shown below.
        if (!ok && response.requestCode != API_USER && uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        if (response.responseCode == 401)
        {
            // The fragment may already be detached when the reply arrives, so the re-login screen
            // opens only while an activity is attached.
            if (getActivity() != null)
            {
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.putExtra("isReLogin", true);
                startActivity(loginIntent);
            }
        }
        else if (response.responseCode == 0)
        {
            // Status 0 gets its own toast, separate from the other non-success codes handled next.
            ToastUtil.show(R.string.toast_server_err_0);
        }
        else if (!(response.responseCode == 200 || response.responseCode == 201))
        {
            ToastUtil.serverErr(response);
        }
        else
        {
            if (!response.body.startsWith("[") && !response.body.startsWith("{"))
            {
                // A 200 or 201 reply whose body does not look like JSON is reported instead of
                // being parsed.
                ToastUtil.show(R.string.toast_server_err_1);
            }
            else
            {
                switch (response.requestCode)
                {
                    case API_USER: //获取用户信息
                        // Each profile reply replaces users, which the click handlers and users()
                        // read.
                        users = new Gson().fromJson(response.body,Users.class);
                        fragmentMyTvFollow.setText(getString(R.string.user_follow,String.valueOf(users.user.followings_count))); //关注数量
                        fragmentMyTvFollower.setText(getString(R.string.user_follower,String.valueOf(users.user.followers_count))); //粉丝数量
                        fragmentMyTvUserName.setText(users.user.name); //用户名
                        fragmentMyTvClassmates.setText(getString(R.string.user_classmates,String.valueOf(users.user.classmates_count))); //同学数量
                        imageLoader.displayImage(users.user.avatar,fragmentMyIvAvatar); //头像
                        imageLoader.displayImage(users.user.bg_image,fragmentMyIvBackground);//背景图片
                        fragmentMyTvID.setText(getString(R.string.user_id,users.user.uid));//用户编号
                        //个人签名部分
                        if (users.user.desc.length()==0)
                        {
                            fragmentMyTvSign.setVisibility(View.GONE);
                        }
                        else
                        {
                            fragmentMyTvSign.setVisibility(View.VISIBLE);
                        }
                        fragmentMyTvSign.setText(users.user.desc);
                        //个人分数
                        fragmentMyTvScore.setText(getString(R.string.user_score,String.valueOf(users.user.points)));

                        //用户性别
                        if (users.user.sex.equals("男")) //男
                        {
                            fragmentMyIvSex.setImageResource(R.mipmap.icon_male);
                        }
                        else //女
                        {
                            fragmentMyIvSex.setImageResource(R.mipmap.icon_sex);
                        }

                        //是否为会员
                        if (users.user.vip)
                        {
                            // The member icon switches between the VIP and non-VIP images on every
                            // profile refresh.
                            fragmentMyIvHuiYuan.setImageResource(R.mipmap.icon_huiyuan);
                        }
                        else
                        {
                            fragmentMyIvHuiYuan.setImageResource(R.mipmap.icon_no_huiyuan);
                        }
                        break;
                    case API_UPLOAD: //图片上传到服务器成功
                        // 进度框取消
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        //修改用户界面显示
                        if (selectedFile.exists()) //图片存在
                        {
                            if (isChangeAvatar)
                            {
                                imageLoader.displayImage("file://" + selectedFile.getAbsolutePath(), fragmentMyIvAvatar);
                            }
                            else
                            {
                                imageLoader.displayImage("file://" + selectedFile.getAbsolutePath(),fragmentMyIvBackground);
                            }

                        }
                        break;
                    case API_QINIETOKEN: //获取七牛 token 成功

                        // A token reply with no uploader present closes the dialog and shows a
                        // toast instead of uploading.
                        if (qiniuUploader == null) {
                            // 进度框取消
                            if (uploadDialog != null && uploadDialog.isShowing()) {
                                uploadDialog.dismiss();
                            }
                            ToastUtil.show(R.string.toast_qiniu_token);
                        } else {
                            // Stores the token statically and uploads the parked file; the
                            // listener set in upload then continues with the server post.
                            QiNiuToken token = new Gson().fromJson(response.body, QiNiuToken.class);
                            QiNiuUploader.setToken(token.uptoken);
                            qiniuUploader.upload(fileWaiting);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onScrollChanged(int y, int oldY, int maxY) {
        ((MainActivity) getActivity()).changeToolBarColor(y, height);
    }

    /**
     * Returns the latest parsed profile, or null before the first successful API_USER reply.
     */
    public Users users()
    {
        return users;
    }
}

/*
 * Collects a post's text, tags, address and share choices, and submits it as a new dynamic, as a
 * work submission when a Works extra is present, or as a forward when a Dynamic extra is present.
 * New posts first upload the chosen images or video through QiNiuUploader. If no valid upload
 * token exists, the files are parked in a waiting field and a token is fetched; onResponse then
 * resumes the upload. Uploaded keys are combined with the form fields into one commit request. On
 * a 200 or 201 commit or forward result, the post is shared to each toggled platform and the
 * activity finishes.
 */
package com.zenvevex.android;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Dynamic;
import com.zenvevex.android.entity.QiNiuToken;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.utils.DefaultParam;
import com.normedex.quicksharesdk.ShareTool;
import com.normedex.quicksharesdk.entity.Shareable;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.zalvarel.qiniuuploader.QiNiuUploader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends AppCompatActivity implements OnResponseListener {
    // region constants
    private final int ADD_TAG = 1;
    private final int GET_ADDRESS = 2;
    private final int API_QINIUTOKEN = 3;
    private final int API_COMMIT = 4;
    private final int API_FORWORD  = 5;
    // endregion

    // region variables
    private QiNiuUploader qiniuUploader;
    /**
     * Created with this activity as listener, so every request it sends reports back through
     * onResponse.
     */
    private LRequestTool requestTool = new LRequestTool(this);
    private File videoFile;
    /**
     * Files set aside while an upload token is fetched. onResponse uploads the image array or the
     * single video from here, choosing by isVideo.
     */
    private File[] fileWaiting;
    private File videoFileWaiting;
    private List<String> images;
    private List<String> selectTags;
    private boolean isVideo;
    private Works works;
    private Dynamic dynamic;
    /**
     * Storage keys of uploaded images, appended one per completed file. It is cleared at the start
     * of every image upload so a retry does not mix in keys from an earlier attempt.
     */
    private List<String> imageQiNiuKeys = new ArrayList<>();
    // endregion

    // region views
    private Shareable shareable;
    private Dialog uploadDialog;
    private TextView dialogUploadTvProgress;
    private boolean isShareToWeChat;
    private boolean isShareToSina;
    private boolean isShareToQzon;
    private ProgressBar dialogUploadPbProgress;
    /**
     * Created during field initialisation, so the no-argument Handler binds to the main looper and
     * handleMessage runs on the UI thread.
     */
    private ImageHandler handler = new ImageHandler(this);
    @BindView(R.id.btnCommit)
    TextView btnCommit;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.tvTags)
    TextView tvTags;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.flPreview)
    FrameLayout flPreview;
    @BindView(R.id.etFeeling)
    EditText etFeeling;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lnTags)
    FrameLayout lnTags;
    @BindView(R.id.lnAddress)
    FrameLayout lnAddress;
    @BindView(R.id.imgSina)
    ImageView imgSina;
    @BindView(R.id.imgQQ)
    ImageView imgQQ;
    @BindView(R.id.imgWeChat)
    ImageView imgWeChat;
    @BindView(R.id.imgAlbums)
    ImageView imgAlbums;

    /**
     * Builds and sends the commit request once every image has uploaded. It holds the activity
     * only weakly, so a pending message does not keep a finished activity alive. The message is
     * dropped if the activity has already been collected.
     */
    private static class ImageHandler extends Handler {
        private WeakReference<PublishActivity> reference;

        ImageHandler(PublishActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PublishActivity activity = reference.get();
            if (activity != null) {
                DefaultParam params = new DefaultParam();
                params.put("content", activity.etFeeling.getText().toString());
                // When the address label equals this fixed text, an empty address is sent instead
                // of the label.
                if (activity.tvAddress.getText().toString().equals("获取位置")) {
                    params.put("address", "");
                } else {
                    params.put("address", activity.tvAddress.getText().toString());
                }
                if (activity.imageQiNiuKeys.size() > 0) {
                    // Keys are joined with single spaces and trimmed, so keys k1 and k2 become "k1
                    // k2".
                    String imageKeys = "";
                    for (String imageKey : activity.imageQiNiuKeys) {
                        imageKeys += imageKey + " ";
                    }
                    params.put("picture_keys", imageKeys.trim());
                }
                if (activity.selectTags != null) {
                    // Tags are joined with two spaces and trimmed, so tags a and b become "a  b".
                    // The same format is used for forwards and video posts.
                    String tagParam = "";
                    for (String selectTag : activity.selectTags) {
                        tagParam += selectTag + "  ";
                    }
                    params.put("tags", tagParam.trim());
                }
                // Without a Works extra this creates an ordinary dynamic. With one, the work id is
                // added and the post goes to the work-submission endpoint. Both carry API_COMMIT,
                // so onResponse handles them the same way.
                if (activity.works == null) {
                    activity.requestTool.doPost("http://api.example/api/v1/dynamics/create", params, activity.API_COMMIT);
                } else {
                    params.put("work_id", activity.works.id);
                    activity.requestTool.doPost("http://api.example/api/v1/works/upload_creative_word", params, activity.API_COMMIT);
                }
            }
        }
    }

    // endregion

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set. A Dynamic extra selects forward mode,
        // otherwise a Works extra selects work submission, otherwise an ordinary post is made. The
        // toolbar title below follows the same precedence.
        String photos = getIntent().getStringExtra("photos");
        works = (Works) getIntent().getSerializableExtra("works");
        dynamic = (Dynamic) getIntent().getSerializableExtra("dynamic");
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        String videoPath = getIntent().getStringExtra("videoPath");
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            if (dynamic == null) {
                if (works == null) {
                    ab.setTitle(R.string.publish_dynamic_);
                } else {
                    ab.setTitle(R.string.commit_work);
                }
            } else {
                ab.setTitle(R.string.forwarding);
            }
        }
        if (dynamic != null) {
            // A forward has no media or location of its own, so the preview and address rows are
            // hidden.
            flPreview.setVisibility(View.GONE);
            lnAddress.setVisibility(View.GONE);
        } else {
            if (isVideo) {
                videoFile = new File(videoPath);
                tvCount.setVisibility(View.GONE);
                Glide.with(this).load("file://" + videoPath).into(imgAlbums);
            } else {
                // For photo posts, "photos" holds a JSON array of local paths. The first path
                // becomes the thumbnail, and the count label shows the list size.
                images = new Gson().fromJson(photos, new TypeToken<List<String>>() {
                }.getType());
                Glide.with(this).load("file://" + images.get(0)).into(imgAlbums);
                tvCount.setText(String.valueOf(images.size()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking is paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow opens the confirm dialog, and the call still falls through to the
        // superclass handler.
        if (item.getItemId() == android.R.id.home) {
            showDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so back only leaves the screen through the confirm
        // dialog's positive button.
        showDialog();
    }

    private void showDialog() {
        // The confirm dialog finishes the activity only on the positive button. Cancel just closes
        // the dialog and keeps the draft.
        MaterialDialog finishDialog = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(R.string.publishing)
                .negativeText(android.R.string.cancel)
                .positiveText(android.R.string.ok)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                       finish();
                    }
                })
                .build();
        finishDialog.show();
    }

    @OnClick(R.id.lnTags)
    protected void addTags() {
        Intent intent = new Intent(this, AddTagsActivity.class);
        if (selectTags != null) {
            // The current selection is passed as JSON, so the tag screen can open with those tags
            // preselected.
            intent.putExtra("selectTag", new Gson().toJson(selectTags, new TypeToken<List<String>>() {
            }.getType()));
        }
        startActivityForResult(intent, ADD_TAG);
    }

    @OnClick(R.id.lnAddress)
    protected void getAddress() {
        Intent intent = new Intent(this, AddressActivity.class);
        startActivityForResult(intent, GET_ADDRESS);
    }

    @OnClick(R.id.flPreview)
    protected void preview() {
        // Preview only opens for photo posts. Tapping a video thumbnail does nothing.
        if (!isVideo) {
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("images", new Gson().toJson(images, new TypeToken<List<String>>() {
            }.getType()));
            startActivity(intent);
        }
    }

    @OnClick({R.id.imgQQ, R.id.imgSina, R.id.imgWeChat})
    protected void shareToPlatform(View view) {
        // Each icon toggles its platform flag and swaps to a checked or unchecked image. The flags
        // are read only after a successful commit or forward.
        switch (view.getId()) {
            case R.id.imgQQ:
                if (isShareToQzon) {
                    isShareToQzon = false;
                    imgQQ.setImageResource(R.mipmap.ic_qq);
                } else {
                    isShareToQzon = true;
                    imgQQ.setImageResource(R.mipmap.ic_qq_check);
                }
                break;
            case R.id.imgSina:
                if (isShareToSina) {
                    isShareToSina = false;
                    imgSina.setImageResource(R.mipmap.ic_sina_);
                } else {
                    isShareToSina = true;
                    imgSina.setImageResource(R.mipmap.ic_sina);
                }
                break;
            case R.id.imgWeChat:
                if (isShareToWeChat) {
                    isShareToWeChat = false;
                    imgWeChat.setImageResource(R.mipmap.ic_wechart);
                } else {
                    isShareToWeChat = true;
                    imgWeChat.setImageResource(R.mipmap.ic_wechat_check);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so earlier tags and address stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_TAG:
                    String resultTagJson = data.getStringExtra("tags");
                    selectTags = new Gson().fromJson(resultTagJson, new TypeToken<List<String>>() {
                    }.getType());
                    // An empty list is stored but leaves the label unchanged. Tags a and b display
                    // as "#a #b ".
                    if (selectTags.size() != 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String selectTag : selectTags) {
                            stringBuilder.append(String.format("#%s ", selectTag));
                        }
                        tvTags.setText(stringBuilder.toString());
                    }
                    break;
                case GET_ADDRESS:
                    String address = data.getStringExtra("address");
                    tvAddress.setText(address);
                    break;
            }
        }
    }

    @OnClick(R.id.btnCommit)
    protected void publishDynamic() {
        // A forward needs no upload and posts directly with the original dynamic's id. New posts
        // go through an upload first, and the commit is sent from the uploader callbacks.
        if (dynamic != null) {
            DefaultParam param = new DefaultParam();
            param.put("dynamic_id", dynamic.id);
            param.put("content", etFeeling.getText().toString());
            if (selectTags != null) {
                String tagParam = "";
                for (String selectTag : selectTags) {
                    tagParam += selectTag + "  ";
                }
                param.put("tags", tagParam.trim());
            }
            requestTool.doPost("http://api.example/api/v1/dynamics/forward", param, API_FORWORD);
        } else {
            if (isVideo) {
                uploadVideo();
            } else {
                // Local paths are turned into File objects in list order for a single batch
                // upload.
                File[] imgFiles = new File[images.size()];
                for (int i = 0; i < images.size(); i++) {
                    imgFiles[i] = new File(images.get(i));
                }
                uploadImages(imgFiles);
            }
        }
    }

    private void uploadVideo() {
        // The dialog instance is reused across attempts. Its content and views are rebound every
        // time, and it cannot be cancelled, so it stays up until an error or a non-2xx response
        // dismisses it.
        if (uploadDialog == null) {
            uploadDialog = new Dialog(this, R.style.AppTheme_Dialog);
        }
        uploadDialog.setContentView(R.layout.dialog_upload);
        uploadDialog.setCancelable(false);
        dialogUploadTvProgress = uploadDialog.findViewById(R.id.tvProgress);
        dialogUploadPbProgress = uploadDialog.findViewById(R.id.pbProgress);
        uploadDialog.show();

        dialogUploadTvProgress.setText(getString(R.string.upload, "0%"));
        dialogUploadPbProgress.setProgress(0);
        qiniuUploader = new QiNiuUploader();
        qiniuUploader.setUploadListener(new QiNiuUploader.UploadListener() {
            @Override
            public void onUploaded(@NonNull String fileKey, int index) {
                // A video is a single file, so the commit is sent as soon as its key arrives,
                // without going through ImageHandler. The key is sent as video_key.
                DefaultParam params = new DefaultParam();
                params.put("content", etFeeling.getText().toString());
                if (tvAddress.getText().toString().equals("获取位置")) {
                    params.put("address", "");
                } else {
                    params.put("address", tvAddress.getText().toString());
                }
                params.put("video_key", fileKey);
                if (selectTags != null) {
                    String tagParam = "";
                    for (String selectTag : selectTags) {
                        tagParam += selectTag + "  ";
                    }
                    params.put("tags", tagParam.trim());
                }
                if (works == null) {
                    ToastUtil.show("发布普通动态");
                    requestTool.doPost("http://api.example/api/v1/dynamics/create", params, API_COMMIT);
                } else {
                    params.put("work_id", works.id);
                    ToastUtil.show("发布普通作业动态");
                    requestTool.doPost("http://api.example/api/v1/works/upload_creative_word", params, API_COMMIT);
                }
            }

            @Override
            public void onUploading(@NonNull String fileKey, float progress) {
                if (dialogUploadTvProgress != null) {
                    // A fraction of 0.42 shows as "42%" and sets the bar to 42.
                    dialogUploadTvProgress.setText(getString(R.string.upload, (int) (progress * 100) + "%"));
                    dialogUploadPbProgress.setProgress((int) (progress * 100));
                }
            }

            @Override
            public void onUploadingErr(@NonNull QiNiuUploader.UploadListener.Error error) {
                // Both kinds of error show a toast, and the dialog is closed so the user can tap
                // commit again.
                switch (error) {
                    case network:
                        ToastUtil.show(R.string.toast_qiniu_token_network);
                        break;
                    case internal:
                        ToastUtil.show(R.string.toast_qiniu_token_internal);
                        break;
                }
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
            }
        });
        // The token validity check is static on QiNiuUploader. Without a valid token, the file is
        // parked and the upload waits for the API_QINIUTOKEN response.
        if (QiNiuUploader.isTokenValid()) {
            qiniuUploader.upload(videoFile);
        } else {
            videoFileWaiting = videoFile;
            requestTool.doGet("http://api.example/api/v1/qiniu_uptoken", new DefaultParam(), API_QINIUTOKEN);
        }
    }

    private void uploadImages(final File[] imgFiles) {
        // 显示上传的dialog
        if (uploadDialog == null) {
            uploadDialog = new Dialog(this, R.style.AppTheme_Dialog);
        }
        uploadDialog.setContentView(R.layout.dialog_upload);
        uploadDialog.setCancelable(false);
        dialogUploadTvProgress = uploadDialog.findViewById(R.id.tvProgress);
        dialogUploadPbProgress = uploadDialog.findViewById(R.id.pbProgress);
        uploadDialog.show();
        imageQiNiuKeys.clear();
        // 上传七牛云，并获取参数
        dialogUploadTvProgress.setText(getString(R.string.upload, "0%"));
        dialogUploadPbProgress.setProgress(0);
        qiniuUploader = new QiNiuUploader();
        qiniuUploader.setUploadListener(new QiNiuUploader.UploadListener() {
            @Override
            public void onUploaded(@NonNull String fileKey, int index) {
                imageQiNiuKeys.add(fileKey);
                // The commit fires only when the number of collected keys equals the number of
                // files. A file that never reports completion therefore blocks the commit.
                if (imageQiNiuKeys.size() == imgFiles.length) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onUploading(@NonNull String fileKey, float progress) {
                // Progress is reported per file, so the dialog shows the percentage of whichever
                // file reported last rather than the whole batch.
                if (dialogUploadTvProgress != null) {
                    dialogUploadTvProgress.setText(getString(R.string.upload, (int) (progress * 100) + "%"));
                    dialogUploadPbProgress.setProgress((int) (progress * 100));
                }
            }

            @Override
            public void onUploadingErr(@NonNull QiNiuUploader.UploadListener.Error error) {
                switch (error) {
                    case network:
                        ToastUtil.show(R.string.toast_qiniu_token_network);
                        break;
                    case internal:
                        ToastUtil.show(R.string.toast_qiniu_token_internal);
                        break;
                }
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
            }
        });
        if (QiNiuUploader.isTokenValid()) {
            qiniuUploader.upload(imgFiles);
        } else {
            // The array is kept for onResponse to upload once the token arrives.
            fileWaiting = imgFiles;
            requestTool.doGet("http://api.example/api/v1/qiniu_uptoken", new DefaultParam(), API_QINIUTOKEN);
        }
    }

    /**
     * Rebuilds the share payload from the server's response: the typed text, the current user's
     * name as title, and the returned share URL. The image comes from the first attachment of
     * original_dynamic.
     */
    private void initShare(Dynamic dynamics) {
        shareable = new Shareable();
        shareable.content = etFeeling.getText().toString();
        if (isVideo) {
            // For a video, a query suffix is appended that asks the storage service for a JPEG
            // frame, instead of the raw file URL.
            shareable.imgFullUrl = dynamics.original_dynamic.attachments.get(0).file_url + "?vframe/jpg/offset/1";
        } else {
            shareable.imgFullUrl = dynamics.original_dynamic.attachments.get(0).file_url;
        }
        shareable.title = MyApplication.currentUser.name;
        shareable.url = dynamics.share_url;
    }

    @Override
    public void onResponse(LResponse response) {
        // Any result other than 200 or 201 closes the upload dialog before being handled below.
        if (response.responseCode != 200 && response.responseCode != 201
                && uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        if (response.responseCode == 401) {
            // A 401 opens the login screen flagged as a re-login and leaves this activity in
            // place.
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
        } else if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode == 200 || response.responseCode == 201) {
            switch (response.requestCode) {
                case API_QINIUTOKEN:
                    // A token that arrives with no uploader set up cannot resume anything, so the
                    // dialog is closed and a token toast is shown.
                    if (qiniuUploader == null) {
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        ToastUtil.show(R.string.toast_qiniu_token);
                    } else {
                        QiNiuToken token = new Gson().fromJson(response.body, QiNiuToken.class);
                        // The token is stored statically on QiNiuUploader, so later uploads can
                        // pass isTokenValid without fetching again.
                        QiNiuUploader.setToken(token.uptoken);
                        if (isVideo) {
                            qiniuUploader.upload(videoFileWaiting);
                        } else {
                            qiniuUploader.upload(fileWaiting);
                        }
                    }
                    break;
                case API_COMMIT:
                    // A successful commit is shared to each selected platform. initShare rebuilds
                    // the payload before each share, and RESULT_OK is set before finishing. If the
                    // body parses to null, the activity stays open.
                    Dynamic dynamics = new Gson().fromJson(response.body, Dynamic.class);
                    if (dynamics != null) {
                        ToastUtil.show(R.string.toast_success_upload);
                        if (isShareToQzon) {
                            initShare(dynamics);
                            new ShareTool(new QZone(this), shareable).share();
                        }
                        if (isShareToWeChat) {
                            initShare(dynamics);
                            new ShareTool(new WechatMoments(this), shareable).share();
                        }
                        if (isShareToSina) {
                            initShare(dynamics);
                            new ShareTool(new SinaWeibo(this), shareable).share();
                        }
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                    break;
                case API_FORWORD:
                    // Forward success follows the same share sequence but finishes without setting
                    // a result.
                    Dynamic forwardDynamic = new Gson().fromJson(response.body, Dynamic.class);
                    if (forwardDynamic != null) {
                        ToastUtil.show(R.string.toast_forward_success);
                        if (isShareToQzon) {
                            initShare(forwardDynamic);
                            new ShareTool(new QZone(this), shareable).share();
                        }
                        if (isShareToWeChat) {
                            initShare(forwardDynamic);
                            new ShareTool(new WechatMoments(this), shareable).share();
                        }
                        if (isShareToSina) {
                            initShare(forwardDynamic);
                            new ShareTool(new SinaWeibo(this), shareable).share();
                        }
                        finish();
                    }
                    break;
            }
        } else {
            // Other status codes are handed to ToastUtil.serverErr.
            ToastUtil.serverErr(response);
        }

    }
}

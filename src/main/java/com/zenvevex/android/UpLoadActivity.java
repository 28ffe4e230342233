/*
 * The screen shown before a recording is published. `onCreate` reads the recording path, article,
 * music, works, unfinished record and video flag from the intent, then shows the cover. On
 * publish, an existing record only has its public flag and feeling text updated on the server.
 * Otherwise the recorded file is uploaded, fetching an upload token first if the cached one is not
 * valid, and the returned file key is posted as a new record. Every server reply arrives in
 * `onResponse` and is routed by request code, so the upload path runs `publishRecord` →
 * `uploadToQiNiu` → (token reply) → `onUploaded` → `onResponse`. Back and home both ask for
 * confirmation before closing.
 */
package com.zenvevex.android;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Music;
import com.zenvevex.android.entity.QiNiuToken;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.entity.Status;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.utils.DefaultParam;
import com.kyleduo.switchbutton.SwitchButton;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.zalvarel.qiniuuploader.QiNiuUploader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * description:上传之前的页面.
 * 调用这个页面的情况：
 * 1.录新的专辑；2.编辑未完成的音频；3.作品点击右上角的提交.
 */
public class UpLoadActivity extends AppCompatActivity implements OnResponseListener {

    /**
     * Request codes passed to `requestTool` and matched in `onResponse`'s switch to tell which
     * call a reply belongs to.
     */
    private final int API_QINIU = 1;
    private final int API_UPLOAD = 2;
    private final int API_UPDATE = 3;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    //感想的输入框
    @BindView(R.id.etFeeling)
    EditText etFeeling;

    //专辑封面
    @BindView(R.id.imgArticleAlbum)
    ImageView imgArticleAlbum;

    //switch控制是否公开
    @BindView(R.id.btnFollowSwitch)
    SwitchButton btnFollowSwitch;

    //录新的专辑，音乐
    private Music music;
    /**
     * Supplies the cover and the `article_id` for a new upload; read only when `record` is null.
     */
    private Article article;

    //上传的作品，如果为null，说明是用户直接录制的
    private Works works;

    //是否为跟唱视频
    private boolean isVideo;

    //如果不为空，表示是录的之前未完成的音频
    private Record record;

    /**
     * Created anew by each `uploadToQiNiu` call; `onResponse` treats null as "no upload started"
     * when a token reply arrives.
     */
    private QiNiuUploader qiniuUploader;
    /**
     * Set only when `record` is null; this is the file sent to the uploader.
     */
    private File recordFile;
    /**
     * Holds the file while a token is fetched, so the `API_QINIU` branch of `onResponse` knows
     * what to upload.
     */
    private File fileWaiting;
    private LRequestTool requestTool = new LRequestTool(this);
    private Dialog uploadDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `recordPath` must be present whenever `record` is null, because `new File(null)` throws
        // NullPointerException below.
        String recordFilePath = getIntent().getStringExtra("recordPath");
        article = (Article) getIntent().getSerializableExtra("article");
        music = (Music) getIntent().getSerializableExtra("music");
        works = (Works) getIntent().getSerializableExtra("works");
        record = (Record) getIntent().getSerializableExtra("record");
        // The `type` extra defaults to false, which later sends `style` as `media` instead of
        // `video`.
        isVideo = getIntent().getBooleanExtra("type", false);
        // The layout must be set before `ButterKnife.bind`, which looks up the bound views in it.
        setContentView(R.layout.activity_upload);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // `works` takes precedence over `record` for the title; with neither, the title from
            // the layout or theme is kept.
            if (works != null) {
                ab.setTitle(R.string.commit_work);
            } else if (record != null) {//说明是之前录的音频，本次是再次编辑的
                ab.setTitle(R.string.new_edit);
            }
        }

        //如果是编辑未完成的录音，则没有后台生成的file文件，也不需要去上传七牛，只需要
        //更新之前那条record
        if (record != null) {
            // When re-editing, the cover comes from the record's own article, so the `article`
            // extra is not needed on this path.
            Glide.with(this).load(record.article.cover_img).into(imgArticleAlbum);
        } else {
            recordFile = new File(recordFilePath);
            Glide.with(this).load(article.cover_img).into(imgArticleAlbum);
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

    @OnClick(R.id.tvPublish)
    protected void publishRecord() {
        // The re-edit path sends no file; the reply is handled as `API_UPDATE`.
        if (record != null) {//说明是再次编辑的未上传的record
            DefaultParam param = new DefaultParam();
            param.put("record_id", record.id);
            param.put("is_public", btnFollowSwitch.isChecked());
            param.put("felling", etFeeling.getText().toString());
            requestTool.doPost("https://server.example/api/v1/records/update_record", param, API_UPDATE);
        } else {
            uploadToQiNiu();
        }
    }

    //上传七牛，返回的结果上传到record记录里去
    private void uploadToQiNiu() {
        // One dialog is reused across publish taps. Its content view and cancelable flag are set
        // again each time. It cannot be cancelled, so only onResponse or an upload error closes
        // it, or finish on success.
        if (uploadDialog == null) {
            uploadDialog = new Dialog(this, R.style.AppTheme_DownloadDialog);
        }
        uploadDialog.setContentView(R.layout.dialog_upload);
        uploadDialog.setCancelable(false);

        // Views are looked up only after `setContentView`, and captured as final so the upload
        // listener updates this run's dialog.
        final TextView tvProgress = (TextView) uploadDialog.findViewById(R.id.tvProgress);
        final ProgressBar pbProgress = (ProgressBar) uploadDialog.findViewById(R.id.pbProgress);

        uploadDialog.show();
        // The dialog is reused, so progress is reset to 0% on every run.
        tvProgress.setText(getString(R.string.upload, "0%"));
        pbProgress.setProgress(0);


        qiniuUploader = new QiNiuUploader();
        qiniuUploader.setUploadListener(new QiNiuUploader.UploadListener() {
            @Override
            public void onUploaded(@NonNull String fileKey, int index) {
                // The key returned by the upload becomes `file_url`. With `works` present, the
                // post goes to the works endpoint with `work_id`; otherwise it creates a plain
                // record. `index` is not used.
                DefaultParam params = new DefaultParam();
                params.put("file_url", fileKey);
                params.put("article_id", article.id);
                params.put("music_id", music.id);
                params.put("style", isVideo ? "video" : "media");
                params.put("is_public", btnFollowSwitch.isChecked());
                params.put("felling", etFeeling.getText().toString());
                if (works != null) {
                    params.put("work_id", works.id);
                    requestTool.doPost("https://server.example/api/v1/works/upload_record_work", params, API_UPLOAD);
                } else {
                    requestTool.doPost("https://server.example/api/v1/records", params, API_UPLOAD);
                }
            }

            @Override
            public void onUploading(@NonNull String fileKey, float progress) {
                if (tvProgress != null) {
                    // Progress is treated as a fraction: 0.375 becomes (int) 37.5 = 37, shown as
                    // "37%" with the bar at 37.
                    tvProgress.setText(getString(R.string.upload, (int) (progress * 100) + "%"));
                    pbProgress.setProgress((int) (progress * 100));
                }
            }

            @Override
            public void onUploadingErr(@NonNull Error error) {
                // Closes the dialog, then shows a toast for the two handled error kinds. Any
                // other value shows no toast.
                uploadDialog.dismiss();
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


        // With a cached valid token the upload starts at once. Otherwise a token is requested, and
        // `onResponse` sets it and uploads `fileWaiting`.
        if (QiNiuUploader.isTokenValid()) {
            qiniuUploader.upload(recordFile);
        } else {
            fileWaiting = recordFile;
            requestTool.doGet("https://server.example/api/v1/qiniu_uptoken", new DefaultParam(), API_QINIU);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through the same confirmation as back, and does not leave directly.
            showDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(LResponse response) {
        // 401 opens login in re-login mode. Code 0 and any other non-2xx code close the dialog and
        // show different toasts.
        if (response.responseCode == 401) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isReLogin", true);
            startActivity(loginIntent);
        } else if (response.responseCode == 0) {
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200 && response.responseCode != 201) {
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            ToastUtil.show(R.string.toast_fail_upload);
        } else {
            // Only 200 and 201 replies reach this switch.
            switch (response.requestCode) {
                case API_QINIU:
                    // A token reply that arrives with no uploader created closes the dialog and
                    // reports a token failure instead of uploading.
                    if (qiniuUploader == null) {
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        ToastUtil.show(R.string.toast_qiniu_token);
                        return;
                    }
                    QiNiuToken token = new Gson().fromJson(response.body, QiNiuToken.class);
                    // The token is stored on the uploader class, so later `isTokenValid` checks
                    // can skip the fetch.
                    QiNiuUploader.setToken(token.uptoken);
                    qiniuUploader.upload(fileWaiting);
                    break;
                case API_UPLOAD:
                    Status status = new Gson().fromJson(response.body, Status.class);
                    // Success is decided by the message text containing "成功"; any other message
                    // leaves the screen open.
                    if (status.message.contains("成功")) {
                        ToastUtil.show(R.string.toast_success_upload);
                        // `RESULT_OK` tells the caller a new upload was registered.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                    break;
                case API_UPDATE:
                    Status update = new Gson().fromJson(response.body, Status.class);
                    // Update success requires the exact message "更新成功". No result is set here, so
                    // the caller receives the default `RESULT_CANCELED`.
                    if (update.message.equals("更新成功")) {
                        ToastUtil.show(R.string.toast_success_upload);
                        finish();
                    }
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        showDialog();
    }

    private void showDialog() {
        // Only the positive button has a callback, and it finishes the screen; Cancel just closes
        // the prompt.
        MaterialDialog finishDialog = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(R.string.publishing)
                .negativeText(android.R.string.cancel)
                .positiveText(android.R.string.ok)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .build();
        finishDialog.show();
    }

}

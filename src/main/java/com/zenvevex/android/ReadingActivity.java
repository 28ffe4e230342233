/*
 * Runs a reading session for one Article passed in the launching Intent, moving through the Page
 * states PREPARE, COUNT, READING, PREVIEW and PUBLISH. currentPage holds the state, setCurrentPage
 * changes it, and switchFragment shows the matching fragment in flReadingContent. For PUBLISH,
 * switchFragment instead starts UpLoadActivity with the recording and finishes. getMusicAndCamera
 * and setRecorderFile store the music, the camera choice and the recording file, which are later
 * put into the READING arguments and the PUBLISH intent. PlayerService is bound on create so that
 * any playing music is paused, and a page is shown only while RECORD_AUDIO is granted.
 */
package com.zenvevex.android;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Music;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.fragment.CountDownFragment;
import com.zenvevex.android.fragment.PrepareFragment;
import com.zenvevex.android.fragment.PreviewFragment;
import com.zenvevex.android.fragment.ReadingFragment;
import com.zenvevex.android.service.PlayerService;
import com.zalvarel.lutil.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Implements ServiceConnection itself so that this object can be passed to both bindService and
 * unbindService.
 */
public class ReadingActivity extends AppCompatActivity implements ServiceConnection {
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int PERMISSION_AUDIO = 1;
    @BindView(R.id.flReadingBar)
    FrameLayout flReadingBar;
    @BindView(R.id.tvArticleTitle)
    TextView tvArticleTitle;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    /**
     * Set by getMusicAndCamera. When true, finishReading ends video recording instead of audio,
     * and the flag is sent as "type" to readingFragment and to UpLoadActivity.
     */
    private boolean isOpenCamera;
    private File recorderFile;
    private Article article;
    private Works works;
    /**
     * Starts at PREPARE, so the first switchFragment shows prepareFragment.
     */
    private Page currentPage = Page.PREPARE;
    private PrepareFragment prepareFragment;
    private ReadingFragment readingFragment;
    private PreviewFragment previewFragment;
    private FragmentManager fragmentManager;
    private Music music;
    private PlayerService playerService;


    /**
     * The three main fragments are created once and the same instances are reused on every page
     * switch. A CountDownFragment is instead created fresh on each switch to COUNT.
     */
    public ReadingActivity() {
        prepareFragment = new PrepareFragment();
        readingFragment = new ReadingFragment();
        previewFragment = new PreviewFragment();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // works is optional and only forwarded to UpLoadActivity. article is required, and without
        // it the activity finishes before any layout is set or service is bound.
        works = (Works) getIntent().getSerializableExtra("works");
        article = (Article) getIntent().getSerializableExtra("article");
        if (article == null) {
            finish();
        } else {
            setContentView(R.layout.activity_reading);
            ButterKnife.bind(this);
            // BIND_AUTO_CREATE starts PlayerService if it is not running, and onServiceConnected
            // then pauses any music that is playing.
            bindService(new Intent(this, PlayerService.class), this, BIND_AUTO_CREATE);
            fragmentManager = getSupportFragmentManager();
            tvArticleTitle.setText(article.title);
            if ((playerService != null) && (playerService.isPlaying())) {
                playerService.getPlayer().pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // onResume runs each time the activity comes to the foreground, so with permission already
        // granted the current page is shown again each time. Otherwise the system dialog appears
        // and its result arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            switchFragment();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    PERMISSION_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_AUDIO:
                // A grant shows the current page, and a denial repeats the request under code 2.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    switchFragment();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, 2);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when onCreate got far enough to bind, which is exactly when article was
        // non-null.
        if (article != null) {
            unbindService(this);
        }
    }

    /**
     * Tapping tvStatus moves the flow on. READING stops the music and ends video or audio
     * recording depending on the camera choice, which then switches to PREVIEW. PREVIEW goes to
     * PUBLISH, and other pages ignore the tap.
     */
    @OnClick(R.id.tvStatus)
    protected void finishReading() {

        switch (currentPage) {
            case READING:
                readingFragment.stopPlayMusic();
                // The finish methods switch to PREVIEW once the file is set (mixing takes a while).
                if (isOpenCamera)
                    readingFragment.finishVideoRecording();
                else
                    readingFragment.finishMediaRecording();
                break;
            case PREVIEW:
                previewFragment.stopPlayMusic();
                // recorderFile must have been set through setRecorderFile before this tap. For
                // example, a 30-byte file shows the toast and stays on PREVIEW, while a 0-byte or
                // a 45-byte file moves on to PUBLISH.
                if ((recorderFile.length() <= 44) && (recorderFile.length() > 0)) {//判断录音是否为空
                    ToastUtil.show(R.string.toast_no_permission);
                } else {
                    setCurrentPage(Page.PUBLISH);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always rebuilds the fragment transaction, even when page equals the current one.
     */
    public void setCurrentPage(Page page) {
        currentPage = page;
        switchFragment();
    }

    /**
     * Does nothing before ButterKnife.bind, because flReadingBar is null until then.
     */
    public void setTitleBarColor(@ColorRes int id) {
        if (flReadingBar != null) {
            flReadingBar.setBackgroundColor(ContextCompat.getColor(this, id));
        }
    }

    /**
     * 获取音乐与摄像功能
     *
     * @param b     摄像
     * @param music 音乐
     */
    public void getMusicAndCamera(boolean b, Music music) {
        // The stored music and flag are read when switchFragment builds the READING arguments. The
        // camera id chosen in prepareFragment is copied into readingFragment here.
        isOpenCamera = b;
        this.music = music;
        readingFragment.openCameraId(prepareFragment.openCameraId());

    }

    /**
     * 接收录音文件
     *
     * @param recorderFile 录音文件
     */
    public void setRecorderFile(File recorderFile) {
        // Kept for the PREVIEW size check and for the recordPath extra of the PUBLISH intent, and
        // handed to previewFragment together with article and the camera flag.
        this.recorderFile = recorderFile;
        previewFragment.setRecorderFile(recorderFile, article, isOpenCamera);
    }

    private void switchFragment() {
        // Each call starts a new transaction. PUBLISH leaves it empty because it launches another
        // activity instead.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (currentPage) {
            case PREPARE:
                ft.replace(R.id.flReadingContent, prepareFragment);
                break;
            case READING:
                // tvStatus is made visible on entering READING, which is the first page whose tap
                // finishReading acts on.
                tvStatus.setVisibility(View.VISIBLE);
                // The arguments are rebuilt on each switch to READING, so readingFragment receives
                // the music and camera flag as they are at that moment.
                Bundle bundle = new Bundle();
                bundle.putSerializable("music", music);
                bundle.putBoolean("type", isOpenCamera);
                readingFragment.setArguments(bundle);
                ft.replace(R.id.flReadingContent, readingFragment);
                break;
            case PREVIEW:
                // On PREVIEW the same tvStatus shows the upload text, and its tap is handled by
                // the PREVIEW case of finishReading.
                tvStatus.setText(R.string.upload_);
                ft.replace(R.id.flReadingContent, previewFragment);
                break;
            case PUBLISH:
                Intent intent = new Intent(this, UpLoadActivity.class);
                intent.putExtra("recordPath", recorderFile.getAbsolutePath());
                intent.putExtra("article", article);
                intent.putExtra("music", music);
                intent.putExtra("type", isOpenCamera);
                if (works != null) {
                    intent.putExtra("works", works);
                }
                startActivity(intent);
                finish();
                break;
            case COUNT:
                // COUNT adds a new CountDownFragment on top of the current content instead of
                // replacing it.
                ft.add(R.id.flReadingContent, new CountDownFragment());
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state was
        // saved, at the cost that this change may be missing when the state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects PlayerService to return its PlayerBinder from onBind. Pausing here
        // stops music that was playing when this activity opened.
        playerService = ((PlayerService.PlayerBinder) service).getService();
        if (playerService.isPlaying()) {
            playerService.getPlayer().pause();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }


    @Override
    @OnClick(R.id.imgCancel)
    public void onBackPressed() {
        // READING and PREVIEW ask for confirmation before leaving. PREPARE stops its music and
        // finishes, and COUNT and PUBLISH fall to default and simply finish.
        switch (currentPage) {
            case READING:
                showDialog(getString(R.string.recording));
                break;
            case PREVIEW:
                showDialog(getString(R.string.previewing));
                break;
            case PREPARE:
                prepareFragment.stopPlayMusic();
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    private void showDialog(String content) {

        MaterialDialog finishDialog = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(content)
                .negativeText(android.R.string.cancel)
                .positiveText(android.R.string.ok)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // currentPage is read when OK is tapped, not when the dialog was built, so
                        // the music of whichever page is current then is stopped before finishing.
                        if (currentPage == Page.READING) {
                            readingFragment.stopPlayMusic();
                        } else if (currentPage == Page.PREVIEW) {
                            previewFragment.stopPlayMusic();
                        }
                        finish();
                    }
                }).build();
        finishDialog.show();
    }

    /**
     * Pages of the flow, changed through setCurrentPage. PUBLISH never stays current, because
     * switchFragment finishes the activity on it.
     */
    public enum Page {
        PREPARE, COUNT, READING, PREVIEW, PUBLISH
    }
}

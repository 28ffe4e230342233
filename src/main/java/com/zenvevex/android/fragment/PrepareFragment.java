/*
 * Shows the pre-reading screen: a blurred cover header, a camera-or-music mode switch, and a row
 * of recommended music fetched from the server. onCreateView reads the Article from the host
 * intent, binds views, starts the music request and fades the mask. The request result arrives in
 * onResponse, which fills the row through initMusicContent. Clicks on the row either open
 * MusicActivity for a result or play and download the track through a shared LMediaPlayer.
 * beginReading hands the switch state and the chosen music to ReadingActivity, which must be the
 * host.
 */
package com.zenvevex.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.MusicActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.ReadingActivity;
import com.zenvevex.android.camera.CameraView;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Music;
import com.zenvevex.android.utils.DefaultParam;
import com.zenvevex.android.view.BlurTransformation;
import com.kyleduo.switchbutton.SwitchButton;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LMediaPlayer;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PrepareFragment extends Fragment implements OnResponseListener, MediaPlayer
        .OnPreparedListener {

    /**
     * Request code sent with the camera permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CAMERA_PERMISSION = 1;

    /**
     * Request code passed to requestTool with the recommend call; onResponse switches on it to
     * know which reply arrived.
     */
    private final int API_MUSIC = 1;

    /**
     * Request code for MusicActivity; onActivityResult reads the chosen music only when this code
     * comes back with RESULT_OK.
     */
    private final int MUSIC = 2;

    /**
     * Fields below are shared by the click listeners, the response callback and the lifecycle
     * methods.
     */
    private View rootView;
    private LRequestTool requestTool = new LRequestTool(this);
    private Article article;

    // 音乐
    private Music selectMusic;
    // 音乐播放模块
    private LMediaPlayer mediaPlayer;
    // 推荐音乐视图
    private List<View> musicView;

    @BindView(R.id.viewMask) View viewMask;
    @BindView(R.id.imgBackground) ImageView imgBackground;
    @BindView(R.id.imgArticleAlbum) CircleImageView imgArticleAlbum;
    @BindView(R.id.tvAuthor) TextView tvAuthor;
    @BindView(R.id.btnSwitchButton) SwitchButton btnSwitchButton;
    @BindView(R.id.cameraView) CameraView cameraView;
    @BindView(R.id.imgSwitchCamera) ImageView imgSwitchCamera;
    @BindView(R.id.lnRecommendMusic) LinearLayout lnRecommendMusic;

    @BindView(R.id.flTypeVideo) FrameLayout flTypeVideo;
    @BindView(R.id.flTypeMedia) FrameLayout flTypeMedia;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_prepare, container, false);
        // The host intent must carry an Article under "article"; its author and cover are used a
        // few lines below, so a missing extra fails here.
        article = (Article) getActivity().getIntent().getSerializableExtra("article");
        // Views must be bound before the camera check and the text and image loads that follow.
        ButterKnife.bind(this, rootView);

        // The switch-camera control is shown only when the camera view confirms its front camera
        // ID faces front.
        if (!cameraView.isCameraFacing(cameraView.getFrontCameraID())) {
            imgSwitchCamera.setVisibility(View.GONE);
        }

        musicView = new ArrayList<>();
        // The request is asynchronous; the list is built later in onResponse, so musicView starts
        // empty.
        getRecommendMusic();

        tvAuthor.setText(article.author);
        fadeMaskOut();
        // The same cover loads twice: blurred for the full background, unblurred for the circular
        // album image.
        Glide
                .with(this)
                .load(article.cover_img)
                .bitmapTransform(new BlurTransformation(getActivity(), 30))
                .into(imgBackground);
        Glide
                .with(getActivity())
                .load(article.cover_img)
                .into(imgArticleAlbum);
        return rootView;
    }

    private void getRecommendMusic() {
        requestTool.doGet("http://music-api.example/api/v1/musics/recommend", new DefaultParam(), API_MUSIC);
    }

    @OnCheckedChanged(R.id.btnSwitchButton)
    protected void checkedChange(boolean isChecked) {
        // Without camera permission the request is made and the visible frames stay as they were;
        // only with permission does the switch swap frames.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        } else {
            // Checked shows the video frame and hides the media frame; unchecked does the reverse,
            // so exactly one is visible.
            if (isChecked) {
                flTypeMedia.setVisibility(View.GONE);
                flTypeVideo.setVisibility(View.VISIBLE);
            } else {
                flTypeMedia.setVisibility(View.VISIBLE);
                flTypeVideo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops preview music so it does not keep playing while the fragment is not in front.
        stopPlayMusic();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // A denial of the camera request triggers the same request again; an empty result
                // array, as on a cancelled request, does nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION);
                }
        }
    }

    /**
     * Fades the mask on a background thread so the UI thread is not held by the sleeps. It waits
     * 1200 ms, then every 24 ms posts a decrease of 0.012 until the alpha is at most 0.4. From an
     * alpha of 1.0 that is 50 steps, about 1.2 s.
     */
    private void fadeMaskOut() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (viewMask.getAlpha() > 0.4f) {
                    try {
                        Thread.sleep(24);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // If the fragment has been detached the loop ends, since there is no activity
                    // to post UI work to.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewMask.setAlpha(viewMask.getAlpha() - 0.012f);
                        }
                    });
                }
            }
        }).start();
    }

    @OnClick(R.id.btnBeginReading)
    protected void beginReading() {
        // The host is cast to ReadingActivity below, so this fragment only works inside that
        // activity.
        if (getActivity() == null) {
            return;
        }
        // Reading cannot start until a track is chosen from the row or from MusicActivity.
        if (selectMusic == null) {
            ToastUtil.show(R.string.toast_not_music);
            return;
        }
        // Preview playback stops before the switch state (camera on or off) and the music are
        // handed over and the page moves to COUNT.
        stopPlayMusic();
        ((ReadingActivity) getActivity())
                .getMusicAndCamera(btnSwitchButton.isChecked(), selectMusic);
        ((ReadingActivity) getActivity()).setCurrentPage(ReadingActivity.Page.COUNT);
    }

    /**
     * Exposes cameraView's current state value; switchCamera passes the same value back to the
     * view.
     */
    public int openCameraId() {
        return cameraView.getCameraState();
    }

    @OnClick(R.id.imgSwitchCamera)
    protected void switchCamera() {
        cameraView.switchCamera(cameraView.getCameraState(), true);
    }

    @Override
    public void onResponse(LResponse response) {
        // A code of 0 is treated as no server reply, other non-200 codes go to serverErr, and a
        // body not starting with "[" is rejected because a JSON array is expected.
        if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[")) {
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (response.requestCode) {
                case API_MUSIC:
                    List<Music> musics = new Gson().fromJson(response.body, new TypeToken<List<Music>>() {
                    }.getType());
                    // The extra entry leads to the music library rather than a track; it has a
                    // name and cover but no file URL.
                    final Music controlMusic = new Music();
                    controlMusic.name = "音乐库";
                    controlMusic.cover_img = "http://media-cdn" +
                            ".example/music.png";
                    // The library entry goes to index 1, after the first recommendation: [A, B]
                    // becomes [A, library, B]. An empty reply adds nothing, so no row appears.
                    if (!musics.isEmpty()) {
                        musics.add(1, controlMusic);
                    }
                    initMusicContent(musics);
                    break;
            }
        }
    }

    /**
     * 初始化底部音乐列表
     */
    private void initMusicContent(List<Music> musics) {
        // Inflates one item per music in list order and attaches a click listener that knows the
        // item's index.
        for (Music music : musics) {
            View musicView = LayoutInflater
                    .from(getActivity())
                    .inflate(R.layout.item_recommend_music, lnRecommendMusic, false);
            CircleImageView imgMusicAlbum = (CircleImageView) musicView.findViewById(R.id
                    .imgMusicAlbum);
            TextView tvMusicName = (TextView) musicView.findViewById(R.id.tvMusicName);
            LinearLayout lnRootView = (LinearLayout) musicView.findViewById(R.id.lnRootView);

            Glide.with(getActivity())
                    .load(music.cover_img)
                    .into(imgMusicAlbum);

            tvMusicName.setText(music.name);
            lnRecommendMusic.addView(musicView);
            // musicView keeps the views in the same order as musics, so an index here matches the
            // positions used by the click listener and setSelectMusicAnimation.
            this.musicView.add(musicView);

            // The position is found with indexOf, so index 1 marks the library entry inserted in
            // onResponse.
            lnRootView.setOnClickListener(new OnSelectMusicListener(music, musics.indexOf(music)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK return with the MUSIC code is handled; cancelling MusicActivity leaves
        // the current selection and player untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MUSIC:
                    selectMusic = (Music) data.getSerializableExtra("music");
                    // The player is created lazily with the fragment as listener, so the
                    // fragment's onPrepared starts playback once preparation finishes.
                    if (mediaPlayer == null) {
                        mediaPlayer = new LMediaPlayer(null, null, this);
                    }
                    if (selectMusic != null) {
                        mediaPlayer.prepareUrl(selectMusic.file_url, true);
                    }
                    // Highlights index 1, the library entry, since the chosen track is not among
                    // the recommended items.
                    setSelectMusicAnimation(1);
                    break;
            }
        }

    }

    /**
     * Resolves both paths canonically and requires the file to sit under the directory plus a
     * separator. For a name of "a.mp3" the result is cache/a.mp3 and the check passes; a name with
     * ".." that resolves outside fails. A null name or an IOException also returns false.
     */
    private static boolean isInsideDirectory(File dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath();
            String path = new File(dir, name).getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadMusic(Music music) {
        File cacheDir = getActivity().getCacheDir();
        // Saved under the url's last segment, where FileUtil.getDownloadFile finds it.
        String fileName = Uri.parse(music.file_url).getLastPathSegment();
        // If the URL has no usable last segment or it resolves outside the cache directory,
        // nothing is downloaded and no dialog is shown.
        if (!isInsideDirectory(cacheDir, fileName)) {
            return;
        }
        // A non-cancelable dialog shows progress; it is dismissed only by the complete or error
        // callbacks.
        final Dialog downloadDialog = new Dialog(getActivity(), R.style.AppTheme_DownloadDialog);
        downloadDialog.setCancelable(false);
        downloadDialog.setContentView(R.layout.dialog_music_donwload);
        final TextView tvProgress = (TextView) downloadDialog.findViewById(R.id.tvProgress);
        final ProgressBar pbProgress = (ProgressBar) downloadDialog.findViewById(R.id.pbProgress);
        pbProgress.setProgress(0);
        tvProgress.setText(getString(R.string.download, "0%"));
        downloadDialog.show();

        AndroidNetworking
                .download(music.file_url, cacheDir.getAbsolutePath(), fileName)
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        // Progress is a fraction of the total size: 512 of 2048 bytes gives 0.25,
                        // shown as "25%" and a bar value of 25.
                        float progress = (float) bytesDownloaded / (float) totalBytes;
                        tvProgress.setText(getString(R.string.download, (int) (progress *
                                100) + "%"));
                        pbProgress.setProgress((int) (progress * 100));
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Click handler for one row item; it also serves as the prepared listener for a player it
     * creates itself.
     */
    private class OnSelectMusicListener implements View.OnClickListener, MediaPlayer
            .OnPreparedListener {
        private Music music;
        private int position;

        OnSelectMusicListener(Music music, int position) {
            this.music = music;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Position 1 is the library entry, so a click opens MusicActivity and the result
            // returns through onActivityResult with MUSIC.
            if (position == 1) {
                Intent intent = new Intent(getActivity(), MusicActivity.class);
                startActivityForResult(intent, MUSIC);
            } else {
                // Any current track is stopped before the new URL plays; on first use the player
                // is created with this listener, whose onPrepared calls play.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                } else {
                    mediaPlayer = new LMediaPlayer(null, null, this);
                }
                mediaPlayer.playUrl(music.file_url, true);
                if (position != 1) {
                    selectMusic = music;
                }
                // The clicked item is highlighted, and the same track is also saved to the cache
                // directory while it streams.
                setSelectMusicAnimation(position);
                downloadMusic(music);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mediaPlayer.play();
        }
    }

    /**
     * 选中音乐动画
     */
    private void setSelectMusicAnimation(int position) {
        // Each item's index in musicView is compared with the position: the match gets a white
        // border of width 2, all others a border of width 0 in the bg_music color.
        for (View musicView : musicView) {
            if (this.musicView.indexOf(musicView) == position) {
                ((CircleImageView) musicView.findViewById(R.id.imgMusicAlbum))
                        .setBorderColor(ContextCompat.getColor(getActivity(), android.R.color
                                .white));
                ((CircleImageView) musicView.findViewById(R.id.imgMusicAlbum)).setBorderWidth(2);
            } else {
                ((CircleImageView) musicView.findViewById(R.id.imgMusicAlbum))
                        .setBorderColor(ContextCompat.getColor(getActivity(), R.color.bg_music));
                ((CircleImageView) musicView.findViewById(R.id.imgMusicAlbum)).setBorderWidth(0);
            }
        }
    }

    public void stopPlayMusic() {
        // Does nothing before any player exists or when nothing is playing, so it is called freely
        // from onPause and beginReading.
        if (mediaPlayer != null && mediaPlayer.mediaPlayer != null && mediaPlayer.mediaPlayer
                .isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.play();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera is released when the fragment is destroyed, after the superclass call.
        cameraView.releaseCamera();
    }
}

/*
 * Runs a read-aloud session for an article over background music, in audio-only mode or in camera
 * mode as chosen by the "type" argument. Once RECORD_AUDIO is granted, onResume leads to
 * initViews. initViews sets up the page, makes the first recordMedia call and prepares the music
 * on a worker thread, and onPrepared then starts playback. Each btnFinish click moves recordMedia
 * through the states kept in currentStatus, which a scrolling thread and the timer loop in run()
 * poll. finishMediaRecording or finishVideoRecording marks the session finished and hands the
 * result file to ReadingActivity's preview page, first mixing voice and music when a headset is
 * connected.
 */
package com.zenvevex.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvevex.android.R;
import com.zenvevex.android.ReadingActivity;
import com.zenvevex.android.camera.CameraView;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Music;
import com.zenvevex.android.utils.HeadSetTool;
import com.zenvevex.android.utils.RecordFileUtil;
import com.zenvevex.android.view.BlurTransformation;
import com.zalvarel.lmp3recorder.LRecorder;
import com.zalvarel.lmp3recorder.util.Mp3Decoder2;
import com.zalvarel.lmp3recorder.util.SoundMixer;
import com.zalvarel.lutil.util.FileUtil;
import com.zalvarel.lutil.util.LMediaPlayer;
import com.zalvarel.lutil.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class ReadingFragment extends Fragment implements MediaPlayer.OnPreparedListener, Runnable, CameraView.CameraErrorListener {
    /**
     * Session states. Only the finish methods enter finished, and recordMedia has no case for it,
     * so later clicks do nothing.
     */
    private enum MediaStatus {
        ready, recording, pausing, finished
    }

    private Article article;
    private Music music;
    /**
     * Taken from the "type" argument. True selects the camera branch in both initViews and
     * recordMedia.
     */
    private boolean isOpenCamera;
    /**
     * Kept across onCreateView calls, so the layout is inflated once and rebound after that.
     */
    private View rootView;
    @BindView(R.id.tvArticle)
    TextView tvArticle;
    @BindView(R.id.imgBackground)
    ImageView imgBackground;
    @BindView(R.id.view_mask)
    View viewMask;
    @BindView(R.id.tvFinishRecord)
    TextView tvFinishRecord;
    @BindView(R.id.cameraView)
    CameraView cameraView;
    @BindView(R.id.lnCamera)
    LinearLayout lnCamera;
    @BindView(R.id.svMediaScroll)
    ScrollView svMediaScroll;
    private LRecorder recorder;

    /**
     * Shared run flag for the timer loop in run() and the decoder-stepping thread. release clears
     * it, which ends both loops.
     */
    private boolean isRunning;
    /**
     * Elapsed recording time in milliseconds. It only grows in 200 ms steps, and only while
     * currentStatus is recording.
     */
    private long recTime;
    private int currentCameraId;

    /**
     * Request code that onRequestPermissionsResult matches for the RECORD_AUDIO request.
     */
    private final int REQUEST_MEDIA_PERMISSION = 1;
    /**
     * Non-null once initViews has run, and initViews uses that to skip setup on later resumes.
     */
    private LMediaPlayer mediaPlayer;
    /**
     * In audio mode this comes from RecordFileUtil. In camera mode it is replaced by the camera
     * view's file when recording starts.
     */
    private File recordedFile;
    private File musicFile;
    /**
     * WAV copy of the downloaded music made by the decoder. finishMediaRecording mixes it with the
     * voice recording.
     */
    private File wavMusicFile;
    /**
     * File given to ReadingActivity: the mixed WAV when a headset was connected, otherwise
     * recordedFile itself.
     */
    private File uploadFile;

    private Mp3Decoder2 decoder;
    private Dialog mixDialog;

    /**
     * Also read by the scrolling and timer threads to decide whether they should advance.
     */
    private MediaStatus currentStatus = MediaStatus.ready;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, isOpenCamera stays false and music stays null.
        if (getArguments() != null) {
            isOpenCamera = getArguments().getBoolean("type");
            music = (Music) getArguments().getSerializable("music");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reading, container, false);
        }
        // The article comes from the host activity's "article" intent extra each time the view is
        // created.
        article = (Article) getActivity().getIntent().getSerializableExtra("article");
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. initViews returns early on repeat calls, so setup happens once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            initViews();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MEDIA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_MEDIA_PERMISSION: {
                // On denial the permission is requested again, so the user keeps being asked until
                // it is granted.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MEDIA_PERMISSION);
                }
            }
            break;
        }
    }

    private void initViews() {
        // Guard against a second setup when the fragment resumes again or the permission result
        // arrives after setup.
        if (mediaPlayer != null) {
            return;
        }
        tvArticle.setText(article.content);
        if (!isOpenCamera) {
            ((ReadingActivity) getActivity()).setTitleBarColor(R.color.colorPrimary);
            // The cover is loaded twice: blurred with radius 30 as the background, and as a plain
            // bitmap whose vibrant swatch colours the text. If no swatch is found, the text keeps
            // its colour.
            Glide.with(this).load(article.cover_img).bitmapTransform(new BlurTransformation(getActivity(), 30)).into(imgBackground);
            Glide.with(getActivity()).load(article.cover_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        Palette.Builder palette = Palette.from(resource);
                        Palette.Swatch swatch = palette.generate().getVibrantSwatch();
                        if (swatch != null) {
                            tvArticle.setTextColor(swatch.getBodyTextColor());
                        }
                    }
                }
            });
            fadeMaskOut();
            try {
                // An IOException is only printed, and musicFile is not assigned.
                musicFile = FileUtil.getDownloadFile(music.file_url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            recorder = new LRecorder();
            recordedFile = RecordFileUtil.getDefaultRecorderFile(music, article);
            // The decoder produces the music WAV used for mixing. Its nextStep calls are driven
            // later by the stepping thread in recordMedia and by finishMediaRecording.
            decoder = new Mp3Decoder2(musicFile);
            wavMusicFile = decoder.getWavFile();
            if (decoder != null) {
                decoder.close();
                decoder.close();
            }
            // Audio mode starts recording right away, without waiting for a click.
            recordMedia();
        } else {
            tvArticle.setTextColor(Color.YELLOW);
            viewMask.setVisibility(View.GONE);
            lnCamera.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.VISIBLE);
            imgBackground.setVisibility(View.GONE);
            cameraView.setOnRecorderErrorListener(this);
            // Camera mode makes its first recordMedia call 2000 ms later on the main thread's
            // handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordMedia();
                }
            }, 2000);
        }
        // The fragment is the prepared listener, so onPrepared starts playback once prepareUrl
        // finishes on its own thread.
        mediaPlayer = new LMediaPlayer(null, null, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mediaPlayer.prepareUrl(music.file_url, true);
            }
        }).start();
    }

    private void fadeMaskOut() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 1200 ms, then lowers the alpha by 0.012 every 24 ms on the UI thread
                    // until it is at most 0.4. Starting from 1.0, that takes about 50 steps,
                    // roughly 1.2 s.
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (viewMask.getAlpha() > .4F) {
                    try {
                        Thread.sleep(24);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Stops the fade once the fragment is detached from its activity.
                    Activity activity = getActivity();
                    if (activity == null) {
                        break;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewMask.setAlpha(viewMask.getAlpha() - .012F);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.play();
    }

    @OnClick(R.id.btnFinish)
    protected void recordMedia() {
        if (isOpenCamera) {
            switch (currentStatus) {
                case ready:
                    cameraView.initRecorder();
                    // The camera writes its own file, which replaces the audio-mode recordedFile.
                    recordedFile = cameraView.getDefaultRecorderFile();
                    cameraView.startRecorder();
                    startArticleScrolling(svMediaScroll);
                    // Starts the timer loop in run(), which shows elapsed time on the button.
                    new Thread(this).start();
                    currentStatus = MediaStatus.recording;
                    break;
                case recording:
                    cameraView.pauseRecorder();
                    // The recorder and the music are paused together so the voice stays aligned
                    // with the music.
                    mediaPlayer.mediaPlayer.pause();
                    currentStatus = MediaStatus.pausing;
                    // The button shows go_on while paused. After resume, the timer thread writes
                    // the elapsed time over it again.
                    tvFinishRecord.setText(R.string.go_on);
                    break;
                case pausing:
                    cameraView.resumeRecorder();
                    mediaPlayer.mediaPlayer.start();
                    // The scrolling thread left its loop on pause, so a new one is started.
                    startArticleScrolling(svMediaScroll);
                    currentStatus = MediaStatus.recording;
                    break;
            }
        } else {
            switch (currentStatus) {
                case ready:
                    recorder.start(recordedFile);
                    startArticleScrolling(svMediaScroll);
                    new Thread(this).start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            isRunning = true;
                            while (isRunning) {
                                // Steps the decoder so each cycle lasts about 988 ms. For example,
                                // a step taking 300 ms is followed by a 688 ms sleep, and a step
                                // longer than 988 ms gets no sleep. The loop ends only when
                                // isRunning is cleared.
                                long time = decoder.nextStep();
                                if (time <= 988) {
                                    try {
                                        Thread.sleep(988 - time);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }).start();
                    currentStatus = MediaStatus.recording;
                    break;
                case recording:
                    recorder.pause();
                    mediaPlayer.mediaPlayer.pause();
                    currentStatus = MediaStatus.pausing;
                    tvFinishRecord.setText(R.string.go_on);
                    break;
                case pausing:
                    recorder.resume();
                    mediaPlayer.mediaPlayer.start();
                    startArticleScrolling(svMediaScroll);
                    currentStatus = MediaStatus.recording;
                    break;
            }
        }
    }

    public void stopPlayMusic() {
        // Stops the music only while it is playing, so paused music is left as is.
        if (mediaPlayer != null && mediaPlayer.mediaPlayer != null && mediaPlayer.mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    private void startArticleScrolling(@NonNull final ScrollView scrollView) {
        // After 3000 ms, scrolls 1 px every 280 ms (about 3.6 px/s) while recording. The thread
        // exits once the state leaves recording.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                long sleep = 280;
                while (isRecording()) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollBy(0, 1);
                        }
                    });
                    try {
                        Thread.sleep(sleep);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private boolean isRecording() {
        return currentStatus == MediaStatus.recording;
    }

    @Override
    public void run() {
        // Both this loop and the decoder-stepping thread set isRunning to true, and release clears
        // it for both.
        isRunning = true;
        recTime = 0L;
        while (isRunning) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Re-checked after the sleep so that a release during the sleep posts no further
            // update.
            if (!isRunning) {
                break;
            }
            // While paused the loop keeps polling, but the time does not advance.
            if (currentStatus != MediaStatus.recording) {
                continue;
            }
            // For example, recTime 65400 gives 65400/60000%60 = 1 and 65400/1000%60 = 5, shown as
            // "01:05".
            recTime += 200;
            // A null label (views not bound) ends the loop instead of posting.
            if (tvFinishRecord == null) {
                break;
            }
            tvFinishRecord.post(new Runnable() {
                @Override
                public void run() {
                    if (isRunning) {
                        tvFinishRecord.setText(String.format("%02d:%02d", recTime / 60000 % 60, recTime / 1000 % 60));
                    }
                }
            });
        }
    }

    public void finishMediaRecording() {
        // release stops the player and recorder and clears isRunning, which ends the timer and
        // decoder threads before the file is used.
        release();
        currentStatus = MediaStatus.finished;
        recorder.stop();
        // With a headset connected, voice and music are mixed into a new file on a worker thread
        // while a non-cancelable dialog is shown. Otherwise the raw recording is used directly.
        if (HeadSetTool.isHeadSetConnected(getActivity())) {
            showMixDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The mixed file's path is the recording's path with ".wav" replaced by
                    // "_mix.wav", for example rec.wav becomes rec_mix.wav.
                    uploadFile = new File(recordedFile.getAbsolutePath().replace(".wav", "_mix.wav"));
                    // If the decoder is idle it gets one more step, then this polls every 16 ms
                    // until it stops decoding, so mixing waits for the decoder.
                    if (!decoder.isDecoding()) {
                        decoder.nextStep();
                    }
                    while (decoder.isDecoding()) {
                        try {
                            Thread.sleep(16);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    SoundMixer soundMixer = new SoundMixer(wavMusicFile, recordedFile, uploadFile);
                    // Runs synchronously on this worker thread and writes the mix of wavMusicFile
                    // and recordedFile into uploadFile.
                    soundMixer.syncMixWav();
                    // The page switch touches views, so it runs on the UI thread too.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissMixDialog();
                            ((ReadingActivity) getActivity()).setCurrentPage(ReadingActivity.Page.PREVIEW);
                            ((ReadingActivity) getActivity()).setRecorderFile(uploadFile);
                        }
                    });
                }
            }).start();
        } else {
            uploadFile = recordedFile;
            ((ReadingActivity) getActivity()).setCurrentPage(ReadingActivity.Page.PREVIEW);
            ((ReadingActivity) getActivity()).setRecorderFile(uploadFile);
        }
    }

    public void finishVideoRecording() {
        // Camera mode never mixes, so the camera file goes straight to preview.
        currentStatus = MediaStatus.finished;
        stopRecorderVideo();
        uploadFile = recordedFile;
        ((ReadingActivity) getActivity()).setCurrentPage(ReadingActivity.Page.PREVIEW);
        ((ReadingActivity) getActivity()).setRecorderFile(uploadFile);
    }

    public void showMixDialog() {
        // Created once, on first use, with cancel disabled, so only dismissMixDialog closes it.
        if (mixDialog == null) {
            mixDialog = new Dialog(getActivity(), R.style.AppTheme_DownloadDialog);
            mixDialog.setContentView(R.layout.dialog_mix);
            mixDialog.setCancelable(false);
        }
        mixDialog.show();
    }

    public void dismissMixDialog() {
        if (mixDialog != null && mixDialog.isShowing()) {
            mixDialog.dismiss();
        }
    }

    public void release() {
        // Each step checks its object for null, so this also works before initViews has created
        // the player or recorder.
        isRunning = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // The recorder is stopped only when it is recording or paused.
        if (recorder != null && (recorder.isRecording() || recorder.isPaused())) {
            recorder.stop();
        }
    }

    @Override
    public void onError(String error) {
        // Shows a toast, stops camera and music, relaunches ReadingActivity with the same article
        // (and "works" extra if present), then finishes the current activity.
        ToastUtil.show("录像发生异常!录制无效, 请用语音朗读");
        stopRecorderVideo();
        stopPlayMusic();
        Intent intent = new Intent(getActivity(), ReadingActivity.class);
        intent.putExtra("article", article);
        if (getActivity().getIntent().getSerializableExtra("works") != null) {
            intent.putExtra("works", getActivity().getIntent().getSerializableExtra("works"));
        }
        startActivity(intent);
        getActivity().finish();
    }

    public void openCameraId(int cameraId) {
        currentCameraId = cameraId;
    }

    public void stopRecorderVideo() {
        cameraView.stopRecorder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the camera in both modes.
        stopRecorderVideo();
        cameraView.releaseCamera();
    }
}

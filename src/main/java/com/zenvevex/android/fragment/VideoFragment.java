/*
 * Records a video in segments with the legacy Camera API and joins the segments into one MP4 in
 * the cache folder. The surface callbacks own the Camera: they open it on create, reconfigure it
 * on change and release it on destroy. Each press of the capture button moves currentStatus from
 * prepare to record, then between pause and record. Entering record starts a MediaRecorder on a
 * new segment file and a timer thread. Entering pause stops both and hands the segment to
 * appendSegment, which merges it on a background thread. Finishing waits for the last merge, then
 * passes saveVideoPath to PublishActivity.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.zenvevex.android.PublishActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.utils.RecordVideoUtils;
import com.zalvarel.lutil.util.FileUtil;
import com.zalvarel.lutil.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 分段录像：拍摄键在 准备 → 录制 → 暂停 → 录制 之间切换，每次暂停把新的片段接到已录视频后面
 */
public class VideoFragment extends Fragment implements SurfaceHolder.Callback, Runnable {
    /**
     * ButterKnife fills these views in onCreateView; they are used only after that.
     */
    @BindView(R.id.surfaceView)
    SurfaceView mSurfaceView;
    @BindView(R.id.imgSwitchCamera)
    ImageView fragmentRecordIvCamera;
    @BindView(R.id.imgDelete)
    ImageView fragmentRecordIvDelete;
    @BindView(R.id.imgCapturePhoto)
    ImageView fragmentRecordIvTakePhoto;
    @BindView(R.id.imgSelect)
    ImageView fragmentRecordIvSelect;
    @BindView(R.id.imgCancel)
    ImageView fragmentCameraIvCancel;
    @BindView(R.id.tvTime)
    TextView fragmentRecordVideoTvTime;

    /**
     * finish is set only by finishRecording; after that the capture button's switch falls into the
     * default branch and does nothing.
     */
    private enum Status {
        prepare, record, pause, finish
    }

    private View rootView;
    private MediaRecorder mediaRecorder;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * True only between a successful mediaRecorder.start() and the next stop(), so stop() never
     * tears down a recorder that was not started.
     */
    private boolean isRecording;
    /**
     * Picks camera id 0 when true and 1 when false, and the recorder's orientation hint.
     */
    private boolean isCameraBack = true;
    private Status currentStatus = Status.prepare;
    /**
     * The empty string means no video yet; appendSegment and deleteRecord both test for it.
     */
    private String saveVideoPath = "";// 拼接好的视频
    private String currentVideoFilePath;// 正在录的片段
    /**
     * Loop flag of the timer thread; stop() clears it, which ends the loop.
     */
    private boolean isRunning;
    /**
     * Milliseconds recorded over all segments; only deleteRecord resets it.
     */
    private long recTime;
    /**
     * Time of the last accepted capture press, for the two-second guard.
     */
    private long lastTime;
    private MaterialDialog exitDialog;
    /**
     * Each new merge joins it, and finishRecording joins it before handing the path on.
     */
    private Thread appendThread;// 最近一次拼接

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept, so a recreated view hierarchy reuses it and ButterKnife
        // rebinds the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video, container, false);
        }
        ButterKnife.bind(this, rootView);
        surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        // The camera is opened from surfaceCreated once the surface exists, not here.
        surfaceHolder.addCallback(this);
        return rootView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The null check keeps a camera that is already open instead of opening it a second
            // time.
            if (camera == null) {
                camera = Camera.open(isCameraBack ? 0 : 1);
                initCamera();
            }
        } catch (Exception e) {
            ToastUtil.show(R.string.toast_err_camera);
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        // The preview is reconfigured on every surface change, then turned 90 degrees unless the
        // device is in landscape.
        initCamera();
        // 竖屏时预览旋转 90 度
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            camera.setDisplayOrientation(90);
        } else {
            camera.setDisplayOrientation(0);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder is stopped first, so it gives the camera back through camera.lock() before
        // the camera is released.
        stop();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void initCamera() {
        try {
            // The preview is stopped first because Android does not allow the preview size to
            // change while the preview is running.
            camera.stopPreview();
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = getBestSupportedSize(params.getSupportedPreviewSizes());
            params.setPreviewSize(size.width, size.height);
            // Continuous-picture focus is used only when the device lists it; otherwise the
            // default focus mode stays.
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(params);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            ToastUtil.show(R.string.toast_err_camera);
            e.printStackTrace();
        }
    }

    /**
     * 面积最大的预览尺寸
     */
    private Camera.Size getBestSupportedSize(List<Camera.Size> sizes) {
        // Keeps the largest area, e.g. 1920x1080 (2073600) over 1280x720 (921600); an empty list
        // throws here, and initCamera catches it.
        Camera.Size bestSize = sizes.get(0);
        for (Camera.Size s : sizes) {
            if (s.width * s.height > bestSize.width * bestSize.height) {
                bestSize = s;
            }
        }
        return bestSize;
    }

    // 开始录一个新片段
    private void start() {
        try {
            // Each segment gets its own file, named by the current milliseconds, so segments never
            // overwrite each other.
            currentVideoFilePath = new File(FileUtil.getCacheFolder(),
                    "VID_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            // The camera must be unlocked before MediaRecorder.setCamera; stop() locks it again.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // MediaRecorder requires this order: sources, then output format, then encoders and
            // size, then output file, prepare and start.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 90 for the back camera and 270 for the front one, so portrait recordings play
            // upright.
            mediaRecorder.setOrientationHint(isCameraBack ? 90 : 270);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(1280, 720);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 300000 ms caps each segment at five minutes.
            mediaRecorder.setMaxDuration(300000);
            mediaRecorder.setVideoEncodingBitRate(2621440);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            mediaRecorder.setOutputFile(currentVideoFilePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Set only after start succeeds; if an exception is thrown it stays false, so stop()
            // skips the recorder.
            isRecording = true;
        } catch (Exception e) {
            ToastUtil.show(R.string.toast_err_camera);
            e.printStackTrace();
        }
    }

    // 停止当前片段
    private void stop() {
        isRunning = false;
        if (isRecording) {
            isRecording = false;
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded; it
                // is caught so that reset, release and camera.lock still run.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }

    @OnClick(R.id.imgCapturePhoto)
    protected void startRecord() {
        // 两秒内的重复点击不处理
        if (System.currentTimeMillis() - lastTime < 2000) {
            return;
        }
        lastTime = System.currentTimeMillis();
        switch (currentStatus) {
            case prepare:
                fragmentRecordVideoTvTime.setVisibility(View.VISIBLE);
                new Thread(this).start();
                // In the prepare case start() is posted to the main looper, so it runs after
                // showRecording and this click handler have returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
                showRecording();
                break;
            case record:
                // The recorder is stopped before appendSegment, so the segment file is complete
                // when it is merged.
                stop();
                fragmentRecordVideoTvTime.setVisibility(View.INVISIBLE);
                fragmentRecordIvTakePhoto.setImageResource(R.mipmap.icon_pause);
                fragmentRecordIvSelect.setImageResource(R.mipmap.icon_select1);
                fragmentCameraIvCancel.setVisibility(View.VISIBLE);
                currentStatus = Status.pause;
                appendSegment();
                break;
            case pause:
                fragmentRecordVideoTvTime.setVisibility(View.VISIBLE);
                // Each resume starts a new timer thread, because the previous one ended when
                // stop() cleared isRunning.
                new Thread(this).start();
                start();
                showRecording();
                fragmentRecordIvSelect.setImageResource(R.mipmap.icon_select2);
                break;
            default:
                break;
        }
    }

    private void showRecording() {
        fragmentRecordIvDelete.setVisibility(View.VISIBLE);
        fragmentRecordIvSelect.setVisibility(View.VISIBLE);
        fragmentRecordIvCamera.setVisibility(View.GONE);
        fragmentCameraIvCancel.setVisibility(View.GONE);
        fragmentRecordIvTakePhoto.setImageResource(R.mipmap.icon_recording);
        currentStatus = Status.record;
    }

    /**
     * 第一段直接作为视频，之后的片段接到它后面
     */
    private void appendSegment() {
        // The first segment becomes the video itself, with no merge.
        if (saveVideoPath.equals("")) {
            saveVideoPath = currentVideoFilePath;
            return;
        }
        // The path is copied because the next start() replaces currentVideoFilePath.
        final String segmentPath = currentVideoFilePath;
        final Thread previous = appendThread;
        appendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (previous != null) {
                        // Merges run in press order: if B is still merging when C is paused, C's
                        // thread waits for B, so saveVideoPath always holds every earlier segment.
                        previous.join();
                    }
                    // The merge writes to a fixed append.mp4, which is then renamed over
                    // saveVideoPath; the segment file is deleted only if the rename succeeds.
                    File append = new File(FileUtil.getCacheFolder(), "append.mp4");
                    RecordVideoUtils.appendVideo(append.getAbsolutePath(), new String[]{saveVideoPath, segmentPath});
                    if (append.renameTo(new File(saveVideoPath))) {
                        new File(segmentPath).delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        appendThread.start();
    }

    /**
     * 计时：录制时每 200 毫秒加一次
     */
    @Override
    public void run() {
        isRunning = true;
        while (isRunning) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Checked again after the sleep, so a stop() during the sleep ends the loop without
            // another tick.
            if (!isRunning || fragmentRecordVideoTvTime == null) {
                break;
            }
            if (currentStatus != Status.record) {
                continue;
            }
            // Counts in 200 ms steps, so the shown time matches the recording only to within a
            // step.
            recTime += 200;
            // The text is set through post because views may only be touched on the main thread.
            fragmentRecordVideoTvTime.post(new Runnable() {
                @Override
                public void run() {
                    if (isRunning && fragmentRecordVideoTvTime != null) {
                        // recTime 65000 shows "01:05"; the minutes wrap at 60.
                        fragmentRecordVideoTvTime.setText(String.format("%02d:%02d", recTime / 60000 % 60, recTime / 1000 % 60));
                    }
                }
            });
        }
    }

    @OnClick(R.id.imgSwitchCamera)
    protected void switchCamera() {
        // With fewer than two cameras the press does nothing and isCameraBack is unchanged.
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        isCameraBack = !isCameraBack;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        try {
            camera = Camera.open(isCameraBack ? 0 : 1);
            initCamera();
            // Here the orientation is always 90, unlike surfaceChanged, which checks the
            // configuration.
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            ToastUtil.show(R.string.toast_err_camera);
            e.printStackTrace();
        }
    }

    @OnClick(R.id.imgDelete)
    protected void deleteRecord() {
        // 只有暂停时可以删除，删除后回到准备状态
        if (currentStatus == Status.pause) {
            // Deletes the merged video and resets the time, so the next press starts from an empty
            // recording.
            new File(saveVideoPath).delete();
            saveVideoPath = "";
            recTime = 0;
            currentStatus = Status.prepare;
            fragmentRecordIvTakePhoto.setImageResource(R.mipmap.icon_take_photo);
            fragmentRecordIvCamera.setVisibility(View.VISIBLE);
            fragmentRecordVideoTvTime.setVisibility(View.GONE);
            fragmentRecordIvDelete.setVisibility(View.GONE);
            fragmentRecordIvSelect.setVisibility(View.GONE);
        } else {
            ToastUtil.show(R.string.toast_delete);
        }
    }

    @OnClick(R.id.imgSelect)
    protected void finishRecording() {
        if (currentStatus == Status.pause) {
            // The status is set before the join, so capture presses made after this point do
            // nothing.
            currentStatus = Status.finish;
            if (appendThread != null) {
                try {
                    // Blocks the main thread until the last merge ends, so videoPath names the
                    // complete video.
                    appendThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(getActivity(), PublishActivity.class);
            intent.putExtra("isVideo", true);// 传过去的是视频
            intent.putExtra("videoPath", saveVideoPath);
            // The "works" extra is passed on from the host activity's intent only when it is
            // present.
            Works works = (Works) getActivity().getIntent().getSerializableExtra("works");
            if (works != null) {
                intent.putExtra("works", works);
            }
            startActivity(intent);
            getActivity().finish();
        } else {
            ToastUtil.show(R.string.toast_delete);
        }
    }

    @OnClick(R.id.imgCancel)
    protected void cancelRecord() {
        // 录过视频时先确认
        if (currentStatus == Status.prepare) {
            getActivity().finish();
            return;
        }
        // The dialog is built once and shown again on later presses.
        if (exitDialog == null) {
            exitDialog = new MaterialDialog.Builder(getActivity())
                    .theme(Theme.LIGHT)
                    .title(R.string.dialog_not_vedio)
                    .content(R.string.dialog_not_vedio_)
                    .negativeText(android.R.string.cancel)
                    .positiveText(android.R.string.ok)
                    .negativeColorRes(R.color.colorPrimary)
                    .positiveColorRes(R.color.colorPrimary)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            getActivity().finish();
                        }
                    })
                    .build();
        }
        exitDialog.show();
    }
}

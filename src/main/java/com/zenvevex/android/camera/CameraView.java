package com.zenvevex.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalvarel.lutil.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Shows the camera preview in portrait and records it with a MediaRecorder. The camera opens
 * when the surface is created and is released when it is destroyed.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Static, so the camera chosen on the prepare page is the one the reading page opens.
     */
    private static int cameraState = 0;

    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File outputFile;
    private CameraErrorListener cameraErrorListener;

    public interface CameraErrorListener {
        void onError(String error);
    }

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnRecorderErrorListener(CameraErrorListener cameraErrorListener) {
        this.cameraErrorListener = cameraErrorListener;
    }

    /**
     * 前置摄像头的 id, 没有时为 -1
     */
    public int getFrontCameraID() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * 是否有这个 id 的摄像头
     */
    public boolean isCameraFacing(int cameraId) {
        return cameraId >= 0 && cameraId < Camera.getNumberOfCameras();
    }

    /**
     * 当前打开的摄像头 id
     */
    public int getCameraState() {
        return cameraState;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * 前后摄像头切换
     *
     * @param currentId 当前摄像头 id
     * @param preview   切换后是否开始预览
     */
    public void switchCamera(int currentId, boolean preview) {
        int frontId = getFrontCameraID();
        int nextId = currentId == frontId ? findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK) : frontId;
        if (nextId == -1) {
            return;
        }
        releaseCamera();
        cameraState = nextId;
        openCamera();
        if (preview) {
            startPreview();
        }
    }

    private int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private void openCamera() {
        // The camera may be missing or held by another app.
        try {
            camera = Camera.open(cameraState);
            camera.setDisplayOrientation(90);
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
            onError("相机发生错误，无法录制视频！");
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Each init records into a new file; see getDefaultRecorderFile.
     */
    public void initRecorder() {
        if (camera == null) {
            onError("相机发生错误，无法录制视频！");
            return;
        }
        try {
            // The name is the local time to the second plus ".mp4".
            outputFile = new File(FileUtil.getCacheFolder(), DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + ".mp4");
        } catch (IOException e) {
            e.printStackTrace();
            outputFile = null;
            onError("无法创建录像文件");
            return;
        }

        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        // Sources before the output format, then encoders and the output file.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
        mediaRecorder.setVideoSize(640, 480);
        // 300000 ms is five minutes.
        mediaRecorder.setMaxDuration(300000);
        mediaRecorder.setVideoEncodingBitRate(10 * 256 * 1024);
        // The front camera's picture is mirrored, so it turns the other way.
        mediaRecorder.setOrientationHint(cameraState == getFrontCameraID() ? 270 : 90);
        mediaRecorder.setPreviewDisplay(getHolder().getSurface());
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                releaseRecorder();
                CameraView.this.onError("录像发生错误: " + what);
            }
        });
    }

    /**
     * 录像文件, initRecorder 之后有效
     */
    public File getDefaultRecorderFile() {
        return outputFile;
    }

    public void startRecorder() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            onError("录像发生错误: " + e.getMessage());
        }
    }

    /**
     * Pauses the recording into the same file. Before Android 7.0 a MediaRecorder can't pause, so
     * it stops.
     */
    public void pauseRecorder() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            stopRecorder();
        } else if (mediaRecorder != null) {
            mediaRecorder.pause();
        }
    }

    public void resumeRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.resume();
        }
    }

    public void stopRecorder() {
        if (mediaRecorder == null) {
            return;
        }
        mediaRecorder.setOnErrorListener(null);
        boolean stopped = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop fails when nothing was recorded; the file is then useless.
            e.printStackTrace();
            stopped = false;
        }
        releaseRecorder();
        if (!stopped) {
            onError("录像发生错误, 录制无效");
        }
    }

    /**
     * Resets and releases the recorder, clears the field and gives the camera back.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    private void onError(String error) {
        if (cameraErrorListener != null) {
            cameraErrorListener.onError(error);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRecorder();
        releaseCamera();
    }
}

/*
 * Records video from a CameraView's camera into an MP4 file in the cache folder using
 * MediaRecorder. The constructor runs init, which sets up the recorder in full. startRecorder then
 * prepares and starts it, and stopRecorder or the error callback stops and releases it. The
 * mediaRecorder field is the shared state: once it is null, later start and stop calls do nothing
 * until init runs again.
 */
package com.zenvevex.android.camera;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.text.format.DateFormat;

import com.zalvarel.lutil.util.FileUtil;
import com.zalvarel.lutil.util.ToastUtil;

import java.io.File;
import java.io.IOException;

@Deprecated
public class VideoRecordUtil {

    private MediaRecorder mediaRecorder;
    private Camera camera;
    private File outputFile;

    public VideoRecordUtil(CameraView cameraView) {
        init(cameraView);
    }

    /**
     * If the view has no camera, a toast is shown and mediaRecorder is not created, so on a new
     * instance startRecorder and stopRecorder do nothing.
     */
    public void init(CameraView cameraView) {
        if (cameraView.getCamera() == null) {
            ToastUtil.show("相机发生错误，无法录制视频！");
            return;
        } else {
            camera = cameraView.getCamera();
        }
        outputFile = getDefaultRecorderFile();

        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(cameraView.getCamera());
        // MediaRecorder needs the sources set before the output format, and the encoders, output
        // file and sizes set after it; in any other order these calls throw IllegalStateException.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
        mediaRecorder.setVideoSize(640, 480);
        // 300000 ms caps a clip at five minutes. The bit rate is 10 * 256 * 1024 = 2,621,440 bits
        // per second, at 640x480 and 30 frames per second.
        mediaRecorder.setMaxDuration(300000);
        mediaRecorder.setVideoEncodingBitRate(10 * 256 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setPreviewDisplay(cameraView.getHolder().getSurface());
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                switch (what) {
                    default:
                        break;
                }
            }
        });
        // On a recorder error the recorder is stopped, released and the field cleared.
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                releaseRecorder();
            }
        });
    }

    public void startRecorder() {
        if (mediaRecorder != null) {
            try {
                // prepare must succeed before start. On IOException the recorder is reset,
                // released and dropped, so this instance cannot record until init runs again.
                mediaRecorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                return;
            }
            mediaRecorder.start();
        }
    }

    public File getDefaultRecorderFile() {
        File recFile = null;
        try {
            // The file is named by the current local time to the second, so recordings made in the
            // same second get the same path. If the cache folder lookup throws IOException, null
            // is returned.
            recFile = new File(FileUtil.getCacheFolder(), DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + ".mp4");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return recFile;
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // stop, then reset, then release follows the MediaRecorder state order. Clearing the
            // field turns repeat calls into no-ops.
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public void stopRecorder() {
        if (mediaRecorder == null) {
            return;
        }
        // The error listener is cleared first so that an error raised during teardown does not
        // call releaseRecorder a second time.
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setPreviewDisplay(null);
        releaseRecorder();
    }

    public void pause() {
    }
}

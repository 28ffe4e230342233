/*
 * Shows a CameraView preview with capture, switch and cancel buttons bound through ButterKnife
 * @OnClick. A capture sets the JPEG rotation and takes a picture. The callback writes the bytes to
 * a cache file and starts PublishActivity with the path in a one-item JSON list, passing on any
 * "works" extra, and then the hosting activity finishes. The camera itself is opened and released
 * by CameraView's surface callbacks.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.PublishActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.camera.CameraView;
import com.zenvevex.android.entity.Works;
import com.zalvarel.lutil.util.FileUtil;
import com.zalvarel.lutil.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照，拍好后和相册一样去发布页
 */
public class CameraFragment extends Fragment {
    @BindView(R.id.cameraView)
    CameraView cameraView;
    @BindView(R.id.imgSwitchCamera)
    ImageView imgSwitchCamera;

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        }
        ButterKnife.bind(this, rootView);
        // 没有前置摄像头时不能切换
        if (!cameraView.isCameraFacing(cameraView.getFrontCameraID())) {
            imgSwitchCamera.setVisibility(View.GONE);
        }
        return rootView;
    }

    @OnClick(R.id.imgCapturePhoto)
    protected void takePhoto() {
        // Null when opening the camera failed or the surface does not exist yet.
        Camera camera = cameraView.getCamera();
        if (camera == null) {
            ToastUtil.show(R.string.toast_err_camera);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(90);// 竖屏拍摄
        camera.setParameters(parameters);
        // Only the JPEG callback is given; no shutter or raw callback.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                savePhoto(data);
            }
        });
    }

    private void savePhoto(byte[] data) {
        try {
            // The millisecond time keeps file names distinct from one capture to the next.
            File file = new File(FileUtil.getCacheFolder(), "IMG_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();

            List<String> photos = new ArrayList<>();
            photos.add(file.getAbsolutePath());
            Intent intent = new Intent(getActivity(), PublishActivity.class);
            // A single path p becomes the JSON string ["p"], the list form that PublishActivity
            // reads as "photos".
            intent.putExtra("photos", new Gson().toJson(photos, new TypeToken<List<String>>() {
            }.getType()));
            // works is passed on only when the camera page received one.
            Works works = (Works) getActivity().getIntent().getSerializableExtra("works");
            if (works != null) {
                intent.putExtra("works", works);
            }
            startActivity(intent);
            // Finishing removes the camera page, so going back from publishing does not return to
            // it.
            getActivity().finish();
        } catch (IOException e) {
            // Failing to get the cache folder or to write the file shows a toast and leaves the
            // user on the camera page.
            e.printStackTrace();
            ToastUtil.show(R.string.toast_file_err);
        }
    }

    @OnClick(R.id.imgSwitchCamera)
    protected void switchCamera() {
        // CameraView picks the other facing from the current id and restarts the preview.
        cameraView.switchCamera(cameraView.getCameraState(), true);
    }

    @OnClick(R.id.imgCancel)
    protected void cancel() {
        getActivity().finish();
    }
}

/*
 * Lets the user browse the device's pictures or videos from MediaStore in a grid, preview the
 * tapped item above it, and pass the selection on. Depending on currentType, getImageData or
 * getVideoData refills the shared mediaPath list, which is reloaded on each resume once storage
 * permission is granted; the title dialog switches type and clears the selection. Grid taps reach
 * selectPhotos, which toggles pictures in imgPath (at most eight) or sets currentVideoPath. The
 * right bar button then either opens PublishActivity with the selection and finishes when that
 * returns OK, or, when a "work" argument was given, hands the selection back to the caller as the
 * activity result.
 */
package com.zenvevex.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.PublishActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.AlbumsAdapter;
import com.zenvevex.android.entity.Images;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.utils.FileUtils;
import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/*相册*/
public class AlbumsFragment extends Fragment implements AppbarFragment.ButtonClickListener,
        AppbarFragment.TitleClickListener,View.OnClickListener{

    /**
     * Serves as the permission request code and also as the request code for starting
     * PublishActivity; the two results arrive through separate callbacks, so sharing the value
     * does not mix them.
     */
    private static final int STORAGE_REQUEST_CODE = 1;//读取储存卡的类型
    private View rootView;

    /**
     * Backing list for the grid, handed to every AlbumsAdapter built here; each load clears and
     * refills it in place, and selectPhotos positions index into it.
     */
    private List<Images> mediaPath;
    private AlbumsAdapter adapter;//图片显示的适配器
    /**
     * Holds picture paths, at most eight, and is sent as a JSON array in the "photos" extra.
     */
    private List<String> imgPath = new ArrayList<>();//选中的文件地址
    private int currentType = 0;//当前是相册还是视频，用来判断取哪个适配器,0代表相册，1代表视频

    private Works works;

    /**
     * Read from the "work" argument; when non-null the fragment acts as a picker that returns its
     * selection to the calling activity instead of opening PublishActivity.
     */
    private String workType;
    private String currentVideoPath;//当前选择的视频地址

    private MaterialDialog selectDialog;

    /**
     * Only ever set to true, so after one refusal onResume stops asking for the rest of this
     * instance's life.
     */
    private boolean storageDenied;//储存权限已被拒绝

    @BindView(R.id.imgPhotoView)
    PhotoView imgPhotoView;//选中之后显示图片
    @BindView(R.id.rvPhotoContent)
    GridView rvPhotoContent;
    @BindView(R.id.videoPlayer)
    JCVideoPlayerStandard videoPlayer;//选中之后显示视频

    private AppbarFragment appbarFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments workType stays null and the publish flow is used.
        if (getArguments() != null) {
            workType = getArguments().getString("work");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is recreated, but
        // ButterKnife still rebinds the fields on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.framgent_album, container, false);
        }
        // May be null; it is forwarded to PublishActivity only when present.
        works = (Works) getActivity().getIntent().getSerializableExtra("works");
        ButterKnife.bind(this, rootView);
        appbarFragment = ((AppbarFragment) getChildFragmentManager().findFragmentById(
                R.id.appbar));
        appbarFragment.setTitle(R.string.album);
        // The left icon is the cancel button, whose click finishes the activity through
        // onLeftButtonClick; the right one triggers onRightButtonClick.
        appbarFragment.setRightButton(R.mipmap.ic_cancel, R.mipmap.ic_next, this);
        // Any non-zero value makes the indicator beside the title visible.
        appbarFragment.setImgIndicatorVisibility(1);
        appbarFragment.setTitleClickListener(this);
        // Created here so the list exists before onResume first loads into it.
        mediaPath=new ArrayList<>();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the grid is re-queried each time the screen returns; without
        // the permission it asks until denied once, and the load waits for the permission result.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!storageDenied) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
            }
        } else {
            if (currentType == 0) {
                getImageData();
            } else {
                getVideoData();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_REQUEST_CODE:
                // An empty result array is treated the same as a denial.
                if (grantResults.length >= 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (currentType == 0) {
                        getImageData();
                    } else {
                        getVideoData();
                    }
                } else {
                    // Remembered so onResume does not request the permission again.
                    storageDenied = true;
                    ToastUtil.show(R.string.permission_storage_denied);
                }
            default:
                break;
        }
    }

    /*相册所要的资源*/
    private void getImageData() {
        //选择图片
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // A null cursor leaves the previous list and adapter untouched.
        if (cursor != null) {
            mediaPath.clear();
            while (cursor.moveToNext()) {
                Images imagePro = new Images();
                //获取图片的名称
                imagePro.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                //获取图片的路径
                byte[] path = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Decodes every byte of the DATA blob except the last, using the default charset,
                // to form the file path.
                imagePro.path = new String(path, 0, path.length - 1);
                // Restores the check mark for any path still chosen, so a reload keeps earlier
                // selections visible.
                imagePro.isCheck = imgPath.contains(imagePro.path);
                mediaPath.add(imagePro);
            }
            cursor.close();
            // The first picture is previewed only when the query returned at least one; otherwise
            // the old preview stays.
            if (mediaPath.size() > 0) {
                //默认显示第一张图片
                Glide.with(getActivity()).load("file://" + mediaPath.get(0).path).centerCrop().into(imgPhotoView);
            }
            // A fresh adapter and fresh Images objects; each isCheck flag follows the paths still
            // chosen after a reload.
            adapter=new AlbumsAdapter(mediaPath);
            rvPhotoContent.setAdapter(adapter);

        }
    }

    /*视频资源*/
    private void getVideoData() {
        //选择视频
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,null,null,null,null);
        if (cursor!=null){
            mediaPath.clear();
            while (cursor.moveToNext()){
                Images imagePro=new Images();
                //获取视频的名字
                imagePro.name=cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                byte[] path = cursor.getBlob(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                // Same path decoding as for pictures; isCheck is not set here, so it keeps its
                // default.
                imagePro.path=new String(path,0,path.length-1);
                mediaPath.add(imagePro);
            }
            cursor.close();
            adapter=new AlbumsAdapter(mediaPath);
            adapter.setPay(true);
            rvPhotoContent.setAdapter(adapter);
            // Previews the first video in the player with a Glide thumbnail, but does not set
            // currentVideoPath, so the user still has to tap a video before it counts as chosen.
            if (mediaPath.size() > 0) {
                //默认显示第一个视频
                videoPlayer.setUp("file://" + mediaPath.get(0).path, 0, "");
                Glide.with(Lutil.context).load("file://" + mediaPath.get(0).path).into(videoPlayer.thumbImageView);
            }
        }


    }

    @Override
    public void onRightButtonClick() {
        // Null means publish mode: the selection goes to PublishActivity rather than back to the
        // caller.
        if (workType == null) {
            // The next step proceeds when either a picture path or a video path has been chosen.
            if (imgPath.size() == 0 && currentVideoPath==null) {
                ToastUtil.show(R.string.toast_no_photo);
            } else {
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                // currentType picks the extras: video mode sends isVideo and videoPath, picture
                // mode sends a JSON array such as ["/a.jpg","/b.jpg"].
                if (currentType == 1){
                    intent.putExtra("isVideo", true);//判断是不是视频格式
                    intent.putExtra("videoPath", currentVideoPath);
                }else {
                    intent.putExtra("photos", new Gson().toJson(imgPath,
                            new TypeToken<List<String>>() {
                            }.getType()));
                }
                if (works != null) {
                    intent.putExtra("works", works);
                }
                // The outcome arrives in onActivityResult with request code 1.
                startActivityForResult(intent, STORAGE_REQUEST_CODE);
                // Clearing right after launch means the next reload in onResume recomputes every
                // isCheck flag as false.
                imgPath.clear();
                currentVideoPath=null;
            }
        } else {
            // Picker mode: the selection travels back in the result intent under the same extra
            // names.
            Intent intent = new Intent();
            if (currentType == 0) {
                intent.putExtra("photos", new Gson().toJson(imgPath,
                        new TypeToken<List<String>>() {
                        }.getType()));
            }else {
                intent.putExtra("videoPath", currentVideoPath);
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            imgPath.clear();
            currentVideoPath=null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from PublishActivity closes this screen too, passing OK on with an
        // empty intent; a cancel leaves the album open.
        if (resultCode == Activity.RESULT_OK && requestCode == STORAGE_REQUEST_CODE) {
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        }
    }

    @Override
    public void onLeftButtonClick() {
        getActivity().finish();
    }

    @OnItemClick(R.id.rvPhotoContent)
    protected void selectPhotos(int position) {
        // FileUtils decides the category from the path; only "picture" and "video" are handled,
        // anything else is ignored.
        switch (FileUtils.checkFileformat(mediaPath.get(position).path)){
            case "picture":
                // Tapping a chosen picture unchoses it; tapping an unchosen one adds it.
                if (imgPath.contains(mediaPath.get(position).path)) {
                    imgPath.remove(mediaPath.get(position).path);
                    mediaPath.get(position).isCheck = false;
                } else {
                    // Size above seven means eight are already chosen: with eight, 8 > 7 shows the
                    // toast and leaves before the grid refresh; with seven, the eighth is added.
                    if (imgPath.size() > 7) {
                        ToastUtil.show(R.string.toast_no_more);
                        break;
                    } else {
                        Glide.with(getActivity()).load("file://" + mediaPath.get(position).path).centerCrop().into(imgPhotoView);
                        imgPath.add(mediaPath.get(position).path);
                        mediaPath.get(position).isCheck = true;
                    }
                }
                // Redraws the grid so check marks match the isCheck flags.
                adapter.notifyDataSetChanged();
                break;
            case "video":
                // Each video tap replaces the player source and thumbnail, marks the position
                // through the adapter and makes it the current video.
                videoPlayer.setUp("file://" + mediaPath.get(position).path, 0, "");
                Glide.with(Lutil.context).load("file://" + mediaPath.get(position).path)
                        .into(videoPlayer.thumbImageView);
                imgPath.add(mediaPath.get(position).path);
                adapter.changeState(position);
                currentVideoPath = mediaPath.get(position).path;
                break;
            default:
                break;
        }

    }

    @Override
    public void onTitleClick() {
        // The dialog is built once and reused; its two options route back to onClick.
        if (selectDialog==null){
            selectDialog=new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).customView(R.layout.item_select,false).build();
            TextView tvAlbum= (TextView) selectDialog.findViewById(R.id.tvAlbum);
            TextView tvVideo= (TextView) selectDialog.findViewById(R.id.tvVideo);
            tvAlbum.setOnClickListener(this);
            tvVideo.setOnClickListener(this);
        }
        selectDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Any choice in the dialog drops the current selection, even if the same type is picked
        // again.
        currentVideoPath=null;
        imgPath.clear();
        switch (v.getId()){
            case R.id.tvAlbum://相册
                currentType = 0;
                imgPhotoView.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                appbarFragment.setTitle(R.string.album);
                getImageData();
                break;
            case R.id.tvVideo:
                currentType = 1;
                imgPhotoView.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                getVideoData();
                appbarFragment.setTitle(R.string.video);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0,10,0,10);
                rvPhotoContent.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }
        // selectDialog is non-null here because onClick is only attached to the dialog's two
        // views.
        selectDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases every player so playback does not go on after the fragment leaves the
        // foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}

/*
 * Shows a pull-to-refresh list of music of one type, lets the user preview a track, and downloads
 * a chosen track into the app cache before returning it to the host activity as its result. The
 * Music passed in the arguments under "music" supplies the type id for the GET request. onResponse
 * parses the JSON array into a MusicAdapter, which receives this fragment as its PlayMusicListener
 * for onPlayMusic and onSelectMusic. Previews go through one LMediaPlayer that is created on first
 * use, and this fragment's onPrepared starts it. A download shows a progress dialog that cannot be
 * cancelled and finishes the activity on success or failure.
 */
package com.zenvevex.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvevex.android.R;
import com.zenvevex.android.adapter.MusicAdapter;
import com.zenvevex.android.entity.Music;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LMediaPlayer;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MusicFragment extends Fragment implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener, MusicAdapter.PlayMusicListener, MediaPlayer.OnPreparedListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private View rootView;
    /**
     * getMusics reads music.id, so the fragment needs this argument before its view is created.
     */
    private Music music;
    /**
     * Request code passed with each request and returned in response.requestCode, so onResponse
     * knows how to parse the body.
     */
    private final int API_MUSIC = 1;
    private LRequestTool requestTool = new LRequestTool(this);
    private MusicAdapter adapter;
    /**
     * Created on the first preview, reused for later ones, and released and nulled in onDestroy.
     */
    private LMediaPlayer mediaPlayer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, music stays null.
        if (getArguments() != null) {
            music = (Music) getArguments().getSerializable("music");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept for later onCreateView calls and inflated only once, but it
        // is rebound and the list reloaded each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rv_content, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        getMusics();
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // The offsets are read in pixels and passed as the spinner's start and end positions.
        float offset = getResources().getDimensionPixelSize(R.dimen.refresh_start_offset);
        float offsetTo = getResources().getDimensionPixelSize(R.dimen.right_padding_s);
        swipeRefreshLayout.setProgressViewOffset(false, (int) offset, (int) offsetTo);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void getMusics() {
        // setRefreshing is posted so the spinner shows even if the layout is not laid out yet. It
        // is skipped when a pull gesture already shows the spinner.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        DefaultParam param = new DefaultParam();
        param.put("music_type_id", music.id);
        // The result arrives in onResponse tagged with API_MUSIC.
        requestTool.doGet("http://music-school.example/api/v1/musics", param, API_MUSIC);
    }

    @Override
    public void onResponse(LResponse response) {
        if (swipeRefreshLayout != null) {
            // The spinner is kept for one second after the response, and the runnable checks the
            // view again because it runs later.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        // A responseCode of 0 means no HTTP status came back. The body must start with [
        // before Gson parses it.
        if (response.responseCode == 0) {
            //some local error?
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200) {
            //response error
            ToastUtil.serverErr(response);
        } else if (!response.body.startsWith("[")) {
            //parse error
            ToastUtil.show(R.string.toast_server_err);
        } else {
            switch (response.requestCode) {
                case API_MUSIC:
                    // A TypeToken is needed because a plain List class carries no element type for
                    // Gson to build Music objects from.
                    List<Music> results = new Gson().fromJson(response.body, new TypeToken<List<Music>>() {
                    }.getType());
                    // Each successful load builds a new adapter, which replaces any list shown
                    // before.
                    if (rvContent != null) {
                        adapter = new MusicAdapter(results, this);
                        adapter.setPlay(true);
                        rvContent.setAdapter(adapter);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        getMusics();
    }

    @Override
    public void onPlayMusic(Music music, int position) {
        // Stopping the current track before playUrl means only one preview plays at a time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        } else {
            mediaPlayer = new LMediaPlayer(null, null, this);
        }
        // Playback itself begins in onPrepared once the player is ready.
        mediaPlayer.playUrl(music.file_url, true);
        // The adapter is told the position of the tapped row.
        adapter.changeState(position);
    }

    @Override
    public void onSelectMusic(Music music) {
        downloadMusic(music);
    }

    private void downloadMusic(final Music music) {
        File cacheDir = getActivity().getCacheDir();
        // The last segment of the music's url becomes a file name in the cache dir, where
        // FileUtil.getDownloadFile finds it. A name that resolves outside it is refused, e.g.
        // "../x" under /data/cache resolves to /data/x.
        String fileName = Uri.parse(music.file_url).getLastPathSegment();
        // Refuses a null or empty name, and any name that would escape cacheDir, before a dialog
        // is shown or a download starts.
        if (!isInsideDir(cacheDir, fileName)) {
            ToastUtil.show(R.string.toast_server_err);
            return;
        }
        // The dialog cannot be cancelled, so it stays up until onDownloadComplete or onError
        // dismisses it.
        final Dialog downloadDialog = new Dialog(getActivity(), R.style.AppTheme_DownloadDialog);
        downloadDialog.setCancelable(false);
        downloadDialog.setContentView(R.layout.dialog_music_donwload);
        final TextView tvProgress = (TextView) downloadDialog.findViewById(R.id.tvProgress);
        final ProgressBar pbProgress = (ProgressBar) downloadDialog.findViewById(R.id.pbProgress);
        pbProgress.setProgress(0);
        tvProgress.setText(getString(R.string.download, "0%"));
        downloadDialog.show();
        AndroidNetworking.download(music.file_url, cacheDir.getAbsolutePath(), fileName)
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        if (pbProgress != null) {
                            // For example, 512 of 2048 bytes gives 0.25, shown as "25%" with the
                            // bar at 25.
                            float progress = (float) bytesDownloaded / totalBytes;
                            tvProgress.setText(getString(R.string.download, ((int) (progress * 100)) + "%"));
                            pbProgress.setProgress((int) (progress * 100));
                        }
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                        // The chosen Music goes back to the caller in the result intent with
                        // RESULT_OK, then the activity closes and any preview is stopped.
                        Intent intent = new Intent();
                        intent.putExtra("music", music);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        stopPlay();
                    }

                    @Override
                    public void onError(ANError error) {
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                        // No result is set here, so the caller gets Android's default
                        // RESULT_CANCELED.
                        getActivity().finish();
                    }
                });
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The base must be
     * followed by a separator, so "/data/cache2/x" is not taken as inside "/data/cache", and "."
     * resolves to the directory itself and is refused. If either path cannot be resolved, the
     * IOException makes the result false.
     */
    private static boolean isInsideDir(File dir, String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called once the player has prepared the url given to playUrl, and only then does it
        // start playing.
        mediaPlayer.play();
    }

    public void stopPlay() {
        // Stops only when the inner player exists and is playing, so calling it when nothing is
        // playing does nothing.
        if (mediaPlayer != null && mediaPlayer.mediaPlayer != null
                && mediaPlayer.mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        // The preview player is released together with the fragment.
        if (mediaPlayer != null) {
            stopPlay();
            // The inner player is released after stopping, and the field is nulled, so a later
            // preview would build a new LMediaPlayer.
            if (mediaPlayer.mediaPlayer != null) {
                mediaPlayer.mediaPlayer.release();
            }
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}

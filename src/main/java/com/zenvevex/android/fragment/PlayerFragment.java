/*
 * Shows playback for one Records item: its cover, elapsed and total time, a seek bar and a
 * play/pause button. Records may arrive before or after the view exists, and once both are there
 * the fragment binds to PlayerService. onServiceConnected then hands the seek bar and this
 * fragment, as progress listener, to the service's player, and gives the service the records when
 * its current result has another id. Progress callbacks refresh the labels, bar and icon, the
 * button toggles the player, and onDestroyView unbinds the views and the service.
 */
package com.zenvevex.android.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Records;
import com.zenvevex.android.service.PlayerService;
import com.zalvarel.lutil.util.LMediaPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 播放音乐的fragment
 */

public class PlayerFragment extends Fragment implements ServiceConnection, LMediaPlayer.OnProgressChangeListener {


    /**
     * Kept across view recreations, so the layout is inflated only once and the same tree is
     * rebound each time.
     */
    private View rootView;
    @Bind(R.id.fragment_player_ivBackground)
    ImageView fragmentPlayerIvBackground;
    @Bind(R.id.fragment_player_tvMediaCurrentTime)
    TextView fragmentPlayerTvMediaCurrentTime;
    @Bind(R.id.fragment_player_tvMediaSeekBar)
    AppCompatSeekBar fragmentPlayerTvMediaSeekBar;
    @Bind(R.id.fragment_player_tvMediaTotalTime)
    TextView fragmentPlayerTvMediaTotalTime;
    @Bind(R.id.fragment_player_llControl1)
    LinearLayout fragmentPlayerLlControl1;
    @Bind(R.id.fragment_player_ivMediaPlay)
    ImageView fragmentPlayerIvMediaPlay;
    /**
     * Assigned only in onServiceConnected, so every use checks it for null, and taps on the button
     * do nothing until the service connects.
     */
    private PlayerService playerService;

    private Records records;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_player, container, false);
        }
        ButterKnife.bind(this, rootView);
        // Binding to the service and loading the cover only start once records are set. If
        // setRecords comes later while the views are bound, it does both.
        if (records != null) {
            getActivity().bindService(new Intent(getContext(), PlayerService.class), this, Context.BIND_AUTO_CREATE);
            imageLoader.displayImage(records.article.cover_img, fragmentPlayerIvBackground);
        }
        return rootView;
    }

    /**
     * Null records are ignored, so a record that is already set is never cleared. The cover loads
     * only while views are bound, and the service is bound only while views are bound.
     */
    public void setRecords(Records records) {
        if (records != null) {
            this.records = records;
            if (fragmentPlayerIvBackground != null) {
                imageLoader.displayImage(records.article.cover_img, fragmentPlayerIvBackground);
            }
            Activity activity = getActivity();
            if (activity != null && fragmentPlayerIvBackground != null) {
                activity.bindService(new Intent(activity, PlayerService.class), this, Context.BIND_AUTO_CREATE);
            }
            if (playerService != null) {
                if (playerService.getResult() != null) {
                    // The service gets the records only when it holds none or one with a different
                    // id, so setting the record it already has is not passed on again.
                    if (this.records.id != playerService.getResult().id) {
                        playerService.setResult(this.records);
                    }
                } else
                    playerService.setResult(this.records);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unbinding is guarded by the same records check that guards binding in onCreateView.
        if (records != null)
            getActivity().unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        playerService = ((PlayerService.PlayerBinder) service).getService();
        // Both bindService calls happen only after the views are bound, so the seek bar handed to
        // the player is the one on screen.
        playerService.getPlayer().setSkbProgress(fragmentPlayerTvMediaSeekBar);
        playerService.getPlayer().setOnProgressChangeListener(this);
        if (records != null) {
            if (playerService.getResult() != null) {
                if (records.id != playerService.getResult().id) {
                    playerService.setResult(records);
                }
            } else
                playerService.setResult(records);
        }

        // Sets the icon from the service's real state; for example, reopening the screen while
        // audio plays shows the pause icon.
        if (playerService.isPlaying())
            fragmentPlayerIvMediaPlay.setImageResource(R.mipmap.icon_pause_1);
        else
            fragmentPlayerIvMediaPlay.setImageResource(R.mipmap.icon_play_1);
    }

    /**
     * Does the same handoff as onServiceConnected and also switches to the pause icon. It does
     * nothing until both the service and the records exist.
     */
    private void startPlay() {
        if (playerService != null && records != null) {
            fragmentPlayerIvMediaPlay.setImageResource(R.mipmap.icon_pause);
            if (playerService.getResult() == null)
                playerService.setResult(records);
            else {
                if (playerService.getResult().id != records.id)
                    playerService.setResult(records);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void progressChanged(int current, int total) {
        if (fragmentPlayerTvMediaCurrentTime != null && playerService != null) {
            // Labels and bar change only while playing and not preparing, so a paused or loading
            // player leaves the last values shown.
            if (playerService.isPlaying() && !playerService.isPreparing()) {
                fragmentPlayerTvMediaCurrentTime.setText(formatTime(current));
                fragmentPlayerTvMediaTotalTime.setText(formatTime(playerService.getDuration()));
                // A total of zero or less is skipped, so setMax never gets an empty range.
                if (total > 0 && fragmentPlayerTvMediaSeekBar != null) {
                    fragmentPlayerTvMediaSeekBar.setMax(total);
                    fragmentPlayerTvMediaSeekBar.setProgress(current);
                }
                // Within 100 ms of the end the icon returns to play: with total 180000 and current
                // 179950 the gap is 50, so it switches.
                if (total - current <= 100) {
                    fragmentPlayerIvMediaPlay.setImageResource(R.mipmap.icon_play);
                }
            }
        }
    }

    /**
     * Minutes and seconds wrap at 60 and hours are dropped: 125000 ms gives 02:05, and 3725000 ms
     * (62 min 5 s) also gives 02:05.
     */
    private static String formatTime(long millis) {
        return String.format("%02d:%02d", (millis / 60000) % 60, (millis / 1000) % 60);
    }

    @OnClick(R.id.fragment_player_ivMediaPlay)
    protected void playOrPause() {
        if (playerService != null) {
            if (playerService.isPlaying()) {
                playerService.getPlayer().pause();
                fragmentPlayerIvMediaPlay.setImageResource(R.mipmap.icon_play_1);
            } else {
                playerService.getPlayer().play();
                fragmentPlayerIvMediaPlay.setImageResource(R.mipmap.icon_pause_1);
            }
        }
    }

    /**
     * Returns the records last set, or null if none was ever set, since setRecords ignores null.
     */
    public Records getRecords() {
        return records;
    }
}

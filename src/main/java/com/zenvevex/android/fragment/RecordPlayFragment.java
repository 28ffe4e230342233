/*
 * Plays one recording through PlayerService and shows its article text over a blurred cover image,
 * scrolling the text slowly while audio plays. The record arrives through setRecord. The fragment
 * binds to the service when its view is created and also when setRecord is called with an attached
 * activity. Whichever of setRecord, initViews or onServiceConnected runs with both a record and a
 * connected service hands the record over. It does so only when the service holds no record or one
 * with a different id, so reopening the recording already playing does not restart it. Playback
 * progress comes back through progressChanged, which updates the time labels and the seek bar.
 */
package com.zenvevex.android.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvevex.android.R;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.service.PlayerService;
import com.zenvevex.android.view.BlurTransformation;
import com.zalvarel.lutil.util.LMediaPlayer;

/**
 * 专门播放录音的地方
 */
public class RecordPlayFragment extends Fragment implements ServiceConnection, LMediaPlayer.OnProgressChangeListener {
    /**
     * Null until setRecord is called. Without it, onCreateView neither binds the service nor fills
     * the views.
     */
    private Record record;
    /**
     * Null until onServiceConnected. Every use is guarded, and isPlaying reports false while it is
     * null.
     */
    private PlayerService playerService;
    private View rootView;

    @BindView(R.id.imgArticleAlbum)
    ImageView imgArticleAlbum;
    @BindView(R.id.tvArticleContent)
    TextView tvArticleContent;
    @BindView(R.id.scrollContent)
    ScrollView scrollContent;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.imgPauseOrStart)
    ImageView imgPauseOrStart;
    @BindView(R.id.tvCurrentTime)
    TextView tvCurrentTime;
    @BindView(R.id.tvTotalTime)
    TextView tvTotalTime;

    public RecordPlayFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the first inflated view so a recreated fragment view reuses it.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_record_play, container, false);
        ButterKnife.bind(this, rootView);
        // This bind pairs with the unbind in onDestroyView, which uses the same record check.
        if (record != null)
            getActivity().bindService(new Intent(getContext(), PlayerService.class), this, Context.BIND_AUTO_CREATE);
        if (record != null)
            initViews();
        return rootView;
    }

    /**
     * 对View进行初始化内容的设置
     */
    private void initViews() {
        tvArticleContent.setText(record.article.content);
        //对背景进行模糊处理
        Glide.with(getActivity())
                .load(record.article.cover_img)
                .bitmapTransform(new BlurTransformation(getActivity(), 80))
                .into(imgArticleAlbum);
        //获取图片主色并设置文字颜色
        Glide.with(getActivity()).load(record.article.cover_img)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    Palette.Builder builder = Palette.from(resource);
                    Palette palette = builder.generate();
                    Palette.Swatch vibrant = palette.getVibrantSwatch();
                    // Without a vibrant swatch, the text keeps its layout colour.
                    if (vibrant != null)
                        tvArticleContent.setTextColor(vibrant.getBodyTextColor());
                }
            }
        });
        // If the service is not connected yet, onServiceConnected does this handoff instead.
        if (playerService != null) {
            if (playerService.getResult() != null) {
                // A different id replaces the service's record and starts scrolling. The same id
                // leaves the current playback alone.
                if (record.id != playerService.getResult().id) {
                    playerService.setResult(record);
                    startScrolling();
                }
            } else {
                playerService.setResult(record);
                startScrolling();
            }
        }
    }

    /**
     * 设置要播放的录音
     */
    public void setRecord(Record record){
        if (record == null)
            return;
        this.record = record;
        Activity activity = getActivity();
        // Before the fragment is attached there is no activity, so the handoff waits for the bind
        // made later in onCreateView.
        if (activity != null)
            activity.bindService(new Intent(activity, PlayerService.class), this, Context.BIND_AUTO_CREATE);
        if (playerService != null) {
            if (playerService.getResult() != null) {
                if (this.record.id != playerService.getResult().id) {
                    playerService.setResult(this.record);
                    startScrolling();
                }
            } else {
                playerService.setResult(this.record);
                startScrolling();
            }
        }
    }

    /**
     * 音乐暂停或者是播放
     */
    @OnClick(R.id.imgPauseOrStart)
    protected void playOrPause() {
        // Does nothing until the service is connected.
        if (playerService != null) {
            if (playerService.isPlaying()) {
                playerService.getPlayer().pause();
                imgPauseOrStart.setImageResource(R.mipmap.ic_play);
            } else {
                playerService.getPlayer().play();
                // Scrolling has to be restarted with playback, because the scroll loop exits as
                // soon as isPlaying turns false.
                startScrolling();
                imgPauseOrStart.setImageResource(R.mipmap.ic_pause_);
            }
        }
    }

    /**
     * 用于滚动页面
     */
    private void startScrolling() {
        // Each call starts its own thread. It waits four seconds, then keeps scrolling until
        // playback stops.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Scrolls one pixel every 280 ms, about 3.6 pixels per second.
                long SLEEP_TIME = 280;
                while (isPlaying()) {
                    // The scroll itself is posted to the view, because views must be changed on
                    // the UI thread.
                    scrollContent.post(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollContent != null)
                                scrollContent.scrollBy(0, 1);
                        }
                    });
                    try {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 进行服务相连
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        playerService = ((PlayerService.PlayerBinder) service).getService();
        // Hands the seek bar and this listener to the player before any record is set, so progress
        // reaches this fragment.
        playerService.getPlayer().setSkbProgress(seekBar);
        playerService.getPlayer().setOnProgressChangeListener(this);
        if (record != null) {
            if (playerService.getResult() != null) {
                if (record.id != playerService.getResult().id) {
                    playerService.setResult(record);
                    startScrolling();
                }
            } else {
                playerService.setResult(record);
                startScrolling();
            }
        }
        // The icon follows the service's real state, which may already be playing when the
        // fragment binds.
        if (playerService.isPlaying()) {
            imgPauseOrStart.setImageResource(R.mipmap.ic_pause_);
            startScrolling();
        } else {
            imgPauseOrStart.setImageResource(R.mipmap.ic_play);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }


    @Override
    public void progressChanged(int progress, int max) {
        // A null tvCurrentTime means the views are not bound, so no update is made.
        if (tvCurrentTime != null && playerService != null) {
            tvCurrentTime.setText(formatTime(progress));
            tvTotalTime.setText(formatTime(playerService.getDuration()));
            // A max of 0 or less leaves the seek bar untouched, while the labels still update.
            if (max > 0) {
                if (seekBar != null) {
                    seekBar.setMax(max);
                    seekBar.setProgress(progress);
                }
            }
        }
    }

    /**
     * Converts milliseconds to mm:ss. For example, 125000 gives 2 minutes and 125 % 60 = 5
     * seconds, so "02:05". Hours are dropped, so 3725000 also prints "02:05".
     */
    private static String formatTime(long millis) {
        return String.format("%02d:%02d", (millis / 60000) % 60, (millis / 1000) % 60);
    }

    public boolean isPlaying() {
        if (playerService == null)
            return false;
        else
            return playerService.isPlaying();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same record check as the bind made in onCreateView.
        if (record != null)
            getActivity().unbindService(this);
    }
}

// Stands in for util.LMediaPlayer of the maker's library lutil (not served): plays music and video through MediaPlayer.
package com.zalvarel.lutil.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Plays a url or a local path, video into the SurfaceView when there is one. While playing, the
 * SeekBar and the OnProgressChangeListener get the position about every 100 ms on the main thread.
 */
public class LMediaPlayer {

    private static final int PROGRESS_INTERVAL = 100;

    public MediaPlayer mediaPlayer;// 每次 prepare/play 新建, stop 后为 null
    private final SurfaceView surfaceView;
    private final MediaPlayer.OnPreparedListener onPreparedListener;
    private SeekBar seekBar;
    private OnProgressChangeListener onProgressChangeListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                progressChanged(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public interface OnProgressChangeListener {
        void progressChanged(int current, int total);
    }

    public LMediaPlayer(SurfaceView surfaceView, SeekBar seekBar, MediaPlayer.OnPreparedListener onPreparedListener) {
        this.surfaceView = surfaceView;
        this.onPreparedListener = onPreparedListener;
        setSkbProgress(seekBar);
    }

    /**
     * 同步准备, 完成后在主线程通知 OnPreparedListener
     */
    public void prepareUrl(String url, boolean looping) {
        try {
            final MediaPlayer player = newPlayer(url, looping);
            mediaPlayer = player;
            player.prepare();
            if (onPreparedListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPreparedListener.onPrepared(player);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void playUrl(String url) {
        playUrl(url, false);
    }

    /**
     * 异步准备, 准备好后开始播放
     */
    public void playUrl(String url, boolean looping) {
        try {
            MediaPlayer player = newPlayer(url, looping);
            mediaPlayer = player;
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    play();
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始或继续播放
     */
    public void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 停止并释放
     */
    public void stop() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The bar shows the position scaled to its max and the buffered part; dragging it seeks.
     */
    public void setSkbProgress(SeekBar seekBar) {
        this.seekBar = seekBar;
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && mediaPlayer != null && seekBar.getMax() > 0) {
                        mediaPlayer.seekTo((int) ((long) progress * mediaPlayer.getDuration() / seekBar.getMax()));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        this.onProgressChangeListener = onProgressChangeListener;
    }

    private MediaPlayer newPlayer(String url, boolean looping) throws IOException {
        stop();
        final MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setDataSource(LRequestTool.serverUrl(url));
        player.setLooping(looping);
        if (surfaceView != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                player.setDisplay(holder);
            }
            // 画面还没创建时, 创建后再设置
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (mediaPlayer == player) {
                        player.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
        }
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (seekBar != null) {
                    seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完时 current == total
                handler.removeCallbacks(progressTask);
                progressChanged(mp.getDuration(), mp.getDuration());
            }
        });
        return player;
    }

    private void progressChanged(int current, int total) {
        if (seekBar != null && total > 0) {
            seekBar.setProgress((int) ((long) current * seekBar.getMax() / total));
        }
        if (onProgressChangeListener != null) {
            onProgressChangeListener.progressChanged(current, total);
        }
    }
}

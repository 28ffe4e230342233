/*
 * Bound service holding a single LMediaPlayer that outlives activities. Clients bind, reach the
 * service through PlayerBinder and call setResult to switch records. setResult raises isPreparing
 * before playback and onPrepared lowers it, so isPlaying and getDuration can report a record that
 * is still loading. The player is created in onCreate and stopped in onDestroy.
 */
package com.zenvevex.android.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zenvevex.android.entity.Record;
import com.zenvevex.android.entity.Records;
import com.zalvarel.lutil.entity.LEntity;
import com.zalvarel.lutil.util.LMediaPlayer;

/**
 * Plays one record for the whole app, so playback goes on while screens change.
 */
public class PlayerService extends Service implements MediaPlayer.OnPreparedListener {

    private final PlayerBinder binder = new PlayerBinder();
    private LMediaPlayer player;
    private LEntity result;// 当前播放的录音, Record 或 Records
    private boolean isPreparing;

    public class PlayerBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new LMediaPlayer(null, null, this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public LEntity getResult() {
        return result;
    }

    /**
     * 播放录音
     *
     * @param result Record 或 Records
     */
    public void setResult(LEntity result) {
        this.result = result;
        String fileUrl;
        if (result instanceof Record) {
            fileUrl = ((Record) result).file_url;
        } else {
            // Any result that is not a Record is cast to Records, so another LEntity type throws a
            // ClassCastException.
            fileUrl = ((Records) result).file_url;
        }
        // playUrl stops the old record and starts the new one once prepared.
        isPreparing = true;
        player.playUrl(fileUrl);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPreparing = false;
    }

    /**
     * 准备中也算播放: 准备好后自动开始
     */
    public boolean isPlaying() {
        // && binds tighter than ||, so while preparing this is true without asking the player;
        // otherwise mediaPlayer must exist and be playing.
        return isPreparing || player.mediaPlayer != null && player.mediaPlayer.isPlaying();
    }

    public boolean isPreparing() {
        return isPreparing;
    }

    /**
     * 总时长, 毫秒; 准备中为 0
     */
    public long getDuration() {
        // The player is asked for a duration only once it is prepared.
        if (player.mediaPlayer == null || isPreparing) {
            return 0;
        }
        return player.mediaPlayer.getDuration();
    }

    public LMediaPlayer getPlayer() {
        return player;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.stop();
    }
}

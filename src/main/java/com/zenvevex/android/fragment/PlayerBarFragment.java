/*
 * Drives a compact player bar for whatever PlayerService currently holds. The fragment binds to
 * the service when its view is created and unbinds when the view is destroyed. showView fills the
 * bar from the service's current result, a Record or a Records, and hooks the seek bar to the
 * player. hideView and the close button hide the bar again. The click handlers act on the same
 * service reference and do nothing while it is not connected.
 */
package com.zenvevex.android.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvevex.android.DetailWorksActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.RecordDetailActivity;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.entity.Records;
import com.zenvevex.android.service.PlayerService;
import com.zalvarel.lutil.entity.LEntity;

/**
 * 首页底部的播放条，显示 PlayerService 正在播放的录音
 */
public class PlayerBarFragment extends Fragment implements ServiceConnection {
    @BindView(R.id.imgArticleAlbum)
    ImageView imgArticleAlbum;
    @BindView(R.id.tvArticleTitle)
    TextView tvArticleTitle;
    @BindView(R.id.tvAuthor)
    TextView tvAuthor;
    @BindView(R.id.imgPlayOrPause)
    ImageView imgPlayOrPause;
    @BindView(R.id.imgCancel)
    ImageView imgCancel;
    @BindView(R.id.sbPlayer)
    AppCompatSeekBar sbPlayer;
    @BindView(R.id.lnRootView)
    LinearLayout lnRootView;

    private View rootView;
    /**
     * Set from the binder in onServiceConnected; null before the connection is made and after it
     * drops.
     */
    private PlayerService playerService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 没有播放内容时隐藏，由 showView 显示
        rootView = inflater.inflate(R.layout.fragment_player_bar, container, false);
        ButterKnife.bind(this, rootView);
        // BIND_AUTO_CREATE starts the service if it is not running; the bind goes through the
        // activity, matching the unbind in onDestroyView.
        getActivity().bindService(new Intent(getActivity(), PlayerService.class), this, Context.BIND_AUTO_CREATE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        playerService = ((PlayerService.PlayerBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        playerService = null;
    }

    public void showView() {
        // Returns quietly if called before the view exists, before the service connects, or while
        // nothing is loaded, so callers may invoke it at any time.
        if (rootView == null || playerService == null || playerService.getResult() == null) {
            return;
        }
        LEntity result = playerService.getResult();
        // Both result types carry the article whose cover, title and author fill the bar.
        Article article = result instanceof Record ? ((Record) result).article : ((Records) result).article;
        Glide.with(this).load(article.cover_img).into(imgArticleAlbum);
        tvArticleTitle.setText(article.title);
        tvAuthor.setText(article.author);
        // The icon reflects the state at the moment of showing: the pause icon while playing, the
        // play icon otherwise.
        imgPlayOrPause.setImageResource(playerService.isPlaying() ? R.mipmap.ic_pause_ : R.mipmap.ic_play);
        // 进度条跟随播放器
        playerService.getPlayer().setSkbProgress(sbPlayer);
        rootView.setVisibility(View.VISIBLE);
    }

    public void hideView(boolean animate) {
        if (rootView == null) {
            return;
        }
        if (animate) {
            // Slides the bar down by its own height over 300 ms, then hides it and resets the
            // translation so the next showView displays it in place.
            rootView.animate().translationY(rootView.getHeight()).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    rootView.setVisibility(View.GONE);
                    rootView.setTranslationY(0);
                }
            });
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.imgPlayOrPause)
    protected void playOrPause() {
        if (playerService != null) {
            // Toggles playback and swaps the icon to the action the next tap will perform.
            if (playerService.isPlaying()) {
                playerService.getPlayer().pause();
                imgPlayOrPause.setImageResource(R.mipmap.ic_play);
            } else {
                playerService.getPlayer().play();
                imgPlayOrPause.setImageResource(R.mipmap.ic_pause_);
            }
        }
    }

    @OnClick(R.id.imgCancel)
    protected void closePlayer() {
        // Pauses only if playing, then slides the bar out; the service keeps its result, so
        // showView can bring the bar back.
        if (playerService != null && playerService.isPlaying()) {
            playerService.getPlayer().pause();
        }
        hideView(true);
    }

    // 打开正在播放的录音详情
    @OnClick(R.id.lnRootView)
    protected void goReadingActivity() {
        if (playerService == null || playerService.getResult() == null) {
            return;
        }
        LEntity result = playerService.getResult();
        Intent intent;
        // A Record opens the record detail screen under the extra "record"; any other result opens
        // the works detail screen under "result".
        if (result instanceof Record) {
            intent = new Intent(getActivity(), RecordDetailActivity.class);
            intent.putExtra("record", result);
        } else {
            intent = new Intent(getActivity(), DetailWorksActivity.class);
            intent.putExtra("result", result);
        }
        startActivity(intent);
    }
}

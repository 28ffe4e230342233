/*
 * Plays back a recording next to an article's text and lets the user pause, resume and follow
 * progress. setRecorderFile must be called before the view is created, because initViews reads the
 * file, article and camera flag it stores. onCreateView binds the views and builds an
 * LMediaPlayer, either on the SurfaceView for camera recordings or with no surface over a blurred
 * cover image, then starts or resumes playback. Background threads fade the mask and scroll the
 * text while isPlaying stays true. progressChanged updates the time labels, and onDestroyView
 * stops and releases the player.
 */
package com.zenvevex.android.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.SurfaceView;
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
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.view.BlurTransformation;
import com.zalvarel.lutil.util.LMediaPlayer;

import java.io.File;

public class PreviewFragment extends Fragment implements LMediaPlayer.OnProgressChangeListener {
    @BindView(R.id.imgBackground)
    ImageView imgBackground;

    @BindView(R.id.view_mask)
    View viewMask;

    @BindView(R.id.tvCurrentTime)
    TextView tvCurrentTime;

    @BindView(R.id.sbProgress)
    SeekBar sbProgress;

    @BindView(R.id.tvTotalTime)
    TextView tvTotalTime;

    @BindView(R.id.tvArticle)
    TextView tvArticle;

    @BindView(R.id.imgPlayOrPause)
    ImageView imgPlayOrPause;

    @BindView(R.id.svMediaScroll)
    ScrollView svMediaScroll;

    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;

    /**
     * Wrapper whose inner mediaPlayer is read directly. It is null before initViews and after
     * onDestroyView, and playOrPause and isPlaying check for that.
     */
    private LMediaPlayer mediaPlayer;

    private File recorderFile;
    private boolean isCamera;

    /**
     * Kept so the layout is inflated only once. Later onCreateView calls rebind the same tree and
     * run initViews again, which builds a new player each time.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_preview, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        // initViews has just made a new player. In camera mode it is already started there, so
        // only the scroller and the pause icon are set up. Otherwise the player is only prepared,
        // and playOrPause starts it.
        if (isPlaying()) {
            startScrolling();
            imgPlayOrPause.setImageResource(R.mipmap.ic_pause_);
        } else {
            playOrPause();
        }
        return rootView;
    }

    private void initViews() {
        if (isCamera) {
            // Camera recordings show on the surface, so the cover and mask are hidden and the text
            // gets a fixed opaque yellow.
            tvArticle.setTextColor(0xFFFFFF00);
            imgBackground.setVisibility(View.GONE);
            viewMask.setVisibility(View.GONE);

            surfaceView.setVisibility(View.VISIBLE);
            // The duration is read straight after prepare and play so the total-time label can be
            // filled at once.
            mediaPlayer = new LMediaPlayer(surfaceView, sbProgress, null);
            mediaPlayer.prepareUrl(recorderFile.getAbsolutePath(), false);
            mediaPlayer.play();
            mediaPlayer.setOnProgressChangeListener(this);
            if (tvTotalTime != null) {
                tvTotalTime.setText(formatTime(mediaPlayer.mediaPlayer.getDuration()));
            }
        } else {
            // With no surface, the player drives only the audio and the seek bar.
            mediaPlayer = new LMediaPlayer(null, sbProgress, null);
            mediaPlayer.setOnProgressChangeListener(this);
            // The same cover is loaded twice: once blurred with radius 30 into the background, and
            // once as a raw Bitmap used to choose a text colour.
            Glide.with(this)
                    .load(article.cover_img)// 此处设定了预览图片模糊
                    .bitmapTransform(new BlurTransformation(getActivity(), 30.0f))
                    .into(imgBackground);
            Glide.with(getActivity()).load(article.cover_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        Palette.Builder palette = Palette.from(resource);
                        Palette.Swatch swatch = palette.generate().getVibrantSwatch();
                        // If Palette finds no vibrant swatch, the text keeps its current colour.
                        if (swatch != null) {
                            tvArticle.setTextColor(swatch.getBodyTextColor());
                        }
                    }
                }
            });
            fadeMaskOut();
            // The secondary track is set to 100 only when the recording exists on disk, and the
            // main progress starts at 0.
            if (recorderFile.exists()) {
                sbProgress.setSecondaryProgress(100);
            }
            sbProgress.setProgress(0);
            // The player is prepared but not started here; playOrPause, called from onCreateView,
            // starts it.
            mediaPlayer.prepareUrl(recorderFile.getAbsolutePath(), false);
            tvTotalTime.setText(formatTime(mediaPlayer.mediaPlayer.getDuration()));
        }
        // 此处设定了文章内容
        tvArticle.setText(article.content);
    }

    /**
     * Must run before onCreateView, since initViews dereferences recorderFile and article.
     */
    public void setRecorderFile(File recorderFile, Article article, boolean isCamera) {
        this.recorderFile = recorderFile;
        this.article = article;
        this.isCamera = isCamera;
    }

    private Article article;

    /**
     * After a 1200 ms delay, the mask's alpha drops by 0.012 every 24 ms until it is at most 0.4.
     * Starting from 1.0, that takes about 50 steps, or roughly 1.2 s. The loop stops early once
     * the fragment has no activity.
     */
    private void fadeMaskOut() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (viewMask.getAlpha() > 0.4f) {
                    try {
                        Thread.sleep(24);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        break;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewMask.setAlpha(viewMask.getAlpha() - 0.012f);
                        }
                    });
                }
            }
        }).start();
    }

    public void stopPlayMusic() {
        if (mediaPlayer != null && mediaPlayer.mediaPlayer != null && mediaPlayer.mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void progressChanged(int currentPosition, int totalDuration) {
        // Near the end, the icon switches back to play. For example, with a duration of 60000 and
        // a position of 59950, 50 ≤ 100 shows the play icon.
        if (totalDuration - currentPosition <= 100) {
            imgPlayOrPause.setImageResource(R.mipmap.ic_play);
        }
        if (tvCurrentTime != null) {
            tvCurrentTime.setText(formatTime(currentPosition));
        }
    }

    private static String formatTime(long millis) {
        // Minutes wrap at 60. For example, 95000 ms gives "01:35", and 3725000 ms (62 min 5 s)
        // gives "02:05".
        return String.format("%02d:%02d", (millis / 60000) % 60, (millis / 1000) % 60);
    }

    @OnClick(R.id.imgPlayOrPause)
    protected void playOrPause() {
        if (mediaPlayer == null) {
            return;
        }
        // Each resume starts a new scroll thread, and that thread ends once isPlaying turns false
        // after a pause.
        if (mediaPlayer.mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            imgPlayOrPause.setImageResource(R.mipmap.ic_play);
        } else {
            mediaPlayer.play();
            startScrolling();
            imgPlayOrPause.setImageResource(R.mipmap.ic_pause_);
        }
    }

    private void startScrolling() {
        // Waits 3 s, then scrolls the text down 1 px every 320 ms, about 3 px per second. Each
        // step is posted to the ScrollView and null-checked because the field may be cleared by
        // then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                long sleepTimeMillis = 320L;
                // isPlaying is polled on every step, so a pause, or the player being nulled in
                // onDestroyView, ends this loop within about 320 ms.
                while (isPlaying()) {
                    svMediaScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            if (svMediaScroll != null) {
                                svMediaScroll.scrollBy(0, 1);
                            }
                        }
                    });
                    try {
                        Thread.sleep(sleepTimeMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns false when there is no player or when MediaPlayer.isPlaying throws
     * IllegalStateException in an invalid state, so callers on background threads need no try
     * block.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        if(mediaPlayer != null && mediaPlayer.mediaPlayer != null) {
            try {
                isPlaying = mediaPlayer.mediaPlayer.isPlaying();
            } catch (IllegalStateException ignored) {
            }
        }
        return isPlaying;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is stopped, then released, then nulled, so the scroll loop and playOrPause
        // afterwards see no player.
        stopPlayMusic();
        if (mediaPlayer != null && mediaPlayer.mediaPlayer != null) {
            mediaPlayer.mediaPlayer.release();
        }
        mediaPlayer = null;
    }
}

/*
 * Lists music tracks with a title, an author and a play/pause icon, keeping one Boolean per
 * position in vector to mark the playing row. setPlay(true) fills vector with one false entry per
 * track. It must run before any row binds, because binding reads vector by position. changeState
 * turns off the previous row, toggles the given one and redraws all rows. Clicks go to a
 * PlayMusicListener: a tap on the icon asks to play, a tap on the row selects.
 */
package com.zenvevex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevex.android.R;
import com.zenvevex.android.entity.Music;

import java.util.List;
import java.util.Vector;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    private List<Music> results;
    private boolean isPlay = false;
    /**
     * The index last passed to changeState; -1 until the first call.
     */
    private int lastPosition = -1;

    /**
     * Play flag per position; true shows the pause icon.
     */
    private Vector<Boolean> vector = new Vector<>();

    private PlayMusicListener playMusicListener;

    public MusicAdapter(List<Music> results, PlayMusicListener playMusicListener) {
        this.results = results;
        this.playMusicListener = playMusicListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Music music = results.get(position);

        holder.tvMusicTitle.setText(music.name);
        holder.tvMusicAuthor.setText(music.author);

        // elementAt throws ArrayIndexOutOfBoundsException if vector holds fewer than position + 1
        // entries.
        if (vector.elementAt(position)) {
            holder.imgMusicPlay.setImageResource(R.mipmap.ic_pause_);
        } else {
            holder.imgMusicPlay.setImageResource(R.mipmap.ic_music_play);
        }

        // The row and the icon get separate listener instances, and onClick picks the action by
        // the id of the clicked view.
        holder.lnRootView.setOnClickListener(new OnClickListener(music, position));
        holder.imgMusicPlay.setOnClickListener(new OnClickListener(music, position));
    }

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
        if (isPlay) {
            // Appends one false per current track. Calling it again with true appends another set,
            // and rows still read the first entries.
            for (int i = 0; i < results.size(); i++) {
                vector.add(false);
            }
        }
    }

    public void changeState(int position) {

        // Example: changeState(1) followed by changeState(3) leaves vector[1] false and vector[3]
        // true, with lastPosition 3.
        if(lastPosition != -1){
            vector.setElementAt(false, lastPosition);
        }

        vector.setElementAt(!vector.elementAt(position), position);

        lastPosition = position;

        // Redraws everything because up to two rows change at once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    private class OnClickListener implements View.OnClickListener {

        private Music music;
        /**
         * The position captured at bind time, passed on to onPlayMusic.
         */
        private int position = -1;

        public OnClickListener(Music music, int position) {
            this.music = music;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The icon's id calls onPlayMusic with the position, the row's id calls onSelectMusic,
            // and any other id does nothing.
            switch (v.getId()) {
                case R.id.imgMusicPlay:
                    // With no listener set, clicks do nothing.
                    if (playMusicListener != null) {
                        playMusicListener.onPlayMusic(music, position);
                    }
                    break;

                case R.id.lnRootView:
                    if (playMusicListener != null) {
                        playMusicListener.onSelectMusic(music);
                    }
                    break;
            }
        }
    }


    /**
     * Callbacks to the host. onPlayMusic gets the track and its bound position; onSelectMusic gets
     * only the track.
     */
    public interface PlayMusicListener {
        void onPlayMusic(Music music, int position);

        void onSelectMusic(Music music);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvMusicTitle)
        TextView tvMusicTitle;
        @BindView(R.id.tvMusicAuthor)
        TextView tvMusicAuthor;
        @BindView(R.id.imgMusicPlay)
        ImageView imgMusicPlay;
        @BindView(R.id.lnRootView)
        LinearLayout lnRootView;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView before the adapter uses them.
            ButterKnife.bind(this, itemView);
        }
    }

}

/*
 * Looks up six views of a PlayerFragment in the given source by id, casts each to its field's type
 * and stores it on the target, then makes a tap on the play image call playOrPause. bind must run
 * after the layout exists. unbind later clears the same six fields so the fragment's null checks
 * see the views as gone.
 */
package com.zenvevex.android.fragment;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvevex.android.R;

public class PlayerFragment$$ViewBinder<T extends com.zenvevex.android.fragment.PlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // fails with the same text when the view has another type, so a layout change shows up at bind
    // time.
    view = (View) finder.findRequiredView(source, R.id.fragment_player_ivBackground, "field 'fragmentPlayerIvBackground'");
    target.fragmentPlayerIvBackground = (ImageView) finder.castView(view, R.id.fragment_player_ivBackground, "field 'fragmentPlayerIvBackground'");
    view = (View) finder.findRequiredView(source, R.id.fragment_player_tvMediaCurrentTime, "field 'fragmentPlayerTvMediaCurrentTime'");
    target.fragmentPlayerTvMediaCurrentTime = (TextView) finder.castView(view, R.id.fragment_player_tvMediaCurrentTime, "field 'fragmentPlayerTvMediaCurrentTime'");
    view = (View) finder.findRequiredView(source, R.id.fragment_player_tvMediaSeekBar, "field 'fragmentPlayerTvMediaSeekBar'");
    target.fragmentPlayerTvMediaSeekBar = (AppCompatSeekBar) finder.castView(view, R.id.fragment_player_tvMediaSeekBar, "field 'fragmentPlayerTvMediaSeekBar'");
    view = (View) finder.findRequiredView(source, R.id.fragment_player_tvMediaTotalTime, "field 'fragmentPlayerTvMediaTotalTime'");
    target.fragmentPlayerTvMediaTotalTime = (TextView) finder.castView(view, R.id.fragment_player_tvMediaTotalTime, "field 'fragmentPlayerTvMediaTotalTime'");
    view = (View) finder.findRequiredView(source, R.id.fragment_player_llControl1, "field 'fragmentPlayerLlControl1'");
    target.fragmentPlayerLlControl1 = (LinearLayout) finder.castView(view, R.id.fragment_player_llControl1, "field 'fragmentPlayerLlControl1'");
    // This one view feeds both the field and the click handler, which is why its description names
    // both.
    view = (View) finder.findRequiredView(source, R.id.fragment_player_ivMediaPlay, "field 'fragmentPlayerIvMediaPlay' and method 'playOrPause'");
    target.fragmentPlayerIvMediaPlay = (ImageView) finder.castView(view, R.id.fragment_player_ivMediaPlay, "field 'fragmentPlayerIvMediaPlay'");
    // The debouncing listener drops a tap that arrives right after another, so a quick double tap
    // does not pause and resume at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.playOrPause();
      }
    });
  }

  /**
   * Nulling the fields is what lets progressChanged and setRecords skip view work once the
   * fragment's view is destroyed.
   */
  @Override public void unbind(T target) {
    target.fragmentPlayerIvBackground = null;
    target.fragmentPlayerTvMediaCurrentTime = null;
    target.fragmentPlayerTvMediaSeekBar = null;
    target.fragmentPlayerTvMediaTotalTime = null;
    target.fragmentPlayerLlControl1 = null;
    target.fragmentPlayerIvMediaPlay = null;
  }
}

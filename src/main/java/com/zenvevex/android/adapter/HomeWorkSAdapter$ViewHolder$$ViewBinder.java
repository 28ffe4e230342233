/*
 * Wires the seven views of a homework row to its holder fields: bind finds each view by id in the
 * source and casts it to the field's type, and unbind sets the same seven fields back to null.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class HomeWorkSAdapter$ViewHolder$$ViewBinder<T extends HomeWorkSAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required; the quoted text names the field in the error raised when a view is
   * missing or cannot be cast to the field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_homework_s_ivPhoto, "field 'itemHomeworkSIvPhoto'");
    target.itemHomeworkSIvPhoto = finder.castView(view, R.id.item_homework_s_ivPhoto, "field 'itemHomeworkSIvPhoto'");
    view = finder.findRequiredView(source, R.id.item_homework_s_ivTag, "field 'itemHomeworkSIvTag'");
    target.itemHomeworkSIvTag = finder.castView(view, R.id.item_homework_s_ivTag, "field 'itemHomeworkSIvTag'");
    view = finder.findRequiredView(source, R.id.item_homework_s_tvTitle, "field 'itemHomeworkSTvTitle'");
    target.itemHomeworkSTvTitle = finder.castView(view, R.id.item_homework_s_tvTitle, "field 'itemHomeworkSTvTitle'");
    view = finder.findRequiredView(source, R.id.item_homework_s_tvContent, "field 'itemHomeworkSTvContent'");
    target.itemHomeworkSTvContent = finder.castView(view, R.id.item_homework_s_tvContent, "field 'itemHomeworkSTvContent'");
    view = finder.findRequiredView(source, R.id.item_homework_s_tvTime, "field 'itemHomeworkSTvTime'");
    target.itemHomeworkSTvTime = finder.castView(view, R.id.item_homework_s_tvTime, "field 'itemHomeworkSTvTime'");
    // The teacher and finish fields keep their underscored names here because the binder assigns
    // exactly the holder's field names.
    view = finder.findRequiredView(source, R.id.item_homework_s_tvTeacher, "field 'itemHomeWork_s_tvTeacher'");
    target.itemHomeWork_s_tvTeacher = finder.castView(view, R.id.item_homework_s_tvTeacher, "field 'itemHomeWork_s_tvTeacher'");
    view = finder.findRequiredView(source, R.id.item_homework_s_tvFinish, "field 'itemHomeWork_s_tvFinish'");
    target.itemHomeWork_s_tvFinish = finder.castView(view, R.id.item_homework_s_tvFinish, "field 'itemHomeWork_s_tvFinish'");
  }

  /**
   * Clearing the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.itemHomeworkSIvPhoto = null;
    target.itemHomeworkSIvTag = null;
    target.itemHomeworkSTvTitle = null;
    target.itemHomeworkSTvContent = null;
    target.itemHomeworkSTvTime = null;
    target.itemHomeWork_s_tvTeacher = null;
    target.itemHomeWork_s_tvFinish = null;
  }
}

/*
 * Connects DetailSpaceActivity's view fields to the views with matching ids inside source, and
 * routes item clicks on the comment list to commentOrReply. Every lookup is required, so bind can
 * only succeed after the activity's layout is in place. unbind clears the same six fields, so the
 * activity stops holding those views.
 */
package com.zenvevex.android;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

public class DetailSpaceActivity$$ViewBinder<T extends DetailSpaceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one view by id and casts it to the field's declared type. The text
   * argument names the field, so a missing or mistyped view can be traced to it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
    // This one view is both stored in a field and given a click listener, so its description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.activity_space_detail_listView, "field 'activitySpaceDetailListView' and method 'commentOrReply'");
    target.activitySpaceDetailListView = finder.castView(view, R.id.activity_space_detail_listView, "field 'activitySpaceDetailListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded. That position also counts the list's header view, so
          // commentOrReply has to subtract one before it indexes the comment data.
          target.commentOrReply(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_space_detail_etComment, "field 'activitySpaceDetailEtComment'");
    target.activitySpaceDetailEtComment = finder.castView(view, R.id.activity_space_detail_etComment, "field 'activitySpaceDetailEtComment'");
    view = finder.findRequiredView(source, R.id.activity_space_detail_btnSend, "field 'activitySpaceDetailBtnSend'");
    target.activitySpaceDetailBtnSend = finder.castView(view, R.id.activity_space_detail_btnSend, "field 'activitySpaceDetailBtnSend'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.activity_space_detail_llComment, "field 'activitySpaceDetailLlComment'");
    target.activitySpaceDetailLlComment = finder.castView(view, R.id.activity_space_detail_llComment, "field 'activitySpaceDetailLlComment'");
  }

  /**
   * Clears exactly the fields that bind sets. A field added to bind must also be added here.
   */
  @Override public void unbind(T target) {
    target.toolBar = null;
    target.activitySpaceDetailListView = null;
    target.activitySpaceDetailEtComment = null;
    target.activitySpaceDetailBtnSend = null;
    target.swipeRefreshLayout = null;
    target.activitySpaceDetailLlComment = null;
  }
}

/*
 * Connects GradeActvity's toolbar, search field, its container and list view to their fields, and
 * sends list item clicks to selectResult. The search field and container are bound even though the
 * activity hides them, because findRequiredView requires every id to exist in the layout. unbind
 * nulls all four fields once the binding is no longer used.
 */
package com.zenvevex.android;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

public class GradeActvity$$ViewBinder<T extends GradeActvity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.activity_school_etSchool, "field 'activitySchoolEtSchool'");
    target.activitySchoolEtSchool = finder.castView(view, R.id.activity_school_etSchool, "field 'activitySchoolEtSchool'");
    view = finder.findRequiredView(source, R.id.activity_sechool_ll, "field 'activitySechoolLl'");
    target.activitySechoolLl = finder.castView(view, R.id.activity_sechool_ll, "field 'activitySechoolLl'");
    // The list view is bound once: the same found view is both cast to the field and given the
    // item-click listener.
    view = finder.findRequiredView(source, R.id.activity_school_listView, "field 'activitySchoolListView' and method 'selectResult'");
    target.activitySchoolListView = finder.castView(view, R.id.activity_school_listView, "field 'activitySchoolListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is passed on. selectResult uses it as an index into the
          // parsed results list, so list rows and results must stay in the same order.
          target.selectResult(p2);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // After these fields are cleared, the activity keeps no references to views from its layout.
    target.toolBar = null;
    target.activitySchoolEtSchool = null;
    target.activitySechoolLl = null;
    target.activitySchoolListView = null;
  }
}

/*
 * Connects Student1Activity's views to its fields once its layout is set. bind finds the toolbar,
 * the list view and the swipe-refresh layout by id, casts each into the target's field, and routes
 * list item clicks to seeStudentInfo. unbind nulls the same three fields.
 */
package com.zenvevex.android;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class Student1Activity$$ViewBinder<T extends Student1Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
        target.toolBar = (Toolbar) finder.castView(view, R.id.toolBar, "field 'toolBar'");
        // The description names both the field and the click method, and the finder reports it if
        // the list is missing or has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.activity_my_class_listView, "field 'activityMyClassListView' and method 'seeStudentInfo'");
        target.activityMyClassListView = (ListView) finder.castView(view, R.id.activity_my_class_listView, "field 'activityMyClassListView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.seeStudentInfo(p2);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.toolBar = null;
        target.activityMyClassListView = null;
        target.swipeRefreshLayout = null;
    }
}

/*
 * Connects SearchChildSayActivity's views to its fields once its layout is set. bind finds the
 * staggered grid, the swipe-refresh layout and the toolbar by id, casts each into the target's
 * field, and sends grid item clicks to selectResult. unbind nulls the same three fields.
 */
package com.zenvevex.android;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.etsy.android.grid.StaggeredGridView;

public class SearchChildSayActivity$$ViewBinder<T extends SearchChildSayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the click method, and the finder reports it if
        // the grid is missing or has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.fragment_child_say_gridView, "field 'fragmentChildSayGridView' and method 'selectResult'");
        target.fragmentChildSayGridView = (StaggeredGridView) finder.castView(view, R.id.fragment_child_say_gridView, "field 'fragmentChildSayGridView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.selectResult(p2);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
        target.toolBar = (Toolbar) finder.castView(view, R.id.toolBar, "field 'toolBar'");
    }

    @Override
    public void unbind(T target) {
        target.fragmentChildSayGridView = null;
        target.swipeRefreshLayout = null;
        target.toolBar = null;
    }
}

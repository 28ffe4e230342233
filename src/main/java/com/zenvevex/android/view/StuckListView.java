/*
 * ListView that measures itself tall enough for every row, so that a surrounding scroll container
 * does all the scrolling.
 */
package com.zenvevex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView as tall as all its rows, for use inside a ScrollView.
 */
public class StuckListView extends ListView {

    public StuckListView(Context context) {
        super(context);
    }

    public StuckListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StuckListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry. With AT_MOST,
        // ListView adds up all its row heights instead of showing a single row, and the width spec
        // is passed on unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

/*
 * GridView that measures itself tall enough for all its rows, so it can sit in a scrolling parent
 * or a list row without scrolling on its own.
 */
package com.zenvevex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView as tall as all its rows, for use inside a scrolling parent or a list row.
 */
public class UnScrollGrid extends GridView {

    public UnScrollGrid(Context context) {
        super(context);
    }

    public UnScrollGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnScrollGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST spec with the largest MeasureSpec size lets GridView measure every row. The
        // incoming height limit is ignored, so the parent must be able to scroll or grow.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

/*
 * RecyclerView decoration that gives every item the same left, top, right and bottom inset,
 * converted from dp to pixels on each call.
 */
package com.zenvevex.android.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Fixed space around every item, in dp.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public SpacesItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = parent.getResources().getDisplayMetrics().density;
        // The cast truncates: at density 2.75, 8 dp gives 22 px and 5 dp gives 13. Neighbouring
        // items each get their own inset, so the gap between two items is the sum of both.
        outRect.set((int) (left * density), (int) (top * density), (int) (right * density), (int) (bottom * density));
    }
}

/*
 * Overlay that dims the whole activity window except an oval around a target view, and places a
 * hint view next to that oval. Builder fills the fields of a single GuideView, and show() attaches
 * it to the window's decor view at full size. On each layout pass it finds the target by id,
 * computes the oval in window coordinates and positions the hint. Drawing then paints the dim
 * layer with the oval cut out, and hide() detaches the overlay so it can be shown again.
 */
package com.zenvevex.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Darkens the whole window except an oval around a target view and shows a hint beside it. Built
 * with Builder; show() puts it over the activity, hide() takes it away.
 */
public class GuideView extends FrameLayout {

    private Activity activity;
    private int targetViewId;
    private View hintView;
    private GuideDirection direction = GuideDirection.BOTTOM;
    private int ovalPaddingLeft;
    private int ovalPaddingTop;
    private int ovalPaddingRight;
    private int ovalPaddingBottom;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private RectF oval = new RectF();
    private int[] location = new int[2];

    public GuideView(Context context) {
        super(context);
        // The context must be an Activity, since any other context fails this cast; the target is
        // looked up among this activity's views.
        activity = (Activity) context;
        paint.setColor(0xB2000000);
        // FrameLayout skips onDraw by default, so without this the dim layer would never paint.
        setWillNotDraw(false);
    }

    public void show() {
        // Guarded so that a second show() does not add the overlay twice.
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Finds the target in the window and puts the hint on the chosen side of its oval.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs on every layout pass, so the oval follows the target whenever the overlay is laid
        // out again. If no view has targetViewId, the oval is empty and the whole window is
        // dimmed.
        View target = activity.findViewById(targetViewId);
        if (target == null) {
            oval.setEmpty();
        } else {
            // Window coordinates fit because the overlay fills the decor view. A target at (100,
            // 200) sized 50x40 with padding 10 gives the oval (90, 190, 160, 250).
            target.getLocationInWindow(location);
            oval.set(location[0] - ovalPaddingLeft, location[1] - ovalPaddingTop,
                    location[0] + target.getWidth() + ovalPaddingRight,
                    location[1] + target.getHeight() + ovalPaddingBottom);
        }
        if (hintView == null) {
            return;
        }
        // The hint is placed by hand, without super.onLayout, using the size FrameLayout measured
        // for it.
        int width = hintView.getMeasuredWidth();
        int height = hintView.getMeasuredHeight();
        float x;
        float y;
        switch (direction) {
            case LEFT:
                x = oval.left - width;
                y = oval.top;
                break;
            case TOP:
                x = oval.left;
                y = oval.top - height;
                break;
            case RIGHT:
                x = oval.right;
                y = oval.top;
                break;
            case LEFT_ABOVE:
                x = oval.left - width;
                y = oval.top - height;
                break;
            case LEFT_BOTTOM:
                x = oval.left - width;
                y = oval.bottom;
                break;
            case RIGHT_ABOVE:
                x = oval.right;
                y = oval.top - height;
                break;
            case RIGHT_BOTTOM:
                x = oval.right;
                y = oval.bottom;
                break;
            // BOTTOM, and any value not listed above, puts the hint's top-left at the oval's
            // bottom-left; with the oval above, that is (90, 250).
            default:
                x = oval.left;
                y = oval.bottom;
                break;
        }
        // The hint stays inside the screen.
        int hintLeft = (int) Math.max(0, Math.min(x, getWidth() - width));
        // A hint 300 wide at x 90 in an overlay 320 wide moves left to 20. A hint larger than the
        // overlay is pinned at 0 on that axis.
        int hintTop = (int) Math.max(0, Math.min(y, getHeight() - height));
        hintView.layout(hintLeft, hintTop, hintLeft + width, hintTop + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Even-odd filling leaves the oval uncovered.
        path.reset();
        // Where the rectangle and the oval overlap, the path is covered twice and so counts as
        // outside. An empty oval adds nothing, and the full rectangle is dimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addOval(oval, Path.Direction.CW);
        // The dim layer is drawn before the children, so the hint appears on top of it.
        canvas.drawPath(path, paint);
    }

    /**
     * Writes straight into one GuideView made up front, and create() returns that same instance,
     * so one builder yields one guide.
     */
    public static class Builder {
        private GuideView guideView;

        public Builder(Context context) {
            guideView = new GuideView(context);
        }

        public Builder setTargetView(@IdRes int targetViewId) {
            guideView.targetViewId = targetViewId;
            return this;
        }

        public Builder setHintView(View hintView) {
            guideView.hintView = hintView;
            // Each call adds another child, so the hint should be set once.
            guideView.addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            return this;
        }

        public Builder setHintViewDirection(GuideDirection direction) {
            guideView.direction = direction;
            return this;
        }

        /**
         * Sets all four sides at once; the per-side setters below can then change single sides,
         * and since each only writes its field, calling them earlier would be overwritten here.
         */
        public Builder setTransparentOvalPadding(int padding) {
            guideView.ovalPaddingLeft = padding;
            guideView.ovalPaddingTop = padding;
            guideView.ovalPaddingRight = padding;
            guideView.ovalPaddingBottom = padding;
            return this;
        }

        public Builder setTransparentOvalPaddingLeft(int padding) {
            guideView.ovalPaddingLeft = padding;
            return this;
        }

        public Builder setTransparentOvalPaddingTop(int padding) {
            guideView.ovalPaddingTop = padding;
            return this;
        }

        public Builder setTransparentOvalPaddingRight(int padding) {
            guideView.ovalPaddingRight = padding;
            return this;
        }

        public Builder setTransparentOvalPaddingBottom(int padding) {
            guideView.ovalPaddingBottom = padding;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            // The listener is set on the whole overlay, which makes it clickable, so a tap
            // anywhere on it is reported here, whether on the dimmed area, the hole or beside the
            // hint.
            guideView.setOnClickListener(listener);
            return this;
        }

        public GuideView create() {
            return guideView;
        }
    }
}

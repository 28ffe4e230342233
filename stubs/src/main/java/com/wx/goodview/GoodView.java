// Stands in for GoodView's GoodView: a "+1" or a small picture that floats up from a view and fades.
package com.wx.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GoodView extends PopupWindow {

    private static final int DURATION = 800;

    private Context context;
    private FrameLayout container;
    private View content;
    private int distance;

    public GoodView(Context context) {
        super(context);
        this.context = context;
        distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        container = new FrameLayout(context);
        setContentView(container);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
        setFocusable(false);
    }

    public void setText(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.RED);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setContent(textView);
    }

    public void setImage(Drawable drawable) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        setContent(imageView);
    }

    private void setContent(View view) {
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        content = view;
    }

    public void show(View anchor) {
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight() + distance;
        setWidth(width);
        setHeight(height);
        // starts over the anchor and rises by distance
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + (anchor.getWidth() - width) / 2;
        int y = location[1] + anchor.getHeight() / 2 - height;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        content.animate().translationY(-distance).alpha(0f).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
    }
}

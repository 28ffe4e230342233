/*
 * Touch handling for a TextView that holds clickable spans and gives visual press feedback. On
 * press, the touch point is mapped to a text offset. If a ClickableSpan covers that offset, the
 * span is selected and shaded; otherwise the whole widget is shaded and isPassToTextView becomes
 * true, so callers can tell the touch missed every span. On release, the span found at press is
 * clicked and all highlighting is cleared. The span array and the background span are kept between
 * events, so a release expects a press to have come first. Every event is then passed to
 * Touch.onTouchEvent for scrolling.
 */
package com.zenvevex.android.utils;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class CircleMovementMethod extends BaseMovementMethod {
    private BackgroundColorSpan bcs;//背景色
    private ClickableSpan[] clickableSpan;//点击的span
    private boolean  isPassToTv=true;
    public boolean isPassToTextView()
    {
        return isPassToTv;
    }

    private void setPassToTextView(boolean isPass)
    {
        this.isPassToTv=isPass;
    }


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates by removing padding and adding
                // scroll: a touch at y=50 with top padding 10 and scrollY 30 lands at layout y 70.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Returns every ClickableSpan covering that offset; only the first one is clicked
                // and highlighted.
                clickableSpan = buffer.getSpans(off, off, ClickableSpan.class);
                if (clickableSpan.length > 0) {
                    setPassToTextView(false);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(clickableSpan[0]),
                            buffer.getSpanEnd(clickableSpan[0]));
                    bcs = new BackgroundColorSpan(Color.parseColor("#e2e1e6"));
                    buffer.setSpan(
                            bcs,
                            buffer.getSpanStart(clickableSpan[0]),
                            buffer.getSpanEnd(clickableSpan[0]),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                } else {
                    setPassToTextView(true);
                    widget.setBackgroundColor(Color.parseColor("#e2e1e6"));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                // Uses the spans stored at press time, and the shading span is removed only when a
                // span was hit; in the other case the white background reset below clears the
                // widget shading.
                if (clickableSpan.length > 0) {
                    ClickableSpan cSpan=clickableSpan[0];
                    cSpan.onClick(widget);
                    if (bcs != null) {
                        buffer.removeSpan(bcs);
                    }
                }
                Selection.removeSelection(buffer);
                widget.setBackgroundResource(android.R.color.white);
                break;

            // Other actions, such as a cancel, remove the span shading and restore the white
            // background without clicking.
            default:
                if (bcs != null) {
                    buffer.removeSpan(bcs);
                }
                widget.setBackgroundResource(android.R.color.white);
                break;
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }
}

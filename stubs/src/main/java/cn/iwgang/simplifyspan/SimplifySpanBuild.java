// Stands in for SimplifySpan's SimplifySpanBuild: joins plain and coloured/clickable runs of text
// into one Spannable.
package cn.iwgang.simplifyspan;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

public class SimplifySpanBuild {

    // Clicks the run under the finger. Not a movement method, which would make the TextView
    // clickable and take the taps of the list row it sits in.
    private static final View.OnTouchListener CLICK_SPANS = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView tv = (TextView) v;
            Layout layout = tv.getLayout();
            if (!(tv.getText() instanceof Spanned) || layout == null) {
                return false;
            }
            int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
            int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(offset, offset, ClickableSpan.class);
            if (spans.length == 0) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                spans[0].onClick(tv);
            }
            return true;
        }
    };

    private TextView textView;
    private SpannableStringBuilder builder = new SpannableStringBuilder();

    public SimplifySpanBuild(Context context, TextView textView) {
        this.textView = textView;
    }

    public SimplifySpanBuild appendNormalText(String text) {
        builder.append(text);
        return this;
    }

    public SimplifySpanBuild appendSpecialUnit(SpecialTextUnit unit) {
        final String text = unit.getText();
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        if (unit.getTextColor() != 0) {
            builder.setSpan(new ForegroundColorSpan(unit.getTextColor()), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        final SpecialClickableUnit clickableUnit = unit.getSpecialClickableUnit();
        if (clickableUnit != null) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    clickableUnit.getOnClickListener().onClick((TextView) widget, text);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // keeps the unit's colour, no underline
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setOnTouchListener(CLICK_SPANS);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}

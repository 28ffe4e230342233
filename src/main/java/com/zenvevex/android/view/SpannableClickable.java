/*
 * Base for a clickable span that draws its text in a fixed colour with no underline; subclasses
 * supply onClick.
 */
package com.zenvevex.android.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable text in the given colour, without underline.
 */
public abstract class SpannableClickable extends ClickableSpan {

    private int textColor;

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the paint's link colour is replaced by this one.
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}

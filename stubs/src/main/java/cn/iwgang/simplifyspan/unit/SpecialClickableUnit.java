// Stands in for SimplifySpan's unit.SpecialClickableUnit.
package cn.iwgang.simplifyspan.unit;

import cn.iwgang.simplifyspan.other.OnClickableSpanListener;

/**
 * Makes a SpecialTextUnit clickable.
 */
public class SpecialClickableUnit {
    private OnClickableSpanListener onClickListener;
    // kept only: the one caller's spans end up in a plain String
    private int pressBgColor;

    public SpecialClickableUnit(OnClickableSpanListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SpecialClickableUnit setPressBgColor(int pressBgColor) {
        this.pressBgColor = pressBgColor;
        return this;
    }

    public OnClickableSpanListener getOnClickListener() {
        return onClickListener;
    }
}

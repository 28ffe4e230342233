// Stands in for SimplifySpan's other.OnClickableSpanListener.
package cn.iwgang.simplifyspan.other;

import android.widget.TextView;

/**
 * Told when a clickable run of text is clicked.
 */
public interface OnClickableSpanListener {
    void onClick(TextView tv, String clickText);
}

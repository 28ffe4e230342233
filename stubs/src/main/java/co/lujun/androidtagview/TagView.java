// Stands in for AndroidTagView's TagView: one rounded tag chip.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

public class TagView extends TextView {

    /**
     * Told which tag was tapped or long pressed, by its index in the container.
     */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        // Colours, padding and corner radius are fixed here, where the library takes them from the
        // container's settings.
        setTextColor(0xFF333333);
        int padding = dp(8);
        setPadding(padding * 3 / 2, padding / 2, padding * 3 / 2, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFEEEEEE);
        background.setStroke(dp(1), 0xFFBBBBBB);
        background.setCornerRadius(dp(15));
        setBackground(background);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

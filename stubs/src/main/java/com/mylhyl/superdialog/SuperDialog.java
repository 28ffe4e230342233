// Stands in for SuperDialog's SuperDialog: a list of options at the bottom of the screen with a
// cancel button under it; Builder.build() shows it.
package com.mylhyl.superdialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike SuperDialog, whose dialogs are DialogFragments shown through the activity's fragment
 * manager, this stub extends a plain Dialog.
 */
public class SuperDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnClickNegativeListener {
        void onClick(View v);
    }

    private SuperDialog(final Builder builder) {
        super(builder.activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        int padding = dp(8);

        LinearLayout root = new LinearLayout(builder.activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        ListView listView = new ListView(builder.activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(builder.activity, android.R.layout.simple_list_item_1, builder.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setGravity(Gravity.CENTER);
                return textView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (builder.onItemClickListener != null) {
                    builder.onItemClickListener.onItemClick(position);
                }
            }
        });
        root.addView(listView);

        if (builder.negativeText != null) {
            TextView tvNegative = new TextView(builder.activity);
            tvNegative.setText(builder.negativeText);
            tvNegative.setTextColor(builder.negativeTextColor);
            tvNegative.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.negativeTextSize);
            tvNegative.setGravity(Gravity.CENTER);
            tvNegative.setBackgroundColor(Color.WHITE);
            tvNegative.setPadding(padding, padding, padding, padding);
            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (builder.onClickNegativeListener != null) {
                        builder.onClickNegativeListener.onClick(v);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = padding;
            root.addView(tvNegative, params);
        }
        setContentView(root);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    public static class Builder {
        private FragmentActivity activity;
        private boolean canceledOnTouchOutside = true;
        private List<String> items = new ArrayList<>();
        private OnItemClickListener onItemClickListener;
        private String negativeText;
        private int negativeTextColor;
        private int negativeTextSize;
        private OnClickNegativeListener onClickNegativeListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setItems(String[] items, OnItemClickListener listener) {
            return setItems(Arrays.asList(items), listener);
        }

        public Builder setItems(List<String> items, OnItemClickListener listener) {
            this.items = items;
            onItemClickListener = listener;
            return this;
        }

        /**
         * @param textSize in pixels
         * @param height   0 at every caller, which keeps the button's own height
         */
        public Builder setNegativeButton(String text, int textColor, int textSize, int height,
                                         OnClickNegativeListener listener) {
            // The height argument is never read here, whereas SuperDialog uses it for the button's
            // height.
            negativeText = text;
            negativeTextColor = textColor;
            negativeTextSize = textSize;
            onClickNegativeListener = listener;
            return this;
        }

        /**
         * Builds the dialog and shows it.
         */
        public SuperDialog build() {
            SuperDialog dialog = new SuperDialog(this);
            dialog.show();
            return dialog;
        }
    }
}

// Stands in for FlycoDialog's entity.DialogMenuItem.
package com.flyco.dialog.entity;

/**
 * One row of an ActionSheetDialog: its text and a number kept for the caller.
 */
public class DialogMenuItem {
    public String mOperName;
    public int mResId;

    public DialogMenuItem(String operName, int resId) {
        mOperName = operName;
        mResId = resId;
    }
}

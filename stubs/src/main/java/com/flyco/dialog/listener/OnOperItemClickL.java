// Stands in for FlycoDialog's listener.OnOperItemClickL.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Told which row of the dialog was tapped.
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}

/*
 * Checks for a wired headset by reading the sticky headset-plug broadcast through a null receiver;
 * a state of 1 means plugged in, and no sticky intent gives false.
 */
package com.zenvevex.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HeadSetTool {

    public static boolean isHeadSetConnected(Context context) {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        Intent iStatus = context.registerReceiver(null, iFilter);
        return (iStatus != null) ? (iStatus.getIntExtra("state", 0) == 1) : false;
    }
}

// Stands in for util.PermissionUtil of the maker's library lutil (not served): the app's dangerous permissions.
package com.zalvarel.lutil.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zalvarel.lutil.Lutil;

/**
 * Checks and asks for storage, microphone and camera.
 */
public class PermissionUtil {

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };
    private static final int REQUEST_CODE = 0x7e;

    public static boolean isAllPermissionAllowed() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(Lutil.context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }
}

// Stands in for cn.sharesdk.tencent.qzone.QZone of ShareSDK (not served).
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public QZone(Context context) {
        super(context);
    }
}

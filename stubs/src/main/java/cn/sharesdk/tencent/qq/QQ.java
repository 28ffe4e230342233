// Stands in for cn.sharesdk.tencent.qq.QQ of ShareSDK (not served).
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public QQ(Context context) {
        super(context);
    }
}

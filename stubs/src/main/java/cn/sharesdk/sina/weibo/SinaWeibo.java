// Stands in for cn.sharesdk.sina.weibo.SinaWeibo of ShareSDK (not served).
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public SinaWeibo(Context context) {
        super(context);
    }
}

// Stands in for cn.sharesdk.wechat.moments.WechatMoments of ShareSDK (not served).
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public WechatMoments(Context context) {
        super(context);
    }
}

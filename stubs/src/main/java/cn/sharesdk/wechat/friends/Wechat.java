// Stands in for cn.sharesdk.wechat.friends.Wechat of ShareSDK (not served).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public Wechat(Context context) {
        super(context);
    }
}

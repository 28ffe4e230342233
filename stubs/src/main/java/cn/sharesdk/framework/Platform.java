// Stands in for cn.sharesdk.framework.Platform of ShareSDK (not served): a platform to share to; here it only records the shares.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A platform to share to. This stand-in sends nothing: each share is recorded in {@link #shared}.
 */
public abstract class Platform {

    /**
     * Every platform that shared, oldest first, with what it shared; read by tests.
     */
    public static final List<Platform> shared = Collections.synchronizedList(new ArrayList<Platform>());

    private final Context context;
    public ShareParams shareParams;// 最后一次分享的内容

    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String imageUrl;// 网络图片地址
    }

    public Platform(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public void share(ShareParams shareParams) {
        this.shareParams = shareParams;
        shared.add(this);
    }
}

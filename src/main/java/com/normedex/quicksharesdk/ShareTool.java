/*
 * Copies a Shareable's title, content, link and full image URL into freshly built ShareSDK share
 * parameters and hands them to the platform given at construction. Fields are assigned unchanged,
 * so a null field stays null in the parameters.
 */
package com.normedex.quicksharesdk;

import com.normedex.quicksharesdk.entity.Shareable;

import cn.sharesdk.framework.Platform;

/**
 * Shares a Shareable to one platform: title, text, link and network image.
 */
public class ShareTool {

    private final Platform platform;
    private final Shareable shareable;

    public ShareTool(Platform platform, Shareable shareable) {
        this.platform = platform;
        this.shareable = shareable;
    }

    public void share() {
        Platform.ShareParams params = new Platform.ShareParams();
        params.title = shareable.title;
        params.text = shareable.content;
        params.url = shareable.url;
        params.imageUrl = shareable.imgFullUrl;
        platform.share(params);
    }
}

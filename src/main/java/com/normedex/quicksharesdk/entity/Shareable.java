/*
 * Plain data holder for shared text, link, title and remote image.
 */
package com.normedex.quicksharesdk.entity;

public class Shareable {
    public String content;
    public String url;
    public String title;
    /**
     * 网络图片地址
     */
    public String imgFullUrl;
}

// Stands in for youth Banner's listener.OnBannerListener.
package com.youth.banner.listener;

/**
 * Told which picture of the banner was clicked.
 */
public interface OnBannerListener {

    /**
     * @param position index into the list given to Banner.setImages
     */
    void OnBannerClick(int position);
}

/*
 * Backs a ViewPager of full-screen images. instantiateItem builds a new ImageView for a page, adds
 * it to the container and returns it as the page key, and destroyItem removes it again. Each entry
 * in images is loaded as it stands by Glide.
 */
package com.zenvevex.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Full-screen image pages. Each entry is a URL or a local path; the counter is the activity's.
 */
public class PreviewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> images;

    public PreviewPagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the ImageView itself, so identity comparison
        // matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER keeps the whole image visible at its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(images.get(position)).into(imageView);
        // Added at full width and height so each image fills its page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages that leave the pager's retained range are removed; a new ImageView is built and
        // loaded again when they come back.
        container.removeView((View) object);
    }
}

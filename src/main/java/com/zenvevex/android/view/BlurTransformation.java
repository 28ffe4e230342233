/*
 * Glide transformation that returns a blurred copy of the picture at a quarter of its width and
 * height, whatever outWidth and outHeight are. transform shrinks the source and runs blurRows four
 * times over two int buffers, in two rounds of across and then down. It then copies the result
 * into a pool bitmap. getId puts the radius into Glide's cache key, so pictures blurred with
 * different radii are cached apart.
 */
package com.zenvevex.android.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs a picture for cover backgrounds: it is shrunk to a quarter, then box-blurred twice across
 * and down, which comes close to a gaussian blur.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final int SAMPLING = 4;

    private float radius;

    public BlurTransformation(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1: a 1000x600 source becomes 250x150, and a 3x3 one
        // becomes 1x1 rather than an empty bitmap.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap can hand back the source itself when no scaling is needed, and
        // recycling that would free a bitmap the caller still holds; only a new copy is recycled.
        if (scaled != toTransform) {
            scaled.recycle();
        }

        // The radius is rounded and kept at least 1, so 0.4 gives 1 and a window three pixels
        // wide.
        int r = Math.max(1, Math.round(radius));
        for (int i = 0; i < 2; i++) {
            // Across into turned (which is transposed), then down back into pixels.
            blurRows(pixels, turned, width, height, r);
            blurRows(turned, pixels, height, width, r);
        }

        // A pooled bitmap may still hold old pixels, but setPixels below overwrites every one of
        // them.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel of a row with its neighbours up to radius away (edges repeat) and
     * writes the rows as columns of out.
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        // Each channel is summed separately. The first window of a row repeats pixel 0 for
        // positions left of the row, so radius 1 starts with pixels 0, 0, 1.
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                // An unsigned shift, so an opaque alpha counts as 255 instead of going negative;
                // the other channels are masked instead.
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                // Writing at x * height + y transposes the image, so the second call, with width
                // and height swapped, reads the columns as rows and writes back the original
                // layout.
                out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Slides the window one pixel on.
                int added = in[row + Math.min(x + radius + 1, width - 1)];
                // Clamping repeats the edge pixels. With width 5 and radius 1, after x = 0 index 2
                // comes in and index 0 leaves, giving the window 0, 1, 2 for x = 1; near the right
                // end index 4 is added again.
                int removed = in[row + Math.max(x - radius, 0)];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xFF) - ((removed >> 16) & 0xFF);
                g += ((added >> 8) & 0xFF) - ((removed >> 8) & 0xFF);
                b += (added & 0xFF) - (removed & 0xFF);
            }
        }
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ")";
    }
}

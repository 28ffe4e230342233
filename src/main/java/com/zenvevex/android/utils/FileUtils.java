/*
 * Static helpers: one classifies a path by its extension against two fixed lists, and the other
 * writes a Bitmap to a uniquely named file.
 */
package com.zenvevex.android.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells pictures from videos by the file's extension, and saves a picture to a file.
 */
public class FileUtils {

    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm", "ts");

    /**
     * 文件类型
     *
     * @param path 文件路径
     * @return "picture", "video", 其他为 ""
     */
    public static String checkFileformat(String path) {
        // The extension is taken after the last dot and lower-cased with Locale.US, so the result
        // does not depend on the device language; "a/B.JPG" gives "jpg" and so "picture", and a
        // path with no dot is compared whole.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (PICTURES.contains(extension)) {
            return "picture";
        } else if (VIDEOS.contains(extension)) {
            return "video";
        }
        return "";
    }

    /**
     * Saves a cropped picture to a new file in dir.
     *
     * @return the file, or null when it could not be written
     */
    public static File saveBitmap(Bitmap bitmap, File dir, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            // createTempFile adds a unique part after the "avatar" prefix; any format other than
            // PNG gets the .jpg suffix.
            File file = File.createTempFile("avatar", format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg", dir);
            out = new FileOutputStream(file);
            // 100 is the highest quality; PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, and a failure while closing is dropped.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

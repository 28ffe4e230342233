package com.zenvevex.android.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells pictures from videos by the file's extension.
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
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (PICTURES.contains(extension)) {
            return "picture";
        } else if (VIDEOS.contains(extension)) {
            return "video";
        }
        return "";
    }
}

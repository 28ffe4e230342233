/*
 * Builds a new WAV file path in the cache folder from the article id, the music id or 0, and the
 * current milliseconds.
 */
package com.zenvevex.android.utils;

import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Music;
import com.zalvarel.lutil.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class RecordFileUtil {

    /**
     * 录音文件, 如 "12_3_1496372400000.wav" (文章 id, 音乐 id, 时间); 音乐可为 null.
     * Returns null when the cache folder cannot be had.
     */
    public static File getDefaultRecorderFile(Music music, Article article) {
        File recFile = null;
        try {
            // article must not be null; only music may be.
            recFile = new File(FileUtil.getCacheFolder(), article.id + "_" + (music == null ? 0 : music.id)
                    + "_" + System.currentTimeMillis() + ".wav");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return recFile;
    }
}

// Stands in for util.FileUtil of the maker's library lutil (not served): files of the app's cache.
package com.zalvarel.lutil.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.zalvarel.lutil.Lutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local files: picked content, downloads and the cache folder.
 */
public class FileUtil {

    /**
     * A readable file for a picked file:// or content:// Uri; content is copied into the cache.
     *
     * @return null when the Uri can't be read
     */
    public static File getFileFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        ContentResolver resolver = Lutil.context.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = new File(Lutil.context.getCacheDir(), "picked_" + System.currentTimeMillis()
                + (extension == null ? "" : "." + extension));
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 下载的文件: 缓存目录下以 url 最后一段为名的文件 (不下载)
     */
    public static File getDownloadFile(String url) throws IOException {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            throw new IOException("No file name in " + url);
        }
        return new File(Lutil.context.getCacheDir(), name);
    }

    /**
     * 缓存目录, 没有时创建
     */
    public static File getCacheFolder() throws IOException {
        File folder = Lutil.context.getExternalCacheDir();
        if (folder == null) {
            folder = Lutil.context.getCacheDir();
        }
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Can't create " + folder);
        }
        return folder;
    }
}

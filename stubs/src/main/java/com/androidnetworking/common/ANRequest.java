// Stands in for Fast Android Networking's common.ANRequest: a download over HttpURLConnection on
// its own thread, with the callbacks on the main thread. The url goes through
// LRequestTool.serverUrl, so the system property lutil.server redirects it as it does requests.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.zalvarel.lutil.util.LRequestTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ANRequest {

    private static final long PROGRESS_INTERVAL = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private String dirPath;
    private String fileName;
    private DownloadProgressListener downloadProgressListener;

    private ANRequest(DownloadBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    /**
     * No cancel is offered, unlike the library's ANRequest; once started, the thread runs until
     * the copy ends or fails.
     */
    public void startDownload(final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete();
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new ANError(e));
                        }
                    });
                }
            }
        }, "ANRequest-download").start();
    }

    private void download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(LRequestTool.serverUrl(url)).openConnection();
        try {
            int code = connection.getResponseCode();
            // A status outside 2xx reaches onError as an IOException cause, whereas the library's
            // ANError carries the status as its own error code.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final long total = connection.getContentLengthLong();
            File dir = new File(dirPath);
            dir.mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                long lastProgress = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastProgress >= PROGRESS_INTERVAL) {
                        lastProgress = now;
                        postProgress(done, total);
                    }
                }
                postProgress(done, total);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void postProgress(final long done, final long total) {
        if (downloadProgressListener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgressListener.onProgress(done, total);
            }
        });
    }

    public static class DownloadBuilder {
        private String url;
        private String dirPath;
        private String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /**
         * Each download has a thread of its own, so the priority is not used.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}

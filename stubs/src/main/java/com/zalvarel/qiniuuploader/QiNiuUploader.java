// Stands in for QiNiuUploader of the maker's library qiniuuploader (not served): uploads files through the served Qiniu SDK.
package com.zalvarel.qiniuuploader;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.io.File;
import java.net.URI;
import java.util.UUID;

/**
 * Uploads files to Qiniu with the token set by setToken. When the system property lutil.server is
 * set (e.g. http://127.0.0.1:8765), the uploads go to that origin instead of Qiniu's hosts.
 * Every callback comes on the main thread.
 */
public class QiNiuUploader {

    private static String token;
    private static long tokenDeadline;// 毫秒

    private UploadListener uploadListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface UploadListener {

        enum Error {
            network, internal, other
        }

        void onUploading(@NonNull String fileKey, float progress);

        /**
         * 每个文件上传完成时调用一次
         *
         * @param index 文件在传入的数组中的位置
         */
        void onUploaded(@NonNull String fileKey, int index);

        void onUploadingErr(@NonNull Error error);
    }

    /**
     * A token reads {@code <ak>:<sign>:<base64url json>} and the json holds its "deadline" in
     * seconds; one that can't be read is taken as valid for an hour.
     */
    public static void setToken(String uptoken) {
        token = uptoken;
        tokenDeadline = System.currentTimeMillis() + 3600 * 1000L;
        try {
            String[] parts = uptoken.split(":");
            JSONObject policy = new JSONObject(new String(Base64.decode(parts[2], Base64.URL_SAFE), "UTF-8"));
            tokenDeadline = policy.getLong("deadline") * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isTokenValid() {
        return token != null && System.currentTimeMillis() < tokenDeadline;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public void upload(File file) {
        upload(new File[]{file});
    }

    /**
     * 同时上传, progress 为所有文件的平均进度
     */
    public void upload(File[] files) {
        UploadManager uploadManager = new UploadManager(configuration());
        final double[] progresses = new double[files.length];
        for (int i = 0; i < files.length; i++) {
            final int index = i;
            String name = files[i].getName();
            String key = UUID.randomUUID().toString() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(final String key, double percent) {
                    progresses[index] = percent;
                    double sum = 0;
                    for (double progress : progresses) {
                        sum += progress;
                    }
                    final float progress = (float) (sum / progresses.length);
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadListener != null) {
                                uploadListener.onUploading(key, progress);
                            }
                        }
                    });
                }
            }, null);
            uploadManager.put(files[i], key, token, new UpCompletionHandler() {
                @Override
                public void complete(final String key, final ResponseInfo info, JSONObject response) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadListener == null) {
                                return;
                            }
                            if (info.isOK()) {
                                uploadListener.onUploaded(key, index);
                            } else if (info.isNetworkBroken()) {
                                uploadListener.onUploadingErr(UploadListener.Error.network);
                            } else if (info.isServerError() || info.statusCode == 401
                                    || info.statusCode == ResponseInfo.InvalidToken) {
                                // 服务器出错或 token 不对
                                uploadListener.onUploadingErr(UploadListener.Error.internal);
                            } else {
                                uploadListener.onUploadingErr(UploadListener.Error.other);
                            }
                        }
                    });
                }
            }, options);
        }
    }

    /**
     * 设置了 lutil.server 时, 上传到那里
     */
    private static Configuration configuration() {
        Configuration.Builder builder = new Configuration.Builder();
        String server = System.getProperty("lutil.server");
        if (server != null && !server.isEmpty()) {
            URI uri = URI.create(server);
            // 都用表单上传, 不分块
            builder.zone(new FixedZone(new String[]{uri.getAuthority()}))
                    .useHttps("https".equals(uri.getScheme()))
                    .putThreshhold(Integer.MAX_VALUE);
        }
        return builder.build();
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}

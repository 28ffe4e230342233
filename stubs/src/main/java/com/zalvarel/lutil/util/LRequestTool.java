// Stands in for util.LRequestTool of the maker's library lutil (not served): sends the app's HTTP requests.
package com.zalvarel.lutil.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zalvarel.lutil.entity.LResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends each request on a worker thread and hands the reply to the listener on the main thread.
 * When the system property lutil.server is set (e.g. http://127.0.0.1:8765), every request keeps
 * its path and query and goes to that origin instead.
 */
public class LRequestTool {

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LRequestTool");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final com.zalvarel.lutil.impl.OnResponseListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnResponseListener extends com.zalvarel.lutil.impl.OnResponseListener {
    }

    public LRequestTool(com.zalvarel.lutil.impl.OnResponseListener listener) {
        this.listener = listener;
    }

    /**
     * 参数放在 query 里
     */
    public void doGet(String url, Map<String, ?> params, int requestCode) {
        String query = encode(params);
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        send("GET", url, null, null, requestCode);
    }

    /**
     * 参数以表单提交
     */
    public void doPost(String url, Map<String, ?> params, int requestCode) {
        send("POST", url, "application/x-www-form-urlencoded", encode(params), requestCode);
    }

    /**
     * 参数以 JSON 提交
     */
    public void doPostJson(String url, Map<String, ?> params, int requestCode) {
        send("POST", url, "application/json; charset=utf-8", params == null ? "{}" : new Gson().toJson(params), requestCode);
    }

    public void doDelete(String url, Map<String, ?> params, int requestCode) {
        send("DELETE", url, "application/x-www-form-urlencoded", encode(params), requestCode);
    }

    /**
     * The url itself, or for an http(s) url its path and query on the origin of lutil.server when
     * that is set.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("lutil.server");
        if (server == null || server.isEmpty() || url == null || !url.startsWith("http")) {
            return url;
        }
        try {
            String file = new URL(url).getFile();
            if (server.endsWith("/")) {
                server = server.substring(0, server.length() - 1);
            }
            return server + (file.startsWith("/") ? file : "/" + file);
        } catch (MalformedURLException e) {
            return url;
        }
    }

    private static String encode(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return builder.toString();
    }

    private void send(final String method, final String url, final String contentType, final String body,
                      final int requestCode) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final LResponse response = request(method, url, contentType, body);
                response.requestCode = requestCode;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(response);
                    }
                });
            }
        });
    }

    private static LResponse request(String method, String url, String contentType, String body) {
        LResponse response = new LResponse();
        response.body = "";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = connection.getResponseCode();
            // 出错的回复从 error stream 读
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.body = in == null ? "" : read(in);
            response.responseCode = code;
        } catch (IOException e) {
            // 没有收到回复
            response.responseCode = 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}

package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.youth.banner.Banner;
import com.zenvevex.android.context.MyApplication;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Main tab of MainActivity2: banner, the record lists and the article list with its filter.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    static final String RECORD = "{\"id\":7,\"style\":\"media\",\"file_url\":\"http://cdn.example/r7.mp3\","
            + "\"likes_count\":3,\"comments_count\":2,\"created_at\":\"2018-03-01T10:00:00.000+0800\",\"feeling\":\"读得真好\","
            + "\"share_url\":\"http://share.example/r7\",\"user\":{\"id\":5,\"name\":\"小明\",\"school_full_name\":\"实验小学\","
            + "\"role\":{\"name\":\"student\"}},\"article\":{\"id\":9,\"title\":\"春晓\",\"author\":\"孟浩然\","
            + "\"content\":\"春眠不觉晓\",\"cover_img\":\"\",\"records_count\":4}}";

    @After
    public void tearDown() {
        // runs what the last click posted (ButterKnife's click debounce), which the next test needs
        shadowOf(Looper.getMainLooper()).idle();
        MyApplication.currentUser = null;
    }

    static Activity main() throws Exception {
        StartApp.hostServices();
        return StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
    }

    /** The first view under root that is of the type and shows the text (null text: any). */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && root.isShown()
                && (text == null || root instanceof TextView && text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The form fields of the last request to the path, e.g. {id=7, content=...}; null when none. */
    static java.util.Map<String, String> sent(Backend backend, String method, String path) throws Exception {
        java.util.Map<String, String> fields = null;
        for (String line : backend.requests().split("\n")) {
            String[] parts = line.split("\t");
            if (parts.length > 3 && parts[0].equals(method) && parts[1].equals(path)) {
                fields = new java.util.HashMap<>();
                String form = parts[3].substring(1, parts[3].length() - 1);
                for (String field : (parts[2] + (form.isEmpty() ? "" : "&" + form.replace(", ", "&"))).split("&")) {
                    if (field.contains("=")) {
                        fields.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
                    }
                }
            }
        }
        return fields;
    }

    /**
     * A server that answers every request with this code and body; lutil.server points at it until
     * it is stopped.
     */
    static HttpServer failing(int code, String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("lutil.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void bannerWithALinkOpensTheWebPage() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[{\"id\":1,\"cover_img\":\"\",\"text\":\"朗读会\",\"link_url\":\"http://news.example/a\"}]");
            Activity main = main();
            Banner banner = main.findViewById(R.id.banner);
            find(banner, ImageView.class, null).performClick();

            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(NetWebActivity.class.getName(), web.getComponent().getClassName());
            Activity page = StartApp.launch(web);
            WebView webView = page.findViewById(R.id.webView);
            assertEquals("http://news.example/a", shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void recentRecordsAreListedAndOpenTheirDetail() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[]");
            backend.answer("/api/v1/records/recent", "[" + RECORD + "]");
            Activity main = main();
            System.out.println(backend.requests());
            View title = find(main.getWindow().getDecorView(), TextView.class, "春晓");
            ((View) title.getParent()).performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            System.out.println(detail);
        }
    }
}

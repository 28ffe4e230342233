/*
 * Robolectric tests of MainActivity2's Main tab, covering the banner, the recent and recommended
 * record lists with their paging, the article list with its filter, server errors and the back
 * press. Helpers here are shared with other test classes. main launches the screen, find and tap
 * locate and click views, sent parses the Backend's request log into fields, and failing runs an
 * HttpServer that answers every request with one status and points lutil.server at it. Anyone who
 * changes lutil.server restores or clears it afterwards.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.youth.banner.Banner;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Record;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Main tab of MainActivity2: banner, the record lists and the article list with its filter.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    /**
     * A media record, id 7, with 3 likes, on article 9. The row assertions expect its fields in a
     * fixed order, and other tests vary the feeling text to make distinct records.
     */
    static final String RECORD = "{\"id\":7,\"style\":\"media\",\"file_url\":\"http://cdn.example/audio/r7.mp3\","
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
        // Backing services are hosted before the activity starts, because it loads data at
        // creation.
        StartApp.hostServices();
        return StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
    }

    /** The first view under root that is of the type and shows the text (null text: any). */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // A view matches only if it is shown, so views on hidden tabs are skipped. It must also be
        // of the type, and when text is given, be a TextView whose text equals it exactly;
        // contentEquals compares the characters, so styled text matches too. The search is
        // depth-first with the root first, and the first match wins.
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

    /** A tap on the view: the click goes to it or, as a touch does, to the nearest clickable parent. */
    static void tap(View view) {
        // Climbs from the view through its parents to the first one with a click listener, the way
        // a touch would reach it. The view must have such an ancestor.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The form fields of the last request to the path, e.g. {id=7, content=...}; null when none. */
    static java.util.Map<String, String> sent(Backend backend, String method, String path) throws Exception {
        // Each log line is tab-separated: method, path, query, then the form in braces. Matching
        // lines overwrite one another, so the last request wins, and null means none matched. For
        // example, "POST, /api/v1/comments/reply, empty query, {top_comment_id=31, id=41}" becomes
        // "&top_comment_id=31&id=41". The empty piece before the first & has no = and is skipped.
        java.util.Map<String, String> fields = null;
        for (String line : backend.requests().split("\n")) {
            String[] parts = line.split("\t");
            // Lines with three or fewer parts carry no form block and are passed over.
            if (parts.length > 3 && parts[0].equals(method) && parts[1].equals(path)) {
                fields = new java.util.HashMap<>();
                // Strips the surrounding braces; "{}" leaves an empty form, so only the query is
                // used.
                String form = parts[3].substring(1, parts[3].length() - 1);
                for (String field : (parts[2] + (form.isEmpty() ? "" : "&" + form.replace(", ", "&"))).split("&")) {
                    if (field.contains("=")) {
                        // Splits at the first =, so a value may contain = of its own.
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
        // Port 0 lets the system pick a free port, read back from getAddress to build the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context catches every path, so every call the app makes gets the same status
        // and body.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The body length is sent ahead, so the response is written with a fixed length rather
            // than chunked.
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The property stays set after the server stops. Callers restore or clear it themselves.
        System.setProperty("lutil.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void bannerWithALinkOpensTheWebPage() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[{\"id\":1,\"cover_img\":\"\",\"text\":\"朗读会\",\"link_url\":\"http://news.example/a\"}]");
            Activity main = main();
            Banner banner = main.findViewById(R.id.banner);
            // Clicks the first visible ImageView in the banner, which is the page of the first
            // banner, the one with a link.
            find(banner, ImageView.class, null).performClick();

            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(NetWebActivity.class.getName(), web.getComponent().getClassName());
            Activity page = StartApp.launch(web);
            WebView webView = page.findViewById(R.id.webView);
            assertEquals("http://news.example/a", shadowOf(webView).getLastLoadedUrl());
        }
    }

    /** The Main tab's article page, its filter tapped: the filter screen started for a result. */
    static Activity openArticleFilter(Activity main) throws Exception {
        // Switches to the article page by its tab text, then opens the filter.
        find(main.getWindow().getDecorView(), TextView.class, "文章").performClick();
        StartApp.settle();
        main.findViewById(R.id.lnFilter).performClick();
        // peek leaves the intent queued, so returnResult can take it later with
        // getNextStartedActivityForResult.
        return StartApp.launch(shadowOf(main).peekNextStartedActivityForResult().intent);
    }

    /** The filter screen's result handed back to the main screen, which reloads the articles. */
    static void returnResult(Activity main, Activity filter) throws Exception {
        assertTrue(filter.isFinishing());
        // The filter's result code and data are handed to the main screen by hand, as a real
        // return would deliver them.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        StartApp.settle();
    }

    @Test
    public void articleListReloadsWithTheGradeChosenInTheFilter() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[]");
            backend.answer("/api/v1/articles/all", "[{\"id\":9,\"title\":\"春晓\",\"author\":\"孟浩然\",\"records_count\":4}]");
            backend.answer("/api/v1/subjects/get", "[{\"id\":2,\"name\":\"古诗\",\"type\":\"Category\"}]");
            backend.answer("/api/v1/subjects/cate_item", "[{\"id\":21,\"name\":\"唐诗\"},{\"id\":22,\"name\":\"宋词\"}]");
            backend.answer("/api/v1/articles/category", "[{\"id\":10,\"title\":\"静夜思\",\"author\":\"李白\",\"records_count\":1}]");
            Activity main = main();
            Activity filter = openArticleFilter(main);
            assertTrue(StartApp.texts(main.getWindow().getDecorView()).contains("春晓"));

            // Choosing the second category item finishes the filter with id 22. The articles are
            // then asked for by cate_item_id=22, and the old list is replaced.
            find(filter.getWindow().getDecorView(), TextView.class, "宋词").performClick();
            returnResult(main, filter);

            assertEquals("22", sent(backend, "GET", "/api/v1/articles/category").get("cate_item_id"));
            String shown = StartApp.texts(main.getWindow().getDecorView());
            assertTrue(shown, shown.contains("宋词") && shown.contains("静夜思") && !shown.contains("春晓"));
        }
    }

    @Test
    public void aSubjectFilterAsksBySubjectEditionAndGrade() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[]");
            backend.answer("/api/v1/articles/all", "[]");
            backend.answer("/api/v1/subjects/get", "[{\"id\":2,\"name\":\"古诗\",\"type\":\"Category\"},"
                    + "{\"id\":3,\"name\":\"语文\",\"type\":\"Subject\"}]");
            backend.answer("/api/v1/subjects/cate_item", "[]");
            backend.answer("/api/v1/subjects/other_data_use_subject", "{\"editions\":[{\"id\":41,\"name\":\"人教版\"},"
                    + "{\"id\":42,\"name\":\"苏教版\"}],\"grade_articles\":[{\"id\":51,\"name\":\"一年级\"}]}");
            backend.answer("/api/v1/articles", "[]");
            Activity main = main();
            Activity filter = openArticleFilter(main);

            // The subject picker is a popup whose content is a ListView. Position 1 is the second
            // entry of subjects/get, the Subject-type one with id 3, and picking it loads editions
            // and grades for subject 3.
            filter.findViewById(R.id.flFilter).performClick();
            ListView subjects = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            subjects.performItemClick(null, 1, 1);
            StartApp.settle();
            assertEquals("3", sent(backend, "GET", "/api/v1/subjects/other_data_use_subject").get("subject_id"));
            // Going two parents up from the edition name reaches that edition's block, so the
            // grade tapped next belongs to edition 42.
            View edition = (View) find(filter.getWindow().getDecorView(), TextView.class, "苏教版").getParent().getParent();
            find(edition, TextView.class, "一年级").performClick();
            returnResult(main, filter);

            Map<String, String> asked = sent(backend, "GET", "/api/v1/articles");
            // The article request carries all three choices: subject 3, edition 42 and grade 51.
            assertEquals("3 42 51", asked.get("subject_id") + " " + asked.get("edition_id") + " " + asked.get("article_grade_id"));
            assertTrue(StartApp.texts(main.getWindow().getDecorView()).contains("一年级"));
        }
    }

    @Test
    public void bannerWithoutALinkOpensItsRecordOrArticle() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[{\"id\":1,\"cover_img\":\"\",\"text\":\"录音\",\"link_url\":\"\","
                    + "\"targetable_type\":\"Record\",\"targetable_id\":7},{\"id\":2,\"cover_img\":\"\",\"text\":\"文章\","
                    + "\"link_url\":\"\",\"targetable_type\":\"Article\",\"targetable_id\":9}]");
            backend.answer("/api/v1/records/show", RECORD);
            backend.answer("/api/v1/articles/show", "{\"id\":9,\"title\":\"春晓\"}");
            Activity main = main();
            Banner banner = main.findViewById(R.id.banner);

            // The banner's first child holds one view per banner; page 0 links to record 7 and
            // page 1 to article 9.
            ViewGroup pages = (ViewGroup) banner.getChildAt(0);
            pages.getChildAt(0).performClick();
            // a second tap within 1.5 s is ignored
            pages.getChildAt(1).performClick();
            StartApp.settle();
            assertEquals("7", sent(backend, "GET", "/api/v1/records/show").get("id"));
            // The ignored tap never asked for the article, so sent finds no request and gives
            // null.
            assertEquals(null, sent(backend, "GET", "/api/v1/articles/show"));
            Intent record = shadowOf(main).getNextStartedActivity();
            assertEquals(RecordDetailActivity.class.getName(), record.getComponent().getClassName());
            assertEquals(7, ((Record) record.getSerializableExtra("record")).id);

            // Waiting out the 1.5 s window lets the next tap through.
            Thread.sleep(1500);
            pages.getChildAt(1).performClick();
            StartApp.settle();
            Intent article = shadowOf(main).getNextStartedActivity();
            assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
            assertEquals("春晓", ((Article) article.getSerializableExtra("article")).title);
        }
    }

    @Test
    public void recordListsShowTheRecordsAndOpenTheirDetail() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[]");
            backend.answer("/api/v1/records/recent", "[" + RECORD + "]");
            backend.answer("/api/v1/records/recommend", "[" + RECORD.replace("读得真好", "推荐的朗读") + "]");
            Activity main = main();
            String shown = StartApp.texts(main.getWindow().getDecorView());
            // The recent row's texts are expected in order: user, school, date, article title,
            // feeling, like count.
            assertTrue(shown, shown.contains("小明\n   实验小学\n   2018-03-01\n   春晓\n   读得真好\n   3\n"));

            // Tapping the feeling text climbs to the clickable row, which opens the detail with
            // that record.
            tap(find(main.getWindow().getDecorView(), TextView.class, "读得真好"));
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("读得真好", ((Record) detail.getSerializableExtra("record")).feeling);

            // the recommended list leaves the time out
            find(main.getWindow().getDecorView(), TextView.class, "推荐").performClick();
            StartApp.settle();
            shown = StartApp.texts(main.getWindow().getDecorView());
            assertTrue(shown, shown.contains("实验小学\n   春晓\n   推荐的朗读"));
        }
    }

    @Test
    public void aFullPageOfRecentRecordsLoadsTheNextWhenScrollingStops() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[]");
            // Twenty records make a full page, which is what lets the list ask for a next one.
            StringBuilder page = new StringBuilder("[" + RECORD);
            for (int i = 1; i < 20; i++) {
                page.append(",").append(RECORD.replace("读得真好", "第" + i + "条"));
            }
            backend.answer("/api/v1/records/recent", page.append("]").toString());
            Activity main = main();
            RecyclerView list = main.findViewById(R.id.rv_content);
            assertEquals(20, list.getAdapter().getItemCount());

            // Page 2 answers with a single record, so the list grows to 21.
            backend.answer("/api/v1/records/recent", "[" + RECORD + "]");
            StartApp.scrollToRest(list);
            assertEquals("2", sent(backend, "GET", "/api/v1/records/recent").get("page"));
            assertEquals(21, list.getAdapter().getItemCount());

            // a short page was the last one
            StartApp.scrollToRest(list);
            // A page shorter than 20 ends the paging, so the latest request stays page 2 and no
            // page 3 is asked for.
            assertEquals("2", sent(backend, "GET", "/api/v1/records/recent").get("page"));
        }
    }

    @Test
    public void aFailedNextPageOfArticlesIsAskedForAgain() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[]");
            StringBuilder page = new StringBuilder("[");
            // Twenty articles, ids 0 to 19, make a full first page.
            for (int i = 0; i < 20; i++) {
                page.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"title\":\"文章").append(i).append("\"}");
            }
            backend.answer("/api/v1/articles/all", page.append("]").toString());
            Activity main = main();
            find(main.getWindow().getDecorView(), TextView.class, "文章").performClick();
            StartApp.settle();
            View row = find(main.getWindow().getDecorView(), TextView.class, "文章0");
            // Climbs from the first article's text to the RecyclerView that holds it.
            while (!(row instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            RecyclerView list = (RecyclerView) row;

            // The first scroll meets a 500 from the failing server. The original server is then
            // restored, so the second scroll succeeds, and it must ask for page 2 again rather
            // than page 3.
            String server = System.getProperty("lutil.server");
            HttpServer down = failing(500, "{\"message\":\"服务器维护中\"}");
            StartApp.scrollToRest(list);
            down.stop(0);
            System.setProperty("lutil.server", server);
            StartApp.scrollToRest(list);
            assertEquals("2", sent(backend, "GET", "/api/v1/articles/all").get("page"));
        }
    }

    @Test
    public void theRecentListComesBackFromPageOneAfterAnotherTab() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[]");
            StringBuilder page = new StringBuilder("[" + RECORD);
            for (int i = 1; i < 20; i++) {
                page.append(",").append(RECORD.replace("读得真好", "第" + i + "条"));
            }
            backend.answer("/api/v1/records/recent", page.append("]").toString());
            Activity main = main();
            RecyclerView list = main.findViewById(R.id.rv_content);
            // One scroll loads a second full page, since the backend answers every page with the
            // same 20 records, making 40.
            StartApp.scrollToRest(list);
            assertEquals(40, list.getAdapter().getItemCount());

            // a tab at a time to the third, which takes the recent list's view away; back makes it again
            for (String tab : new String[]{"推荐", "文章", "最新"}) {
                find(main.getWindow().getDecorView(), TextView.class, tab).performClick();
                StartApp.settle();
            }
            // Making the list again restarts at page 1 and drops the 40 loaded rows back to one
            // page of 20.
            assertEquals("1", sent(backend, "GET", "/api/v1/records/recent").get("page"));
            assertEquals(20, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void aFailedFirstPageOfRecentRecordsLoadsAgainWhenScrollingStops() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[]");
            // no answer for the recent records yet: the first page fails
            Activity main = main();
            RecyclerView list = main.findViewById(R.id.rv_content);
            // The answer is set only after the launch. Scrolling must retry page 1, not move on to
            // page 2, and that yields a single row.
            backend.answer("/api/v1/records/recent", "[" + RECORD + "]");
            StartApp.scrollToRest(list);
            assertEquals("1", sent(backend, "GET", "/api/v1/records/recent").get("page"));
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void mainTabReportsServerErrors() throws Exception {
        // A 500 with a message body shows that message as the toast.
        HttpServer server = failing(500, "{\"message\":\"服务器维护中\"}");
        try {
            main();
            assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
        // nothing answers at all
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("lutil.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            main();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_server_err), ShadowToast.getTextOfLatestToast());
        } finally {
            // Cleared, so the next step, with Backend, points lutil.server at its own server.
            System.clearProperty("lutil.server");
        }
        // an object where the list of records is expected
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[]");
            // An object where an array of records is expected shows the generic error and leaves
            // the list empty or without an adapter.
            backend.answer("/api/v1/records/recent", "{\"message\":\"服务器维护中\"}");
            RecyclerView list = main().findViewById(R.id.rv_content);
            assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.toast_server_err)));
            assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
        }
    }

    @Test
    public void firstBackPressOnlyWarns() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[]");
            Activity main = main();
            // The first back press only warns with a toast and leaves the screen open.
            main.onBackPressed();
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertTrue(!main.isFinishing());
        }
    }
}

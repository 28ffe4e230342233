/*
 * Robolectric tests drive the student's My tab of MainActivity2 against a local Backend that logs
 * each request as a tab-separated line of method, path and parameters, and they check what the tab
 * shows, which screens its buttons start and which requests it sends. The static helpers are
 * shared by the sibling test classes. login puts a parsed User into MyApplication.currentUser,
 * mainTab opens the main screen on one tab, and click and next step through the UI. failing points
 * the "lutil.server" property at a fixed-answer server until stop, and sent searches the request
 * log. Both the logged-in user and that property are static, process-wide state, so tearDown and
 * stop must undo them for later tests.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.DynamicFragment;
import com.zenvevex.android.fragment.MyLikeFragment;
import com.zenvevex.android.fragment.RecordFragment;
import com.zenvevex.android.fragment.StudentFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The student's My page; the small helpers here serve the group's other tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentMyPageTest {

    /**
     * A logged-in student whose counts 3, 5 and 12 are checked on the tab, whose token tok7 is
     * checked in the request log, and whose classmates_count becomes the classmates screen's
     * title.
     */
    static final String ME = "{\"id\":7,\"name\":\"小明\",\"uid\":\"1007\",\"sex\":\"男\",\"desc\":\"爱朗读\","
            + "\"followings_count\":3,\"followers_count\":5,\"classmates_count\":12,\"vip\":false,"
            + "\"auth_token\":\"tok7\",\"role\":{\"name\":\"student\"}}";

    @After
    public void tearDown() {
        // currentUser is a static field, so a user left here would make the next test, including
        // the guest ones, start logged in.
        MyApplication.currentUser = null;
    }

    static void login(String userJson) {
        // Only parses the JSON into the global user: no request is sent, so the app treats this
        // user as logged in without passing through a login screen.
        MyApplication.currentUser = new Gson().fromJson(userJson, User.class);
    }

    /** MainActivity2 as the launcher's guide starts it, then one of its bottom tabs. */
    static Activity mainTab(int tab) throws Exception {
        StartApp.hostServices();
        Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        main.findViewById(tab).performClick();
        // Settling before returning lets callers assert on work the tab starts at once, such as
        // the profile request checked right after this call.
        StartApp.settle();
        return main;
    }

    /** A click, then the main thread runs (ButterKnife's debouncing takes the next click only then). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity consumes the oldest intent not yet taken, so a second call on the
        // same activity returns the one started after it; that intent is then launched and the new
        // activity returned.
        return StartApp.launch(shadowOf(from).getNextStartedActivity());
    }

    static String texts(Activity activity) {
        // Reads the whole window's decor view, so the action bar is included. The assertions
        // depend on StartApp.texts putting each text on its own line after three spaces, e.g. "
        // 3\n   5\n".
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    /** A server that answers every request with this status and body (the stand-in answers only 200 or 404). */
    static HttpServer failing(final int status, final String body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below; a backlog of 0
        // takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" catches every path, so each request the app makes gets the same
        // status and body.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count: four CJK characters are
            // 12 bytes. For an empty body the length is 0, which HttpServer treats as a chunked
            // response of any length; the stream below is then closed with nothing written.
            exchange.sendResponseHeaders(status, bytes.length);
            // Closing the response body in try-with-resources is what ends each exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // From here the app's requests go to this server; the port is the one chosen at create
        // time.
        System.setProperty("lutil.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    static void stop(HttpServer server) {
        // The property is cleared before stopping, so later code goes back to its default address;
        // stop(0) closes without waiting for exchanges to finish.
        System.clearProperty("lutil.server");
        server.stop(0);
    }

    /** Whether the log holds a request of this method and path carrying all these fields. */
    static boolean sent(String log, String methodAndPath, String... fields) {
        for (String line : log.split("\n")) {
            // The line must begin with the method and path plus a tab, so the prefix "POST\t/"
            // becomes "POST\t/\t" and matches only posts to the root path, never
            // "POST\t/api/v1/...".
            boolean all = line.startsWith(methodAndPath + "\t");
            for (String field : fields) {
                // Fields are plain substrings found anywhere on the line, in any order; with no
                // fields, any line with the prefix matches.
                all &= line.contains(field);
            }
            if (all) {
                return true;
            }
        }
        // Also the result for an empty log, where the single empty line fails the prefix test.
        return false;
    }

    static void assertReLogin(Activity from) {
        // Consumes the next started intent; if nothing was started it is null and the test errors
        // rather than failing an assertion.
        Intent login = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default false means a login intent without the extra fails here.
        assertTrue(login.getBooleanExtra("isReLogin", false));
    }

    @Test
    public void myTabShowsTheProfileAndOpensTheClassmates() throws Exception {
        // try-with-resources closes the Backend even when an assertion fails, so the next test
        // gets a fresh one.
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + ME + "}");
            backend.answer("/api/v1/users/my_classmate", "[{\"id\":8,\"name\":\"小亮\",\"uid\":\"1008\",\"role\":{\"name\":\"student\"}}]");
            login(ME);
            Activity main = mainTab(R.id.ivTabMy);

            // For a student role, the My tab puts StudentFragment into flContent.
            assertTrue(((MainActivity2) main).getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof StudentFragment);
            String shown = texts(main);
            assertTrue(shown, shown.contains("小明") && shown.contains("ID：1007") && shown.contains("爱朗读"));
            // Followings, followers and classmates counts from ME, in that order and each on its
            // own line.
            assertTrue(shown, shown.contains("   3\n   5\n   12\n"));
            assertTrue(backend.requests().contains("GET\t/api/v1/users/profile\ttoken=tok7"));

            click(main.findViewById(R.id.flClassmates));
            Activity classmates = next(main);
            // The title's number, 12, comes from the profile's classmates_count, not from the
            // one-row classmate list answered above.
            assertEquals("同学(12人)", ((FollowerActivity) classmates).getSupportActionBar().getTitle());
            assertTrue(texts(classmates).contains("小亮"));
            assertTrue(backend.requests().contains("/api/v1/users/my_classmate\tpage=1&token=tok7"));

            click(main.findViewById(R.id.imgRight));
            // The settings screen receives the whole user as a serializable extra, so a check on
            // its name is enough.
            Intent settings = shadowOf(main).getNextStartedActivity();
            assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
            assertEquals("小明", ((User) settings.getSerializableExtra("user")).name);
        }
    }

    @Test
    public void aPickedBackgroundIsUploadedAndSaved() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + ME + "}");
            // The only part of this token the test relies on is the "ak:sign:" prefix, which must
            // reappear in the upload request checked below.
            backend.answer("/api/v1/qiniu_uptoken", "{\"uptoken\":\"ak:sign:eyJzY29wZSI6ImFwcCIsImRlYWRsaW5lIjo0MTAyNDQ0ODAwfQ==\"}");
            backend.answer("/api/v1/users/update_bg_image", "{\"status\":true,\"message\":\"ok\"}");
            login(ME);
            // Granted before the tab opens, so the album tap is expected to start the picker
            // directly.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity main = mainTab(R.id.ivTabMy);
            java.io.File picked = java.io.File.createTempFile("album", ".jpg");
            // Three bytes are enough for the uploader to send a file whose name the log can show.
            java.nio.file.Files.write(picked.toPath(), new byte[]{1, 2, 3});

            click(main.findViewById(R.id.imgAlbum));
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Hands the picker's result back to the tab as if the user had picked the temp file.
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
            StartApp.settle();
            // The token request, the upload and the save follow one another, so settling twice is
            // meant to let the whole chain run before the log is read.
            StartApp.settle();
            String log = backend.requests();
            // The upload goes to the server root "/", not an /api path, carrying the token and a
            // file marker with the temp file's name.
            assertTrue(log, sent(log, "POST\t/", "token=ak:sign:", "[file:" + picked.getName() + "]"));
            // ".jpg, token=tok7" shows that the saved URL ends in .jpg and that the user's token
            // comes right after it in the form fields.
            assertTrue(log, sent(log, "POST\t/api/v1/users/update_bg_image", "bg_image_url=", ".jpg, token=tok7"));
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // the uploader keeps its token for later uploads: other tests start without one
            com.zalvarel.qiniuuploader.QiNiuUploader.setToken(null);
        }
    }

    @Test
    public void classmatesOpenEvenWhenTheProfileDidNotLoad() throws Exception {
        try (Backend backend = new Backend()) {
            // No profile is answered, so the tab never gets the classmates count.
            login(ME);
            Activity main = mainTab(R.id.ivTabMy);
            click(main.findViewById(R.id.flClassmates));
            // The click still starts a screen whose type extra is "classmates".
            assertEquals("classmates", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
        }
    }

    @Test
    public void aFailedTokenRequestClosesTheUploadDialog() throws Exception {
        try (Backend backend = new Backend()) {
            // qiniu_uptoken has no answer here, so the token request fails.
            backend.answer("/api/v1/users/profile", "{\"user\":" + ME + "}");
            login(ME);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity main = mainTab(R.id.ivTabMy);
            java.io.File picked = java.io.File.createTempFile("album", ".jpg");
            java.nio.file.Files.write(picked.toPath(), new byte[]{1, 2, 3});
            click(main.findViewById(R.id.imgAlbum));
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
            StartApp.settle();
            assertTrue(backend.requests().contains("GET\t/api/v1/qiniu_uptoken"));
            // The upload dialog must be closed even though the chain stops at the token.
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void myPagesListTheStudentsDynamicsRecordingsAndLikes() throws Exception {
        try (Backend backend = new Backend()) {
            // One record and one dynamic, reused across the lists so each list's months have known
            // sizes.
            String record = "{\"id\":44,\"article\":{\"id\":3,\"title\":\"春\",\"cover_img\":\"\"}}";
            String dynamic = "{\"id\":55,\"original_dynamic\":{\"id\":55,\"attachments\":[{\"id\":1,\"file_url\":\"\",\"is_video\":false}]}}";
            backend.answer("/api/v1/users/profile", "{\"user\":" + ME + "}");
            // Each month group is shown as a header of the month, two spaces and its size, as
            // asserted below.
            backend.answer("/api/v1/dynamics/group", "[{\"time\":\"2018-04\",\"size\":1,\"dynamics\":[" + dynamic + "]}]");
            backend.answer("/api/v1/records/my_records", "[{\"time\":\"2018-05\",\"size\":2,\"records\":[" + record + "," + record + "]}]");
            backend.answer("/api/v1/users/mylikes", "{\"like_records\":[{\"time\":\"2018-03\",\"size\":1,\"records\":[" + record + "]}],"
                    + "\"liked_dynamics\":[{\"time\":\"2018-02\",\"size\":1,\"dynamics\":[" + dynamic + "]}]}");
            login(ME);
            Activity main = mainTab(R.id.ivTabMy);
            android.support.v4.view.ViewPager pages = main.findViewById(R.id.viewPager);
            java.util.Map<Class<?>, View> shown = new java.util.HashMap<>();
            // Visiting each of the four pages with a settle lets every page create its view and
            // load; the map keeps the last view seen for each fragment class among
            // StudentFragment's child fragments.
            for (int i = 0; i < 4; i++) {
                pages.setCurrentItem(i);
                StartApp.settle();
                for (android.support.v4.app.Fragment page : ((MainActivity2) main).getSupportFragmentManager()
                        .findFragmentById(R.id.flContent).getChildFragmentManager().getFragments()) {
                    shown.put(page.getClass(), page.getView());
                }
            }
            assertTrue(StartApp.texts(shown.get(DynamicFragment.class)).contains("2018-04  1篇"));
            assertTrue(StartApp.texts(shown.get(MyLikeFragment.class)).contains("2018-03  1篇"));
            assertEquals(2, ((android.support.v7.widget.RecyclerView) shown.get(MyLikeFragment.class).findViewById(R.id.rv_content)).getAdapter().getItemCount());
            View recordings = shown.get(RecordFragment.class);
            assertTrue(StartApp.texts(recordings).contains("2018-05  2篇"));

            // findViewById returns the first matching imgAlbum in the recordings page, i.e. the
            // first record's image.
            recordings.findViewById(R.id.imgAlbum).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(RecordDetailActivity.class.getName(), opened.getComponent().getClassName());
            // Record 44 is passed to the detail screen as a serializable extra.
            assertEquals(44, ((com.zenvevex.android.entity.Record) opened.getSerializableExtra("record")).id);
        }
    }

    @Test
    public void aNextPageOfDynamicsThatFailedIsAskedForAgain() throws Exception {
        try (Backend backend = new Backend()) {
            // Twenty empty month groups. Each becomes one list item, so a page gives 20 items and
            // the same answer served for page 2 makes 40.
            StringBuilder months = new StringBuilder("[");
            for (int i = 1; i <= 20; i++) {
                months.append(i == 1 ? "" : ",").append("{\"time\":\"2018-").append(i).append("\",\"size\":0,\"dynamics\":[]}");
            }
            backend.answer("/api/v1/users/profile", "{\"user\":" + ME + "}");
            backend.answer("/api/v1/dynamics/group", months.append("]").toString());
            login(ME);
            Activity main = mainTab(R.id.ivTabMy);
            android.support.v7.widget.RecyclerView list = null;
            for (android.support.v4.app.Fragment page : ((MainActivity2) main).getSupportFragmentManager()
                    .findFragmentById(R.id.flContent).getChildFragmentManager().getFragments()) {
                if (page instanceof DynamicFragment) {
                    list = page.getView().findViewById(R.id.rv_content);
                }
            }
            String server = System.getProperty("lutil.server");
            // Nothing listens on port 1, so the page-2 request made by the first scroll fails.
            System.setProperty("lutil.server", "http://127.0.0.1:1");
            list.smoothScrollBy(0, 50);
            list.stopScroll();
            StartApp.settle();
            // With the address restored, the second scroll must ask for page 2 again rather than
            // treat the list as finished.
            System.setProperty("lutil.server", server);
            list.smoothScrollBy(0, 50);
            list.stopScroll();
            StartApp.settle();
            assertTrue(backend.requests(), backend.requests().contains("/api/v1/dynamics/group\tpage=2"));
            // 20 items from page 1 plus 20 from the retried page 2.
            assertEquals(40, list.getAdapter().getItemCount());
        }
    }
}

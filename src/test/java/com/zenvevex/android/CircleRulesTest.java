/*
 * Tests the circle's rules and error paths against a stubbed HTTP backend, either a shared Backend
 * helper or the private JDK HttpServer that serve starts. serve registers one handler for every
 * path and publishes its base URL in the lutil.server system property, which clean removes again
 * together with the static user, refresh flag and upload token, so no test leaves state for the
 * next. Each test drives real activities through clicks and StartApp.settle, then checks toasts,
 * dialogs, started intents and the requests sent. A test uses either Backend or serve for its
 * answers, never both.
 */
package com.zenvevex.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.ChildSayFragment;
import com.zalvarel.qiniuuploader.QiNiuUploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules and error paths the circle's jobs rest on: who may publish, what the album lets
 * through, an empty comment, a 401 and a server error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CircleRulesTest {

    /**
     * Set only by serve; while it stays null, clean knows there is no server or property to undo.
     */
    private HttpServer server;

    /**
     * A backend that answers each path that starts with a key with that status and body, and
     * every other path with 404.
     */
    private void serve(final Map<String, String> answers) throws Exception {
        // Port 0 lets the OS choose a free port, which serve then reads back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" catches every path. Each answer value is a three-digit status,
        // one separator character and the body, so "401 {...}" gives code 401 and the JSON after
        // the space. Every matching key overwrites the earlier result, so the last matching key in
        // the map's iteration order wins. With a TreeMap holding "/", "/api/v1/dynamics/create"
        // and "/api/v1/qiniu_uptoken", a request to /api/v1/dynamics/create matches "/" first and
        // then its own key, so it gets 500.
        server.createContext("/", exchange -> {
            // Reads the request body fully before answering, so the client's upload finishes
            // before the response is written.
            exchange.getRequestBody().readAllBytes();
            int code = 404;
            byte[] body = new byte[0];
            for (Map.Entry<String, String> answer : answers.entrySet()) {
                if (exchange.getRequestURI().getPath().startsWith(answer.getKey())) {
                    code = Integer.parseInt(answer.getValue().substring(0, 3));
                    body = answer.getValue().substring(4).getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.getResponseHeaders().set("X-Reqid", "r1");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // HttpServer treats a length of -1 as "no response body", so an answer with an empty
            // body still sends a valid empty response.
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("lutil.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Before
    public void start() throws Exception {
        // Each test starts from the same fresh state that CircleBrowseTest.freshStart sets up.
        CircleBrowseTest.freshStart();
    }

    @After
    public void clean() {
        MyApplication.currentUser = null;
        ChildSayFragment.isRefresh = false;
        QiNiuUploader.setToken(null);
        // The property is set only inside serve, so it is cleared only when a server was started.
        if (server != null) {
            server.stop(0);
            System.clearProperty("lutil.server");
        }
    }

    /**
     * Answers the all-dynamics list with an empty array before MainActivity2 is opened, then
     * switches to the ChildSay tab and settles so its views are in place. The test below calls it
     * three times on one Backend, once per user.
     */
    private static Activity childSayTab(Backend backend) throws Exception {
        backend.answer("/api/v1/dynamics/all", "[]");
        Activity main = CircleBrowseTest.main(backend);
        main.findViewById(R.id.ivTabChildSay).performClick();
        StartApp.settle();
        return main;
    }

    /**
     * Covers three cases in order. A guest goes to LoginActivity, a teacher does not see the
     * publish button at all, and a student without VIP gets a dialog instead of a started screen,
     * whose positive button opens VipActivity for that same user.
     */
    @Test
    public void onlyALoggedInVipStudentMayPublish() throws Exception {
        try (Backend backend = new Backend()) {
            Activity guest = childSayTab(backend);
            guest.findViewById(R.id.imgRight).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

            MyApplication.currentUser = CircleBrowseTest.user("teacher", true);
            assertEquals(View.INVISIBLE, childSayTab(backend).findViewById(R.id.imgRight).getVisibility());

            User pupil = CircleBrowseTest.user("student", false);
            MyApplication.currentUser = pupil;
            Activity main = childSayTab(backend);
            // Clears intents left over from opening the tab, so the null check below sees only
            // what the click starts.
            shadowOf(main).clearNextStartedActivities();
            main.findViewById(R.id.imgRight).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
            MaterialDialog vip = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("开通会员后才能朗读", vip.getContentView().getText().toString());
            vip.getActionButton(DialogAction.POSITIVE).performClick();
            Intent pay = shadowOf(main).getNextStartedActivity();
            assertEquals(VipActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals(pupil.name, ((User) pay.getSerializableExtra("user")).name);
        }
    }

    /**
     * Nine entries are served by the media provider and all nine grid cells are tapped. Indices 0
     * to 7 are taken and index 8 is refused with the toast, so the returned photos contain 7.jpg
     * but not 8.jpg.
     */
    @Test
    public void theAlbumWantsOneToEightPhotos() throws Exception {
        File dir = Files.createTempDirectory("dcim").toFile();
        CirclePublishTest.Media.paths.clear();
        for (int i = 0; i < 9; i++) {
            CirclePublishTest.Media.paths.add(new File(dir, i + ".jpg").getPath());
        }
        // Registers the test's Media provider under the authority "media", so the album's query is
        // answered from the paths listed above.
        Robolectric.setupContentProvider(CirclePublishTest.Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity media = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MultiMediaActivity.class));

        // Confirming with nothing chosen must give the toast and start no screen for a result.
        media.findViewById(R.id.imgRight).performClick();
        StartApp.settle();
        assertEquals("请选择照片或视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(media).getNextStartedActivityForResult());

        GridView grid = media.findViewById(R.id.rvPhotoContent);
        for (int i = 0; i < 9; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        assertEquals("最多选择8张", ShadowToast.getTextOfLatestToast());
        media.findViewById(R.id.imgRight).performClick();
        String photos = shadowOf(media).getNextStartedActivityForResult().intent.getStringExtra("photos");
        assertTrue(photos, photos.contains("7.jpg") && !photos.contains("8.jpg"));
    }

    /**
     * The comment button with an empty input has to stop at the toast without any request.
     */
    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        MyApplication.currentUser = CircleBrowseTest.user("student", true);
        try (Backend backend = new Backend()) {
            Activity detail = CircleDetailTest.openDetail(backend, "小刚")[1];
            ((EditText) detail.findViewById(R.id.etCommentContent)).setText("");
            detail.findViewById(R.id.imgComment).performClick();
            StartApp.settle();
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
            // The trailing tab matches the comment path as a whole field in the method, path and
            // query lines the Backend records, so a longer path that only starts with it does not
            // count.
            assertFalse(backend.requests().contains("/api/v1/dynamics/comment\t"));
        }
    }

    /**
     * The 401 answer covers every path under /api/v1/dynamics/. Opening the Space tab must start
     * LoginActivity with isReLogin set to true, while the ChildSay tab gets the same 401 and
     * starts nothing.
     */
    @Test
    public void aRejectedTokenOnTheSpaceTabReopensLoginButChildSayIgnoresIt() throws Exception {
        MyApplication.currentUser = CircleBrowseTest.user("student", true);
        Map<String, String> answers = new TreeMap<>();
        answers.put("/api/v1/dynamics/", "401 {\"error\":\"unauthorized\"}");
        serve(answers);
        StartApp.hostServices();
        Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        // Drops whatever MainActivity2 started while it was being created, so the assertions see
        // only what the tab clicks start.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.ivTabSpace).performClick();
        StartApp.settle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isReLogin", false));

        main.findViewById(R.id.ivTabChildSay).performClick();
        StartApp.settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The upload token succeeds and the catch-all "/" answers the upload itself with a key and
     * hash, so the flow reaches dynamics/create. That call gets 500, and its message must show as
     * a toast while PublishActivity stays open.
     */
    @Test
    public void aServerErrorOnPostingKeepsThePublishScreenOpen() throws Exception {
        MyApplication.currentUser = CircleBrowseTest.user("student", true);
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        Map<String, String> answers = new TreeMap<>();
        answers.put("/api/v1/qiniu_uptoken", "200 {\"uptoken\":\"" + CirclePublishTest.UPTOKEN + "\"}");
        answers.put("/", "200 {\"key\":\"k1.jpg\",\"hash\":\"h\"}");
        answers.put("/api/v1/dynamics/create", "500 {\"message\":\"内容含有敏感词\"}");
        serve(answers);
        Activity publish = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                .putExtra("photos", "[\"" + photo.getPath() + "\"]"));
        ((EditText) publish.findViewById(R.id.etFeeling)).setText("春天来了");

        publish.findViewById(R.id.btnCommit).performClick();
        // Settles until the toast appears, because the photo upload and the create call finish
        // asynchronously.
        CirclePublishTest.settleUntil(() -> "内容含有敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("内容含有敏感词", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    /**
     * The selectTag extra preselects one tag as a JSON array. Picking it again from the list is
     * refused, and typing a name the list already holds hides the create row. A new name shows the
     * create row; creating the tag clears the input. After the preselected chip is deleted, the
     * menu item returns only the new tag as a JSON array.
     */
    @Test
    public void aTagIsChosenOnceAndTypedTagsAreCreated() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/tags/tags", "[{\"id\":3,\"name\":\"春天\"},{\"id\":4,\"name\":\"诗歌\"}]");
            Activity tags = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), AddTagsActivity.class)
                    .putExtra("selectTag", "[\"春天\"]"));
            ViewGroup chips = tags.findViewById(R.id.fblTags);
            RecyclerView list = tags.findViewById(R.id.rv_content);
            list.getChildAt(0).findViewById(R.id.lnRootView).performClick();
            assertEquals("标签已存在", ShadowToast.getTextOfLatestToast());
            assertEquals(1, chips.getChildCount());

            EditText input = tags.findViewById(R.id.etTags);
            TextView create = tags.findViewById(R.id.tvCreateTag);
            input.setText("诗歌");
            assertEquals(View.GONE, create.getVisibility());
            input.setText("新芽");
            assertEquals("创建标签“新芽”", create.getText().toString());
            create.performClick();
            StartApp.settle();
            assertEquals("", input.getText().toString());
            chips.getChildAt(0).findViewById(R.id.imgDeleteTag).performClick();
            assertEquals("新芽", StartApp.texts(chips).trim());

            shadowOf(tags).clickMenuItem(R.id.action_search);
            assertEquals("[\"新芽\"]", shadowOf(tags).getResultIntent().getStringExtra("tags"));
        }
    }

    /**
     * The tag list fails with 500, and its message must show as a toast. A typed tag can still be
     * created and shown as a chip afterwards.
     */
    @Test
    public void aTagCanBeTypedWhenTheTagListFailedToLoad() throws Exception {
        Map<String, String> answers = new TreeMap<>();
        answers.put("/api/v1/tags/tags", "500 {\"message\":\"服务器忙\"}");
        serve(answers);
        Activity tags = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), AddTagsActivity.class));
        assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());

        ((EditText) tags.findViewById(R.id.etTags)).setText("新芽");
        tags.findViewById(R.id.tvCreateTag).performClick();
        assertEquals("新芽", StartApp.texts(tags.findViewById(R.id.fblTags)).trim());
    }
}

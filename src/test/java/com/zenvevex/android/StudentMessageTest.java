/*
 * Robolectric tests for the message tab and the screens its rows open: badge counts, how like,
 * comment, homework and follow notifications reach their targets, what a parent may see, and how
 * error answers and a late 401 are handled. Logging in, opening a tab, clicking, reading texts and
 * following started activities come from StudentMyPageTest. Backend serves canned JSON per path
 * and keeps a request log of path and query pairs separated by a tab, which the asserts search.
 * Failure tests replace lutil.server with a local HttpServer and stop it in finally; teardown
 * clears the static current user.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.fragment.MessageCircleFragment;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zenvevex.android.StudentMyPageTest.click;
import static com.zenvevex.android.StudentMyPageTest.login;
import static com.zenvevex.android.StudentMyPageTest.next;
import static com.zenvevex.android.StudentMyPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentMessageTest {

    /**
     * A created_at fragment spliced into each notification; rows show only its date part, as the
     * like test checks.
     */
    private static final String TIME = "\"created_at\":\"2018-05-01T10:00:00.000+0800\"";

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
    }

    private static Intent opened(Activity from, String path) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(path, intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void likeMessageOpensTheLikedRecording() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/notifications/unread", "{\"badge_follow\":0,\"badge_like\":2,\"badge_comment\":0,\"badge_work\":1,\"bage_apply\":0}");
            backend.answer("/api/v1/notifications/like", "[{\"id\":9,\"notice_type\":\"like\"," + TIME + ",\"actor\":{\"id\":21,\"name\":\"小红\"},"
                    + "\"targetable\":{\"id\":44,\"commentable_type\":\"Record\",\"article\":{\"id\":3,\"title\":\"春\",\"cover_img\":\"\"}}}]");
            backend.answer("/api/v1/records/show", "{\"id\":44,\"article\":{\"id\":3,\"title\":\"春\"}}");
            login(StudentMyPageTest.ME);
            Activity main = StudentMyPageTest.mainTab(R.id.ivTabMessage);

            String shown = texts(main);
            // Badge counts show only where they are above zero: 2 likes and 1 homework, nothing
            // beside comments.
            assertTrue(shown, shown.contains("点赞\n   2\n   评论\n   作业\n   1\n"));
            // A student does not see the class review row.
            assertFalse(shown, shown.contains("班级审核"));

            click(main.findViewById(R.id.lnLike));
            Activity likes = next(main);
            assertTrue(texts(likes), texts(likes).contains("小红\n   赞了你的朗读\n   2018-05-01"));
            ((RecyclerView) likes.findViewById(R.id.rv_content)).getChildAt(0).performClick();
            // Settling lets the records/show fetch finish before the started intent is read.
            StartApp.settle();

            // The first page is requested as page 1, with the logged-in user's token.
            assertTrue(backend.requests().contains("/api/v1/notifications/like\tpage=1&token=tok7"));
            assertTrue(backend.requests().contains("/api/v1/records/show\tid=44&token=tok7"));
            // A like on a Record opens RecordDetailActivity with the fetched record.
            assertTrue(opened(likes, RecordDetailActivity.class.getName()).hasExtra("record"));
        }
    }

    @Test
    public void commentWorkAndNoticeMessagesOpenTheirTargets() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/notifications/comment", "[{\"id\":10,\"notice_type\":\"comment\"," + TIME + ",\"actor\":{\"id\":21,\"name\":\"小红\"},"
                    + "\"second_targetable\":{\"id\":1,\"content\":\"拍得真好\"},"
                    + "\"targetable\":{\"id\":55,\"commentable_type\":\"Dynamic\",\"attachments\":[{\"id\":1,\"file_url\":\"\",\"is_video\":false}]}}]");
            backend.answer("/api/v1/notifications/work", "[{\"id\":11,\"notice_type\":\"work\"," + TIME + ",\"actor\":{\"id\":30,\"name\":\"王老师\"},"
                    + "\"targetable\":{\"id\":77,\"content\":\"朗读第三课\",\"style\":\"record_work\",\"articles\":[{\"id\":3,\"cover_img\":\"\"}]}}]");
            backend.answer("/api/v1/notifications/notify", "[{\"id\":12,\"notice_type\":\"follow\"," + TIME + ",\"actor\":{\"id\":21,\"name\":\"小红\",\"role\":{\"name\":\"student\"}}}]");
            backend.answer("/api/v1/dynamics/show_dynaminc", "{\"id\":55}");
            backend.answer("/api/v1/works/show_work_info", "{\"id\":77,\"content\":\"朗读第三课\"}");
            login(StudentMyPageTest.ME);
            Activity main = StudentMyPageTest.mainTab(R.id.ivTabMessage);

            click(main.findViewById(R.id.lnComment));
            Activity comments = next(main);
            assertTrue(texts(comments), texts(comments).contains("小红\n   评论了你的动态\n   拍得真好"));
            ((RecyclerView) comments.findViewById(R.id.rv_content)).getChildAt(0).performClick();
            StartApp.settle();
            // A comment on a Dynamic opens CircleDetailActivity after the dynamic is fetched.
            assertTrue(opened(comments, CircleDetailActivity.class.getName()).hasExtra("dynamic"));

            click(main.findViewById(R.id.lnHomeWork));
            Activity works = next(main);
            assertTrue(texts(works), texts(works).contains("王老师\n   布置了作业\n   朗读第三课"));
            ((RecyclerView) works.findViewById(R.id.rv_content)).getChildAt(0).performClick();
            StartApp.settle();
            // The homework row opens WorkDetailActivity with the work fetched from show_work_info,
            // whose content matches.
            assertEquals("朗读第三课", ((Works) opened(works, WorkDetailActivity.class.getName()).getSerializableExtra("works")).content);

            View notices = null;
            // The notice list sits in a child fragment of the tab fragment in flContent, so it is
            // found by walking those child fragments.
            for (Fragment page : ((MainActivity2) main).getSupportFragmentManager().findFragmentById(R.id.flContent).getChildFragmentManager().getFragments()) {
                if (page instanceof MessageCircleFragment) {
                    notices = page.getView();
                }
            }
            assertTrue(StartApp.texts(notices).contains("小红\n   关注了你"));
            ((RecyclerView) notices.findViewById(R.id.rv_content)).getChildAt(0).performClick();
            // A follow notice opens the actor's profile at once, with no fetch, carrying user 21.
            assertEquals(21, ((com.zenvevex.android.entity.User) opened(main, StudentProfileActivity.class.getName()).getSerializableExtra("user")).id);

            String log = backend.requests();
            // The dynamic and the work are fetched by dynamic_id and work_id.
            assertTrue(log.contains("/api/v1/dynamics/show_dynaminc\tdynamic_id=55&token=tok7"));
            assertTrue(log.contains("/api/v1/works/show_work_info\twork_id=77&token=tok7"));
        }
    }

    @Test
    public void aParentSeesOnlyHomeworkAndNoticesAndCommentsOnAWork() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/notifications/work", "[{\"id\":11,\"notice_type\":\"work\"," + TIME + ",\"actor\":{\"id\":30,\"name\":\"王老师\"},"
                    + "\"targetable\":{\"id\":77,\"content\":\"朗读第三课\",\"style\":\"record_work\",\"articles\":[{\"id\":3,\"cover_img\":\"\"}]}}]");
            // The homework window runs far into the future, so it is open.
            backend.answer("/api/v1/works/show_work_info", StudentHomeworkTest.work("2018-05-01", "2099-05-08", "{\"id\":3,\"title\":\"春\"}"));
            login("{\"id\":3,\"name\":\"小明妈妈\",\"auth_token\":\"tok3\",\"role\":{\"name\":\"parent\"}}");
            Activity main = StudentMyPageTest.mainTab(R.id.ivTabMessage);
            // For a parent the follower, like, comment and class review rows are hidden, while
            // notices stay visible.
            for (int row : new int[]{R.id.lnFollower, R.id.lnLike, R.id.lnComment, R.id.lnClassReview}) {
                assertEquals(View.GONE, main.findViewById(row).getVisibility());
            }
            assertEquals(View.VISIBLE, main.findViewById(R.id.lnNotify).getVisibility());

            click(main.findViewById(R.id.lnHomeWork));
            Activity works = next(main);
            ((RecyclerView) works.findViewById(R.id.rv_content)).getChildAt(0).performClick();
            StartApp.settle();
            Activity detail = next(works);
            assertTrue(texts(detail).contains("朗读第三课"));
            // On the homework detail a parent cannot write the work but can comment, and no
            // check_complete request is made.
            assertEquals(View.GONE, detail.findViewById(R.id.tvWriteWork).getVisibility());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.lnComment).getVisibility());
            assertFalse(backend.requests().contains("check_complete"));
        }
    }

    @Test
    public void failuresOnTheMessageScreens() throws Exception {
        login(StudentMyPageTest.ME);
        // With a server answering 500, opening the like list shows toast_no_exist.
        HttpServer server = StudentMyPageTest.failing(500, "{\"message\":\"boom\"}");
        try {
            StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("type", "like"));
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_no_exist), ShadowToast.getTextOfLatestToast());
        } finally {
            StudentMyPageTest.stop(server);
        }
        server = StudentMyPageTest.failing(401, "");
        try {
            // With a server answering 401, opening the work list must lead to a re-login.
            StudentMyPageTest.assertReLogin(StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("type", "work")));
        } finally {
            StudentMyPageTest.stop(server);
        }
    }

    /**
     * A server that answers every request with a 401 half a second late, so that the screen can be
     * left before; lutil.server points at it until StudentMyPageTest.stop.
     */
    static HttpServer late401() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // The delay gives the test time to leave the tab before the 401 arrives.
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            // A length of -1 sends the 401 with no body.
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        // A thread pool lets delayed requests run side by side instead of queueing on the server's
        // single default thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("lutil.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void aRejectedTokenArrivingAfterTheMessageTabWasLeftIsIgnored() throws Exception {
        HttpServer server = late401();
        try {
            login(StudentMyPageTest.ME);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
            click(main.findViewById(R.id.ivTabMessage));
            // After 100 ms of looper time the tab's requests are still waiting on the delay;
            // switching back to the main tab and settling lets the late 401 arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            click(main.findViewById(R.id.ivTabMain));
            StartApp.settle();
            // The 401 that arrives after the tab was left does not close the main screen.
            assertFalse(main.isFinishing());
        } finally {
            StudentMyPageTest.stop(server);
        }
    }
}

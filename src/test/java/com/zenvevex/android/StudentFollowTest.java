/*
 * Checks the follow lists and the new-fan list against a local Backend that answers fixed JSON per
 * API path and records each request it gets. Each test logs a user in through the
 * StudentMyPageTest helpers. It then reaches a list from the main activity's tabs, or by launching
 * FollowerActivity directly, and asserts on visible texts, the follow icon's resource id and the
 * request log. Paging is probed with StartApp.scrollToRest: after a full page of 20 the next page
 * must be asked for, and after a failed first page that same page must be asked for again.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.zenvevex.android.context.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zenvevex.android.StudentMyPageTest.click;
import static com.zenvevex.android.StudentMyPageTest.login;
import static com.zenvevex.android.StudentMyPageTest.next;
import static com.zenvevex.android.StudentMyPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentFollowTest {

    @After
    public void tearDown() {
        // currentUser is static state set by login, so it is cleared to keep one test's user out
        // of the next.
        MyApplication.currentUser = null;
    }

    private static int icon(ImageView view) {
        // Reads back the resource id the drawable was created from, so follow state is compared
        // against R.mipmap ids instead of pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void followListFollowsAndUnfollowsAUser() throws Exception {
        // try-with-resources closes the backend even when an assertion fails midway.
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + StudentMyPageTest.ME + "}");
            backend.answer("/api/v1/users/followers", "[{\"id\":21,\"name\":\"小红\",\"uid\":\"1021\",\"role\":{\"name\":\"student\"}}]");
            backend.answer("/api/v1/users/checkfollowed", "{\"status\":false}");
            backend.answer("/api/v1/users/follow", "{\"status\":true,\"message\":\"关注成功\"}");
            backend.answer("/api/v1/users/unfollow", "{\"status\":true,\"message\":\"取消关注成功\"}");
            login(StudentMyPageTest.ME);
            Activity main = StudentMyPageTest.mainTab(R.id.ivTabMy);

            click(main.findViewById(R.id.flFollow));
            Activity list = next(main);
            // texts puts each text on its own three-space-indented line, so this matches a name
            // directly followed by its UID line.
            assertTrue(texts(list).contains("小红\n   UID: 1021"));
            ImageView follow = ((RecyclerView) list.findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.item_follower_ivFollow);
            // checkfollowed answers false, so the row starts in the unfollowed state.
            assertEquals(R.mipmap.icon_unfollow, icon(follow));

            // The click sends a request and the icon changes only after the reply, so settle must
            // run before the log and icon are checked.
            follow.performClick();
            StartApp.settle();
            // The expected log entry is method, path, an empty query, then the form parameters:
            // the row's user id 21 and the logged-in user's token.
            assertTrue(backend.requests().contains("POST\t/api/v1/users/follow\t\t{user_id=21, token=tok7}"));
            assertEquals(R.mipmap.icon_follow, icon(follow));

            // A second click on the same row must send unfollow and switch the icon back.
            follow.performClick();
            StartApp.settle();
            assertTrue(backend.requests().contains("POST\t/api/v1/users/unfollow\t\t{user_id=21, token=tok7}"));
            assertEquals(R.mipmap.icon_unfollow, icon(follow));
        }
    }

    @Test
    public void newFansFromTheMessageTabLeadToTheFollowersProfile() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/notifications/follow", "[{\"id\":4,\"created_at\":\"2018-05-01T10:00:00.000+0800\","
                    + "\"actor\":{\"id\":30,\"name\":\"王老师\",\"role\":{\"name\":\"teacher\"}}}]");
            backend.answer("/api/v1/users/checkfollowed", "{\"status\":true}");
            login(StudentMyPageTest.ME);
            Activity main = StudentMyPageTest.mainTab(R.id.ivTabMessage);

            click(main.findViewById(R.id.lnFollower));
            Activity fans = next(main);
            // The screen's texts are passed as the failure message, so a mismatch shows what was
            // actually displayed.
            assertTrue(texts(fans), texts(fans).contains("王老师\n   2018-05-01 关注了你"));
            RecyclerView rv = fans.findViewById(R.id.rv_content);
            // checkfollowed answers true here, so a fan who is already followed shows the followed
            // icon.
            assertEquals(R.mipmap.icon_follow, icon((ImageView) rv.getChildAt(0).findViewById(R.id.item_follower_ivFollow)));

            // Clicking the row itself, not its icon, opens the actor's profile; the actor's
            // teacher role leads to TeacherActivity.
            rv.getChildAt(0).performClick();
            Intent profile = shadowOf(fans).getNextStartedActivity();
            assertEquals(TeacherActivity.class.getName(), profile.getComponent().getClassName());
            assertTrue(backend.requests().contains("/api/v1/notifications/follow\tpage=1&token=tok7"));
        }
    }

    @Test
    public void anExpiredLoginOnTheListAsksToLogInAgain() throws Exception {
        // The failing server answers 401, and the list must react by asking to log in again; stop
        // runs in finally, even when the assertion fails.
        HttpServer server = StudentMyPageTest.failing(401, "{\"error\":\"unauthorized\"}");
        try {
            login(StudentMyPageTest.ME);
            // With type "fans" the list loads /api/v1/users/followings, as the answers in the
            // paging tests show.
            Activity list = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), FollowerActivity.class).putExtra("type", "fans"));
            StudentMyPageTest.assertReLogin(list);
        } finally {
            StudentMyPageTest.stop(server);
        }
    }

    @Test
    public void aFullPageLoadsTheNextOneOnScrolling() throws Exception {
        try (Backend backend = new Backend()) {
            StringBuilder page = new StringBuilder("[");
            // Builds 20 entries with ids 101 to 120; the comma is left out only before the first
            // one, so the JSON stays valid.
            for (int i = 1; i <= 20; i++) {
                page.append(i == 1 ? "" : ",").append("{\"id\":").append(100 + i).append(",\"name\":\"同学").append(i).append("\",\"role\":{\"name\":\"student\"}}");
            }
            backend.answer("/api/v1/users/followings", page.append("]").toString());
            login(StudentMyPageTest.ME);
            Activity list = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), FollowerActivity.class).putExtra("type", "fans"));
            RecyclerView rv = list.findViewById(R.id.rv_content);
            // Twenty rows count as a full page, which is what lets a scroll ask for more.
            assertEquals(20, rv.getAdapter().getItemCount());

            StartApp.scrollToRest(rv);
            assertTrue(backend.requests().contains("/api/v1/users/followings\tpage=2&token=tok7"));
            // The backend gives the same 20 entries for page 2, so the adapter grows from 20 to
            // 40.
            assertEquals(40, rv.getAdapter().getItemCount());
        }
    }

    @Test
    public void aFirstPageThatFailedIsAskedForAgainOnScrolling() throws Exception {
        try (Backend backend = new Backend()) {
            login(StudentMyPageTest.ME);
            Activity list = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), FollowerActivity.class).putExtra("type", "fans"));
            // The answer is registered only after the launch, so the first load found no answer
            // and failed. The scroll must ask for page 1 again, not page 2.
            backend.answer("/api/v1/users/followings", "[{\"id\":21,\"name\":\"小红\",\"uid\":\"1021\",\"role\":{\"name\":\"student\"}}]");
            RecyclerView rv = list.findViewById(R.id.rv_content);
            StartApp.scrollToRest(rv);
            assertTrue(backend.requests(), backend.requests().contains("/api/v1/users/followings\tpage=1&token=tok7"));
            assertFalse(backend.requests(), backend.requests().contains("page=2"));
            assertTrue(texts(list), texts(list).contains("小红"));
        }
    }
}

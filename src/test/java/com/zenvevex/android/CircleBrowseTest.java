/*
 * Exercises MainActivity2's Space and ChildSay tabs against a local Backend, and supplies builders
 * for users, dynamics and the launched main screen that the other circle tests reuse. Each test
 * opens its Backend before building dynamics or the main screen, because both rely on the server
 * property and reply files it provides. Tests then check requests by their logged method, path and
 * query, and read on-screen text. Static state, the current user and ChildSayFragment.isRefresh,
 * is reset around every test.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.ChildSayFragment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Browsing the circle: MainActivity2's Space tab (CircleFragment) and ChildSay tab (the waterfall
 * list), and liking a dynamic there.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleBrowseTest {

    /**
     * Builds a logged-in user with id 7 and token tok7; only the role name and vip flag vary.
     */
    static User user(String role, boolean vip) {
        return new Gson().fromJson("{\"id\":7,\"name\":\"小明\",\"auth_token\":\"tok7\",\"vip\":" + vip
                + ",\"role\":{\"name\":\"" + role + "\"}}", User.class);
    }

    /**
     * One dynamic as the server lists it; its picture is served by the backend stand-in's origin.
     */
    static String dynamic(int id, String content, String author, int likes) {
        // Reads lutil.server, so it must run after a Backend is open; otherwise the picture URL
        // starts with "null".
        String img = System.getProperty("lutil.server") + "/files/p" + id + ".jpg";
        // The other fields are fixed: two comments, tag 春天 with id 3, a student author with id 9,
        // and an original_dynamic repeating the same id and picture.
        return "{\"id\":" + id + ",\"content\":\"" + content + "\",\"likes_count\":" + likes
                + ",\"comments_count\":2,\"share_url\":\"http://share.example/d/" + id + "\",\"created_at\":\"2017-03-01T10:00:00.000+0800\""
                + ",\"user\":{\"id\":9,\"name\":\"" + author + "\",\"role\":{\"name\":\"student\"}}"
                + ",\"attachments\":[{\"is_video\":false,\"file_url\":\"" + img + "\"}]"
                + ",\"original_dynamic\":{\"id\":" + id + ",\"attachments\":[{\"is_video\":false,\"file_url\":\"" + img + "\"}]}"
                + ",\"tags\":[{\"id\":3,\"name\":\"春天\"}]}";
    }

    static Activity main(Backend backend) throws Exception {
        backend.answer("/api/v1/banners", "[]");
        // Echoes the current user through Gson, so the My tab shows whoever the test logged in.
        // Both replies are written before launch.
        backend.answer("/api/v1/users/profile", "{\"user\":" + new Gson().toJson(MyApplication.currentUser) + "}");
        StartApp.hostServices();
        return StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
    }

    /**
     * Clears the static state left by an earlier test: the logged-in user.
     */
    static void freshStart() throws Exception {
        MyApplication.currentUser = null;
    }

    @Before
    public void start() throws Exception {
        freshStart();
    }

    @After
    public void logOut() {
        MyApplication.currentUser = null;
        // isRefresh is static and the second test sets it, so it is reset after each test.
        ChildSayFragment.isRefresh = false;
    }

    @Test
    public void spaceAndChildSayTabsListDynamicsAndALikeCounts() throws Exception {
        MyApplication.currentUser = user("student", true);
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/dynamics/friend_dynamics", "[" + dynamic(11, "同学们的春游", "小红", 4) + "]");
            backend.answer("/api/v1/dynamics/all", "[" + dynamic(12, "我读了一首诗", "小刚", 5) + "]");
            backend.answer("/api/v1/dynamics/checklike", "{\"message\":false}");
            backend.answer("/api/v1/dynamics/like", "{\"status\":true,\"message\":\"成功\"}");
            Activity main = main(backend);

            main.findViewById(R.id.ivTabSpace).performClick();
            StartApp.settle();
            String space = StartApp.texts(main.getWindow().getDecorView());
            assertTrue(space, space.contains("同学们的春游") && space.contains("小红") && space.contains("#春天"));
            // The Space tab requests page 1 with the user's token in the query.
            assertTrue(backend.requests().contains("/api/v1/dynamics/friend_dynamics\tpage=1&token=tok7"));

            main.findViewById(R.id.ivTabChildSay).performClick();
            StartApp.settle();
            // waterfallView is the ChildSay list; its first card is dynamic 12.
            ViewGroup grid = main.findViewById(R.id.waterfallView);
            String childSay = StartApp.texts(grid);
            assertTrue(childSay, childSay.contains("我读了一首诗") && childSay.contains("小刚"));

            View card = grid.getChildAt(0);
            card.findViewById(R.id.flPraise).performClick();
            StartApp.settle();
            assertTrue(backend.requests(), backend.requests().contains("POST\t/api/v1/dynamics/like\t\t{dynamic_id=12, token=tok7}"));
            // Read again from the grid after settling: 5 likes plus this one gives "6".
            assertEquals("6", ((TextView) grid.getChildAt(0).findViewById(R.id.tvCount)).getText().toString());
        }
    }

    @Test
    public void aDynamicDeletedElsewhereReloadsTheChildSayListOnReturn() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/banners", "[]");
            backend.answer("/api/v1/dynamics/all", "[" + dynamic(12, "我读了一首诗", "小刚", 5) + "]");
            StartApp.hostServices();
            // An ActivityController lets the test step the lifecycle by hand. No user is logged in
            // here.
            ActivityController<MainActivity2> main = Robolectric.buildActivity(MainActivity2.class).setup();
            main.get().findViewById(R.id.ivTabChildSay).performClick();
            StartApp.settle();
            // The reply is emptied before the return, so a reload shows up as an empty list.
            backend.answer("/api/v1/dynamics/all", "[]");

            main.pause().stop();
            // Set while the activity is stopped, as another screen deleting a dynamic would.
            ChildSayFragment.isRefresh = true;
            main.restart().start().resume();
            StartApp.settle();
            assertFalse(ChildSayFragment.isRefresh);
            // Splitting on the page-1 query and subtracting one counts the requests: the first
            // load plus the reload gives 2.
            assertEquals(2, backend.requests().split("/api/v1/dynamics/all\tpage=1").length - 1);
            assertEquals(0, ((AbsListView) main.get().findViewById(R.id.waterfallView)).getCount());
        }
    }

    @Test
    public void theSpaceListComesBackFromAnotherTabWithoutRepeatingAPage() throws Exception {
        MyApplication.currentUser = user("student", true);
        try (Backend backend = new Backend()) {
            StringBuilder page = new StringBuilder("[");
            for (int i = 1; i <= 20; i++) {
                page.append(i == 1 ? "" : ",").append(dynamic(i, "春游" + i, "小红", 1));
            }
            backend.answer("/api/v1/dynamics/friend_dynamics", page.append("]").toString());
            backend.answer("/api/v1/dynamics/all", "[]");
            backend.answer("/api/v1/dynamics/checklike", "{\"message\":false}");
            Activity main = main(backend);
            main.findViewById(R.id.ivTabSpace).performClick();
            StartApp.settle();
            android.support.v7.widget.RecyclerView list = main.findViewById(R.id.rvContent);
            // A short scroll triggers the next page. The reply file answers every page alike, so
            // the adapter then holds 20 + 20 = 40 items.
            list.smoothScrollBy(0, 50);
            list.stopScroll();
            StartApp.settle();
            assertEquals(40, list.getAdapter().getItemCount());

            main.findViewById(R.id.ivTabChildSay).performClick();
            StartApp.settle();
            main.findViewById(R.id.ivTabSpace).performClick();
            StartApp.settle();
            // Returning to the tab must show one page, 20 items, not the 40 held before leaving.
            assertEquals(20, ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.rvContent)).getAdapter().getItemCount());
        }
    }
}

/*
 * Robolectric tests of searching, run against a canned Backend: the circle's tag search and the
 * tag-filtered circle it opens, a tag tapped in a dynamic's detail, and the main search across its
 * three pages. Request-log checks compare URL-encoded queries, which q produces. The last test
 * closes the tag search while a request to a late-answering server is still pending, and checks
 * that nothing breaks afterwards.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Tags;

import java.net.URLEncoder;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching: the circle's tag search (SearchCircleActivity), the circle filtered by a tag
 * (FilterCircleActivity) and the main search of articles, authors and records (SearchMainActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CircleSearchTest {

    /**
     * Encoded as UTF-8 to match the request log, which holds queries in encoded form; a single CJK
     * character becomes three %XX groups.
     */
    static String q(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    @Before
    public void start() throws Exception {
        CircleBrowseTest.freshStart();
    }

    @After
    public void clean() {
        MyApplication.currentUser = null;
    }

    @Test
    public void tagSearchFromChildSayOpensTheTagsCircle() throws Exception {
        MyApplication.currentUser = CircleBrowseTest.user("student", true);
        try (Backend backend = new Backend()) {
            // With no dynamics listed, only the search screen has anything to show.
            backend.answer("/api/v1/dynamics/all", "[]");
            backend.answer("/api/v1/tags/tags", "[{\"id\":3,\"name\":\"春天\",\"tag_heat\":12},{\"id\":4,\"name\":\"诗歌\",\"tag_heat\":8}]");
            backend.answer("/api/v1/tags/search_tags", "[{\"id\":4,\"name\":\"诗歌\",\"tag_heat\":8}]");
            Activity main = CircleBrowseTest.main(backend);
            main.findViewById(R.id.ivTabChildSay).performClick();
            StartApp.settle();
            // The search button on the ChildSay tab opens the tag search. The main tab's button
            // opens the article search instead.
            main.findViewById(R.id.imgSearch).performClick();

            Activity search = StartApp.launch(shadowOf(main).getNextStartedActivity());
            String all = StartApp.texts(search.getWindow().getDecorView());
            // Before anything is typed, every tag is listed along with its heat.
            assertTrue(all, all.contains("春天") && all.contains("热度 12") && all.contains("诗歌"));
            ((EditText) search.findViewById(R.id.etClassCode)).setText("诗");
            // Typing alone triggers search_tags with the text as tag_name, and the results replace
            // the full tag list.
            StartApp.settle();
            assertTrue(backend.requests().contains("GET\t/api/v1/tags/search_tags\ttag_name=" + q("诗") + "&token=tok7"));
            String found = StartApp.texts(search.getWindow().getDecorView());
            assertTrue(found, found.contains("诗歌") && !found.contains("春天"));

            // Tapping the remaining tag's row starts FilterCircleActivity with that Tags object as
            // its extra.
            search.findViewById(R.id.lnRootView).performClick();
            Intent filter = shadowOf(search).getNextStartedActivity();
            assertEquals(FilterCircleActivity.class.getName(), filter.getComponent().getClassName());
            assertEquals("诗歌", ((Tags) filter.getSerializableExtra("tags")).name);
        }
    }

    @Test
    public void aTagInADetailShowsTheCircleOfThatTag() throws Exception {
        MyApplication.currentUser = CircleBrowseTest.user("student", true);
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/dynamics/tag_dynamic", "[" + CircleBrowseTest.dynamic(13, "春天的花", "小红", 1) + "]");
            Activity detail = CircleDetailTest.openDetail(backend, "小刚")[1];
            // Tapping the detail's tag opens that tag's circle. Its title is the tag name with a
            // leading #, and it asks tag_dynamic for page 1 with the tag's id, 3.
            detail.findViewById(R.id.view_tags).performClick();

            Activity filter = StartApp.launch(shadowOf(detail).getNextStartedActivity());
            assertEquals("#春天", ((Toolbar) filter.findViewById(R.id.toolbar)).getTitle().toString());
            assertTrue(backend.requests().contains("GET\t/api/v1/dynamics/tag_dynamic\ttag_id=3&page=1&token=tok7"));
            String shown = StartApp.texts(filter.findViewById(R.id.waterfallView));
            assertTrue(shown, shown.contains("春天的花") && shown.contains("小红"));
        }
    }

    @Test
    public void mainSearchFindsArticlesAuthorsAndRecords() throws Exception {
        // No user is logged in here; the checks only look for the encoded query q in each search
        // request.
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/articles/search", "[{\"id\":51,\"title\":\"静夜思\",\"author\":\"李白\",\"records_count\":3}]");
            backend.answer("/api/v1/users/find", "{\"user\":[{\"id\":9,\"name\":\"小红\",\"school_full_name\":\"实验小学\",\"role\":{\"name\":\"student\"}}]}");
            backend.answer("/api/v1/records/search", "[{\"id\":61,\"style\":\"record\",\"feeling\":\"读静夜思\",\"created_at\":\"2017-03-01T10:00:00.000+0800\""
                    + ",\"user\":{\"id\":9,\"name\":\"小红\"},\"article\":{\"id\":51,\"title\":\"静夜思\"}}]");
            Activity main = CircleBrowseTest.main(backend);
            // On the default tab the search button opens the main search, with pages for articles,
            // authors and records.
            main.findViewById(R.id.imgSearch).performClick();
            Activity search = StartApp.launch(shadowOf(main).getNextStartedActivity());
            EditText input = search.findViewById(R.id.etClassCode);
            // A single input box serves every page: whatever is typed is searched on the current
            // page, and its hint follows the page.
            ViewPager pages = search.findViewById(R.id.viewPager);

            input.setText("静夜");
            StartApp.settle();
            assertTrue(backend.requests().contains("GET\t/api/v1/articles/search\tq=" + q("静夜")));
            assertTrue(StartApp.texts(pages).contains("作者：李白"));

            // Page 1 is the author search, which asks users/find and shows each user's school.
            pages.setCurrentItem(1);
            StartApp.settle();
            assertEquals("输入用户名", input.getHint().toString());
            input.setText("小红");
            StartApp.settle();
            assertTrue(backend.requests().contains("GET\t/api/v1/users/find\tq=" + q("小红")));
            assertTrue(StartApp.texts(pages).contains("实验小学"));

            // Page 2 searches records and shows each record's feeling text.
            pages.setCurrentItem(2);
            StartApp.settle();
            input.setText("静夜思");
            StartApp.settle();
            assertTrue(backend.requests().contains("GET\t/api/v1/records/search\tq=" + q("静夜思")));
            assertTrue(StartApp.texts(pages).contains("读静夜思"));
        }
    }

    @Test
    public void aRejectedTokenArrivingAfterTheTagSearchClosedIsIgnored() throws Exception {
        MyApplication.currentUser = CircleBrowseTest.user("student", true);
        // As the test's name says, this server sends a rejected-token answer that arrives late.
        HttpServer server = StudentMessageTest.late401();
        try {
            ActivityController<SearchCircleActivity> search = Robolectric.buildActivity(SearchCircleActivity.class).setup();
            // Idling only 100 ms leaves the screen's request still pending when it is destroyed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            search.pause().stop().destroy();
            StartApp.settle();
            // Settling after destroy lets the late answer arrive; the test passes when that raises
            // nothing and the activity is still destroyed.
            assertTrue(search.get().isDestroyed());
        } finally {
            // Stopped in finally, so it is stopped even when an assertion fails.
            StudentMyPageTest.stop(server);
        }
    }
}

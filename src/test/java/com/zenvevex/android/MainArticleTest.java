/*
 * Tests ArticleDetailActivity, either opened from the Main tab's article list or launched directly
 * with the ARTICLE fixture, against a stubbed Backend. The tests cover its pages of readings, text
 * and examples, how the readings list pages and reloads, and who may start reading. logIn puts a
 * Gson-built user into the static MyApplication.currentUser, and tearDown clears it again.
 * nextScreen reads what a click started.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.entity.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article's detail page (ArticleDetailActivity), opened from the Main tab's article list.
 */
@RunWith(RobolectricTestRunner.class)
public class MainArticleTest {

    /**
     * The one article every test here uses: id 9, with its author and content shown on the page
     * and an empty cover image.
     */
    static final String ARTICLE = "{\"id\":9,\"title\":\"春晓\",\"author\":\"孟浩然\",\"content\":\"春眠不觉晓，处处闻啼鸟。\","
            + "\"cover_img\":\"\",\"records_count\":4}";

    @After
    public void tearDown() {
        // Runs queued main-thread work before the user is reset, so it still sees the user this
        // test set.
        shadowOf(Looper.getMainLooper()).idle();
        MyApplication.currentUser = null;
    }

    /**
     * Answers the banners and the article list, opens the articles page of the Main tab and taps
     * the article's title row. It then launches whatever screen that tap started and returns it.
     */
    static Activity openFromMainTab(Backend backend) throws Exception {
        backend.answer("/api/v1/banners", "[]");
        backend.answer("/api/v1/articles/all", "[" + ARTICLE + "]");
        Activity main = MainTabTest.main();
        MainTabTest.find(main.getWindow().getDecorView(), TextView.class, "文章").performClick();
        StartApp.settle();
        MainTabTest.tap(MainTabTest.find(main.getWindow().getDecorView(), TextView.class, "春晓"));
        return StartApp.launch(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The readings page asks records_info with id=9, while the examples page asks demo_records
     * with article_id=9: two parameter names for the same article. Tapping a reading opens
     * RecordDetailActivity with record 7.
     */
    @Test
    public void articlePagesShowItsReadingsTextAndExamples() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/articles/records_info", "[" + MainTabTest.RECORD + "]");
            backend.answer("/api/v1/articles/demo_records", "[" + MainTabTest.RECORD.replace("读得真好", "老师范读") + "]");
            Activity detail = openFromMainTab(backend);
            String shown = StartApp.texts(detail.getWindow().getDecorView());
            assertTrue(shown, shown.contains("作者：孟浩然") && shown.contains("小明") && shown.contains("读得真好"));
            assertEquals("9", MainTabTest.sent(backend, "GET", "/api/v1/articles/records_info").get("id"));

            MainTabTest.tap(MainTabTest.find(detail.getWindow().getDecorView(), TextView.class, "读得真好"));
            Intent record = shadowOf(detail).getNextStartedActivity();
            assertEquals(RecordDetailActivity.class.getName(), record.getComponent().getClassName());
            assertEquals(7, ((Record) record.getSerializableExtra("record")).id);

            MainTabTest.find(detail.getWindow().getDecorView(), TextView.class, "原文").performClick();
            StartApp.settle();
            assertTrue(StartApp.texts(detail.getWindow().getDecorView()).contains("春眠不觉晓，处处闻啼鸟。"));

            MainTabTest.find(detail.getWindow().getDecorView(), TextView.class, "范读").performClick();
            StartApp.settle();
            assertEquals("9", MainTabTest.sent(backend, "GET", "/api/v1/articles/demo_records").get("article_id"));
            assertTrue(StartApp.texts(detail.getWindow().getDecorView()).contains("老师范读"));
        }
    }

    /**
     * records_info has no answer yet when the page opens, so its first load fails. Scrolling to
     * the end afterwards must not crash, and the request it sends still asks for page 1.
     */
    @Test
    public void aScrollAfterTheFirstPageOfReadingsFailedDoesNotCrash() throws Exception {
        try (Backend backend = new Backend()) {
            // not answered yet: the first page of readings fails
            Activity detail = articlePage();
            backend.answer("/api/v1/articles/records_info", "[" + MainTabTest.RECORD + "]");
            RecyclerView list = detail.findViewById(R.id.rv_content);
            StartApp.scrollToRest(list);
            assertEquals("1", MainTabTest.sent(backend, "GET", "/api/v1/articles/records_info").get("page"));
        }
    }

    @Test
    public void readingsAreNotRepeatedWhenTheirPageComesBack() throws Exception {
        try (Backend backend = new Backend()) {
            // One record followed by 19 more builds a page of 20 readings, enough for the list to
            // scroll and reach its end.
            StringBuilder page = new StringBuilder("[" + MainTabTest.RECORD);
            for (int i = 1; i < 20; i++) {
                page.append(",").append(MainTabTest.RECORD);
            }
            backend.answer("/api/v1/articles/records_info", page.append("]").toString());
            Activity detail = articlePage();
            RecyclerView list = detail.findViewById(R.id.rv_content);
            StartApp.scrollToRest(list);
            int shown = list.getAdapter().getItemCount();

            // Turning to page 2 and back again makes the readings page show again. Its item count
            // must stay what it was, so a reload does not append the same readings twice.
            ViewPager pager = detail.findViewById(R.id.viewPager);
            pager.setCurrentItem(2, false);
            StartApp.settle();
            pager.setCurrentItem(0, false);
            StartApp.settle();
            assertEquals(shown, list.getAdapter().getItemCount());
        }
    }

    /**
     * The JSON sets only id, name, token, vip and role name, so two calls differ only in role and
     * VIP flag.
     */
    static void logIn(String role, boolean vip) {
        MyApplication.currentUser = new Gson().fromJson("{\"id\":1,\"name\":\"某人\",\"auth_token\":\"tok\",\"vip\":" + vip
                + ",\"role\":{\"name\":\"" + role + "\"}}", User.class);
    }

    static Activity articlePage() throws Exception {
        return StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("article", new Gson().fromJson(ARTICLE, Article.class)));
    }

    /**
     * getShortClassName gives the name relative to the app package, such as ".LoginActivity", and
     * null means the click started nothing.
     */
    static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /**
     * Four users in a row on one page. A guest is sent to log in, and a parent gets the no-read
     * toast with no screen started. A student without VIP gets the dialog whose positive button
     * opens VipActivity with the current user, and a VIP student opens ReadingActivity for article
     * 9.
     */
    @Test
    public void readingIsForLoggedInReadersAndVipStudents() throws Exception {
        try (Backend backend = new Backend()) {
            Activity page = articlePage();
            page.findViewById(R.id.tvLetReive).performClick();
            assertEquals(".LoginActivity", nextScreen(page));

            logIn("parent", false);
            StartApp.settle();
            page.findViewById(R.id.tvLetReive).performClick();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_no_read), ShadowToast.getTextOfLatestToast());
            assertEquals(null, nextScreen(page));

            logIn("student", false);
            StartApp.settle();
            page.findViewById(R.id.tvLetReive).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            Intent vip = shadowOf(page).getNextStartedActivity();
            assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
            assertEquals(MyApplication.currentUser, vip.getSerializableExtra("user"));

            logIn("student", true);
            StartApp.settle();
            page.findViewById(R.id.tvLetReive).performClick();
            Intent reading = shadowOf(page).getNextStartedActivity();
            assertEquals(ReadingActivity.class.getName(), reading.getComponent().getClassName());
            assertEquals(9, ((Article) reading.getSerializableExtra("article")).id);
        }
    }
}

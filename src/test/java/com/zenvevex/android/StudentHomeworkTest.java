/*
 * Covers homework for students and parents: the homework page inside the My tab,
 * WorkDetailActivity for one work, and how writing and commenting depend on membership, the work's
 * dates and whether it is complete. work builds the JSON of one work with a chosen start day, end
 * day and articles, and StudentMessageTest reuses it. detail opens WorkDetailActivity the way the
 * work message does, with the work deserialized by Gson under "works". The answers set on Backend
 * decide what each screen sees, and the request log shows what was sent.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.fragment.HomeWorkFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
public class StudentHomeworkTest {

    /**
     * Made by flipping the vip flag in ME; if ME holds no exact "\"vip\":false", replace changes
     * nothing and VIP equals ME.
     */
    private static final String VIP = StudentMyPageTest.ME.replace("\"vip\":false", "\"vip\":true");

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
    }

    /**
     * start and end are day strings; the time of day and the +0800 zone are fixed. Id 77 is the
     * work_id that the request checks look for.
     */
    static String work(String start, String end, String articles) {
        return "{\"id\":77,\"content\":\"朗读第三课\",\"style\":\"record_work\",\"start_time\":\"" + start + "T10:00:00.000+0800\","
                + "\"end_time\":\"" + end + "T10:00:00.000+0800\",\"created_at\":\"2018-05-01T10:00:00.000+0800\","
                + "\"user\":{\"id\":30,\"name\":\"王老师\",\"desc\":\"实验小学\",\"role\":{\"name\":\"teacher\"}},"
                + "\"current_user\":{\"id\":7,\"role\":{\"name\":\"student\"}},\"articles\":[" + articles + "]}";
    }

    private static final String SPRING = "{\"id\":3,\"title\":\"春\",\"cover_img\":\"\"}";

    /** WorkDetailActivity as the work message opens it: with the work under "works". */
    private static Activity detail(String work) throws Exception {
        // Registers the player binder before the launch, as StartApp.start does for the launcher.
        StartApp.hostServices();
        return StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class)
                .putExtra("works", new Gson().fromJson(work, Works.class)));
    }

    /**
     * Turns the My tab's pager to its homework page and gives that page's view.
     */
    static View homeworkPage(Activity main) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page index 2 is taken as the homework page; settle lets its fragment create its view and
        // load its list.
        StartApp.settle();
        View page = null;
        // The pager's pages are child fragments of the fragment in flContent. The last
        // HomeWorkFragment found wins, and null is returned if there is none.
        for (Fragment f : ((MainActivity2) main).getSupportFragmentManager().findFragmentById(R.id.flContent).getChildFragmentManager().getFragments()) {
            if (f instanceof HomeWorkFragment) {
                page = f.getView();
            }
        }
        return page;
    }

    @Test
    public void homeworkFromMyPageAsksANonVipToJoinBeforeWriting() throws Exception {
        try (Backend backend = new Backend()) {
            // A past start day and a far-future end day keep the work open to writing.
            String work = work("2018-05-01", "2099-05-08", SPRING);
            backend.answer("/api/v1/users/profile", "{\"user\":" + StudentMyPageTest.ME + "}");
            // work_info_student wraps the work under my_work with complete false, which the list
            // shows as not finished.
            backend.answer("/api/v1/works/work_info_student", "[{\"id\":501,\"complete\":false,\"my_work\":" + work + "}]");
            backend.answer("/api/v1/works/show_work_info", work);
            // check_complete reports the work unfinished, so the write button shows and the
            // comment row stays hidden.
            backend.answer("/api/v1/works/check_complete", "{\"message\":false}");
            login(StudentMyPageTest.ME);
            Activity main = StudentMyPageTest.mainTab(R.id.ivTabMy);
            View page = homeworkPage(main);
            assertTrue(StartApp.texts(page), StartApp.texts(page).contains("春\n   王老师\n   要求：朗读第三课\n   2099-05-08\n   未完成"));

            ((RecyclerView) page.findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.lnRootView).performClick();
            // next takes the activity that the row click started from main.
            Activity detail = next(main);
            assertTrue(texts(detail), texts(detail).contains("朗读第三课\n   2018-05-01 ~ 2099-05-08"));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.tvWriteWork).getVisibility());
            assertEquals(View.GONE, detail.findViewById(R.id.lnComment).getVisibility());
            // Opening the detail fetches the work by its id 77.
            assertTrue(backend.requests().contains("/api/v1/works/show_work_info\twork_id=77&token=tok7"));

            click(detail.findViewById(R.id.tvWriteWork));
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("开通会员后才能写作业", dialog.getContentView().getText().toString());
            // The dialog's positive button opens VipActivity and passes along the logged-in user,
            // whose id 7 comes from ME.
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            Intent vip = shadowOf(detail).getNextStartedActivity();
            assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
            assertEquals(7, ((User) vip.getSerializableExtra("user")).id);
        }
    }

    @Test
    public void aVipWritesOnlyInsideTheWorksDates() throws Exception {
        try (Backend backend = new Backend()) {
            login(VIP);
            // Start and end both lie in the future, so a VIP is only shown the not-started toast.
            Activity early = detail(work("2099-05-01", "2099-05-08", SPRING));
            click(early.findViewById(R.id.tvWriteWork));
            assertEquals("作业还没有开始", ShadowToast.getTextOfLatestToast());

            // Start and end both lie in the past, so the closed toast is shown instead.
            Activity late = detail(work("2018-05-01", "2018-05-08", SPRING));
            click(late.findViewById(R.id.tvWriteWork));
            assertEquals("作业已截止", ShadowToast.getTextOfLatestToast());

            // An open work with a single article goes straight to ReadingActivity with that
            // article.
            Activity open = detail(work("2018-05-01", "2099-05-08", SPRING));
            click(open.findViewById(R.id.tvWriteWork));
            Intent reading = shadowOf(open).getNextStartedActivity();
            assertEquals(ReadingActivity.class.getName(), reading.getComponent().getClassName());
            assertEquals("春", ((Article) reading.getSerializableExtra("article")).title);

            // With two articles the detail shows a "1 / 2" counter and writing opens
            // ArticleWorkActivity instead.
            Activity two = detail(work("2018-05-01", "2099-05-08", SPRING + ",{\"id\":4,\"title\":\"夏\"}"));
            assertTrue(texts(two).contains("1 / 2"));
            click(two.findViewById(R.id.tvWriteWork));
            assertEquals(ArticleWorkActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
            // None of these choices sent a POST.
            assertFalse(backend.requests().contains("POST"));
        }
    }

    @Test
    public void aFinishedWorkTakesComments() throws Exception {
        try (Backend backend = new Backend()) {
            // check_complete reports the work finished, so writing is hidden and comments are
            // offered.
            backend.answer("/api/v1/works/check_complete", "{\"message\":true}");
            backend.answer("/api/v1/works/comment", "{\"status\":true,\"message\":\"评论成功\"}");
            login(StudentMyPageTest.ME);
            Activity detail = detail(work("2018-05-01", "2099-05-08", SPRING));
            assertEquals(View.GONE, detail.findViewById(R.id.tvWriteWork).getVisibility());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.lnComment).getVisibility());

            // An empty comment only shows a toast and sends nothing.
            click(detail.findViewById(R.id.imgComment));
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
            assertFalse(backend.requests().contains("/api/v1/works/comment"));

            EditText comment = detail.findViewById(R.id.etCommentContent);
            comment.setText("读得很认真");
            click(detail.findViewById(R.id.imgComment));
            StartApp.settle();
            // The POST must carry the typed content and the id 77 from work().
            assertTrue(backend.requests(), StudentMyPageTest.sent(backend.requests(), "POST\t/api/v1/works/comment", "content=读得很认真", "work_id=77"));
            // The input box is cleared after a successful post, and the pager moves to index 2.
            assertEquals("", comment.getText().toString());
            assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void aParentCommentsOnAWorkWhoseInfoCouldNotBeLoaded() throws Exception {
        try (Backend backend = new Backend()) {
            // show_work_info has no answer, so the work's tabs are never built
            backend.answer("/api/v1/works/comment", "{\"status\":true,\"message\":\"评论成功\"}");
            // Makes the user a parent by replacing every "student" in ME, including the role name.
            login(StudentMyPageTest.ME.replace("student", "parent"));
            StartApp.hostServices();
            // Opens the detail with a HomeWork (id 42) under "work", unlike detail(), which passes
            // a Works under "works".
            Activity detail = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class).putExtra("work",
                    new Gson().fromJson("{\"id\":42,\"my_work\":" + work("2018-05-01", "2099-05-08", SPRING) + "}", com.zenvevex.android.entity.HomeWork.class)));
            EditText comment = detail.findViewById(R.id.etCommentContent);
            comment.setText("读得很认真");
            click(detail.findViewById(R.id.imgComment));
            StartApp.settle();
            // The comment is tied to the inner work's id 77, not to the HomeWork's 42.
            assertTrue(backend.requests(), StudentMyPageTest.sent(backend.requests(), "POST\t/api/v1/works/comment", "content=读得很认真", "work_id=77"));
            assertEquals("", comment.getText().toString());
        }
    }

    @Test
    public void aHomeworkListWhoseFirstPageFailedLoadsItOnScrolling() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + StudentMyPageTest.ME + "}");
            login(StudentMyPageTest.ME);
            Activity main = StudentMyPageTest.mainTab(R.id.ivTabMy);
            // The list is taken before work_info_student has an answer, so its first load has
            // already failed.
            RecyclerView list = homeworkPage(main).findViewById(R.id.rv_content);
            backend.answer("/api/v1/works/work_info_student", "[{\"id\":501,\"complete\":false,\"my_work\":" + work("2018-05-01", "2099-05-08", SPRING) + "}]");
            // A short scroll that is stopped at once leaves the list idle, which is what triggers
            // the retry.
            list.smoothScrollBy(0, 50);
            list.stopScroll();
            StartApp.settle();
            // One row and no request for page 2 show that page 1 was asked for again.
            assertEquals(1, list.getAdapter().getItemCount());
            assertFalse(backend.requests(), backend.requests().contains("/api/v1/works/work_info_student\tpage=2"));
        }
    }
}

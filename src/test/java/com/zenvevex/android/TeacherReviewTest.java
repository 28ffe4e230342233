/*
 * Robolectric tests of a teacher reviewing homework. A work is opened from the lists on the My
 * tab. HomeWorkDetailActivity's pager shows completed students, uncompleted students and comments.
 * The tests also cover the class filter, posting a comment and refusing an empty one, a creative
 * work's photos, and paging of the works list. The WORK fixture and answerReview answer the detail
 * screen's four requests. withText and findList are depth-first view searches shared with other
 * tests.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Works;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher's homework lists (TeacherFragment's tabs) → HomeWorkDetailActivity, where the
 * teacher reviews who completed the work and comments on it.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherReviewTest {

    /**
     * The fixture work is assigned to two classes, ids 11 and 12. The first is the default filter,
     * and the filter test picks the second.
     */
    static final String WORK = "{\"id\":31,\"content\":\"读两遍\",\"start_time\":\"2024-03-01T00:00:00\","
            + "\"end_time\":\"2024-03-08T00:00:00\",\"style\":\"record_work\",\"work_attachments\":[],"
            + "\"articles\":[{\"id\":5,\"title\":\"春晓\"}],\"current_user\":{\"role\":{\"name\":\"teacher\"}},"
            + "\"grade_team_classes\":[{\"id\":11,\"grade\":{\"name\":\"三年级\"},\"team_class\":{\"name\":\"1班\"}},"
            + "{\"id\":12,\"grade\":{\"name\":\"三年级\"},\"team_class\":{\"name\":\"2班\"}}]}";

    @After
    public void logOut() {
        MyApplication.currentUser = null;
    }

    /**
     * The view under root that shows this text.
     */
    static View withText(View root, String text) {
        // contentEquals works on any CharSequence, so styled text still matches. Children are
        // searched in index order, the first match wins, and null means no view shows the text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void answerReview(Backend backend) throws Exception {
        // The completed list is wrapped in a "data" object, while the uncompleted students and the
        // comments are bare arrays.
        backend.answer("/api/v1/works/show_work_info", WORK);
        backend.answer("/api/v1/works/complete_work_infos", "{\"data\":[{\"updated_at\":\"2024-03-02T08:30:00\","
                + "\"student\":{\"name\":\"小明\",\"school_full_name\":\"实验小学\"}}]}");
        backend.answer("/api/v1/works/uncomplete_work_infos", "[{\"name\":\"小红\",\"school_full_name\":\"实验小学\"}]");
        backend.answer("/api/v1/works/comments", "[{\"content\":\"读得好\",\"created_at\":\"2024-03-02T09:00:00.000+0800\","
                + "\"user\":{\"name\":\"王老师\"}}]");
    }

    @Test
    public void aWorkInTheTeachersListOpensItsReview() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + TeacherPageTest.TEACHER + "}");
            backend.answer("/api/v1/works/record_works", "[{\"time\":\"2024-03-01\",\"size\":1,\"works\":[" + WORK + "]}]");
            answerReview(backend);
            backend.answer("/api/v1/works/comment", "{\"message\":\"评论成功\"}");
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
            TeacherPageTest.click(main, R.id.ivTabMy);
            StartApp.settle();
            // The list row shows the work's content after the "要求：" prefix.
            assertTrue(StartApp.texts(main.getWindow().getDecorView()).contains("要求：读两遍"));
            View row = withText(main.getWindow().getDecorView(), "春晓");
            // The click belongs to the row's root view, so the test climbs from the title label up
            // to lnRootView.
            while (row.getId() != R.id.lnRootView) {
                row = (View) row.getParent();
            }
            row.performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(31, ((Works) open.getSerializableExtra("work")).id);

            Activity detail = StartApp.launch(open);
            String texts = StartApp.texts(detail.getWindow().getDecorView());
            // The header shows the first class as grade plus class name, the content, and the
            // start and end dates joined by " ~ ".
            assertTrue(texts, texts.contains("三年级1班") && texts.contains("读两遍") && texts.contains("2024-03-01 ~ 2024-03-08"));
            assertTrue(texts, texts.contains("小明") && texts.contains("2024-03-02 08:30:00"));
            // With no filter chosen, the lists are requested for the first class, id 11.
            assertTrue(backend.requests(), backend.requests().contains("grade_team_class_id=11"));
            ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
            StartApp.settle();
            assertTrue(StartApp.texts(detail.findViewById(R.id.pager)).contains("小红"));

            ((EditText) detail.findViewById(R.id.etCommentContent)).setText("再读一遍");
            TeacherPageTest.click(detail, R.id.imgComment);
            StartApp.settle();
            assertTrue(backend.requests(), backend.requests().contains("POST\t/api/v1/works/comment"));
            assertTrue(backend.requests().contains("content=再读一遍"));
            // After sending, the pager moves to page 2, the comments, and the input is cleared.
            assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
            assertEquals("", ((EditText) detail.findViewById(R.id.etCommentContent)).getText().toString());
            assertTrue(StartApp.texts(detail.findViewById(R.id.pager)).contains("读得好"));
        }
    }

    @Test
    public void theClassFilterReloadsBothListsAndAnEmptyCommentIsNotSent() throws Exception {
        try (Backend backend = new Backend()) {
            answerReview(backend);
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            // The detail screen is launched directly with the parsed work, so no main screen or
            // profile answer is needed.
            Works work = new com.google.gson.Gson().fromJson(WORK, Works.class);
            Activity detail = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), HomeWorkDetailActivity.class)
                    .putExtra("work", work));

            // The search item opens a dialog with a list of classes. Item 1 is class 12, so the
            // title becomes that class's grade and name.
            shadowOf(detail).clickMenuItem(R.id.action_search);
            ListView classes = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            shadowOf(classes).performItemClick(1);
            StartApp.settle();
            assertEquals("三年级2班", ((android.support.v7.app.AppCompatActivity) detail).getSupportActionBar().getTitle());
            String requests = backend.requests();
            // Both list requests must be sent again with class 12 in the field right after their
            // path.
            assertTrue(requests, requests.matches("(?s).*complete_work_infos\t[^\t]*grade_team_class_id=12.*")
                    && requests.matches("(?s).*uncomplete_work_infos\t[^\t]*grade_team_class_id=12.*"));

            // The comment box was never filled, so the send gives a toast and no POST of any kind
            // is logged.
            TeacherPageTest.click(detail, R.id.imgComment);
            StartApp.settle();
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
            assertFalse(backend.requests().contains("POST"));
        }
    }

    /**
     * Returns the first ListView in depth-first order, or null.
     */
    static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCreativeWorkTileOpensItsPhotos() throws Exception {
        // One replace swaps the style and the empty attachments together, giving a creative work
        // with two photos.
        String creative = WORK.replace("\"style\":\"record_work\",\"work_attachments\":[]", "\"style\":\"creative_work\","
                + "\"work_attachments\":[{\"file_url\":\"http://cdn.example/a.jpg\"},{\"file_url\":\"http://cdn.example/b.jpg\"}]");
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + TeacherPageTest.TEACHER + "}");
            backend.answer("/api/v1/works/creative_works", "[{\"time\":\"2024-03-01\",\"size\":1,\"works\":[" + creative + "]}]");
            answerReview(backend);
            // This answer follows answerReview's for the same path, so the detail screen receives
            // the creative version.
            backend.answer("/api/v1/works/show_work_info", creative);
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
            TeacherPageTest.click(main, R.id.ivTabMy);
            StartApp.settle();
            android.support.v4.app.Fragment teacher = ((MainActivity2) main).getSupportFragmentManager().findFragmentById(R.id.flContent);
            // The tap goes to the row in TeacherFragment's DynamicWorkFragment tab, which lists
            // creative works.
            for (android.support.v4.app.Fragment page : teacher.getChildFragmentManager().getFragments()) {
                if (page instanceof com.zenvevex.android.fragment.DynamicWorkFragment) {
                    page.getView().findViewById(R.id.lnRootView).performClick();
                }
            }
            Activity detail = StartApp.launch(shadowOf(main).getNextStartedActivity());
            // The indicator shows the number of attachments, 2.
            assertEquals("2", ((TextView) detail.findViewById(R.id.tvIndicate)).getText().toString());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.imgCreateWorkAlbum).getVisibility());
            TeacherPageTest.click(detail, R.id.imgCreateWorkAlbum);
            Intent preview = shadowOf(detail).getNextStartedActivity();
            assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
            // The images extra is a JSON array of the attachment URLs in their original order.
            assertEquals("[\"http://cdn.example/a.jpg\",\"http://cdn.example/b.jpg\"]", preview.getStringExtra("images"));
        }
    }

    @Test
    public void aFullPageOfWorksLoadsTheNextOneWhenTheListComesToRest() throws Exception {
        try (Backend backend = new Backend()) {
            StringBuilder page = new StringBuilder("[");
            // Twenty groups with one work each give twenty rows, a full page.
            for (int i = 0; i < 20; i++) {
                page.append(i == 0 ? "" : ",").append("{\"time\":\"2024-03-").append(i + 1).append("\",\"size\":1,\"works\":[" + WORK + "]}");
            }
            backend.answer("/api/v1/users/profile", "{\"user\":" + TeacherPageTest.TEACHER + "}");
            backend.answer("/api/v1/works/record_works", page.append("]").toString());
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
            TeacherPageTest.click(main, R.id.ivTabMy);
            StartApp.settle();
            android.support.v4.app.Fragment teacher = ((MainActivity2) main).getSupportFragmentManager().findFragmentById(R.id.flContent);
            android.support.v7.widget.RecyclerView works = null;
            for (android.support.v4.app.Fragment tab : teacher.getChildFragmentManager().getFragments()) {
                if (tab instanceof com.zenvevex.android.fragment.ReadWorkFragment) {
                    works = tab.getView().findViewById(R.id.rv_content);
                }
            }
            assertEquals(20, works.getAdapter().getItemCount());
            // A short scroll followed by a stop leaves the list at rest, which makes it ask for
            // the next page.
            works.smoothScrollBy(0, 50);
            works.stopScroll();
            StartApp.settle();
            assertTrue(backend.requests(), backend.requests().contains("page=2"));
            // The second page's twenty rows are added to the first page's twenty.
            assertEquals(40, works.getAdapter().getItemCount());

            // From now on every page comes back empty.
            backend.answer("/api/v1/works/record_works", "[]");
            works.smoothScrollBy(0, 50);
            works.stopScroll();
            StartApp.settle();
            works.smoothScrollBy(0, 50);
            works.stopScroll();
            StartApp.settle();
            assertTrue(backend.requests().contains("page=3"));
            // Page 3 is requested and comes back empty, and the next rest does not ask for page 4,
            // so loading stops after an empty page.
            assertFalse(backend.requests().contains("page=4"));
        }
    }
}

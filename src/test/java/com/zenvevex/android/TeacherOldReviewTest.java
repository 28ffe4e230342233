/*
 * Exercises DetailWorksTeacherActivity, which starts with only a work id and loads the rest from
 * the scripted Backend: the work, its completed and uncompleted students, and its comments. The
 * first class of the work is used by default. The menu's class filter switches the title and
 * reloads both student lists for the chosen class. The tests also cover posting a comment,
 * refusing an empty one, and a work with no classes or articles.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.RecordsWork;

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
 * The older review screen DetailWorksTeacherActivity, opened with the "works" extra its caller
 * (ReadingAdapter) passes: CompleteFragment, UnCompleteFragment and CommentFragment fed by
 * setGradeTeamClass / setRecordsWork.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherOldReviewTest {

    /**
     * Work 41 with two classes, 11 and 12, and two articles. Its start and end times carry an
     * offset, and the screen shows them as day-only dates joined by "~".
     */
    private static final String WORK = "{\"id\":41,\"content\":\"背诵全文\",\"style\":\"record_work\","
            + "\"start_time\":\"2024-04-01T08:00:00.000+0800\",\"end_time\":\"2024-04-05T08:00:00.000+0800\","
            + "\"articles\":[{\"id\":5,\"title\":\"春晓\"},{\"id\":6,\"title\":\"静夜思\"}],"
            + "\"grade_team_classes\":[{\"id\":11,\"grade\":{\"name\":\"四年级\"},\"team_class\":{\"name\":\"1班\"}},"
            + "{\"id\":12,\"grade\":{\"name\":\"四年级\"},\"team_class\":{\"name\":\"2班\"}}]}";

    @After
    public void logOut() {
        MyApplication.currentUser = null;
    }

    /**
     * Registers the answers the screen loads at start, logs in, and launches the screen with a
     * RecordsWork holding only id 41. Everything else the screen shows must come from
     * show_work_info.
     */
    private static Activity open(Backend backend) throws Exception {
        backend.answer("/api/v1/works/show_work_info", WORK);
        backend.answer("/api/v1/works/complete_work_infos", "[{\"updated_at\":\"2024-04-02T10:00:00\","
                + "\"student\":{\"name\":\"小刚\",\"school_full_name\":\"实验小学\"}}]");
        backend.answer("/api/v1/works/uncomplete_work_infos", "[{\"name\":\"小丽\",\"school_full_name\":\"实验小学\"}]");
        backend.answer("/api/v1/works/comments", "[]");
        TeacherPageTest.logIn(TeacherPageTest.TEACHER);
        RecordsWork work = new Gson().fromJson("{\"id\":41}", RecordsWork.class);
        return StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), DetailWorksTeacherActivity.class)
                .putExtra("works", work));
    }

    @Test
    public void theTeacherSeesWhoCompletedTheWorkAndComments() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/works/comment", "{\"message\":\"评论成功\"}");
            Activity detail = open(backend);
            String texts = StartApp.texts(detail.getWindow().getDecorView());
            // The first class labels the screen, and the times are cut down to their day part.
            assertTrue(texts, texts.contains("四年级1班") && texts.contains("背诵全文") && texts.contains("2024-04-01 ~ 2024-04-05"));
            assertTrue(texts, texts.contains("小刚") && texts.contains("小丽"));
            // Until the filter is used, the uncompleted list is requested for the first class, id
            // 11.
            assertTrue(backend.requests(), backend.requests().matches("(?s).*uncomplete_work_infos\t[^\t]*grade_team_class_id=11.*"));

            ((EditText) detail.findViewById(R.id.activity_detail_work_etComment)).setText("背得很熟");
            TeacherPageTest.click(detail, R.id.activity_detail_work_btnSend);
            StartApp.settle();
            assertTrue(backend.requests(), backend.requests().contains("POST\t/api/v1/works/comment"));
            // The comment is posted with its text and the work id 41 from the extra.
            assertTrue(backend.requests().contains("content=背得很熟") && backend.requests().contains("work_id=41"));
            assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
            // After a successful post, the comment field is emptied.
            assertEquals("", ((EditText) detail.findViewById(R.id.activity_detail_work_etComment)).getText().toString());
        }
    }

    @Test
    public void theClassFilterReloadsTheListsAndAnEmptyCommentIsNotSent() throws Exception {
        try (Backend backend = new Backend()) {
            Activity detail = open(backend);
            // In this screen, action_search opens the class picker dialog rather than a search.
            shadowOf(detail).clickMenuItem(R.id.action_search);
            ListView classes = TeacherReviewTest.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // Position 1 is the second class, id 12.
            shadowOf(classes).performItemClick(1);
            StartApp.settle();
            assertEquals("四年级2班", ((AppCompatActivity) detail).getSupportActionBar().getTitle());
            String requests = backend.requests();
            // Both the completed and the uncompleted list must be requested again with
            // grade_team_class_id=12.
            assertTrue(requests, requests.matches("(?s).*\t/api/v1/works/complete_work_infos\t[^\t]*grade_team_class_id=12.*")
                    && requests.matches("(?s).*uncomplete_work_infos\t[^\t]*grade_team_class_id=12.*"));

            TeacherPageTest.click(detail, R.id.activity_detail_work_btnSend);
            // Sending with an empty field toasts the prompt at once.
            assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
            StartApp.settle();
            // Every request up to this point is a GET, so any POST in the log would mean the empty
            // comment went out.
            assertTrue(!backend.requests().contains("POST"));
        }
    }

    @Test
    public void aWorkWithoutClassesOrArticlesStillShowsItsDetail() throws Exception {
        try (Backend backend = new Backend()) {
            // WORK is one line, so ".*" runs from "articles" to the end. This replaces both lists
            // with empty arrays and puts back the closing brace.
            backend.answer("/api/v1/works/show_work_info", WORK.replaceAll("\"articles\":.*", "\"articles\":[],\"grade_team_classes\":[]}"));
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            RecordsWork work = new Gson().fromJson("{\"id\":41}", RecordsWork.class);
            Activity detail = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), DetailWorksTeacherActivity.class)
                    .putExtra("works", work));
            StartApp.settle();
            String texts = StartApp.texts(detail.getWindow().getDecorView());
            // With no classes or articles, the screen still shows the content and dates, along
            // with a count of 0.
            assertTrue(texts, texts.contains("   0\n") && texts.contains("背诵全文") && texts.contains("2024-04-01 ~ 2024-04-05"));
        }
    }
}

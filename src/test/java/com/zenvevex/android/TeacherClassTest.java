/*
 * Drives the teacher's class screens end to end against a scripted Backend: from the teacher tab
 * to the class list, into one class's students, and through removing a student. The three tests
 * also cover copying a class code and a student list that fails to load. Each test logs in before
 * launching anything, and the @After hook clears MyApplication.currentUser so no login leaks into
 * the next test.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.AddClass;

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
 * My classes (MyClassActivity) and a class's students (StudentActivity: remove a student).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassTest {

    /**
     * One class with id 11 and code K3A7. Its grade and team class names join to the label the
     * screens show, so the assertions expect "三年级" + "1班" as "三年级1班".
     */
    private static final String CLASSES = "[{\"id\":11,\"code\":\"K3A7\",\"grade\":{\"name\":\"三年级\"},\"team_class\":{\"name\":\"1班\"}}]";

    @After
    public void logOut() {
        // currentUser is static and outlives a single test, so it is reset after every test.
        MyApplication.currentUser = null;
    }

    @Test
    public void theTeacherOpensAClassAndRemovesAStudent() throws Exception {
        // Backend is AutoCloseable, so try-with-resources shuts it down even when an assertion
        // fails.
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + TeacherPageTest.TEACHER + "}");
            backend.answer("/api/v1/team_classes/all", CLASSES);
            backend.answer("/api/v1/team_classes/students", "[{\"id\":21,\"name\":\"小明\",\"uid\":\"S21\"},{\"id\":22,\"name\":\"小红\",\"uid\":\"S22\"}]");
            // students_size 2 is what the student screen's title is expected to show as "(2人)".
            backend.answer("/api/v1/team_classes/students_number", "{\"students_size\":2}");
            backend.answer("/api/v1/team_classes/get_out", "{\"message\":\"ok\"}");
            // Answers are registered before login and launch, because the screens ask for them as
            // soon as they start.
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
            TeacherPageTest.click(main, R.id.ivTabMy);
            StartApp.settle();
            TeacherPageTest.click(main, R.id.flClassmates);
            // The click only records the started Intent; launching it by hand is what brings up
            // MyClassActivity.
            Activity classes = StartApp.launch(shadowOf(main).getNextStartedActivity());
            String texts = StartApp.texts(classes.getWindow().getDecorView());
            assertTrue(texts, texts.contains("三年级1班") && texts.contains("班级码：K3A7"));

            // Clicking the class row starts the student screen for that class.
            classes.findViewById(R.id.lnRootView).performClick();
            Activity students = StartApp.launch(shadowOf(classes).getNextStartedActivity());
            assertEquals("三年级1班(2人)", ((AppCompatActivity) students).getSupportActionBar().getTitle());
            texts = StartApp.texts(students.getWindow().getDecorView());
            assertTrue(texts, texts.contains("小红") && texts.contains("UID：S22"));

            // Starts at the second student's name and climbs parent by parent until the view holds
            // the row's remove button. This assumes some ancestor contains view_tv_follow.
            View secondRow = (View) TeacherReviewTest.withText(students.getWindow().getDecorView(), "小红").getParent();
            while (secondRow.findViewById(R.id.view_tv_follow) == null) {
                secondRow = (View) secondRow.getParent();
            }
            secondRow.findViewById(R.id.view_tv_follow).performClick();
            // The remove button first opens a confirmation dialog; nothing is deleted until its
            // positive button is pressed.
            MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(StartApp.texts(confirm.getView()).contains("确定将小红移出班级吗？"));
            confirm.getActionButton(DialogAction.POSITIVE).performClick();
            StartApp.settle();
            String requests = backend.requests();
            // The request log holds tab-separated method and path. The student id 22 and the class
            // id 11 must both travel with the DELETE.
            assertTrue(requests, requests.contains("DELETE\t/api/v1/team_classes/get_out"));
            // The next assertion counts the GETs of the student list.
            assertTrue(requests, requests.contains("student_id=22") && requests.contains("grade_team_class_id=11"));
            // the list is loaded again after the removal
            assertEquals(2, requests.split("GET\t/api/v1/team_classes/students\t").length - 1);
        }
    }

    @Test
    public void copyingTheClassCodeClosesTheList() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/team_classes/all", CLASSES);
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            // Starts MyClassActivity directly with only the class list answered, skipping the
            // teacher page.
            Activity classes = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MyClassActivity.class));
            classes.findViewById(R.id.tvCopy).performClick();
            ClipboardManager clipboard = (ClipboardManager) classes.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("K3A7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
            // A successful copy must also finish the list screen.
            assertTrue(classes.isFinishing());
        }
    }

    @Test
    public void aStudentListThatCannotBeLoadedShowsTheServerError() throws Exception {
        try (Backend backend = new Backend()) {
            // No answer is registered for the student list, and the test expects that request to
            // surface as a 404 toast.
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            // Parses the same fixture and keeps its first entry, the class with id 11, as the
            // extra that StudentActivity reads.
            AddClass addClass = new com.google.gson.Gson().fromJson(CLASSES, AddClass[].class)[0];
            Activity students = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), StudentActivity.class)
                    .putExtra("addClass", addClass));
            assertEquals("服务器错误 (404)", ShadowToast.getTextOfLatestToast());
            // Without a loaded count, the title is the bare class label with no "(n人)" suffix.
            assertEquals("三年级1班", ((AppCompatActivity) students).getSupportActionBar().getTitle());
        }
    }
}

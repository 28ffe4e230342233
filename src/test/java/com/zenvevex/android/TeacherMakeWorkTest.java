package com.zenvevex.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvevex.android.context.MyApplication;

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
 * Assigning homework: TeacherFragment's "布置…作业" entries → MakeWorkActivity → posted.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherMakeWorkTest {

    private static final String CLASSES = "[{\"id\":11,\"code\":\"C11\",\"grade\":{\"name\":\"三年级\"},\"team_class\":{\"name\":\"1班\"}},"
            + "{\"id\":12,\"code\":\"C12\",\"grade\":{\"name\":\"三年级\"},\"team_class\":{\"name\":\"2班\"}}]";

    @After
    public void logOut() {
        MyApplication.currentUser = null;
    }

    /**
     * The teacher page's entry with the given id, followed to the screen it starts.
     */
    private static Activity makeWorkFromTeacherPage(int entry) throws Exception {
        TeacherPageTest.logIn(TeacherPageTest.TEACHER);
        StartApp.hostServices();
        Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        TeacherPageTest.click(main, R.id.ivTabMy);
        StartApp.settle();
        TeacherPageTest.click(main, entry);
        return StartApp.launch(shadowOf(main).getNextStartedActivity());
    }

    private static void pickDate(Activity activity, int row, int year, int month, int day) {
        TeacherPageTest.click(activity, row);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void fillWork(Activity activity) {
        ((EditText) activity.findViewById(R.id.etWorkNeed)).setText("读三遍");
        pickDate(activity, R.id.llStartTime, 2024, 2, 1);
        pickDate(activity, R.id.llEndTime, 2024, 2, 8);
        GridView grid = activity.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
    }

    @Test
    public void readingWorkIsPostedWithClassesDatesAndArticles() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + TeacherPageTest.TEACHER + "}");
            backend.answer("/api/v1/team_classes/all", CLASSES);
            backend.answer("/api/v1/articles/all", "[{\"id\":5,\"title\":\"春晓\"},{\"id\":6,\"title\":\"静夜思\"}]");
            backend.answer("/api/v1/works/record_work", "{\"message\":\"ok\"}");
            Activity make = makeWorkFromTeacherPage(R.id.lnReadWork);
            assertEquals(MakeWorkActivity.class, make.getClass());
            assertTrue(StartApp.texts(make.getWindow().getDecorView()).contains("三年级2班"));

            fillWork(make);
            TeacherPageTest.click(make, R.id.imgAddMaterial);
            StartApp.settle();
            MaterialDialog articles = (MaterialDialog) ShadowDialog.getLatestDialog();
            articles.setSelectedIndices(new Integer[]{1});
            articles.getActionButton(DialogAction.POSITIVE).performClick();
            assertTrue(StartApp.texts(make.findViewById(R.id.flArticle)).contains("静夜思"));

            shadowOf(make).clickMenuItem(R.id.action_search);
            StartApp.settle();
            String posted = backend.requests();
            assertTrue(posted, posted.contains("POST\t/api/v1/works/record_work"));
            assertTrue(posted, posted.contains("content=读三遍") && posted.contains("start_time=2024-03-01")
                    && posted.contains("end_time=2024-03-08") && posted.contains("grade_team_class_ids=12")
                    && posted.contains("article_ids=6") && posted.contains("token=tok-7"));
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
            assertTrue(make.isFinishing());
        }
    }
}

/*
 * Robolectric tests that drive the homework-assigning screen against local HTTP servers. A teacher
 * is logged in, and MakeWorkActivity is started either from the teacher page or directly with a
 * "style" extra. The form is filled through its text field, date pickers, class grid and material
 * picker, and the toolbar item then submits it. Two tests script answers per path through Backend
 * and then search its recorded requests, written as tab-separated method and path text. Three
 * others start a raw HttpServer through serve, so they must clear the "lutil.server" property and
 * stop the server in finally.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;
import com.zalvarel.qiniuuploader.QiNiuUploader;
import com.zenvevex.android.context.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Assigning homework: TeacherFragment's "布置…作业" entries → MakeWorkActivity → posted.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherMakeWorkTest {

    /**
     * Two classes of the same grade. The tests pick grid position 1 and expect id 12, so the grid
     * must keep this order: that choice shows "三年级2班" and posts grade_team_class_ids=12.
     */
    private static final String CLASSES = "[{\"id\":11,\"code\":\"C11\",\"grade\":{\"name\":\"三年级\"},\"team_class\":{\"name\":\"1班\"}},"
            + "{\"id\":12,\"code\":\"C12\",\"grade\":{\"name\":\"三年级\"},\"team_class\":{\"name\":\"2班\"}}]";

    @After
    public void logOut() {
        // The logged-in user is static, so clearing it keeps one test's login from leaking into
        // the next.
        MyApplication.currentUser = null;
    }

    /**
     * The teacher page's entry with the given id, followed to the screen it starts.
     */
    private static Activity makeWorkFromTeacherPage(int entry) throws Exception {
        TeacherPageTest.logIn(TeacherPageTest.TEACHER);
        StartApp.hostServices();
        Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        // The entry is only reached through the "my" tab, so the tab is clicked and pending work
        // settled before the entry is clicked.
        TeacherPageTest.click(main, R.id.ivTabMy);
        StartApp.settle();
        TeacherPageTest.click(main, entry);
        // Robolectric records started intents without running them, so the screen the entry asked
        // for is launched here by hand.
        return StartApp.launch(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Opens the date dialog from the given row, sets the date and confirms it. The month is
     * zero-based as in DatePicker, so month 2 is the third month and is posted as "03".
     */
    private static void pickDate(Activity activity, int row, int year, int month, int day) {
        TeacherPageTest.click(activity, row);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the callbacks posted by the confirm click, so the chosen
        // date is applied before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Fills the fields that every submit checks: text, start date, end date and one class.
     */
    private static void fillWork(Activity activity) {
        ((EditText) activity.findViewById(R.id.etWorkNeed)).setText("读三遍");
        pickDate(activity, R.id.llStartTime, 2024, 2, 1);
        pickDate(activity, R.id.llEndTime, 2024, 2, 8);
        GridView grid = activity.findViewById(R.id.gridView);
        // Position 1 with id 1 selects the second class, id 12.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
    }

    @Test
    public void readingWorkIsPostedWithClassesDatesAndArticles() throws Exception {
        // Try-with-resources closes the backend even when an assertion fails.
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + TeacherPageTest.TEACHER + "}");
            backend.answer("/api/v1/team_classes/all", CLASSES);
            backend.answer("/api/v1/articles/all", "[{\"id\":5,\"title\":\"春晓\"},{\"id\":6,\"title\":\"静夜思\"}]");
            backend.answer("/api/v1/works/record_work", "{\"message\":\"ok\"}");
            Activity make = makeWorkFromTeacherPage(R.id.lnReadWork);
            assertEquals(MakeWorkActivity.class, make.getClass());
            // The class list is requested when the screen starts, so its label is already shown
            // right after launch.
            assertTrue(StartApp.texts(make.getWindow().getDecorView()).contains("三年级2班"));

            fillWork(make);
            TeacherPageTest.click(make, R.id.imgAddMaterial);
            StartApp.settle();
            MaterialDialog articles = (MaterialDialog) ShadowDialog.getLatestDialog();
            // Index 1 is the second article, id 6 titled 静夜思, which is why article_ids=6 is
            // expected.
            articles.setSelectedIndices(new Integer[]{1});
            articles.getActionButton(DialogAction.POSITIVE).performClick();
            assertTrue(StartApp.texts(make.findViewById(R.id.flArticle)).contains("静夜思"));

            // action_search is the menu item that acts as the submit button on this screen.
            shadowOf(make).clickMenuItem(R.id.action_search);
            StartApp.settle();
            String posted = backend.requests();
            // The recorded requests are passed as the assertion message, so a failure prints all
            // of them.
            assertTrue(posted, posted.contains("POST\t/api/v1/works/record_work"));
            assertTrue(posted, posted.contains("content=读三遍") && posted.contains("start_time=2024-03-01")
                    && posted.contains("end_time=2024-03-08") && posted.contains("grade_team_class_ids=12")
                    && posted.contains("article_ids=6") && posted.contains("token=tok-7"));
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
            assertTrue(make.isFinishing());
        }
    }

    @Test
    public void creativeWorkUploadsThePhotosThenPostsTheirKeys() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/team_classes/all", CLASSES);
            backend.answer("/api/v1/qiniu_uptoken", "{\"uptoken\":\"ak:sign:eyJzY29wZSI6ImFwcCIsImRlYWRsaW5lIjo0MTAyNDQ0ODAwfQ\"}");
            backend.answer("/api/v1/works/creative_work", "{\"message\":\"ok\"}");
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            // Launched directly with the creative_work style, which skips the teacher page.
            Activity make = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MakeWorkActivity.class)
                    .putExtra("style", "creative_work"));
            fillWork(make);
            TeacherPageTest.click(make, R.id.imgAddMaterial);
            // In this style the add button opens the album picker for a result instead of an
            // article dialog.
            Intent albums = shadowOf(make).getNextStartedActivityForResult().intent;
            assertEquals(AlbumsActivity.class.getName(), albums.getComponent().getClassName());
            File photo = File.createTempFile("photo", ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            // The picker's result is a JSON array of file paths under "image". One path is
            // expected to show a count of 1 in the photo area.
            shadowOf(make).receiveResult(albums, Activity.RESULT_OK,
                    new Intent().putExtra("image", "[\"" + photo.getAbsolutePath() + "\"]"));
            assertTrue(StartApp.texts(make.findViewById(R.id.flPhoto)).contains("1"));

            shadowOf(make).clickMenuItem(R.id.action_search);
            // Waits until the backend has seen the work post instead of settling.
            TeacherPageTest.awaitRequest(backend, "/api/v1/works/creative_work");
            String posted = backend.requests();
            // A POST to the root path carrying the temp file's name is the photo upload. The later
            // work post must carry picture_keys with a .jpg key.
            assertTrue(posted, posted.contains("POST\t/\t") && posted.contains(photo.getName()));
            assertTrue(posted, posted.contains("POST\t/api/v1/works/creative_work") && posted.contains("picture_keys=")
                    && posted.contains(".jpg") && posted.contains("grade_team_class_ids=12"));
            assertTrue(make.isFinishing());
        }
    }

    /**
     * A server that lists the classes and answers every other request with the given code.
     */
    private static HttpServer serve(final int code, final String body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the class list is answered with 200 and CLASSES, so the grid still fills while
            // every other call gets the given code and body.
            boolean classes = exchange.getRequestURI().getPath().endsWith("/team_classes/all");
            byte[] reply = (classes ? CLASSES : body).getBytes(StandardCharsets.UTF_8);
            // The length is the count of UTF-8 bytes, not characters, since each Chinese character
            // takes three bytes.
            exchange.sendResponseHeaders(classes ? 200 : code, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Points the base address at this server. Callers clear the property in finally, so later
        // tests are not sent to a stopped server.
        System.setProperty("lutil.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void missingFieldsBlockPostingAndFailedPostsAreShown() throws Exception {
        // Each missing field is checked in this order: no text gives 请输入内容, a start date without
        // an end date gives 请选择作业时间, no class gives 请选择班级, and no article gives 请选择文章.
        HttpServer server = serve(500, "{\"message\":\"作业保存失败\"}");
        try {
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            Activity make = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MakeWorkActivity.class)
                    .putExtra("style", "record_work"));
            shadowOf(make).clickMenuItem(R.id.action_search);
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
            ((EditText) make.findViewById(R.id.etWorkNeed)).setText("读三遍");
            pickDate(make, R.id.llStartTime, 2024, 2, 1);
            shadowOf(make).clickMenuItem(R.id.action_search);
            assertEquals("请选择作业时间", ShadowToast.getTextOfLatestToast());
            pickDate(make, R.id.llEndTime, 2024, 2, 8);
            shadowOf(make).clickMenuItem(R.id.action_search);
            assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
            GridView grid = make.findViewById(R.id.gridView);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            shadowOf(make).clickMenuItem(R.id.action_search);
            assertEquals("请选择文章", ShadowToast.getTextOfLatestToast());

            // the articles can't be had: the server's message is shown and no dialog opens
            TeacherPageTest.click(make, R.id.imgAddMaterial);
            StartApp.settle();
            // The toast shows the message field from the 500 body.
            assertEquals("作业保存失败", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            // Nothing was posted, so the screen stays open.
            assertFalse(make.isFinishing());
        } finally {
            System.clearProperty("lutil.server");
            server.stop(0);
        }
    }

    @Test
    public void aFailedTokenRequestClosesTheUploadDialog() throws Exception {
        HttpServer server = serve(500, "{\"message\":\"服务器维护中\"}");
        try {
            // no upload token yet
            QiNiuUploader.setToken("ak:sign:eyJkZWFkbGluZSI6MX0=");
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            Activity make = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MakeWorkActivity.class)
                    .putExtra("style", "creative_work"));
            fillWork(make);
            TeacherPageTest.click(make, R.id.imgAddMaterial);
            File photo = File.createTempFile("photo", ".jpg");
            shadowOf(make).receiveResult(shadowOf(make).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("image", "[\"" + photo.getAbsolutePath() + "\"]"));
            shadowOf(make).clickMenuItem(R.id.action_search);
            // The progress dialog shows as soon as submit is clicked, before the token request
            // answers. Settling lets the 500 answer arrive, after which the server message is
            // toasted and the dialog is closed.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            StartApp.settle();
            assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("lutil.server");
            server.stop(0);
        }
    }

    @Test
    public void anExpiredLoginLeadsToTheLoginScreen() throws Exception {
        // Every call except the class list gets 401.
        HttpServer server = serve(401, "{}");
        try {
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            Activity make = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MakeWorkActivity.class)
                    .putExtra("style", "record_work"));
            TeacherPageTest.click(make, R.id.imgAddMaterial);
            StartApp.settle();
            // The material click makes a request whose 401 answer starts LoginActivity with
            // isReLogin set to true.
            Intent login = shadowOf(make).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertTrue(login.getBooleanExtra("isReLogin", false));
        } finally {
            System.clearProperty("lutil.server");
            server.stop(0);
        }
    }
}

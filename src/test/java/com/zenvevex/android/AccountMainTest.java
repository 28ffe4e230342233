/*
 * Robolectric tests of MainActivity2's tabs, push handling and update prompt. main() prepares
 * services and launches with a given intent, content() reads the fragment shown in flContent, and
 * tapMy() logs in a user with a chosen role and taps My. The push tests send JPush broadcasts to
 * the app's package and follow the resulting notification, or the started activity, into a new
 * MainActivity2. The update test registers two replies for the latest-app path in turn and checks
 * that only the second brings up the dialog.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.MainFragment;
import com.zenvevex.android.fragment.MessageFragment;
import com.zenvevex.android.fragment.StudentFragment;
import com.zenvevex.android.fragment.TeacherFragment;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountMainTest {

    @After
    public void tearDown() {
        // currentUser is static; clearing it keeps one test's login from reaching the next.
        MyApplication.currentUser = null;
    }

    private static Activity main(Intent intent) throws Exception {
        StartApp.hostServices();
        return StartApp.launch(intent);
    }

    private static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class);
    }

    private static Fragment content(Activity main) {
        // flContent holds the fragment of the selected tab.
        return ((MainActivity2) main).getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static Fragment tapMy(String role) throws Exception {
        // Only the role name varies; id, name and token are fixed.
        MyApplication.currentUser = new Gson().fromJson(
                "{\"id\":3,\"name\":\"李\",\"auth_token\":\"t3\",\"role\":{\"name\":\"" + role + "\"}}", User.class);
        Activity main = main(mainIntent());
        main.findViewById(R.id.ivTabMy).performClick();
        StartApp.settle();
        return content(main);
    }

    @Test
    public void tabsNeedingAUserSendALoggedOutUserToLogin() throws Exception {
        try (Backend backend = new Backend()) {
            Activity main = main(mainIntent());
            // Each of the three tabs must start LoginActivity and leave the home fragment in
            // place, checked one after another in the same activity.
            for (int tab : new int[]{R.id.ivTabMessage, R.id.ivTabMy, R.id.ivTabSpace}) {
                main.findViewById(tab).performClick();
                StartApp.settle();
                assertEquals(LoginActivity.class.getName(),
                        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
                assertTrue(content(main) instanceof MainFragment);
            }
        }
    }

    @Test
    public void myTabShowsTheStudentPageToAStudentAndTheTeacherPageOtherwise() throws Exception {
        try (Backend backend = new Backend()) {
            assertTrue(tapMy("student") instanceof StudentFragment);
            // Any role other than student, such as parent, gets TeacherFragment.
            assertTrue(tapMy("parent") instanceof TeacherFragment);
        }
    }
    @Test
    public void aPushedMessageBecomesANotificationThatOpensMainWithTheNotice() throws Exception {
        try (Backend backend = new Backend()) {
            Context context = RuntimeEnvironment.getApplication();
            // The app's package is added as the category, and the text travels as EXTRA_MESSAGE.
            context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                    .addCategory(context.getPackageName())
                    .putExtra(JPushInterface.EXTRA_MESSAGE, "明天上午停课"));
            StartApp.settle();
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is expected under id 1; its content intent is unwrapped so the
            // activity can be launched directly.
            Notification notification = shadowOf(nm).getNotification(1);
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();

            Activity main = main(open);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The notice arrives through the intent and shows in a dialog over the home tab, with
            // no user logged in.
            assertTrue(StartApp.texts(dialog.getWindow().getDecorView()).contains("明天上午停课"));
            assertTrue(content(main) instanceof MainFragment);
        }
    }

    @Test
    public void theUpdateDialogShowsOnlyWhenTheServerHasANewerVersion() throws Exception {
        try (Backend backend = new Backend()) {
            // Version 1 must not prompt and version 2 must, so as these assertions stand the
            // installed version is at least 1 and below 2.
            backend.answer("/apps/latest", "{\"version\":\"1\",\"changelog\":\"旧\",\"installUrl\":\"http://127.0.0.1/old.apk\"}");
            main(mainIntent());
            assertNull(ShadowDialog.getLatestDialog());

            // Registering the same path again is expected to replace the first reply for the
            // second launch.
            backend.answer("/apps/latest", "{\"version\":\"2\",\"changelog\":\"修复录音\",\"installUrl\":\"http://127.0.0.1/new.apk\"}");
            Activity main = main(mainIntent());
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(StartApp.texts(dialog.getWindow().getDecorView()).contains("修复录音"));
            // The positive button hands installUrl to a view intent rather than downloading inside
            // the app.
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://127.0.0.1/new.apk", view.getDataString());
        }
    }

    @Test
    public void anOpenedPushNotificationShowsTheMessageTab() throws Exception {
        // A logged-in student, so the message tab opens instead of redirecting to login.
        MyApplication.currentUser = new Gson().fromJson(
                "{\"id\":3,\"name\":\"李\",\"auth_token\":\"t3\",\"role\":{\"name\":\"student\"}}", User.class);
        try (Backend backend = new Backend()) {
            Context context = RuntimeEnvironment.getApplication();
            context.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .addCategory(context.getPackageName())
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"myKey\":\"1\"}"));
            StartApp.settle();
            // The receiver starts an activity from the application context, and that intent is
            // then launched as a new MainActivity2.
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(content(main(open)) instanceof MessageFragment);
        }
    }
}

/*
 * Drives the profile editor end to end against a local HTTP backend. Each test writes the JSON
 * replies it needs, acts on real views under Robolectric, then checks the request log, toasts and
 * activity results. The logged-in user is installed in the static MyApplication.currentUser before
 * each test and cleared after, because the screens read it directly. The first test goes from the
 * student page into the editor and back with a result. The second opens the editor directly to
 * check local validation and a server error.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;

import org.junit.After;
import org.junit.Before;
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

@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

    /**
     * Profile reply with the display name as a %s slot, so one body serves both before and after
     * the rename. The second test also parses its inner "user" object.
     */
    private static final String PROFILE = "{\"user\":{\"id\":5,\"uid\":\"2001\",\"name\":\"%s\",\"sex\":\"男\",\"desc\":\"\","
            + "\"auth_token\":\"tok5\",\"role\":{\"name\":\"student\"}}}";

    @Before
    public void loggedIn() {
        // auth_token tok5 set here is the value the save request must later carry as token=tok5.
        MyApplication.currentUser = new Gson().fromJson(
                "{\"id\":5,\"name\":\"小明\",\"auth_token\":\"tok5\",\"role\":{\"name\":\"student\"}}", User.class);
    }

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
    }

    @Test
    public void editedProfileIsSavedAndTheStudentPageReloadsIt() throws Exception {
        try (Backend backend = new Backend()) {
            // Answered before MainActivity2 starts so the My tab's profile load finds a reply.
            backend.answer("/api/v1/users/profile", String.format(PROFILE, "小明"));
            backend.answer("/api/v1/users/update_profile", "{\"id\":5,\"name\":\"明明\"}");
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
            main.findViewById(R.id.ivTabMy).performClick();
            StartApp.settle();
            main.findViewById(R.id.tvUserName).performClick();
            // The editor is started for a result. This intent is kept so receiveResult at the end
            // matches the request that opened it.
            Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
            Activity profile = StartApp.launch(open);

            ((TextView) profile.findViewById(R.id.etUserNickname)).setText("明明");
            ((TextView) profile.findViewById(R.id.etUserSignature)).setText("爱朗读");
            profile.findViewById(R.id.tvUserSex).performClick();
            StartApp.settle();
            // The sex picker is a dialog, so the test settles and then taps the female option in
            // the latest dialog; that choice must arrive as sex=女.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sex_tvFemale).performClick();
            // The save action is the menu item with id action_search.
            shadowOf(profile).clickMenuItem(R.id.action_search);
            StartApp.settle();

            assertTrue(backend.requests().contains("POST\t/api/v1/users/update_profile"));
            // Cutting the log at the first update_profile keeps the field checks on that request,
            // so the earlier profile request cannot satisfy them.
            String saved = backend.requests().substring(backend.requests().indexOf("update_profile"));
            for (String field : new String[]{"name=明明", "sex=女", "desc=爱朗读", "role=2", "token=tok5"}) {
                assertTrue(field, saved.contains(field));
            }
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            assertTrue(profile.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

            // Changed before the result is delivered: the student page reloads on RESULT_OK and
            // would otherwise still show 小明.
            backend.answer("/api/v1/users/profile", String.format(PROFILE, "明明"));
            shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
            StartApp.settle();
            assertEquals("明明", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
        }
    }

    @Test
    public void anEmptyNicknameIsNotSentAndARefusedSaveKeepsTheScreen() throws Exception {
        try (Backend backend = new Backend()) {
            Activity profile = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                    .putExtra("user", new Gson().fromJson(new org.json.JSONObject(String.format(PROFILE, "小明")).getString("user"), User.class)));
            ((TextView) profile.findViewById(R.id.etUserNickname)).setText("");
            shadowOf(profile).clickMenuItem(R.id.action_search);
            StartApp.settle();
            assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
            // Shows the empty-name check happens before any request is made.
            assertFalse(backend.requests().contains("update_profile"));

            // no reply file: the server answers 404
            ((TextView) profile.findViewById(R.id.etUserNickname)).setText("明明");
            shadowOf(profile).clickMenuItem(R.id.action_search);
            StartApp.settle();
            assertTrue(backend.requests().contains("update_profile"));
            // The toast includes the HTTP status, and a failed save leaves the editor open.
            assertEquals("服务器错误 (404)", ShadowToast.getTextOfLatestToast());
            assertFalse(profile.isFinishing());
        }
    }
}

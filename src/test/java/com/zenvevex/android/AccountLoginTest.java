/*
 * Robolectric tests of logging in. Each test starts logged out, opens the login screen the way the
 * My tab does, fills the code page or the password page of its pager, then checks what reached
 * Backend, what the user saw and what was stored. A successful login sets
 * MyApplication.currentUser, saves it through Lutil.preferences and closes the screen, and a new
 * MyApplication restores the user afterwards. Failures show a toast and leave the screen open. A
 * first login without a role goes on to ImproveActivity.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenvevex.android.context.MyApplication;
import com.zalvarel.lutil.Lutil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
    }

    /** The login screen as MainActivity2's My tab opens it for a logged-out user. */
    private Activity openLogin() throws Exception {
        // Same order as the app: services first, then MainActivity2. With currentUser null,
        // tapping My must start LoginActivity rather than show a tab.
        StartApp.hostServices();
        Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        main.findViewById(R.id.ivTabMy).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return StartApp.launch(next);
    }

    private static View page(Activity login, int page) {
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, which is
        // how a page is found here; 0 is the code page and 1 the password page.
        Fragment fragment = ((LoginActivity) login).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
        return fragment.getView();
    }

    @Test
    public void codeLoginSavesTheUserAndTheNextStartRestoresIt() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/new_api/users/sms_codes", "{}");
            backend.answer("/new_api/users/sessions",
                    "{\"user\":{\"id\":7,\"name\":\"小明\",\"auth_token\":\"tok7\",\"role\":{\"name\":\"student\"}}}");
            Activity login = openLogin();
            View page = page(login, 0);
            ((TextView) page.findViewById(R.id.etPhone)).setText("13800001111");
            // Asks for an SMS code; an empty JSON object as the reply is enough for the flow to go
            // on.
            page.findViewById(R.id.tvCode).performClick();
            StartApp.settle();
            ((TextView) page.findViewById(R.id.etCode)).setText("4321");
            page.findViewById(R.id.tvLogin).performClick();
            StartApp.settle();

            assertTrue(backend.requests().contains("/new_api/users/sms_codes"));
            // The login post carries the phone and the code as its form body.
            assertTrue(backend.requests().contains("/new_api/users/sessions\t\t{phone=13800001111, sms_code=4321}"));
            assertEquals("tok7", MyApplication.currentUser.auth_token);
            assertTrue(login.isFinishing());
            // A value must be stored under UB64 for the restore below to have anything to read.
            assertNotNull(Lutil.preferences.getString("UB64", null));

            // the next start of the app
            MyApplication.currentUser = null;
            // Stands in for a fresh start: the static user is cleared, and a new application
            // object is attached to the existing base context through reflection, because
            // attachBaseContext is protected, before onCreate runs.
            MyApplication next = new MyApplication();
            ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, next, "attachBaseContext",
                    ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
            next.onCreate();
            // Name and role must both survive the round trip through storage.
            assertEquals("小明", MyApplication.currentUser.name);
            assertEquals("student", MyApplication.currentUser.role.name);
        }
    }

    @Test
    public void aWrongPhoneGetsNoCodeAndARefusedPasswordLoginToasts() throws Exception {
        try (Backend backend = new Backend()) {
            Activity login = openLogin();
            View page = page(login, 0);
            ((TextView) page.findViewById(R.id.etPhone)).setText("2380000111");
            page.findViewById(R.id.tvCode).performClick();
            StartApp.settle();
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            assertFalse(backend.requests().contains("sms_codes"));

            // the account page; no reply file: the server answers 404
            login.findViewById(R.id.tvPasswordIndicator).performClick();
            StartApp.settle();
            // The pager moves only after the indicator click settles, so page 1 is fetched
            // afterwards.
            page = page(login, 1);
            ((TextView) page.findViewById(R.id.etPhone)).setText("xiaoming");
            ((TextView) page.findViewById(R.id.etPassword)).setText("secret");
            page.findViewById(R.id.tvLogin).performClick();
            StartApp.settle();
            // The password page sends whatever was typed as the account, here a name rather than a
            // phone number.
            assertTrue(backend.requests().contains("POST\t/api/v1/users/login_with_password\t\t{password=secret, account=xiaoming}"));
            assertEquals("服务器错误 (404)", ShadowToast.getTextOfLatestToast());
            assertNull(MyApplication.currentUser);
            // After a failure the login button is enabled again and no user is set, so the user
            // can retry.
            assertTrue(page.findViewById(R.id.tvLogin).isEnabled());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void aFirstLoginWithoutARoleGoesOnToImprove() throws Exception {
        try (Backend backend = new Backend()) {
            // is_first true with no role in the reply sends the user on to ImproveActivity instead
            // of back to the main screen.
            backend.answer("/new_api/users/sessions", "{\"user\":{\"id\":9,\"is_first\":true,\"auth_token\":\"tok9\"}}");
            Activity login = openLogin();
            View page = page(login, 0);
            ((TextView) page.findViewById(R.id.etPhone)).setText("13800002222");
            ((TextView) page.findViewById(R.id.etCode)).setText("1234");
            page.findViewById(R.id.tvLogin).performClick();
            StartApp.settle();
            assertEquals(ImproveActivity.class.getName(),
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertTrue(login.isFinishing());
        }
    }
}

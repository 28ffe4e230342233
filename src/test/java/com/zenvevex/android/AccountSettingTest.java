/*
 * Checks logging out from SettingActivity and how its failures are handled. Before each test the
 * app is put in a logged-in state in two places: the static current user, and a Base64 copy of the
 * login reply under UB64 in Lutil.preferences. Each test can then assert that logout clears both.
 * Requests go to the server named by the lutil.server property. Most tests get it from Backend,
 * but the last one points it first at an unused port and then at a JDK HttpServer that always
 * answers 401, so tearDown clears it too.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;
import com.zalvarel.lutil.Lutil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    private static final String LOGIN_REPLY =
            "{\"user\":{\"id\":5,\"name\":\"王小红\",\"auth_token\":\"tok5\",\"role\":{\"name\":\"student\"}}}";

    @Before
    public void loggedIn() {
        // as LoginFragment leaves it
        MyApplication.currentUser = new Gson().fromJson(LOGIN_REPLY.substring(8, LOGIN_REPLY.length() - 1), User.class);
        Lutil.preferences.edit().putString("UB64", Base64.encodeToString(LOGIN_REPLY.getBytes(), Base64.DEFAULT)).apply();
    }

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
        System.clearProperty("lutil.server");
    }

    private static Activity setting() throws Exception {
        // Opens the settings screen directly with the current user as its extra, skipping the main
        // screen.
        return StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("user", MyApplication.currentUser));
    }

    @Test
    public void logoutFromTheStudentPageClearsTheUser() throws Exception {
        try (Backend backend = new Backend()) {
            // The My tab loads this profile, and the settings screen opened from it must show the
            // name 王小红.
            backend.answer("/api/v1/users/profile",
                    "{\"user\":{\"id\":5,\"name\":\"王小红\",\"auth_token\":\"tok5\",\"desc\":\"\",\"sex\":\"女\",\"role\":{\"name\":\"student\"}}}");
            backend.answer("/api/v1/users/logout", "{}");
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
            main.findViewById(R.id.ivTabMy).performClick();
            StartApp.settle();
            main.findViewById(R.id.imgRight).performClick();
            Activity setting = StartApp.launch(shadowOf(main).getNextStartedActivity());
            assertTrue(StartApp.texts(setting.findViewById(R.id.tvUserName)).contains("王小红"));

            setting.findViewById(R.id.tvLoginOut).performClick();
            StartApp.settle();
            // Logout is a POST whose only form field is the token. The log shows method, path,
            // query and body separated by tabs, with the query empty here.
            assertTrue(backend.requests().contains("POST\t/api/v1/users/logout\t\t{token=tok5}"));
            assertNull(MyApplication.currentUser);
            assertNull(Lutil.preferences.getString("UB64", null));
            // After logout the app returns to MainActivity2 and closes the settings screen.
            assertEquals(MainActivity2.class.getName(),
                    shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
            assertTrue(setting.isFinishing());
        }
    }

    @Test
    public void logoutStopsPushForTheUser() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/logout", "{}");
            // Sets the alias the way a login would, so seeing it null afterwards can only come
            // from the logout.
            JPushInterface.setAlias(RuntimeEnvironment.getApplication(), "5", null);// as login leaves push
            Activity setting = setting();
            setting.findViewById(R.id.tvLoginOut).performClick();
            StartApp.settle();
            assertNull(JPushInterface.getAlias());
        }
    }

    /**
     * Binds an ephemeral port and closes it at once, giving a port with no listener so connections
     * to it fail.
     */
    private static int closedPort() throws java.io.IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void anExpiredLoginReopensLoginAndAFailedRequestOnlyToasts() throws Exception {
        // Port 0 lets the OS pick a free port. Every path answers 401 with no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.start();
        try {
            // no server: a toast, the user stays
            System.setProperty("lutil.server", "http://127.0.0.1:" + closedPort());
            Activity setting = setting();
            setting.findViewById(R.id.tvLoginOut).performClick();
            StartApp.settle();
            // A connection failure yields the bare message, unlike the "(404)" form that follows a
            // server reply.
            assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
            assertNotNull(MyApplication.currentUser);
            assertNull(shadowOf(setting).getNextStartedActivity());

            // 401: the login screen, told the login has expired
            System.setProperty("lutil.server", "http://127.0.0.1:" + server.getAddress().getPort());
            setting = setting();
            setting.findViewById(R.id.tvLoginOut).performClick();
            StartApp.settle();
            // On 401 the app starts the login screen with isReLogin set, and that screen shows the
            // expired-login toast once launched.
            Intent relogin = shadowOf(setting).getNextStartedActivity();
            assertTrue(relogin.getBooleanExtra("isReLogin", false));
            StartApp.launch(relogin);
            assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
            // An expired login clears the user and the saved reply, just as a normal logout does.
            assertNull(MyApplication.currentUser);
            assertNull(Lutil.preferences.getString("UB64", null));
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }
}

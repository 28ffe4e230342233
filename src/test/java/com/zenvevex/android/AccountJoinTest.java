/*
 * Robolectric tests of the join screen. Backend, used here through answer() to set a reply for a
 * path and requests() to check what was sent, stands in for the server. Each test logs a user in
 * by setting MyApplication.currentUser, drives the screens by clicks and typed text, and then
 * checks the requests, the toast and how the join screen closes. A student finds a class by its
 * code and applies to join it; a parent finds a child by number and links to them.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJoinTest {

    @After
    public void tearDown() {
        // currentUser is static, so without this reset a later test would start already logged in.
        MyApplication.currentUser = null;
    }

    @Test
    public void aStudentFindsAClassByItsCodeAndAsksToJoin() throws Exception {
        // Set before any activity starts, so MainActivity2 and the join screen both see a
        // logged-in student whose token is tok5.
        MyApplication.currentUser = new Gson().fromJson(
                "{\"id\":5,\"name\":\"小明\",\"auth_token\":\"tok5\",\"role\":{\"name\":\"student\"}}", User.class);
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile",
                    "{\"user\":{\"id\":5,\"name\":\"小明\",\"sex\":\"男\",\"desc\":\"\",\"auth_token\":\"tok5\",\"role\":{\"name\":\"student\"}}}");
            backend.answer("/api/v1/team_classes", "{\"id\":31,\"code\":\"A7K2\",\"teacher\":{\"name\":\"张老师\"},"
                    + "\"school\":{\"name\":\"实验小学\"}}");
            backend.answer("/api/v1/team_classes/join", "{\"status\":true,\"message\":\"申请成功！\"}");
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
            main.findViewById(R.id.ivTabMy).performClick();
            StartApp.settle();
            main.findViewById(R.id.imgSearch).performClick();
            // The search button opens the join screen for a result, so the intent is taken from
            // the for-result queue, and RESULT_OK is checked at the end.
            Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
            Activity join = StartApp.launch(open);

            ((TextView) join.findViewById(R.id.etClassCode)).setText("A7K2");
            // No search button is pressed: the lookup must fire from the text change alone once
            // pending work has run.
            StartApp.settle();
            // Each expected request reads as method, path, query and, for posts, form body,
            // separated by tabs; both the code and the user's token go in the query.
            assertTrue(backend.requests().contains("GET\t/api/v1/team_classes\tcode=A7K2&token=tok5"));
            RecyclerView list = join.findViewById(R.id.rv_content);
            String row = StartApp.texts(list);
            assertTrue(row, row.contains("张老师") && row.contains("实验小学"));

            list.getChildAt(0).findViewById(R.id.view_tv_follow).performClick();
            StartApp.settle();
            // Class id 31 comes from the lookup reply, so the join button is tied to the row's
            // data rather than to the typed code.
            assertTrue(backend.requests().contains("POST\t/api/v1/team_classes/join\t\t{grade_team_class_id=31, token=tok5}"));
            // The toast repeats the server's message, and the screen reports success to its caller
            // before finishing.
            assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
            assertTrue(join.isFinishing());
        }
    }

    @Test
    public void aParentFindsAChildByUidAndConnects() throws Exception {
        MyApplication.currentUser = new Gson().fromJson(
                "{\"id\":8,\"name\":\"王妈妈\",\"auth_token\":\"tok8\",\"role\":{\"name\":\"parent\"}}", User.class);
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/find", "{\"user\":[{\"id\":12,\"uid\":\"3301\",\"name\":\"王小红\"}]}");
            backend.answer("/api/v1/users/add_child", "{\"status\":true,\"message\":\"成功\"}");
            // Launched directly: for a parent the same screen becomes a child lookup, as its
            // changed hint shows.
            Activity join = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), JoinActivity.class));
            assertEquals("输入孩子的编号", ((TextView) join.findViewById(R.id.etClassCode)).getHint().toString());

            ((TextView) join.findViewById(R.id.etClassCode)).setText("3301");
            StartApp.settle();
            // Here the typed number is sent as q to the user search path.
            assertTrue(backend.requests().contains("GET\t/api/v1/users/find\tq=3301&token=tok8"));
            RecyclerView list = join.findViewById(R.id.rv_content);
            assertTrue(StartApp.texts(list).contains("UID：3301"));

            list.getChildAt(0).findViewById(R.id.view_tv_follow).performClick();
            StartApp.settle();
            assertTrue(backend.requests().contains("POST\t/api/v1/users/add_child\t\t{child_id=12, token=tok8}"));
            // Unlike the class join, the toast text is fixed by the app and not copied from the
            // reply's message.
            assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
            assertTrue(join.isFinishing());
        }
    }
}

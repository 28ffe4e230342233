/*
 * Drives the invite screen against a scripted Backend, starting from the teacher tab or from a
 * direct launch. It checks the totals, the per-month cash back list and the month picker. It also
 * checks sharing through the share sheet, and that a parent who may not invite gets a toast
 * instead of the sheet. The tests inspect Platform.shared, which is static, so @After clears it
 * together with the logged-in user.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;

import cn.sharesdk.framework.Platform;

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
 * Invite (InviteActivity from TeacherFragment): the cash back list by month, and sharing the
 * invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherInviteTest {

    /**
     * Injects the invite flag and invite URL right after the vip field. This only works when
     * TEACHER contains exactly "\"vip\":false"; otherwise replace leaves the JSON unchanged.
     */
    private static final String INVITER = TeacherPageTest.TEACHER.replace("\"vip\":false",
            "\"vip\":false,\"can_inviter\":true,\"invite_url\":\"http://invite.example/t7\"");

    @After
    public void logOut() {
        MyApplication.currentUser = null;
        // Platform.shared keeps recorded shares between tests, so it is emptied here.
        Platform.shared.clear();
    }

    /**
     * Depth-first search returning the first AbsListView in pre-order, the root itself included.
     * It returns null when the tree has none.
     */
    private static AbsListView findList(View root) {
        if (root instanceof AbsListView) {
            return (AbsListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AbsListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theTeacherSeesTheCashBackOfTheMonthAndSharesTheInvitation() throws Exception {
        try (Backend backend = new Backend()) {
            // The login below uses plain TEACHER, so the invite fields reach the app only through
            // this profile answer.
            backend.answer("/api/v1/users/profile", "{\"user\":" + INVITER + "}");
            backend.answer("/api/v1/users/cash_data", "{\"cash_backs\":30,\"invites_count\":3}");
            backend.answer("/api/v1/users/time", "[\"2024-03\",\"2024-02\"]");
            // The second entry has amount 0, which the screen is expected to show as "未开通"; the
            // first shows 10 and "已开通".
            backend.answer("/api/v1/users/cash_backs", "{\"cash_managers\":[{\"amount\":10,\"target_user\":{\"phone\":\"13800000001\"}},"
                    + "{\"amount\":0,\"target_user\":{\"phone\":\"13800000002\"}}]}");
            TeacherPageTest.logIn(TeacherPageTest.TEACHER);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
            TeacherPageTest.click(main, R.id.ivTabMy);
            StartApp.settle();
            TeacherPageTest.click(main, R.id.flInvite);
            Activity invite = StartApp.launch(shadowOf(main).getNextStartedActivity());

            String texts = StartApp.texts(invite.getWindow().getDecorView());
            // The totals come from cash_data, and the first month from the time list is the one
            // selected.
            assertTrue(texts, texts.contains("3 人") && texts.contains("30 金豆") && texts.contains("2024-03"));
            assertTrue(texts, texts.contains("13800000001") && texts.contains("10 金豆") && texts.contains("已开通")
                    && texts.contains("未开通"));
            // (?s) lets .* span the whole multi-line log, and [^\t]* keeps the month match inside
            // the cash_backs entry. The first listed month, "2024-03", has to be requested as
            // month=03.
            assertTrue(backend.requests(), backend.requests().matches("(?s).*/users/cash_backs\t[^\t]*month=03.*"));

            TeacherPageTest.click(invite, R.id.tvInviteNow);
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The share sheet's items sit in a list somewhere inside the dialog window, so the
            // search walks down from the decor view.
            AbsListView items = findList(sheet.getWindow().getDecorView());
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                // Items are matched by their title, not by position. getChildAt(i) assumes the
                // visible child index equals the adapter position, which holds for a short list
                // that is not scrolled.
                if ("微信".contentEquals(((MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                    items.performItemClick(items.getChildAt(i), i, items.getAdapter().getItemId(i));
                }
            }
            // Exactly one share is recorded, which confirms a single item click shared once.
            assertEquals(1, Platform.shared.size());
            assertEquals("Wechat", Platform.shared.get(0).getName());
            assertEquals("http://invite.example/t7", Platform.shared.get(0).shareParams.url);
        }
    }

    @Test
    public void anotherMonthLoadsItsList() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/time", "[\"2024-03\",\"2024-02\"]");
            backend.answer("/api/v1/users/cash_backs", "{\"cash_managers\":[]}");
            // Here the user is INVITER directly, and the intent carries it with isTeacher true,
            // the way the teacher page would launch it.
            TeacherPageTest.logIn(INVITER);
            Activity invite = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class)
                    .putExtra("user", MyApplication.currentUser).putExtra("isTeacher", true));
            TeacherPageTest.click(invite, R.id.lnDate);
            // The date row opens a PopupWindow, which the application shadow tracks as its latest
            // one.
            PopupWindow months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView list = (ListView) months.getContentView();
            // Position 1 is the second listed month, so the list must be reloaded with month=02.
            shadowOf(list).performItemClick(1);
            StartApp.settle();
            assertTrue(StartApp.texts(invite.getWindow().getDecorView()).contains("2024-02"));
            assertTrue(backend.requests(), backend.requests().matches("(?s).*/users/cash_backs\t[^\t]*month=02.*"));
        }
    }

    @Test
    public void aParentWhoCannotInviteYetSeesPointsAndNoShareSheet() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/credit_data", "{\"credit_back\":15,\"invites_count\":1}");
            // An empty month list for parents still has to let the screen render the points total.
            backend.answer("/api/v1/users/time_parent", "[]");
            // Replaces every "teacher" in the fixture, which turns the role into parent while
            // keeping everything else.
            User parent = new Gson().fromJson(TeacherPageTest.TEACHER.replace("teacher", "parent"), User.class);
            MyApplication.currentUser = parent;
            Activity invite = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class)
                    .putExtra("user", parent).putExtra("isTeacher", false));
            assertTrue(StartApp.texts(invite.getWindow().getDecorView()).contains("15 积分"));
            TeacherPageTest.click(invite, R.id.tvInviteNow);
            assertEquals("你还不能邀请", ShadowToast.getTextOfLatestToast());
            // This passes when no dialog was ever created, or when the latest one is not showing.
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
    }
}

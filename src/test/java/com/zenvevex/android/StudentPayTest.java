/*
 * Robolectric tests of paying for VIP. A student pays from VipActivity opened by the My tab's
 * badge, and a parent pays from PayMoneyActivity after choosing a child and an amount. In both
 * cases a channel is ticked in the pay dialog, a POST goes to /api/v1/pay/pay, and the payment
 * screen the caller starts for a result answers with a pay_result. payWith drives the dialog and
 * runPayment builds that payment screen and passes its result back to the caller. currentUser and
 * the Pingpp test result are both static, so tearDown resets them and no outcome carries into the
 * next test.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.sun.net.httpserver.HttpServer;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenvevex.android.StudentMyPageTest.click;
import static com.zenvevex.android.StudentMyPageTest.login;
import static com.zenvevex.android.StudentMyPageTest.sent;
import static com.zenvevex.android.StudentMyPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentPayTest {

    /**
     * A parent user with token tok3, used where PayMoneyActivity is opened directly with no
     * profile request.
     */
    private static final String PARENT = "{\"id\":3,\"name\":\"小明妈妈\",\"auth_token\":\"tok3\",\"role\":{\"name\":\"parent\"}}";

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
        // Without a test result set, the payment screen answers "fail", as the unpaid tests below
        // expect.
        Pingpp.setTestResult(null);
    }

    /** Ticks a channel in the pay dialog and pays. */
    private static void payWith(int channel) throws Exception {
        // The latest dialog is the pay dialog opened by the caller's preceding click; channel is
        // the id of one of its check boxes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(channel)).setChecked(true);
        dialog.findViewById(R.id.dialog_pay_tvPay).performClick();
        // Settling lets the pay request run before the caller reads the log.
        StartApp.settle();
    }

    /** Runs the payment screen the caller started and hands its answer back; the pay_result. */
    private static String runPayment(Activity caller) throws Exception {
        // Consumes the intent the caller started for a result, so it cannot be taken twice.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The activity class is loaded by the name in the intent's component and run through setup
        // with that same intent.
        Activity payment = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, started.requestCode);
        // Returns the payment screen's result code and intent to the caller, as onActivityResult
        // would receive them.
        shadowOf(caller).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        StartApp.settle();
        // A payment screen that set no result intent would make this line throw.
        return shadowOf(payment).getResultIntent().getStringExtra("pay_result");
    }

    /** VipActivity as the My page's VIP badge starts it. */
    private static Activity vipFromMyPage(Activity main) throws Exception {
        click(main.findViewById(R.id.imgVip));
        // Peek leaves the intent queued, so a test can still take it later to answer the My page.
        return StartApp.launch(shadowOf(main).peekNextStartedActivityForResult().intent);
    }

    @Test
    public void vipPaymentLeftUnpaidKeepsTheStudentNonVip() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + StudentMyPageTest.ME + "}");
            // The answered amount is in the smallest unit; the test checks the request's amount=10
            // instead.
            backend.answer("/api/v1/pay/pay", "{\"id\":\"ch_1\",\"channel\":\"wx\",\"amount\":1000}");
            login(StudentMyPageTest.ME);
            Activity vip = vipFromMyPage(StudentMyPageTest.mainTab(R.id.ivTabMy));
            assertTrue(texts(vip).contains("小明\n   还不是会员"));

            click(vip.findViewById(R.id.tvTenYuan));
            payWith(R.id.cbWechat);
            // The trailing comma in "amount=10," keeps it from matching "amount=100,", where the
            // next character is 0.
            assertTrue(backend.requests(), sent(backend.requests(), "POST\t/api/v1/pay/pay", "amount=10,", "channel=wx", "target_user_id=7"));

            assertEquals("fail", runPayment(vip));
            assertEquals("fail", ShadowToast.getTextOfLatestToast());
            assertFalse(MyApplication.currentUser.vip);
            // An unpaid result leaves the screen open and the user not VIP.
            assertFalse(vip.isFinishing());
            assertTrue(texts(vip).contains("还不是会员"));
        }
    }

    @Test
    public void vipPaymentThatSucceedsMarksTheStudentVip() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + StudentMyPageTest.ME + "}");
            backend.answer("/api/v1/pay/pay", "{\"id\":\"ch_1\",\"channel\":\"alipay\",\"amount\":10000}");
            login(StudentMyPageTest.ME);
            Activity main = StudentMyPageTest.mainTab(R.id.ivTabMy);
            Activity vip = vipFromMyPage(main);
            click(vip.findViewById(R.id.tvHundredYuan));
            payWith(R.id.cbAlipay);
            assertTrue(sent(backend.requests(), "POST\t/api/v1/pay/pay", "amount=100,", "channel=alipay"));

            // Set before the payment screen is built, so its answer is "success".
            Pingpp.setTestResult("success");
            assertEquals("success", runPayment(vip));
            assertTrue(MyApplication.currentUser.vip);
            assertTrue(vip.isFinishing());
            // A paid result finishes the screen with RESULT_OK, which the My page receives below.
            assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());

            // the My page reloads the profile when the VIP screen comes back paid
            int before = backend.requests().split("/api/v1/users/profile").length;
            // Takes the VIP intent that vipFromMyPage only peeked and returns RESULT_OK to the My
            // page.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            StartApp.settle();
            assertEquals(before + 1, backend.requests().split("/api/v1/users/profile").length);
        }
    }

    @Test
    public void parentPaysForTheChosenChild() throws Exception {
        try (Backend backend = new Backend()) {
            // Two children, so picking the second (id 8) proves the chosen one is sent.
            backend.answer("/api/v1/users/children", "[{\"id\":7,\"name\":\"小明\"},{\"id\":8,\"name\":\"小亮\"}]");
            backend.answer("/api/v1/pay/pay", "{\"id\":\"ch_2\",\"channel\":\"alipay\",\"amount\":10000}");
            login(PARENT);
            Activity pay = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity.class));
            GridView children = pay.findViewById(R.id.gvChild);
            assertTrue(texts(pay).contains("小明\n   小亮\n"));

            // Position 1 and id 1 pick the second child.
            children.performItemClick(children.getChildAt(1), 1, 1);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            TextView chosen = children.getChildAt(1).findViewById(R.id.item_pay_tvChild);
            // The chosen child's label gets the icon_pay_child background.
            assertEquals(R.mipmap.icon_pay_child, shadowOf(chosen.getBackground()).getCreatedFromResId());
            click(pay.findViewById(R.id.lnHundredMoney));
            click(pay.findViewById(R.id.tvConfirmPay));
            payWith(R.id.cbAlipay);

            // target_user_id is the chosen child's id, while the token is the paying parent's.
            assertTrue(backend.requests(), sent(backend.requests(), "POST\t/api/v1/pay/pay", "amount=100,", "channel=alipay", "target_user_id=8", "token=tok3"));
            assertEquals("fail", runPayment(pay));
            assertEquals("fail", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aParentPaysFromTheSettingsOfTheMyTab() throws Exception {
        try (Backend backend = new Backend()) {
            // String.replace swaps every occurrence of "teacher" in the JSON, not only the role
            // name.
            String parent = TeacherPageTest.TEACHER.replace("teacher", "parent");
            backend.answer("/api/v1/users/profile", "{\"user\":" + parent + "}");
            backend.answer("/api/v1/users/children", "[{\"id\":21,\"name\":\"小明\"}]");
            backend.answer("/api/v1/pay/pay", "{\"id\":\"ch_3\",\"channel\":\"wx\",\"amount\":1000}");
            login(parent);
            Activity main = StudentMyPageTest.mainTab(R.id.ivTabMy);
            click(main.findViewById(R.id.imgRight));
            // next opens the settings screen started by the My tab's right-hand button.
            Activity setting = StudentMyPageTest.next(main);
            click(setting.findViewById(R.id.flMyVIP));
            // For a parent, the VIP entry in settings leads to PayMoneyActivity, not VipActivity.
            Activity pay = StudentMyPageTest.next(setting);
            assertEquals(PayMoneyActivity.class, pay.getClass());
            GridView children = pay.findViewById(R.id.gvChild);
            children.performItemClick(children.getChildAt(0), 0, 0);
            click(pay.findViewById(R.id.lnTenMoney));
            click(pay.findViewById(R.id.tvConfirmPay));
            payWith(R.id.cbWechat);
            assertTrue(backend.requests(), sent(backend.requests(), "POST\t/api/v1/pay/pay", "amount=10,", "target_user_id=21"));
            assertEquals("fail", runPayment(pay));
            assertEquals("fail", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void parentMustChooseAChildAndAnAmountFirst() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/children", "[{\"id\":7,\"name\":\"小明\"}]");
            login(PARENT);
            // Only an amount is chosen, so confirming must ask for a child.
            Activity pay = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity.class));
            click(pay.findViewById(R.id.lnTenMoney));
            click(pay.findViewById(R.id.tvConfirmPay));
            assertEquals("请选择孩子", ShadowToast.getTextOfLatestToast());

            // A fresh screen, so the amount picked above does not carry over.
            pay = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity.class));
            GridView children = pay.findViewById(R.id.gvChild);
            children.performItemClick(children.getChildAt(0), 0, 0);
            click(pay.findViewById(R.id.tvConfirmPay));
            assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());
            // Neither failed confirm may reach the pay endpoint.
            assertFalse(backend.requests().contains("/api/v1/pay/pay"));
        }
    }

    @Test
    public void payRequestFailures() throws Exception {
        // No Backend here: each half answers through its own failing server.
        login(StudentMyPageTest.ME);
        // The same intent opens VipActivity directly for both failures, with the user passed as an
        // extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VipActivity.class).putExtra("user", MyApplication.currentUser);
        HttpServer server = StudentMyPageTest.failing(500, "{\"message\":\"支付暂停\"}");
        try {
            Activity vip = StartApp.launch(open);
            click(vip.findViewById(R.id.tvTenYuan));
            payWith(R.id.cbWechat);
            // On a 500, the toast shows the server's message field and no payment screen is
            // started.
            assertEquals("支付暂停", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(vip).getNextStartedActivity());
        } finally {
            StudentMyPageTest.stop(server);
        }
        // An empty 401 leads to the re-login screen instead.
        server = StudentMyPageTest.failing(401, "");
        try {
            Activity vip = StartApp.launch(open);
            click(vip.findViewById(R.id.tvTenYuan));
            payWith(R.id.cbWechat);
            StudentMyPageTest.assertReLogin(vip);
        } finally {
            StudentMyPageTest.stop(server);
        }
    }
}

package com.zenvevex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentPayTest {

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
        Pingpp.setTestResult(null);
    }

    @Test
    public void vipPaymentLeftUnpaidKeepsTheStudentNonVip() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + StudentMyPageTest.ME + "}");
            backend.answer("/api/v1/pay/pay", "{\"id\":\"ch_1\",\"channel\":\"wx\",\"amount\":1000}");
            MyApplication.currentUser = new Gson().fromJson(StudentMyPageTest.ME, User.class);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
            main.findViewById(R.id.ivTabMy).performClick();
            StartApp.settle();
            main.findViewById(R.id.imgVip).performClick();
            Activity vip = StartApp.launch(shadowOf(main).getNextStartedActivityForResult().intent);
            vip.findViewById(R.id.tvTenYuan).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(R.id.cbWechat)).setChecked(true);
            dialog.findViewById(R.id.dialog_pay_tvPay).performClick();
            StartApp.settle();
            ShadowActivity.IntentForResult pay = shadowOf(vip).getNextStartedActivityForResult();
            Activity payment = Robolectric.buildActivity(Class.forName(pay.intent.getComponent().getClassName()).asSubclass(Activity.class), pay.intent).setup().get();
            shadowOf(vip).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
            StartApp.settle();
            System.out.println(ShadowToast.getTextOfLatestToast());
            System.out.println(StartApp.texts(vip.getWindow().getDecorView()));
            System.out.println(backend.requests());
            assertFalse(MyApplication.currentUser.vip);
        }
    }

    @Test
    public void parentPaysForTheChosenChild() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/children", "[{\"id\":7,\"name\":\"小明\"},{\"id\":8,\"name\":\"小亮\"}]");
            backend.answer("/api/v1/pay/pay", "{\"id\":\"ch_2\",\"channel\":\"alipay\",\"amount\":10000}");
            MyApplication.currentUser = new Gson().fromJson("{\"id\":3,\"name\":\"小明妈妈\",\"auth_token\":\"tok3\",\"role\":{\"name\":\"parent\"}}", User.class);
            Activity pay = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity.class));
            android.widget.GridView grid = pay.findViewById(R.id.gvChild);
            grid.measure(0, 0);
            grid.layout(0, 0, 480, 400);
            System.out.println(grid.getChildCount());
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            pay.findViewById(R.id.lnHundredMoney).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            pay.findViewById(R.id.tvConfirmPay).performClick();
            System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " " + ShadowDialog.getLatestDialog());
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(R.id.cbAlipay)).setChecked(true);
            dialog.findViewById(R.id.dialog_pay_tvPay).performClick();
            StartApp.settle();
            ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
            Activity payment = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
            shadowOf(pay).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
            StartApp.settle();
            System.out.println(ShadowToast.getTextOfLatestToast());
            System.out.println(backend.requests());
        }
    }
}

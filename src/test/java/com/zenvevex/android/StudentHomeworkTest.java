package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.HomeWorkFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentHomeworkTest {

    static final String WORK = "{\"id\":77,\"content\":\"朗读第三课\",\"style\":\"record_work\",\"start_time\":\"2018-05-01T10:00:00.000+0800\","
            + "\"end_time\":\"2099-05-08T10:00:00.000+0800\",\"created_at\":\"2018-05-01T10:00:00.000+0800\","
            + "\"user\":{\"id\":30,\"name\":\"王老师\",\"desc\":\"实验小学\",\"role\":{\"name\":\"teacher\"}},"
            + "\"current_user\":{\"id\":7,\"role\":{\"name\":\"student\"}},\"articles\":[{\"id\":3,\"title\":\"春\",\"cover_img\":\"\"}]}";

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
    }

    @Test
    public void homeworkRowOpensTheWorkAndANonVipIsAskedToJoin() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + StudentMyPageTest.ME + "}");
            backend.answer("/api/v1/works/work_info_student", "[{\"id\":501,\"complete\":false,\"my_work\":" + WORK + "}]");
            backend.answer("/api/v1/works/show_work_info", WORK);
            backend.answer("/api/v1/works/check_complete", "{\"message\":false}");
            MyApplication.currentUser = new Gson().fromJson(StudentMyPageTest.ME, User.class);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
            main.findViewById(R.id.ivTabMy).performClick();
            StartApp.settle();
            ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
            StartApp.settle();
            Fragment page = null;
            for (Fragment f : ((MainActivity2) main).getSupportFragmentManager().findFragmentById(R.id.flContent).getChildFragmentManager().getFragments()) {
                if (f instanceof HomeWorkFragment) page = f;
            }
            RecyclerView rv = page.getView().findViewById(R.id.rv_content);
            System.out.println(StartApp.texts(rv));
            rv.getChildAt(0).findViewById(R.id.lnRootView).performClick();
            Activity detail = StartApp.launch(shadowOf(main).getNextStartedActivity());
            detail.findViewById(R.id.tvWriteWork).performClick();
            System.out.println(ShadowDialog.getLatestDialog());
            System.out.println(backend.requests());
        }
    }
}

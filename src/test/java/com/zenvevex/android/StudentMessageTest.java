package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentMessageTest {

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
    }

    @Test
    public void likeMessageOpensTheLikedRecord() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/notifications/unread", "{\"badge_follow\":0,\"badge_like\":2,\"badge_comment\":0,\"badge_work\":1,\"bage_apply\":0}");
            backend.answer("/api/v1/notifications/notify", "[{\"id\":5,\"notice_type\":\"work\",\"created_at\":\"2018-05-01T10:00:00.000+0800\",\"actor\":{\"id\":30,\"name\":\"王老师\",\"role\":{\"name\":\"teacher\"}},\"targetable\":{\"id\":77}}]");
            backend.answer("/api/v1/notifications/like", "[{\"id\":9,\"notice_type\":\"like\",\"created_at\":\"2018-05-01T10:00:00.000+0800\",\"actor\":{\"id\":21,\"name\":\"小红\"},\"targetable\":{\"id\":44,\"commentable_type\":\"Record\",\"article\":{\"id\":3,\"title\":\"春\",\"cover_img\":\"\"}}}]");
            backend.answer("/api/v1/records/show", "{\"id\":44,\"article\":{\"id\":3,\"title\":\"春\"}}");
            MyApplication.currentUser = new Gson().fromJson(StudentMyPageTest.ME, User.class);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
            main.findViewById(R.id.ivTabMessage).performClick();
            StartApp.settle();
            System.out.println(StartApp.texts(main.getWindow().getDecorView()));
            ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
            StartApp.settle();
            System.out.println(StartApp.texts(main.getWindow().getDecorView()));
            ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0);
            StartApp.settle();

            main.findViewById(R.id.lnLike).performClick();
            Activity messages = StartApp.launch(shadowOf(main).getNextStartedActivity());
            RecyclerView rv = messages.findViewById(R.id.rv_content);
            rv.getChildAt(0).performClick();
            StartApp.settle();
            Intent next = shadowOf(messages).getNextStartedActivity();
            System.out.println(next);
            System.out.println(backend.requests());
        }
    }
}

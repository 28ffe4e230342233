package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
public class StudentProfileTest {

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
    }

    @Test
    public void teacherProfileShowsAvatarAndLeadsToAPupil() throws Exception {
        try (Backend backend = new Backend()) {
            String teacher = "{\"id\":30,\"name\":\"王老师\",\"uid\":\"1030\",\"sex\":\"女\",\"desc\":\"实验小学\",\"avatar\":\"http://img.example/a.png\",\"followings_count\":4,\"followers_count\":9,\"auth_token\":\"tok30\",\"role\":{\"name\":\"teacher\"}}";
            backend.answer("/api/v1/users/other_profile", "{\"user\":" + teacher + "}");
            backend.answer("/api/v1/users/checkfollowed", "{\"status\":true}");
            backend.answer("/api/v1/users/followers", "[" + teacher + "]");
            backend.answer("/api/v1/users/followings", "[{\"id\":21,\"name\":\"小红\",\"uid\":\"1021\",\"role\":{\"name\":\"student\"}}]");
            MyApplication.currentUser = new Gson().fromJson(StudentMyPageTest.ME, User.class);
            StartApp.hostServices();
            Activity list = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), FollowerActivity.class).putExtra("type", "follow"));
            android.support.v7.widget.RecyclerView rv = list.findViewById(R.id.rv_content);
            rv.getChildAt(0).performClick();
            Activity profile = StartApp.launch(shadowOf(list).getNextStartedActivity());
            profile.findViewById(R.id.activity_teacher_ivAvatar).performClick();
            Activity preview = StartApp.launch(shadowOf(profile).getNextStartedActivity());
            System.out.println(preview.findViewById(R.id.tvIndicator).getVisibility());
            shadowOf(android.os.Looper.getMainLooper()).idle();
            profile.findViewById(R.id.activity_teacher_tvFollower).performClick();
            Activity follows = StartApp.launch(shadowOf(profile).getNextStartedActivity());
            ListView lv = follows.findViewById(R.id.activity_follower_listView);
            lv.performItemClick(lv.getChildAt(0), 0, 0);
            Activity other = StartApp.launch(shadowOf(follows).getNextStartedActivity());
            System.out.println(backend.requests());
        }
    }
}

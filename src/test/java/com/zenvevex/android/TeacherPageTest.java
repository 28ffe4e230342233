/*
 * Robolectric tests of the My tab in MainActivity2 for a teacher and for a parent. Each test
 * scripts the backend's answer for each API path and sets the signed-in user directly. It then
 * launches the main screen, switches to the My tab and checks the shown texts, the logged requests
 * and the intents the entries start. The TEACHER fixture and the static helpers logIn, click and
 * awaitRequest are also used by TeacherReviewTest. logOut clears the static current user after
 * each test.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher's My page: MainActivity2's My tab shows TeacherFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherPageTest {

    /**
     * A teacher fixture. Other tests make a parent from it by replacing the role name and the
     * display name. Its auth_token must show up in requests as token=tok-7, and followers_count 12
     * is checked on the page.
     */
    static final String TEACHER = "{\"id\":7,\"name\":\"王老师\",\"uid\":\"T1007\",\"sex\":\"女\",\"desc\":\"爱朗读\","
            + "\"role\":{\"name\":\"teacher\"},\"auth_token\":\"tok-7\",\"followings_count\":3,\"followers_count\":12,"
            + "\"grade_team_classes_count\":2,\"vip\":false}";

    static void logIn(String userJson) {
        // Sets the static current user with no login screen. Each test calls it before launching
        // an activity.
        MyApplication.currentUser = new Gson().fromJson(userJson, User.class);
    }

    /**
     * A click, then the main looper runs once (ButterKnife's listeners take one click a frame).
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Settles until the backend has received this text (uploads take a few rounds) and its reply is
     * handled, about 15 s at most.
     */
    static void awaitRequest(Backend backend, String text) throws Exception {
        // The log is checked after each settle and the loop stops as soon as the text appears, at
        // most ten rounds. The extra settle afterwards lets the reply's handler run.
        for (int i = 0; i < 10 && !backend.requests().contains(text); i++) {
            StartApp.settle();
        }
        StartApp.settle();
    }

    @After
    public void logOut() {
        // currentUser is static and would otherwise carry one test's login into the next.
        MyApplication.currentUser = null;
    }

    @Test
    public void myTabShowsTheTeachersProfileAndItsEntriesStartTheirScreens() throws Exception {
        // try-with-resources closes the backend when each test ends, even when an assertion fails.
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + TEACHER + "}");
            backend.answer("/api/v1/works/record_works", "[{\"time\":\"2024-03-01\",\"size\":1,\"works\":[{\"id\":31,"
                    + "\"content\":\"读两遍\",\"end_time\":\"2024-03-08T00:00:00\",\"style\":\"record_work\","
                    + "\"articles\":[{\"id\":5,\"title\":\"春晓\"}],\"work_attachments\":[]}]}]");
            logIn(TEACHER);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity2.class));
            // Here the tab is tapped directly and the test settles, rather than using the click
            // helper.
            main.findViewById(R.id.ivTabMy).performClick();
            StartApp.settle();

            String texts = StartApp.texts(main.getWindow().getDecorView());
            assertTrue(texts, texts.contains("王老师"));
            assertTrue(texts, texts.contains("ID：T1007"));
            // "12" is the fixture's followers_count.
            assertTrue(texts, texts.contains("12"));
            // Shows that the profile request carried the fixture's auth token.
            assertTrue(backend.requests(), backend.requests().contains("token=tok-7"));

            click(main, R.id.flClassmates);
            // The classmates entry opens MyClassActivity.
            assertEquals(MyClassActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            click(main, R.id.lnReadWork);
            Intent make = shadowOf(main).getNextStartedActivity();
            // The read-work entry starts its screen with style record_work, and the invite entry
            // sets isTeacher to true for a teacher.
            assertEquals("record_work", make.getStringExtra("style"));
            click(main, R.id.flInvite);
            Intent invite = shadowOf(main).getNextStartedActivity();
            assertTrue(invite.getBooleanExtra("isTeacher", false));
        }
    }

    @Test
    public void aParentsPageShowsTheChildrenInsteadOfHomeworkAndOpensThem() throws Exception {
        try (Backend backend = new Backend()) {
            // Each replace hits one spot in the fixture, the role name and the display name. The
            // result is a parent with the same ids and token.
            String parent = TEACHER.replace("teacher", "parent").replace("王老师", "李妈妈");
            backend.answer("/api/v1/users/profile", "{\"user\":" + parent + "}");
            backend.answer("/api/v1/users/children", "[{\"id\":21,\"name\":\"小明\",\"grade_team_classes\":\"三年级1班\"}]");
            logIn(parent);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity2.class));
            click(main, R.id.ivTabMy);
            StartApp.settle();

            String texts = StartApp.texts(main.getWindow().getDecorView());
            assertTrue(texts, texts.contains("李妈妈") && texts.contains("小明") && texts.contains("三年级1班"));
            // For a parent the make-work entry is hidden, and the children list is shown instead.
            assertEquals(View.GONE, main.findViewById(R.id.lnMakeWork).getVisibility());
            View child = TeacherReviewTest.withText(main.getWindow().getDecorView(), "小明");
            // The child's name label has no click listener of its own, so the test climbs to the
            // first ancestor that has one, the row.
            while (!child.hasOnClickListeners()) {
                child = (View) child.getParent();
            }
            child.performClick();
            Intent profile = shadowOf(main).getNextStartedActivity();
            assertEquals(StudentProfileActivity.class.getName(), profile.getComponent().getClassName());
            // The started profile carries the User parsed from the children answer.
            assertEquals("小明", ((User) profile.getSerializableExtra("user")).name);

            click(main, R.id.flFans);
            // The fans and follow entries differ by the "type" extra.
            assertEquals("fans", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
            click(main, R.id.flFollow);
            assertEquals("follow", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
        }
    }

    @Test
    public void aParentsPageListsTheChildrensDoneAndUndoneHomeworkAndOpensIt() throws Exception {
        try (Backend backend = new Backend()) {
            String parent = TEACHER.replace("teacher", "parent").replace("王老师", "李妈妈");
            String work = "{\"id\":41,\"created_at\":\"2024-03-01T10:00:00.000+0800\",\"student\":{\"id\":21,\"name\":\"小明\"},"
                    + "\"my_work\":{\"id\":31,\"style\":\"record_work\",\"user\":{\"id\":7,\"name\":\"王老师\"},\"articles\":[{\"id\":5,\"title\":\"春晓\"}]}}";
            backend.answer("/api/v1/users/profile", "{\"user\":" + parent + "}");
            backend.answer("/api/v1/works/child_work_infos", "[" + work + "]");
            // The fixture contains no other "41", so only the id changes: the done item is 41 and
            // the undone item is 42.
            backend.answer("/api/v1/works/child_uncomplete_work_infos", "[" + work.replace("41", "42") + "]");
            logIn(parent);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity2.class));
            click(main, R.id.ivTabMy);
            StartApp.settle();

            String texts = StartApp.texts(main.getWindow().getDecorView());
            // The string requires both tab titles in order, done before undone. It also requires a
            // line for each list: the child finishing the work and the teacher publishing it.
            assertTrue(texts, texts.contains("已完成\n   未完成\n") && texts.contains("小明完成了朗读作业") && texts.contains("王老师发布了朗读作业"));
            MainTabTest.tap(MainTabTest.find(main.getWindow().getDecorView(), android.widget.TextView.class, "王老师发布了朗读作业"));
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
            // Id 42 shows that the tapped row came from the undone list.
            assertEquals(42, ((com.zenvevex.android.entity.HomeWork) detail.getSerializableExtra("work")).id);
        }
    }

    @Test
    public void theCollectionListsTheLikedRecordsAndDynamicsAndOpensThem() throws Exception {
        try (Backend backend = new Backend()) {
            String record = "{\"id\":44,\"article\":{\"id\":3,\"title\":\"春\",\"cover_img\":\"\"}}";
            String dynamic = "{\"id\":55,\"original_dynamic\":{\"id\":55,\"attachments\":[{\"id\":1,\"file_url\":\"\",\"is_video\":false}]}}";
            backend.answer("/api/v1/users/profile", "{\"user\":" + TEACHER + "}");
            backend.answer("/api/v1/users/mylikes", "{\"like_records\":[{\"time\":\"2018-03\",\"size\":1,\"records\":[" + record + "]}],"
                    + "\"liked_dynamics\":[{\"time\":\"2018-02\",\"size\":1,\"dynamics\":[" + dynamic + "]}]}");
            logIn(TEACHER);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity2.class));
            click(main, R.id.ivTabMy);
            StartApp.settle();
            click(main, R.id.flCollection);
            // The intent from the collection entry is launched for real to get the likes screen.
            Activity likes = StartApp.launch(shadowOf(main).getNextStartedActivity());

            // The fragments come back in the order MyLikesActivity added them, records at 0 and
            // dynamics at 1.
            java.util.List<android.support.v4.app.Fragment> pages = ((MyLikesActivity) likes).getSupportFragmentManager().getFragments();
            pages.get(0).getView().findViewById(R.id.imgAlbum).performClick();
            // Each page's album image opens its item. The extra's id shows which item: record 44,
            // then dynamic 55.
            assertEquals(44, ((com.zenvevex.android.entity.Record) shadowOf(likes).getNextStartedActivity().getSerializableExtra("record")).id);
            pages.get(1).getView().findViewById(R.id.imgAlbum).performClick();
            assertEquals(55, ((com.zenvevex.android.entity.Dynamic) shadowOf(likes).getNextStartedActivity().getSerializableExtra("dynamic")).id);
        }
    }

    @Test
    public void aNewAvatarIsCroppedUploadedAndSaved() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/users/profile", "{\"user\":" + TEACHER + "}");
            backend.answer("/api/v1/qiniu_uptoken", "{\"uptoken\":\"ak:sign:eyJzY29wZSI6ImFwcCIsImRlYWRsaW5lIjo0MTAyNDQ0ODAwfQ\"}");
            backend.answer("/api/v1/users/avatar", "{\"message\":\"ok\"}");
            logIn(TEACHER);
            StartApp.hostServices();
            Activity main = StartApp.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity2.class));
            click(main, R.id.ivTabMy);
            StartApp.settle();

            // a picked file that can't be read is refused
            click(main, R.id.imgAvatar);
            // The avatar tap starts a picker for a result. The picked URI is fed back, and a crop
            // with the standard crop action is started next.
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///no/such.jpg")));
            Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
            // The crop returns an empty intent, and a file that does not exist ends in this toast
            // with no upload.
            assertEquals("头像文件有误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

            java.io.File photo = java.io.File.createTempFile("avatar", ".jpg");
            // Three bytes are enough to give a readable, non-empty file.
            java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
            click(main, R.id.imgAvatar);
            pick = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
            crop = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
            awaitRequest(backend, "/api/v1/users/avatar");
            String requests = backend.requests();
            // The request log must name the temp file that was picked.
            assertTrue(requests, requests.contains(photo.getName()));
            // The regex reads the log as one line per request, with tab-separated method and path.
            // The avatar POST line must carry an avatar= parameter ending in .jpg.
            assertTrue(requests, requests.matches("(?s).*POST\t/api/v1/users/avatar\t[^\n]*avatar=[^\n]*\\.jpg.*"));
        }
    }
}

/*
 * Robolectric tests of the pages that show other users. A row in the follow list opens
 * StudentProfileActivity or TeacherActivity depending on the user's role, and the tests cover
 * following, avatar previews, a teacher's fans list, a pupil's posts tab, forwarding a post,
 * replying to a comment, and a guest's follow tap. Each page loads its user through other_profile
 * and its lists through canned Backend answers. Following and forwarding send the viewer's token,
 * so most tests log in as StudentMyPageTest.ME, and tearDown clears that global user.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevex.android.context.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.zenvevex.android.StudentMyPageTest.click;
import static com.zenvevex.android.StudentMyPageTest.login;
import static com.zenvevex.android.StudentMyPageTest.next;
import static com.zenvevex.android.StudentMyPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentProfileTest {

    /**
     * A pupil with id 21 whose school and class fields the profile joins with a space, and whose
     * following and follower counts are 6 and 2.
     */
    private static final String PUPIL = "{\"id\":21,\"name\":\"小红\",\"uid\":\"1021\",\"sex\":\"女\",\"avatar\":\"http://img.example/21.png\","
            + "\"school_full_name\":\"实验小学\",\"grade_team_classes\":\"三年级二班\",\"followings_count\":6,\"followers_count\":2,"
            + "\"auth_token\":\"tok21\",\"role\":{\"name\":\"student\"}}";
    /**
     * A teacher whose desc field the teacher page shows below the uid, with following and follower
     * counts 4 and 9.
     */
    private static final String TEACHER = "{\"id\":30,\"name\":\"王老师\",\"uid\":\"1030\",\"sex\":\"女\",\"desc\":\"实验小学\","
            + "\"avatar\":\"http://img.example/30.png\",\"followings_count\":4,\"followers_count\":9,\"auth_token\":\"tok30\",\"role\":{\"name\":\"teacher\"}}";

    /** A post of the pupil's with two photos. */
    private static final String POST = "{\"id\":61,\"content\":\"我的画\",\"comments_count\":\"0\",\"likes_count\":1,\"tags\":[],\"user\":" + PUPIL
            + ",\"attachments\":[{\"file_url\":\"http://img.example/p1.jpg\"},{\"file_url\":\"http://img.example/p2.jpg\"}]}";

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
    }

    /** The follow list with one row for this user, tapped: the screen it opens. */
    private static Activity profileFromFollowList(Backend backend, String user) throws Exception {
        // The same user answers both the list and the profile, so the row and the opened page
        // agree.
        backend.answer("/api/v1/users/followers", "[" + user + "]");
        backend.answer("/api/v1/users/other_profile", "{\"user\":" + user + "}");
        StartApp.hostServices();
        Activity list = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), FollowerActivity.class).putExtra("type", "follow"));
        ((RecyclerView) list.findViewById(R.id.rv_content)).getChildAt(0).performClick();
        return next(list);
    }

    @Test
    public void pupilsProfileFollowsAndZoomsTheAvatar() throws Exception {
        try (Backend backend = new Backend()) {
            // Not yet followed, so the button starts with the follow label.
            backend.answer("/api/v1/users/checkfollowed", "{\"status\":false}");
            backend.answer("/api/v1/users/follow", "{\"status\":true,\"message\":\"关注成功\"}");
            login(StudentMyPageTest.ME);
            Activity profile = profileFromFollowList(backend, PUPIL);

            assertEquals(StudentProfileActivity.class, profile.getClass());
            String shown = texts(profile);
            assertTrue(shown, shown.contains("小红") && shown.contains("ID：1021") && shown.contains("实验小学 三年级二班"));
            assertTrue(shown, shown.contains("   6\n   关注\n   2\n   粉丝\n"));
            TextView follow = profile.findViewById(R.id.tvFollowUser);
            assertEquals("关注", follow.getText().toString());

            click(follow);
            StartApp.settle();
            // The follow request posts user_id 21 with the viewer's token tok7; the empty field
            // between the tabs is the query, followed by the form body.
            assertTrue(backend.requests().contains("POST\t/api/v1/users/follow\t\t{user_id=21, token=tok7}"));
            // After a successful follow the label changes to the followed text.
            assertEquals("已关注", follow.getText().toString());

            click(profile.findViewById(R.id.imgAvatar));
            Activity preview = next(profile);
            assertEquals(PreviewActivity.class, preview.getClass());
            // A single avatar hides the page indicator.
            assertEquals(View.GONE, preview.findViewById(R.id.tvIndicator).getVisibility());
            // The images are passed as a JSON array string.
            assertEquals("[\"http://img.example/21.png\"]", preview.getIntent().getStringExtra("images"));
        }
    }

    @Test
    public void teachersProfileLeadsThroughTheirFansToAPupil() throws Exception {
        try (Backend backend = new Backend()) {
            // Already followed, so the follow icon below is icon_follow.
            backend.answer("/api/v1/users/checkfollowed", "{\"status\":true}");
            backend.answer("/api/v1/users/followings", "[" + PUPIL + "]");
            login(StudentMyPageTest.ME);
            Activity teacher = profileFromFollowList(backend, TEACHER);

            assertEquals(TeacherActivity.class, teacher.getClass());
            // Name, uid, desc and the two counts, in that order on the teacher page.
            assertTrue(texts(teacher), texts(teacher).contains("王老师\n   1030\n   实验小学\n   关注 4\n   粉丝 9\n"));
            assertEquals(R.mipmap.icon_follow, shadowOf(((android.widget.ImageView) teacher.findViewById(R.id.activity_teacher_ivFollow)).getDrawable()).getCreatedFromResId());

            click(teacher.findViewById(R.id.activity_teacher_ivAvatar));
            // The avatar preview also shows one image with no indicator.
            assertEquals(View.GONE, next(teacher).findViewById(R.id.tvIndicator).getVisibility());

            click(teacher.findViewById(R.id.activity_teacher_tvFollower));
            Activity fans = next(teacher);
            // The fans screen's title is built from the teacher's name.
            assertEquals("王老师的粉丝", ((Follow2Activity) fans).getSupportActionBar().getTitle());
            ListView rows = fans.findViewById(R.id.activity_follower_listView);
            rows.performItemClick(rows.getChildAt(0), 0, 0);
            Activity pupil = next(fans);
            assertEquals(OthersPersonalActvity.class, pupil.getClass());
            // The fans list request carries tok30, the token in the teacher's own JSON, while the
            // pupil's other_profile request carries the viewer's tok7.
            assertTrue(backend.requests().contains("/api/v1/users/followings\tpage=1&token=tok30"));
            assertTrue(backend.requests().contains("/api/v1/users/other_profile\tuser_id=21&token=tok7"));
        }
    }

    @Test
    public void tapsOnATeachersPageBeforeItsProfileArrivesOpenNothing() throws Exception {
        try (Backend backend = new Backend()) {
            // other_profile has no answer, so the profile never arrives
            login(StudentMyPageTest.ME);
            Activity teacher = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), TeacherActivity.class)
                    .putExtra("user", new com.google.gson.Gson().fromJson(TEACHER, com.zenvevex.android.entity.User.class)));
            // Before the profile arrives, neither the avatar nor the fans entry may start a
            // screen.
            click(teacher.findViewById(R.id.activity_teacher_ivAvatar));
            click(teacher.findViewById(R.id.activity_teacher_tvFollower));
            assertEquals(null, shadowOf(teacher).getNextStartedActivity());
        }
    }

    /** The pupil's page as the fans list opens it, and a tap on the post in its posts tab: the post. */
    private static Activity postOnPupilsPage(Backend backend, String comments) throws Exception {
        backend.answer("/api/v1/users/other_profile", "{\"user\":" + PUPIL + "}");
        // One month holding the single post, so its cell is the grid's first child.
        backend.answer("/api/v1/dynamics/other_group", "[{\"time\":\"2018-05\",\"size\":1,\"dynamics\":[" + POST + "]}]");
        backend.answer("/api/v1/dynamics/comments", comments);
        StartApp.hostServices();
        Activity page = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), OthersPersonalActvity.class)
                .putExtra("user", new com.google.gson.Gson().fromJson(PUPIL, com.zenvevex.android.entity.User.class)));
        AbsListView posts = page.findViewById(R.id.item_student_tGridView);
        // Taps the first cell of the posts grid, which next then opens as the post.
        posts.performItemClick(posts.getChildAt(0), 0, 0);
        return next(page);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aPostOnAPupilsPageShowsItsPhotos() throws Exception {
        try (Backend backend = new Backend()) {
            Activity post = postOnPupilsPage(backend, "[]");
            // Tapping the post's photo opens the preview on the first of the two attachments.
            click(post.findViewById(R.id.head_space_detail_ivPhoto));
            // "1 / 2" is the first image of two.
            assertEquals("1 / 2", ((TextView) next(post).findViewById(R.id.tvIndicator)).getText().toString());
        }
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aPostOnAPupilsPageIsForwarded() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/dynamics/forward", "{\"id\":62}");
            login(StudentMyPageTest.ME);
            Activity post = postOnPupilsPage(backend, "[]");
            // The post's action_search menu item opens a dialog; its first list row leads to the
            // publish screen used to forward.
            shadowOf(post).clickMenuItem(R.id.action_search);
            AbsListView items = (AbsListView) CircleDetailTest.firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            items.performItemClick(items.getChildAt(0), 0, 0);
            Activity publish = next(post);
            ((EditText) publish.findViewById(R.id.etFeeling)).setText("画得好");
            publish.findViewById(R.id.btnCommit).performClick();
            StartApp.settle();
            // dynamic_id 61 is the id of POST, the post being forwarded.
            assertEquals("61", MainTabTest.sent(backend, "POST", "/api/v1/dynamics/forward").get("dynamic_id"));
        }
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aPostsCommentListsItsRepliesAndATapRepliesToOne() throws Exception {
        try (Backend backend = new Backend()) {
            Activity post = postOnPupilsPage(backend, "[" + MainPlayerTest.COMMENT + "]");
            ListView replies = post.findViewById(R.id.item_space_detail_listView);
            // The reply row shows who replied to whom, joined by the reply word and a colon.
            assertTrue(StartApp.texts(replies).contains("小明 回复 王老师 : 谢谢"));
            replies.performItemClick(replies.getChildAt(0), 0, 0);
            // Tapping a reply makes the comment box's hint address that reply's author.
            assertEquals("回复王老师:", ((EditText) post.findViewById(R.id.activity_space_detail_etComment)).getHint().toString());
        }
    }

    @Test
    public void aGuestWhoTapsFollowIsSentToLogIn() throws Exception {
        try (Backend backend = new Backend()) {
            // No login here: currentUser is still null from tearDown.
            backend.answer("/api/v1/users/other_profile", "{\"user\":" + PUPIL + "}");
            Activity profile = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), StudentProfileActivity.class)
                    .putExtra("user", new com.google.gson.Gson().fromJson(PUPIL, com.zenvevex.android.entity.User.class)));
            click(profile.findViewById(R.id.tvFollowUser));
            StartApp.settle();

            // A guest's follow tap starts LoginActivity.
            Intent login = shadowOf(profile).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // A guest is sent to a first login, not a re-login.
            assertFalse(login.getBooleanExtra("isReLogin", false));
            // "follow" also matches checkfollowed and followers, so this asserts that no
            // follow-related request was sent at all.
            assertFalse(backend.requests().contains("follow"));
        }
    }
}

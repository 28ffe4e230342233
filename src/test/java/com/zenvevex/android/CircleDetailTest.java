/*
 * Robolectric tests that drive the detail screen of a circle dynamic against a canned Backend,
 * checking both the requests logged and the text shown. openDetail lists one dynamic on
 * MainActivity2's ChildSay tab, taps it, and launches the activity that tap started. spaceDetail
 * instead builds DetailSpaceActivity straight from an Intent that carries a Gson-parsed dynamic.
 * Each test sets MyApplication.currentUser before opening a screen, and clean() resets that user
 * and the recorded shares. firstList digs the list out of the share and options dialogs so a test
 * can tap an item in it.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.CommentResult;
import com.zenvevex.android.entity.Dynamics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A dynamic's detail, opened from the ChildSay list: comments, a reply, a like, sharing, and
 * deleting one's own dynamic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CircleDetailTest {

    /**
     * One top-level comment, id 31 by user 9, holding one reply, id 41 by user 7 to user 9. The
     * reply test expects top_comment_id=31 and id=41 from these ids. The paging test copies the
     * inner object twenty times with fresh ids.
     */
    static final String COMMENTS = "[{\"id\":31,\"content\":\"写得真好\",\"created_at\":\"2017-03-01T11:00:00.000+0800\""
            + ",\"user\":{\"id\":9,\"name\":\"小红\",\"role\":{\"name\":\"student\"}}"
            + ",\"replys\":[{\"id\":41,\"content\":\"谢谢\",\"user\":{\"id\":7,\"name\":\"小明\"},\"reply_user\":{\"id\":9,\"name\":\"小红\"}}]}]";

    /**
     * Each test starts from the shared state reset that CircleBrowseTest.freshStart performs.
     */
    @Before
    public void start() throws Exception {
        CircleBrowseTest.freshStart();
    }

    @After
    public void clean() {
        // Static state outlives a test, so the user is dropped here. The next test then starts
        // with no login unless it sets one itself.
        MyApplication.currentUser = null;
        // Share assertions read Platform.shared.get(0), so the list must start empty in every
        // test.
        Platform.shared.clear();
    }

    /**
     * MainActivity2's ChildSay tab listing one dynamic by the given author, and its detail opened
     * by a tap on it.
     */
    static Activity[] openDetail(Backend backend, String author) throws Exception {
        // Dynamic 12 with a like count of 5 is what later checks trace: comments are asked for
        // with dynamic_id=12, and a like turns 5 into 6. The author argument is the one thing the
        // tests vary; the delete test passes a different author and gets a two-item options sheet.
        backend.answer("/api/v1/dynamics/all", "[" + CircleBrowseTest.dynamic(12, "我读了一首诗", author, 5) + "]");
        backend.answer("/api/v1/dynamics/comments", COMMENTS);
        backend.answer("/api/v1/users/checkfollowed", "{\"status\":true}");
        Activity main = CircleBrowseTest.main(backend);
        // The list lives on the ChildSay tab, so switch to it and let its load settle before
        // looking for rows.
        main.findViewById(R.id.ivTabChildSay).performClick();
        StartApp.settle();
        AbsListView grid = main.findViewById(R.id.waterfallView);
        // The detail is started for a result. The intent is therefore read with
        // getNextStartedActivityForResult, which also takes it off the queue.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult toDetail = shadowOf(main).getNextStartedActivityForResult();
        // The main screen is returned at index 0 so a test can hand the detail's result back to
        // it.
        return new Activity[]{main, StartApp.launch(toDetail.intent)};
    }

    /**
     * Depth-first and pre-order, counting the root itself; it gives the first AbsListView met, or
     * null when the tree has none.
     */
    static View firstList(View view) {
        if (view instanceof AbsListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void commentReplyLikeAndShareADynamic() throws Exception {
        MyApplication.currentUser = CircleBrowseTest.user("student", true);
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/dynamics/comment", "{\"status\":true,\"message\":\"评论成功\"}");
            backend.answer("/api/v1/comments/reply", "{\"status\":true,\"message\":\"回复成功\"}");
            backend.answer("/api/v1/dynamics/checklike", "{\"message\":false}");
            backend.answer("/api/v1/dynamics/like", "{\"status\":true,\"message\":\"成功\"}");
            Activity detail = openDetail(backend, "小刚")[1];
            String shown = StartApp.texts(detail.getWindow().getDecorView());
            // A reply is shown as its author, the reply word, the addressee, then " : " and the
            // text, all on one line.
            assertTrue(shown, shown.contains("我读了一首诗") && shown.contains("写得真好") && shown.contains("小明 回复 小红 : 谢谢"));
            // Opening the detail asks for page 1 of the comments of dynamic 12.
            assertTrue(backend.requests().contains("/api/v1/dynamics/comments\tdynamic_id=12&page=1&token=tok7"));

            EditText input = detail.findViewById(R.id.etCommentContent);
            input.setText("我也喜欢");
            detail.findViewById(R.id.imgComment).performClick();
            StartApp.settle();
            // A new comment is posted as one JSON string under a form key named json, unlike the
            // reply and the like, whose fields are sent as separate form entries.
            assertTrue(backend.requests().contains("POST\t/api/v1/dynamics/comment\t\t{json={\"dynamic_id\":12,\"content\":\"我也喜欢\",\"token\":\"tok7\"}}"));
            // A successful send empties the input.
            assertEquals("", input.getText().toString());
            // Splitting the log on the comments path and subtracting one counts how often it was
            // asked for. For example, the log "a X b X c" split on X gives three pieces, so two
            // requests. Here that is one at opening and one reload after the comment.
            assertEquals(2, backend.requests().split("/api/v1/dynamics/comments\t").length - 1);

            // Tapping the reply row turns the input into a reply to that row's author, shown by
            // the hint. The next send then goes to comments/reply instead of dynamics/comment.
            detail.findViewById(R.id.item_case_simple_tv).performClick();
            assertEquals("回复小明:", input.getHint().toString());
            input.setText("不客气");
            detail.findViewById(R.id.imgComment).performClick();
            StartApp.settle();
            // top_comment_id names the parent comment, 31, and id names the tapped reply, 41.
            assertTrue(backend.requests().contains("POST\t/api/v1/comments/reply\t\t{top_comment_id=31, id=41, content=不客气, token=tok7}"));

            // checklike answered false, so this tap is a like and not an unlike; the count goes
            // from 5 to 6.
            detail.findViewById(R.id.lnPraise).performClick();
            StartApp.settle();
            assertTrue(backend.requests().contains("POST\t/api/v1/dynamics/like\t\t{dynamic_id=12, token=tok7}"));
            assertEquals("6", ((TextView) detail.findViewById(R.id.tv_praise_count)).getText().toString());

            // The share button opens a sheet of platforms. Item 2 is expected to be QQ, with a
            // share url ending in the dynamic's id.
            detail.findViewById(R.id.imgRetransmission).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            AbsListView platforms = (AbsListView) firstList(sheet.getWindow().getDecorView());
            platforms.performItemClick(platforms.getChildAt(2), 2, 2);
            assertEquals("QQ", Platform.shared.get(0).getName());
            assertEquals("http://share.example/d/12", Platform.shared.get(0).shareParams.url);
        }
    }

    @Test
    public void deletingOnesOwnDynamicClosesTheDetailAndReloadsTheList() throws Exception {
        MyApplication.currentUser = CircleBrowseTest.user("student", true);
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/dynamics/delete", "{\"status\":true,\"message\":\"删除成功\"}");
            Activity[] screens = openDetail(backend, "小明");
            Activity detail = screens[1];
            // For one's own dynamic, the menu item with id action_search opens an options sheet of
            // two items. Item 1 deletes the dynamic.
            shadowOf(detail).clickMenuItem(R.id.action_search);
            Dialog sheet = ShadowDialog.getLatestDialog();
            AbsListView items = (AbsListView) firstList(sheet.getWindow().getDecorView());
            assertEquals(2, items.getCount());
            items.performItemClick(items.getChildAt(1), 1, 1);
            StartApp.settle();

            assertTrue(backend.requests().contains("POST\t/api/v1/dynamics/delete\t\t{dynamic_id=12, token=tok7}"));
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            assertTrue(detail.isFinishing());
            // Robolectric does not carry the result back on its own, so it is handed to the main
            // screen here. The reload this causes shows up as a second request for page 1 of
            // dynamics/all.
            shadowOf(screens[0]).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
            StartApp.settle();
            assertEquals(2, backend.requests().split("/api/v1/dynamics/all\tpage=1").length - 1);
        }
    }

    @Test
    public void aCommentPostedAfterTheSecondPageReloadsTheFirstPage() throws Exception {
        MyApplication.currentUser = CircleBrowseTest.user("student", true);
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/dynamics/comment", "{\"status\":true,\"message\":\"评论成功\"}");
            Activity detail = openDetail(backend, "小刚")[1];
            // Builds a full page of 20 comments by stripping the outer brackets of COMMENTS and
            // swapping id 31 for the ids 101 to 120.
            StringBuilder page = new StringBuilder("[");
            for (int i = 1; i <= 20; i++) {
                page.append(i == 1 ? "" : ",").append(COMMENTS.substring(1, COMMENTS.length() - 1).replace("\"id\":31", "\"id\":" + (100 + i)));
            }
            backend.answer("/api/v1/dynamics/comments", page.append("]").toString());
            // After the refresh the list holds 23 rows for a page of 20 comments. Scrolling to
            // rest fetches a second page, which brings it to 43.
            android.support.v7.widget.RecyclerView list = detail.findViewById(R.id.rv_content);
            ((SwipeRefreshLayout.OnRefreshListener) detail).onRefresh();
            StartApp.settle();
            assertEquals(23, list.getAdapter().getItemCount());
            StartApp.scrollToRest(list);
            assertEquals(43, list.getAdapter().getItemCount());

            ((EditText) detail.findViewById(R.id.etCommentContent)).setText("我也喜欢");
            detail.findViewById(R.id.imgComment).performClick();
            StartApp.settle();
            String log = backend.requests();
            // After posting a comment, the newest comments request must be for page 1 and not page
            // 3. The list then drops back from 43 to 23 rows.
            assertTrue(log, log.substring(log.lastIndexOf("/api/v1/dynamics/comments\t")).startsWith("/api/v1/dynamics/comments\tdynamic_id=12&page=1"));
            assertEquals(23, list.getAdapter().getItemCount());
        }
    }

    /**
     * DetailSpaceActivity with the dynamic and its comments, opened as LikeActivity opens it for a
     * comment notice (commentResult) or as the lists open it (null).
     */
    static ActivityController<DetailSpaceActivity> spaceDetail(Backend backend, String commentResult) throws Exception {
        // These answers let the screen load its comments, its follow state and its like state at
        // creation, before any assertion runs.
        backend.answer("/api/v1/dynamics/comments", COMMENTS);
        backend.answer("/api/v1/users/checkfollowed", "{\"status\":true}");
        backend.answer("/api/v1/dynamics/checklike", "{\"message\":false}");
        // The dynamic travels as a parsed Dynamics extra, built from the same JSON that openDetail
        // serves through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailSpaceActivity.class)
                .putExtra("dynamics", new Gson().fromJson(CircleBrowseTest.dynamic(12, "我读了一首诗", "小刚", 5), Dynamics.class));
        // A comment notice adds the comment and isReply flags along with the parsed CommentResult.
        // With null the intent carries the dynamic alone.
        if (commentResult != null) {
            intent.putExtra("comment", true).putExtra("isReply", true)
                    .putExtra("commentResult", new Gson().fromJson(commentResult, CommentResult.class));
        }
        // Backing services are hosted before setup, as MainTabTest.main also does before
        // launching.
        StartApp.hostServices();
        // setup() runs the activity through creation to resumed. The controller is returned so
        // tests can drive pause, stop, restart and destroy themselves.
        ActivityController<DetailSpaceActivity> controller = Robolectric.buildActivity(DetailSpaceActivity.class, intent).setup();
        StartApp.settle();
        return controller;
    }

    @Test
    public void theSpaceDetailRepliesToTheTappedCommentAndThenCommentsOnTheDynamic() throws Exception {
        MyApplication.currentUser = CircleBrowseTest.user("student", true);
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/comments/reply", "{\"status\":true,\"message\":\"成功\"}");
            backend.answer("/api/v1/dynamics/comment", "{\"status\":true,\"message\":\"评论成功\"}");
            Activity detail = spaceDetail(backend, "{\"id\":10,\"notice_type\":\"comment\",\"actor\":{\"id\":21,\"name\":\"小红\"},"
                    + "\"second_targetable\":{\"id\":1,\"content\":\"拍得真好\"}}").get();
            AbsListView list = detail.findViewById(R.id.activity_space_detail_listView);
            // Position 1 is the row of comment 31, as the id checked below shows; tapping it makes
            // the next send a reply to that comment.
            list.performItemClick(list.getChildAt(1), 1, 1);
            EditText input = detail.findViewById(R.id.activity_space_detail_etComment);
            input.setText("谢谢你");
            detail.findViewById(R.id.activity_space_detail_btnSend).performClick();
            StartApp.settle();
            // sent reads the form fields of the last reply request.
            assertEquals("31", MainTabTest.sent(backend, "POST", "/api/v1/comments/reply").get("id"));

            Thread.sleep(2000); // the send button ignores taps within two seconds
            input.setText("我也喜欢");
            detail.findViewById(R.id.activity_space_detail_btnSend).performClick();
            StartApp.settle();
            // With the reply done, the next send is a plain comment on dynamic 12.
            assertEquals("12", MainTabTest.sent(backend, "POST", "/api/v1/dynamics/comment").get("dynamic_id"));
        }
    }

    @Test
    public void theSpaceDetailShowsItsOptionsOnlyWhenAskedAndLetsThePlayerGoWhenClosed() throws Exception {
        MyApplication.currentUser = CircleBrowseTest.user("student", true);
        try (Backend backend = new Backend()) {
            ActivityController<DetailSpaceActivity> controller = spaceDetail(backend, null);
            // The options sheet is opened once and dismissed, and the number of dialogs shown so
            // far is noted.
            shadowOf(controller.get()).clickMenuItem(R.id.action_search);
            ShadowDialog.getLatestDialog().dismiss();
            int shown = ShadowDialog.getShownDialogs().size();
            // A full stop-and-restart cycle must not show the sheet again on its own; the count
            // has to stay the same.
            controller.pause().stop().restart().start().resume();
            StartApp.settle();
            assertEquals(shown, ShadowDialog.getShownDialogs().size());

            controller.pause().stop().destroy();
            // After destroy, the activity itself appears among the application's unbound service
            // connections. This means it unbinds the service it bound.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(controller.get()));
        }
    }
}

/*
 * Drives the record detail page under Robolectric through its comment, reply, like, share, report,
 * delete and login paths. Each test opens a Backend that answers API paths with canned JSON. It
 * reaches the page either by tapping the record in the Main tab's recent list (openFromMainTab) or
 * by building the activity straight from a Record extra. It then clicks views, settles the looper
 * and reads back what was sent with MainTabTest.sent. MyApplication.currentUser and
 * Platform.shared are static state every test touches, so logIn sets them up before each test and
 * tearDown clears them after.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.sharesdk.framework.Platform;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A record's detail page (RecordDetailActivity), opened from the Main tab's recent list.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRecordTest {

    /**
     * One top-level comment with id 31 by user 6, with an empty replys list. A test splices in a
     * reply by replacing the exact text "\"replys\":[]", so that substring must stay as written.
     */
    static final String COMMENT = "{\"id\":31,\"content\":\"声音好听\",\"created_at\":\"2018-03-02T10:00:00.000+0800\","
            + "\"user\":{\"id\":6,\"name\":\"小红\",\"role\":{\"name\":\"student\"}},\"replys\":[]}";

    @Before
    public void logIn() {
        // Logs in as a teacher with user id 1, who is not the record's reader (user 5 in
        // MainTabTest.RECORD); the report-or-delete test depends on that difference.
        MyApplication.currentUser = new Gson().fromJson(
                "{\"id\":1,\"name\":\"王老师\",\"auth_token\":\"tok\",\"role\":{\"name\":\"teacher\"}}", User.class);
        // Cleared here and in tearDown so that index 0 in likeAndShareTheRecord is the share made
        // by that test alone.
        Platform.shared.clear();
    }

    @After
    public void tearDown() {
        // runs what the last click posted (ButterKnife's click debounce), which the next test needs,
        // and lets the record's playback end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Reset so a test that logs out or switches user cannot carry that user into the next
        // test.
        MyApplication.currentUser = null;
        Platform.shared.clear();
    }

    /** The recent list's row for the record, tapped, and the detail page it starts. */
    static Activity openFromMainTab(Backend backend) throws Exception {
        // The Main tab must load before its row can be tapped. Each test answers the detail page's
        // own paths before calling this.
        backend.answer("/api/v1/banners", "[]");
        backend.answer("/api/v1/records/recent", "[" + MainTabTest.RECORD + "]");
        // Gives ShadowMediaPlayer media info for the audio URL under the current lutil.server,
        // with a 60000 ms duration; tearDown's one-minute idle outlasts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("lutil.server") + "/audio/r7.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = MainTabTest.main();
        // Finds the row by the article title and clicks it through its nearest clickable parent;
        // the Intent this starts is then launched as a real activity.
        MainTabTest.tap(MainTabTest.find(main.getWindow().getDecorView(), TextView.class, "春晓"));
        return StartApp.launch(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void commentOnARecordFromTheMainTab() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/records/comments", "[" + COMMENT + "]");
            backend.answer("/api/v1/records/comment", "{\"status\":true,\"message\":\"评论成功\"}");
            // Both comment paths are answered before the page opens, because the comment list is
            // requested as the detail page starts.
            Activity detail = openFromMainTab(backend);
            ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.rv_content)).scrollToPosition(3);
            // The comment rows are scrolled to and laid out first, because find and the text dump
            // only see views that are shown.
            StartApp.settle();
            String shown = StartApp.texts(detail.getWindow().getDecorView());
            // Both the record's feeling from RECORD and the loaded comment's content must be on
            // screen.
            assertTrue(shown, shown.contains("读得真好") && shown.contains("声音好听"));

            ((EditText) detail.findViewById(R.id.etCommentContent)).setText("太棒了");
            detail.findViewById(R.id.imgComment).performClick();
            StartApp.settle();

            // The content form field of the last POST to the comment path carries the typed text.
            assertEquals("太棒了", MainTabTest.sent(backend, "POST", "/api/v1/records/comment").get("content"));
            // A successful comment empties the input.
            assertEquals("", ((EditText) detail.findViewById(R.id.etCommentContent)).getText().toString());
        }
    }

    @Test
    public void replyGoesToTheCommentOrTheReplyTapped() throws Exception {
        try (Backend backend = new Backend()) {
            // Adds reply 44, written by user 5 to user 6. Its row shows the text "name 回复 name :
            // content", which is matched further down.
            backend.answer("/api/v1/records/comments", "[" + COMMENT.replace("\"replys\":[]",
                    "\"replys\":[{\"id\":44,\"content\":\"谢谢\",\"user\":{\"id\":5,\"name\":\"小明\"},"
                            + "\"reply_user\":{\"id\":6,\"name\":\"小红\"}}]") + "]");
            backend.answer("/api/v1/comments/reply", "{\"status\":true,\"message\":\"回复成功\"}");
            Activity detail = openFromMainTab(backend);
            ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.rv_content)).scrollToPosition(3);
            StartApp.settle();
            EditText input = detail.findViewById(R.id.etCommentContent);

            // Tapping a comment's text targets that comment, and the hint names its author.
            MainTabTest.tap(MainTabTest.find(detail.getWindow().getDecorView(), TextView.class, "声音好听"));
            assertEquals("回复小红:", input.getHint().toString());
            input.setText("同意");
            detail.findViewById(R.id.imgComment).performClick();
            StartApp.settle();
            Map<String, String> reply = MainTabTest.sent(backend, "POST", "/api/v1/comments/reply");
            // id is the comment tapped and top_comment_id the top-level comment; both are 31 here.
            assertEquals("31 31 同意", reply.get("id") + " " + reply.get("top_comment_id") + " " + reply.get("content"));
            ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.rv_content)).scrollToPosition(3);
            // Scrolled and settled again so the reply row is shown before find looks for it.
            StartApp.settle();

            // Clicked directly, not through tap, so the reply TextView itself must carry the click
            // listener.
            MainTabTest.find(detail.getWindow().getDecorView(), TextView.class, "小明 回复 小红 : 谢谢").performClick();
            assertEquals("回复小明:", input.getHint().toString());
            input.setText("不客气");
            detail.findViewById(R.id.imgComment).performClick();
            StartApp.settle();
            reply = MainTabTest.sent(backend, "POST", "/api/v1/comments/reply");
            // Now id is the reply (44), while top_comment_id stays on its parent comment (31).
            assertEquals("44 31 不客气", reply.get("id") + " " + reply.get("top_comment_id") + " " + reply.get("content"));
        }
    }

    @Test
    public void aCommentAfterAReplyGoesToTheRecord() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/records/comments", "[" + COMMENT + "]");
            backend.answer("/api/v1/comments/reply", "{\"status\":true,\"message\":\"回复成功\"}");
            backend.answer("/api/v1/records/comment", "{\"status\":true,\"message\":\"评论成功\"}");
            Activity detail = openFromMainTab(backend);
            ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.rv_content)).scrollToPosition(3);
            StartApp.settle();
            EditText input = detail.findViewById(R.id.etCommentContent);
            // Tapping the comment switches the input into reply mode before the first send.
            MainTabTest.tap(MainTabTest.find(detail.getWindow().getDecorView(), TextView.class, "声音好听"));
            input.setText("同意");
            detail.findViewById(R.id.imgComment).performClick();
            StartApp.settle();

            // The second send, after the reply went out, must post to the record's comment path,
            // so reply mode covers one send only.
            input.setText("太棒了");
            detail.findViewById(R.id.imgComment).performClick();
            StartApp.settle();
            assertEquals("太棒了", MainTabTest.sent(backend, "POST", "/api/v1/records/comment").get("content"));
        }
    }

    @Test
    public void likeAndShareTheRecord() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/records/comments", "[]");
            backend.answer("/api/v1/records/like", "{\"status\":true,\"message\":\"成功\"}");
            Activity detail = openFromMainTab(backend);

            // The like posts record id 7 and, on success, raises the shown count from RECORD's
            // likes_count of 3 to 4.
            detail.findViewById(R.id.lnPraise).performClick();
            StartApp.settle();
            assertEquals("7", MainTabTest.sent(backend, "POST", "/api/v1/records/like").get("id"));
            assertEquals("4", ((TextView) detail.findViewById(R.id.tv_praise_count)).getText().toString());

            // The share button opens a dialog. Its item at position 0 shares with the article
            // title and the record's share_url, as the asserts read back from Platform.shared.
            detail.findViewById(R.id.imgRetransmission).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            AdapterView<?> items = MainTabTest.find(sheet.getWindow().getDecorView(), AdapterView.class, null);
            items.performItemClick(null, 0, 0);
            assertEquals("Wechat", Platform.shared.get(0).getName());
            assertEquals("春晓", Platform.shared.get(0).shareParams.title);
            assertEquals("http://share.example/r7", Platform.shared.get(0).shareParams.url);
        }
    }

    @Test
    public void theOwnerDeletesTheRecordAndOthersReportIt() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/records/comments", "[]");
            backend.answer("/api/v1/records/report", "{\"status\":true,\"message\":\"举报成功\"}");
            backend.answer("/api/v1/records/delete", "{\"status\":true,\"message\":\"删除成功\"}");
            Activity detail = openFromMainTab(backend);

            // the teacher is not the reader: 举报
            shadowOf(detail).clickMenuItem(R.id.action_search);
            // Item 1 of the menu dialog reports the record when the current user is not the reader
            // and deletes it when they are. The choice follows currentUser against the record
            // user's id 5.
            MainTabTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdapterView.class, null)
                    .performItemClick(null, 1, 1);
            StartApp.settle();
            assertEquals("7", MainTabTest.sent(backend, "POST", "/api/v1/records/report").get("record_id"));
            // sent gives null when no request matched, which proves the report did not also
            // delete.
            assertEquals(null, MainTabTest.sent(backend, "POST", "/api/v1/records/delete"));
            assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
            // A report leaves the page open, with only a toast.
            assertTrue(!detail.isFinishing());

            // the reader: 删除
            MyApplication.currentUser = new Gson().fromJson(
                    "{\"id\":5,\"name\":\"小明\",\"auth_token\":\"tok\",\"role\":{\"name\":\"student\"}}", User.class);
            // The same menu item, now tapped as user 5, the record's reader.
            shadowOf(detail).clickMenuItem(R.id.action_search);
            MainTabTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdapterView.class, null)
                    .performItemClick(null, 1, 1);
            StartApp.settle();
            assertEquals("7", MainTabTest.sent(backend, "POST", "/api/v1/records/delete").get("record_id"));
            // A successful delete finishes the detail page.
            assertTrue(detail.isFinishing());
        }
    }

    @Test
    public void theLikeShowsWhenItsCheckAnswersAfterTheComments() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/records/comments", "[]");
            // Built directly rather than from the Main tab, with the record's style value swapped
            // from media to video by text replacement.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity.class).putExtra("record",
                    new Gson().fromJson(MainTabTest.RECORD.replace("\"media\"", "\"video\""), Record.class));
            // setup runs create, start and resume. checklike has no answer yet, so the first like
            // check fails and the icon stays ic_praise.
            ActivityController<RecordDetailActivity> controller = Robolectric.buildActivity(RecordDetailActivity.class, intent).setup();
            StartApp.settle();
            Activity detail = controller.get();
            assertEquals(R.mipmap.ic_praise, shadowOf(((ImageView) detail.findViewById(R.id.imgPraise)).getDrawable()).getCreatedFromResId());

            // back on the page, which checks the like again: the list is already built
            backend.answer("/api/v1/records/checklike", "{\"status\":true,\"message\":true}");
            // Pausing and resuming checks the like again after the comment list is already built;
            // the now-positive answer must still switch the icon to ic_praised.
            controller.pause().resume();
            StartApp.settle();
            assertEquals(R.mipmap.ic_praised, shadowOf(((ImageView) detail.findViewById(R.id.imgPraise)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void commentNeedsALoginAndAFailedPostIsReported() throws Exception {
        try (Backend backend = new Backend()) {
            backend.answer("/api/v1/records/comments", "[]");
            Activity detail = openFromMainTab(backend);
            EditText input = detail.findViewById(R.id.etCommentContent);

            // the login lapsed on the server: the login screen opens again
            HttpServer server = MainTabTest.failing(401, "{\"error\":\"unauthorized\"}");
            input.setText("太棒了");
            // With every request answered 401, sending a comment starts LoginActivity with
            // isReLogin set to true.
            detail.findViewById(R.id.imgComment).performClick();
            StartApp.settle();
            Intent login = shadowOf(detail).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertTrue(login.getBooleanExtra("isReLogin", false));
            // Stopped before the next failing server replaces lutil.server with its own port.
            server.stop(0);

            // a server error shows its message and keeps the text
            server = MainTabTest.failing(500, "{\"message\":\"评论失败\"}");
            detail.findViewById(R.id.imgComment).performClick();
            StartApp.settle();
            // The server's message from the 500 body is shown as the toast text.
            assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
            // On failure the typed text is kept, unlike the success path, which clears it.
            assertEquals("太棒了", input.getText().toString());
            server.stop(0);

            // logged out: the login screen, and nothing is sent
            MyApplication.currentUser = null;
            // No settle is needed: with no current user the click starts LoginActivity at once.
            detail.findViewById(R.id.imgComment).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

/*
 * Publishes a dynamic with two photos end to end. A ContentProvider answers the album's image
 * query from two temp files; the test picks both, writes the text, picks a tag and an address, and
 * commits. Commit fetches a Qiniu upload token from the backend, uploads both files with it, and
 * posts the create request with their keys. Results then travel back from publish to album to
 * main, which reloads the list. The uploader keeps its token in static state, so it is cleared
 * before and after each test to make every run request one.
 */
package com.zenvevex.android;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvevex.android.context.MyApplication;
import com.zalvarel.qiniuuploader.QiNiuUploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a dynamic with photos: ChildSay's camera button, the album, the publish screen with
 * its tags, the upload to Qiniu and the post.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclePublishTest {

    /**
     * The device's pictures, as MediaStore lists them (the path comes as a NUL-ended blob).
     */
    public static class Media extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates sees the files written in device();
         * cleared before each test.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the name and data columns are offered. The projection, selection and sort are
            // ignored, and every query returns all paths.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA});
            for (String path : paths) {
                // The data value is stored as bytes, not a String, so it reads back as a blob
                // holding the path's UTF-8 bytes and a trailing NUL.
                cursor.addRow(new Object[]{new File(path).getName(), (path + "\0").getBytes(StandardCharsets.UTF_8)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * An upload token as Qiniu makes them: access key, signature, and the policy in URL-safe
     * Base64.
     */
    static final String UPTOKEN = "ak:sign:" + Base64.getUrlEncoder().encodeToString(
            ("{\"scope\":\"bucket\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(StandardCharsets.UTF_8));

    @Before
    public void device() throws Exception {
        // Two small files, a.jpg and b.jpg, in a fresh temp folder become the album's only
        // pictures.
        File dir = Files.createTempDirectory("dcim").toFile();
        Media.paths.clear();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File photo = new File(dir, name);
            Files.write(photo.toPath(), ("photo " + name).getBytes(StandardCharsets.UTF_8));
            Media.paths.add(photo.getPath());
        }
        // Registered under the media authority so the app's MediaStore queries reach this
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
        // Granted ahead so the album is not held back by a missing storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CircleBrowseTest.freshStart();
        MyApplication.currentUser = CircleBrowseTest.user("student", true);
        // an upload token left by an earlier test would skip the token request
        QiNiuUploader.setToken(null);
    }

    @After
    public void clean() {
        MyApplication.currentUser = null;
        // Cleared again so the token fetched by this test's upload is not left for later tests.
        QiNiuUploader.setToken(null);
    }

    /**
     * Settles until the condition holds, for at most about 15 s.
     */
    static void settleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Ten rounds at most, stopping as soon as the condition holds. It never fails itself, so
        // the assertions after it report a timeout.
        for (int i = 0; i < 10 && !condition.call(); i++) {
            StartApp.settle();
        }
    }

    @Test
    public void photosPickedInTheAlbumAreUploadedAndPostedWithContentAndTags() throws Exception {
        try (final Backend backend = new Backend()) {
            backend.answer("/api/v1/dynamics/all", "[]");
            backend.answer("/api/v1/tags/tags", "[{\"id\":3,\"name\":\"春天\"},{\"id\":4,\"name\":\"诗歌\"}]");
            // Its deadline lies an hour ahead of the test run.
            backend.answer("/api/v1/qiniu_uptoken", "{\"uptoken\":\"" + UPTOKEN + "\"}");
            backend.answer("/api/v1/dynamics/create", CircleBrowseTest.dynamic(21, "春天来了", "小明", 0));
            Activity main = CircleBrowseTest.main(backend);
            main.findViewById(R.id.ivTabChildSay).performClick();
            StartApp.settle();

            // On the ChildSay tab imgRight opens the album for a result.
            main.findViewById(R.id.imgRight).performClick();
            ShadowActivity.IntentForResult toAlbum = shadowOf(main).getNextStartedActivityForResult();
            Activity media = StartApp.launch(toAlbum.intent);
            assertEquals(MultiMediaActivity.class, media.getClass());
            GridView grid = media.findViewById(R.id.rvPhotoContent);
            // One row per path the provider lists.
            assertEquals(2, grid.getCount());
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            media.findViewById(R.id.imgRight).performClick();

            ShadowActivity.IntentForResult toPublish = shadowOf(media).getNextStartedActivityForResult();
            final Activity publish = StartApp.launch(toPublish.intent);
            assertEquals("2", ((TextView) publish.findViewById(R.id.tvCount)).getText().toString());
            ((EditText) publish.findViewById(R.id.etFeeling)).setText("春天来了");

            publish.findViewById(R.id.lnTags).performClick();
            ShadowActivity.IntentForResult toTags = shadowOf(publish).getNextStartedActivityForResult();
            Activity tags = StartApp.launch(toTags.intent);
            RecyclerView tagList = tags.findViewById(R.id.rv_content);
            // Picks the second tag row, 诗歌 (id 4); the menu's action_search item confirms the
            // choice.
            tagList.getChildAt(1).findViewById(R.id.lnRootView).performClick();
            shadowOf(tags).clickMenuItem(R.id.action_search);
            shadowOf(publish).receiveResult(toTags.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
            // The chosen tag is shown with a leading # and a trailing space.
            assertEquals("#诗歌 ", ((TextView) publish.findViewById(R.id.tvTags)).getText().toString());

            publish.findViewById(R.id.lnAddress).performClick();
            StartApp.settle();
            ShadowActivity.IntentForResult toAddress = shadowOf(publish).getNextStartedActivityForResult();
            assertEquals(AddressActivity.class.getName(), toAddress.intent.getComponent().getClassName());
            // The address screen is not run; its result is supplied directly with the address
            // 实验小学.
            shadowOf(publish).receiveResult(toAddress.intent, Activity.RESULT_OK, new Intent().putExtra("address", "实验小学"));

            publish.findViewById(R.id.btnCommit).performClick();
            // Uploads and the post take several rounds, so the test waits for the publish screen
            // to finish.
            settleUntil(() -> publish.isFinishing());

            String requests = backend.requests();
            // The token is fetched by GET with the user's token. Each upload then carries the
            // Qiniu token and is logged as [file:name].
            assertTrue(requests, requests.contains("GET\t/api/v1/qiniu_uptoken\ttoken=tok7"));
            assertTrue(requests, requests.contains("token=ak:sign:") && requests.contains("[file:a.jpg]") && requests.contains("[file:b.jpg]"));
            // (?s) lets .* span log lines. The keys are not known in advance, so the pattern asks
            // only for two .jpg keys joined by a space, followed by address, content, token and
            // the tag name.
            assertTrue(requests, requests.matches("(?s).*POST\t/api/v1/dynamics/create\t\t\\{picture_keys=[^ ,]+\\.jpg [^ ,]+\\.jpg, address=实验小学, content=春天来了, token=tok7, tags=诗歌}.*"));
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

            // the album closes with OK, and the list loads page 1 again
            shadowOf(media).receiveResult(toPublish.intent, Activity.RESULT_OK, new Intent());
            assertTrue(media.isFinishing());
            // Main receives the album's result, and the ChildSay list then requests page 1 a
            // second time.
            shadowOf(main).receiveResult(toAlbum.intent, shadowOf(media).getResultCode(), shadowOf(media).getResultIntent());
            StartApp.settle();
            assertEquals(2, backend.requests().split("/api/v1/dynamics/all\tpage=1").length - 1);
        }
    }
}

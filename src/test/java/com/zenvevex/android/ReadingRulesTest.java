/*
 * Robolectric tests drive the reading screens against a local fake backend, a Backend opened per
 * test in try-with-resources and answering registered paths with canned JSON. They check who may
 * open the reader, the homework date window, the microphone permission, music choice, pausing, a
 * silent microphone and upload failures. Each test launches activities through StartApp, clicks
 * views, advances the main looper or sleeps in real time, then inspects the started intents,
 * toasts, dialogs and files. Setup reuses ReadingFlowTest's static setup, and teardown clears
 * MyApplication.currentUser, so a test has no logged-in user unless it sets one.
 */
package com.zenvevex.android;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.Music;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.entity.Works;
import com.zenvevex.android.fragment.PrepareFragment;
import com.zenvevex.android.fragment.PreviewFragment;
import com.zenvevex.android.service.PlayerService;
import com.zalvarel.lmp3recorder.util.SoundMixer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules and error paths that recording and uploading a reading rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingRulesTest {
    /**
     * A VIP student parsed into User by the tests that need a pupil allowed to read; its id 7
     * matches the current_user of the homework in the date test.
     */
    private static final String STUDENT = "{\"id\":7,\"vip\":true,\"auth_token\":\"tk7\",\"role\":{\"name\":\"student\"}}";

    @Before
    public void host() throws Exception {
        // Reuses ReadingFlowTest's static setup, so both reading test classes start each test from
        // the same environment.
        ReadingFlowTest.setUp();
    }

    @After
    public void tearDown() {
        // The user is a static field, so it is reset here to keep one test's role from leaking
        // into the next.
        MyApplication.currentUser = null;
    }

    private static Article article() {
        // A fresh Article is parsed on each call; the id 12 that later asserts expect on started
        // intents comes from this JSON.
        return new Gson().fromJson(ReadingFlowTest.ARTICLE, Article.class);
    }

    private static Intent reading() {
        // Opens ReadingActivity the way its callers do, with the article as a serializable extra.
        return new Intent(RuntimeEnvironment.getApplication(), ReadingActivity.class).putExtra("article", article());
    }

    @Test
    public void onlyTeachersAndVipPupilsMayOpenTheReader() throws Exception {
        // The fake backend is closed when the block ends, even when an assertion inside fails.
        try (Backend ignored = new Backend()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("article", article());
            Activity detail = StartApp.launch(intent);
            // No user is logged in here, because teardown cleared it, so the click must lead to
            // LoginActivity rather than the reader.
            detail.findViewById(R.id.tvLetReive).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

            // Flushing the main looper between roles keeps pending work from the previous click
            // from mixing into the toast or dialog checked next.
            shadowOf(Looper.getMainLooper()).idle();
            // A parent is refused with the toast_no_read toast.
            MyApplication.currentUser = new Gson().fromJson("{\"id\":8,\"role\":{\"name\":\"parent\"}}", User.class);
            detail.findViewById(R.id.tvLetReive).performClick();
            assertEquals(detail.getString(R.string.toast_no_read), ShadowToast.getTextOfLatestToast());

            shadowOf(Looper.getMainLooper()).idle();
            // A student without vip gets a MaterialDialog, not a toast, whose content text is
            // only_vip_read.
            MyApplication.currentUser = new Gson().fromJson("{\"id\":7,\"vip\":false,\"role\":{\"name\":\"student\"}}", User.class);
            detail.findViewById(R.id.tvLetReive).performClick();
            assertEquals(detail.getString(R.string.only_vip_read), ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

            shadowOf(Looper.getMainLooper()).idle();
            // A teacher passes without any vip flag, and the reader receives the same article, id
            // 12.
            MyApplication.currentUser = new Gson().fromJson("{\"id\":9,\"role\":{\"name\":\"teacher\"}}", User.class);
            detail.findViewById(R.id.tvLetReive).performClick();
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(ReadingActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(12, ((Article) next.getSerializableExtra("article")).id);
        }
    }

    @Test
    public void homeworkIsReadOnlyWithinItsDatesAndOneArticleOpensTheReaderAtOnce() throws Exception {
        try (Backend ignored = new Backend()) {
            MyApplication.currentUser = new Gson().fromJson(STUDENT, User.class);
            // Each row holds the start date, the end date and the name of the expected toast
            // string: a window that has not begun, one already over, and one spanning the present,
            // where null means the reader must start.
            String[][] cases = {
                    {"2090-01-01", "2099-12-31", "toast_not_over_time"},
                    {"2000-01-01", "2000-01-31", "toast_time_out"},
                    {"2000-01-01", "2099-12-31", null}};
            for (String[] dates : cases) {
                // Builds a record_work homework for user 7 with one article, splicing the row's
                // dates into start_time and end_time in the same format as created_at.
                Works works = new Gson().fromJson("{\"id\":31,\"style\":\"record_work\",\"current_user\":{\"id\":7,\"role\":{\"name\":\"student\"}},"
                        + "\"start_time\":\"" + dates[0] + "T08:00:00.000+0800\",\"end_time\":\"" + dates[1] + "T08:00:00.000+0800\","
                        + "\"created_at\":\"2000-01-01T08:00:00.000+0800\",\"articles\":[" + ReadingFlowTest.ARTICLE + "]}", Works.class);
                // as a homework message of MessageActivity starts it
                Activity detail = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class).putExtra("works", works));
                // The only row with a null toast name is the one whose window spans the present.
                detail.findViewById(R.id.tvWriteWork).performClick();
                Intent next = shadowOf(detail).getNextStartedActivity();
                if (dates[2] != null) {
                    assertNull(next);
                    // Reflection turns the toast name from the table into its R.string id, so the
                    // table can hold names instead of ids.
                    int toast = R.string.class.getField(dates[2]).getInt(null);
                    assertEquals(detail.getString(toast), ShadowToast.getTextOfLatestToast());
                } else {
                    // Inside the window and with a single article, the detail screen starts
                    // ReadingActivity directly, passing both the article (id 12) and the homework
                    // (id 31).
                    assertEquals(ReadingActivity.class.getName(), next.getComponent().getClassName());
                    assertEquals(12, ((Article) next.getSerializableExtra("article")).id);
                    assertEquals(31, ((Works) next.getSerializableExtra("works")).id);
                }
            }
        }
    }

    @Test
    public void theReaderWaitsForTheMicrophonePermission() throws Exception {
        try (Backend ignored = new Backend()) {
            // RECORD_AUDIO is denied before launch, so the reader has to request it.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
            ReadingActivity reading = (ReadingActivity) StartApp.launch(reading());
            ShadowActivity.PermissionsRequest asked = shadowOf(reading).getLastRequestedPermission();
            assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
            // While the permission is missing, no page fragment is shown.
            assertNull(ReadingFlowTest.page(reading));

            // refused: it asks again
            reading.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            StartApp.settle();
            // The repeated request is recognised by its request code, 2.
            assertEquals(2, shadowOf(reading).getLastRequestedPermission().requestCode);
            assertNull(ReadingFlowTest.page(reading));

            // The grant is made in the shadow application too, so a check against the package
            // state agrees with the results array passed next.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            reading.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            StartApp.settle();
            // Once the permission is held, the first page is PrepareFragment.
            assertTrue(ReadingFlowTest.page(reading) instanceof PrepareFragment);
        }
    }

    @Test
    public void theReaderPausesTheRecordThatIsPlayingAndLetsThePlayerGoWhenClosed() throws Exception {
        try (Backend ignored = new Backend()) {
            // A real PlayerService is started, and bindService from any component is made to
            // return its binder, so the reader binds to this same instance.
            PlayerService player = Robolectric.setupService(PlayerService.class);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), player.onBind(null));
            // Handing the service a record with a file_url starts playback; settling lets it
            // begin, so the player is playing before the reader opens.
            player.setResult(new Gson().fromJson("{\"id\":40,\"file_url\":\"http://media.example/records/40.mp3\"}", Record.class));
            StartApp.settle();
            assertTrue(player.isPlaying());

            // setup() takes the activity through create, start and resume.
            ActivityController<ReadingActivity> reader = Robolectric.buildActivity(ReadingActivity.class, reading()).setup();
            StartApp.settle();

            // Opening the reader has paused the playing record.
            assertFalse(player.isPlaying());
            // The reader is itself the ServiceConnection, so after destroy it must appear among
            // the unbound connections.
            reader.pause().stop().destroy();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(reader.get()));
        }
    }

    @Test
    public void noRecommendedMusicLeavesTheReaderOpen() throws Exception {
        try (Backend backend = new Backend()) {
            MyApplication.currentUser = new Gson().fromJson(STUDENT, User.class);
            // An empty array for the recommended list must leave the reader open on
            // PrepareFragment with no rows.
            backend.answer("/api/v1/musics/recommend", "[]");
            Activity reading = StartApp.launch(reading());
            assertTrue(ReadingFlowTest.page(reading) instanceof PrepareFragment);
            assertEquals(0, ((ViewGroup) reading.findViewById(R.id.lnRecommendMusic)).getChildCount());
        }
    }

    @Test
    public void withoutMusicTheReadingCannotBegin_aFailedDownloadChoosesNone() throws Exception {
        try (Backend backend = new Backend()) {
            MyApplication.currentUser = new Gson().fromJson(STUDENT, User.class);
            // One recommended music, one music type and one library music are served, but the
            // library music's file is not.
            backend.answer("/api/v1/musics/recommend", "[{\"id\":3,\"name\":\"小雨\",\"file_url\":\"http://media.example/music/rain.mp3\"}]");
            backend.answer("/api/v1/music_types", "[{\"id\":5,\"name\":\"安静\"}]");
            // the file of this music is missing
            backend.answer("/api/v1/musics", "[{\"id\":9,\"name\":\"春天\",\"file_url\":\"http://media.example/music/spring.mp3\"}]");
            Activity reading = StartApp.launch(reading());

            ViewGroup recommended = reading.findViewById(R.id.lnRecommendMusic);
            // The second row, after the single recommended music, opens the music library for a
            // result.
            recommended.getChildAt(1).findViewById(R.id.lnRootView).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(reading).getNextStartedActivityForResult();
            // Robolectric records the started intent without starting it, so the library is
            // launched here by hand.
            Activity library = StartApp.launch(pick.intent);
            RecyclerView musics = library.findViewById(R.id.rv_content);
            // Picking the music whose file is not served makes its download fail; the library then
            // finishes with RESULT_CANCELED, and the request log still shows the GET that was
            // tried.
            musics.getChildAt(0).findViewById(R.id.lnRootView).performClick();
            StartApp.settle();
            assertTrue(library.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(library).getResultCode());
            assertTrue(backend.requests().contains("GET\t/music/spring.mp3"));
            // The canceled result is passed back to the reader as the framework would do.
            shadowOf(reading).receiveResult(pick.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());

            // With no music chosen, beginning the reading after the clock moves 4 s on shows
            // toast_not_music and stays on PrepareFragment.
            reading.findViewById(R.id.tvBeginRead).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(reading.getString(R.string.toast_not_music), ShadowToast.getTextOfLatestToast());
            assertTrue(ReadingFlowTest.page(reading) instanceof PrepareFragment);
        }
    }

    /**
     * The reader with its first recommended music, rain.mp3, downloaded and chosen.
     */
    private static Activity readerWithRainMusic(Backend backend) throws Exception {
        // A single recommended music whose file is served, so the first row can be downloaded and
        // chosen.
        backend.answer("/api/v1/musics/recommend", "[{\"id\":3,\"name\":\"小雨\",\"file_url\":\"http://media.example/music/rain.mp3\"}]");
        // Serves a real MP3 body at this path so the download succeeds.
        ReadingFlowTest.serveMp3(backend, "/music/rain.mp3");
        Activity reading = StartApp.launch(reading());
        ViewGroup recommended = reading.findViewById(R.id.lnRecommendMusic);
        // Clicking the first row chooses the music; settling waits for its download to finish.
        recommended.getChildAt(0).findViewById(R.id.lnRootView).performClick();
        StartApp.settle();
        return reading;
    }

    @Test
    public void aPauseIsLeftOutOfTheRecording() throws Exception {
        try (Backend backend = new Backend()) {
            MyApplication.currentUser = new Gson().fromJson(STUDENT, User.class);
            Activity reading = readerWithRainMusic(backend);
            reading.findViewById(R.id.tvBeginRead).performClick();
            // Starts reading and moves the looper clock 4 s on, past any delayed start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

            // Real sleeps, not looper time, decide how much audio is captured: about 0.5 s before
            // the pause.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            // The first tap on finish pauses, and the label then offers go_on.
            reading.findViewById(R.id.btnFinish).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String texts = StartApp.texts(reading.getWindow().getDecorView());
            assertTrue(texts, texts.contains(reading.getString(R.string.go_on)));
            // 2.5 s pass while paused; none of it may reach the file.
            Thread.sleep(2500);
            // Resumes for about another 0.5 s before tvStatus ends the recording.
            reading.findViewById(R.id.btnFinish).performClick();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            reading.findViewById(R.id.tvStatus).performClick();
            // Waits until the preview page is shown, because the recording is finished off the
            // main thread; the second tap then starts the next screen with recordPath.
            ReadingFlowTest.waitFor(() -> ReadingFlowTest.page(reading) instanceof PreviewFragment);
            reading.findViewById(R.id.tvStatus).performClick();

            // about 1 s of the 3.5 s is recorded: 2 bytes a sample
            long recorded = new File(shadowOf(reading).getNextStartedActivity().getStringExtra("recordPath")).length() - 44;
            // 88200 bytes is one second of 44100 two-byte samples, and 44 is the WAV header size.
            // Bounds of 0.6 to 2.5 s allow for timing jitter but reject the 3.5 s, about 308700
            // bytes, that the paused time would add.
            assertTrue(String.valueOf(recorded), recorded > 0.6 * 88200 && recorded < 2.5 * 88200);
        }
    }

    @Test
    public void aPausedCameraReadingGoesOnWhenTappedAgain() throws Exception {
        try (Backend backend = new Backend()) {
            MyApplication.currentUser = new Gson().fromJson(STUDENT, User.class);
            // The camera permission is granted so that camera mode can start.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            Activity reading = readerWithRainMusic(backend);
            ((CompoundButton) reading.findViewById(R.id.btnSwitchButton)).setChecked(true);
            reading.findViewById(R.id.tvBeginRead).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // the reader's camera surface comes up, and recording starts 2 s later
            SurfaceView camera = ReadingFlowTest.page(reading).getView().findViewById(R.id.cameraView);
            // Robolectric's fake surface never calls its callbacks by itself, so surfaceCreated is
            // sent to each registered callback by hand.
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(camera).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            // The 2 s delay before recording starts passes on the looper clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            TextView button = reading.findViewById(R.id.tvFinishRecord);
            reading.findViewById(R.id.btnFinish).performClick();
            // After one tap the label reads go_on, showing the recording is paused.
            assertEquals(reading.getString(R.string.go_on), button.getText().toString());
            shadowOf(Looper.getMainLooper()).idle();
            // A second tap resumes it, and after 600 ms the label goes back to a single-digit
            // seconds timer, with the activity still open.
            reading.findViewById(R.id.btnFinish).performClick();
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(button.getText().toString(), button.getText().toString().matches("00:0\\d"));
            assertFalse(reading.isFinishing());
        }
    }

    @Test
    public void aRecordingThatHeardNothingIsNotPublished() throws Exception {
        try (Backend backend = new Backend()) {
            MyApplication.currentUser = new Gson().fromJson(STUDENT, User.class);
            backend.answer("/api/v1/musics/recommend", "[{\"id\":3,\"name\":\"小雨\",\"file_url\":\"http://media.example/music/rain.mp3\"}]");
            // a microphone the app may not use delivers nothing
            ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that catching the exception cleared.
                        Thread.currentThread().interrupt();
                    }
                    return android.media.AudioRecord.ERROR_INVALID_OPERATION;
                }
            });
            Activity reading = StartApp.launch(reading());
            ViewGroup recommended = reading.findViewById(R.id.lnRecommendMusic);
            recommended.getChildAt(0).findViewById(R.id.lnRootView).performClick();
            StartApp.settle();
            reading.findViewById(R.id.tvBeginRead).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            StartApp.settle();
            // Finishes the recording, waits for the preview page, then taps again to publish.
            reading.findViewById(R.id.tvStatus).performClick();
            ReadingFlowTest.waitFor(() -> ReadingFlowTest.page(reading) instanceof PreviewFragment);
            reading.findViewById(R.id.tvStatus).performClick();

            // The empty recording is refused with toast_no_permission; no upload screen starts and
            // the reader stays open.
            assertEquals(reading.getString(R.string.toast_no_permission), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(reading).getNextStartedActivity());
            assertFalse(reading.isFinishing());
        }
    }

    @Test
    public void uploadErrorsAreShown() throws Exception {
        MyApplication.currentUser = new Gson().fromJson(STUDENT, User.class);
        // An AtomicInteger because the server thread reads the status while the test thread
        // changes it.
        AtomicInteger qiniuStatus = new AtomicInteger(500);
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The request body is drained before any response is sent.
            exchange.getRequestBody().readAllBytes();
            // The root path stands in for the upload host and answers qiniuStatus, qiniu_uptoken
            // answers 200, and any other path answers 401.
            int status = path.equals("/") ? qiniuStatus.get() : path.equals("/api/v1/qiniu_uptoken") ? 200 : 401;
            // The root path returns a key and hash in JSON; every other path gets the same
            // upload-token JSON.
            byte[] body = (path.equals("/") ? "{\"key\":\"k1.wav\",\"hash\":\"h\"}"
                    : "{\"uptoken\":\"ak:sign:eyJzY29wZSI6InJlYWRpbmciLCJkZWFkbGluZSI6MjAwMDAwMDAwMH0=\"}").getBytes(StandardCharsets.UTF_8);
            // Both headers are set on every response, whatever its status.
            exchange.getResponseHeaders().set("X-Reqid", "r1");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // lutil.server points the app's requests at this server until it is cleared in finally.
        System.setProperty("lutil.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            File recording = File.createTempFile("reading", ".wav");
            // A WAV header for 44100 Hz mono declaring no data, then 8820 zero bytes appended to
            // it.
            Files.write(recording.toPath(), SoundMixer.wavHeader(44100, 1, 0));
            Files.write(recording.toPath(), new byte[8820], java.nio.file.StandardOpenOption.APPEND);
            // as ReadingActivity starts it
            Activity upload = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), UpLoadActivity.class)
                    .putExtra("recordPath", recording.getAbsolutePath()).putExtra("article", article())
                    .putExtra("music", new Gson().fromJson("{\"id\":9}", Music.class)).putExtra("type", false));

            // the upload host fails
            upload.findViewById(R.id.tvPublish).performClick();
            // The upload runs off the main thread, so the test polls until the toast for a failed
            // upload host appears; the screen stays open.
            ReadingFlowTest.waitFor(() -> upload.getString(R.string.toast_qiniu_token_internal).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(upload.getString(R.string.toast_qiniu_token_internal), ShadowToast.getTextOfLatestToast());
            assertFalse(upload.isFinishing());

            // uploaded, but the backend no longer knows the user
            qiniuStatus.set(200);
            // Now the upload host accepts the file, but the next backend call gets a 401, which
            // must open LoginActivity with isReLogin set.
            upload.findViewById(R.id.tvPublish).performClick();
            ReadingFlowTest.waitFor(() -> shadowOf(upload).peekNextStartedActivity() != null);
            Intent login = shadowOf(upload).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertTrue(login.getBooleanExtra("isReLogin", false));
        } finally {
            // Runs even when an assertion fails, so later tests do not send requests to a stopped
            // server.
            System.clearProperty("lutil.server");
            server.stop(0);
        }
    }
}

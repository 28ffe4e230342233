/*
 * Drives a reading end to end under Robolectric and checks what it produces. The test goes from an
 * article's detail screen to the reader, picks a music from the library, and lets the countdown
 * run. It then records a short tone, previews it and publishes it through the upload screen.
 * Afterwards it checks the mixed WAV and the requests the Backend logged. The static setUp and the
 * helpers waitFor, page, loudness and line are shared with the other reading tests.
 * MyApplication.currentUser is static state, so every test sets it and tearDown clears it.
 */
package com.zenvevex.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Article;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.PreviewFragment;

import com.zalvarel.qiniuuploader.QiNiuUploader;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording a reading over background music and uploading it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingFlowTest {
    /**
     * Article with id 12, reused by the other tests as the reader's extra and inside a homework's
     * article list; uploads are later checked for article_id=12.
     */
    static final String ARTICLE = "{\"id\":12,\"title\":\"春晓\",\"author\":\"孟浩然\",\"content\":\"春眠不觉晓，处处闻啼鸟。\",\"cover_img\":\"\"}";

    @Before
    public void host() throws Exception {
        setUp();
    }

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
    }

    static void setUp() throws Exception {
        // Every MediaPlayer source reports a duration of 1500 ms and no preparation delay, so
        // music files can be prepared and played without real decoding.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        StartApp.hostServices();
        // no upload token yet
        QiNiuUploader.setToken("ak:sign:eyJkZWFkbGluZSI6MX0=");
        // ReadingRulesTest denies this permission again after setUp, so granting it here is only
        // the default for the tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone hears a 220 Hz tone, delivered as fast as it is spoken
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts frames across calls, so the sine continues from one read to the next without
            // a phase jump.
            long frames;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                // Writes 16-bit mono samples, two bytes per frame; with an odd size the last byte
                // is left as it was. The amplitude 6000 is the ceiling that the loudness checks
                // compare against.
                for (int i = 0; i + 1 < size; i += 2, frames++) {
                    short sample = (short) (6000 * Math.sin(2 * Math.PI * 220 * frames / 44100));
                    // Little-endian order: low byte first, then high byte, as a WAV file stores
                    // them.
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                try {
                    // Sleeps for the time the samples would take to speak, for example 4410 bytes
                    // → 2205 frames → 50 ms, so the recorded length follows the tests' real
                    // sleeps.
                    Thread.sleep(size * 1000L / 2 / 44100);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still notice that it
                    // is being stopped.
                    Thread.currentThread().interrupt();
                }
                // Always reports the whole buffer as filled.
                return size;
            }
        });
    }

    /**
     * The backend stand-in answers a path with the bytes of its data file.
     */
    static void serveMp3(Backend backend, String path) throws Exception {
        // The resource is closed by try-with-resources once the bytes are handed to the backend; a
        // missing resource would make mp3 null and fail the test at readAllBytes.
        try (InputStream mp3 = ReadingFlowTest.class.getResourceAsStream("/reading-music.mp3")) {
            backend.answer(path, mp3.readAllBytes());
        }
    }

    static void plugHeadset() {
        // A sticky broadcast with state 1 stays available to receivers registered later, so the
        // reader sees a plugged headset and mixes the music in.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
    }

    /**
     * Settles until the condition holds, 30 s at most.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each settle, so it returns at once if the condition already
        // holds. After 20 rounds it returns silently, and the caller's own assertion reports the
        // failure.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            StartApp.settle();
        }
    }

    static Fragment page(Activity reading) {
        // Returns null while no fragment sits in flReadingContent, which the permission test
        // relies on.
        return ((FragmentActivity) reading).getSupportFragmentManager().findFragmentById(R.id.flReadingContent);
    }

    /**
     * The largest sample of a 16 bit WAV file.
     */
    static int loudness(File wav) throws Exception {
        // Reads the whole file; the loop below skips the 44-byte WAV header.
        byte[] bytes = Files.readAllBytes(wav.toPath());
        int max = 0;
        for (int i = 44; i + 1 < bytes.length; i += 2) {
            // Masks the low byte to avoid sign extension and shifts the signed high byte. For
            // example, the bytes 0x70, 0x17 give 0x1770 = 6000.
            max = Math.max(max, Math.abs((short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8))));
        }
        return max;
    }

    /**
     * Returns the first log line that begins with start, or an empty string, so a missing request
     * fails a contains check instead of throwing.
     */
    static String line(String log, String start) {
        for (String line : log.split("\n")) {
            if (line.startsWith(start)) {
                return line;
            }
        }
        return "";
    }

    @Test
    public void readingOverChosenMusicIsRecordedMixedAndUploaded() throws Exception {
        // The Backend is closed when the try block ends, whether the test passes or fails.
        try (Backend backend = new Backend()) {
            // A VIP student with an auth token, one of the users that ReadingRulesTest shows may
            // open the reader.
            MyApplication.currentUser = new Gson().fromJson("{\"id\":7,\"vip\":true,\"auth_token\":\"tk7\",\"role\":{\"name\":\"student\"}}", User.class);
            // One recommended music. The reader lists the library entry after it, which is why the
            // library is child 1 below.
            backend.answer("/api/v1/musics/recommend", "[{\"id\":3,\"name\":\"小雨\",\"file_url\":\"http://media.example/music/rain.mp3\"}]");
            // The library shows music type 5 and loads its musics with music_type_id=5, as the log
            // check at the end confirms.
            backend.answer("/api/v1/music_types", "[{\"id\":5,\"name\":\"安静\"}]");
            backend.answer("/api/v1/musics", "[{\"id\":9,\"name\":\"春天\",\"author\":\"魏\",\"file_url\":\"http://media.example/music/spring.mp3\"}]");
            // Only spring.mp3 is served, so the download after choosing 春天 succeeds.
            serveMp3(backend, "/music/spring.mp3");
            // Replaces the token that setUp gave the uploader with one fetched from the backend.
            backend.answer("/api/v1/qiniu_uptoken", "{\"uptoken\":\"ak:sign:eyJzY29wZSI6InJlYWRpbmciLCJkZWFkbGluZSI6MjAwMDAwMDAwMH0=\"}");
            backend.answer("/api/v1/records", "{\"message\":\"上传成功\"}");
            plugHeadset();

            Activity detail = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                    .putExtra("article", new Gson().fromJson(ARTICLE, Article.class)));
            detail.findViewById(R.id.tvLetReive).performClick();
            Activity reading = StartApp.launch(shadowOf(detail).getNextStartedActivity());

            // the music library is the second of the recommended musics
            ViewGroup recommended = reading.findViewById(R.id.lnRecommendMusic);
            assertTrue(StartApp.texts(recommended).contains("音乐库"));
            // Opens the music library for a result; the shadow records that intent, so it can be
            // launched by hand.
            recommended.getChildAt(1).findViewById(R.id.lnRootView).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(reading).getNextStartedActivityForResult();
            Activity library = StartApp.launch(pick.intent);
            RecyclerView musics = library.findViewById(R.id.rv_content);
            assertTrue(StartApp.texts(musics).contains("春天"));
            musics.getChildAt(0).findViewById(R.id.lnRootView).performClick();
            StartApp.settle();
            assertTrue(library.isFinishing());
            // Robolectric does not hand back results between activities on its own, so the
            // library's result code and intent are delivered to the reader explicitly.
            shadowOf(reading).receiveResult(pick.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());

            reading.findViewById(R.id.tvBeginRead).performClick();
            // Advances the main looper's clock past the countdown, so recording begins.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));// 3, 2, 1
            // A real sleep, because the tone source is paced in real time: 1.5 s is about 132300
            // bytes of voice.
            Thread.sleep(1500);
            StartApp.settle();
            // The first tvStatus click stops recording and leads to the preview; the second click,
            // once PreviewFragment is shown, publishes.
            reading.findViewById(R.id.tvStatus).performClick();
            waitFor(() -> page(reading) instanceof PreviewFragment);
            reading.findViewById(R.id.tvStatus).performClick();

            Intent publish = shadowOf(reading).getNextStartedActivity();
            File mix = new File(publish.getStringExtra("recordPath"));
            // The headset is plugged in, so the published file is the mix of voice and music.
            assertTrue(mix.getName().endsWith("_mix.wav"));
            // the voice alone peaks at 6000: louder samples hold the music too
            assertTrue(loudness(mix) > 7000);
            Activity upload = StartApp.launch(publish);
            upload.findViewById(R.id.tvPublish).performClick();
            // Publishing uploads on another thread, so the test settles until the screen finishes.
            waitFor(upload::isFinishing);

            assertTrue(upload.isFinishing());
            assertEquals(upload.getString(R.string.toast_success_upload), ShadowToast.getTextOfLatestToast());
            String log = backend.requests();
            // Request log lines are tab separated: method, path, then query or form data.
            assertTrue(log, log.contains("GET\t/api/v1/musics\tmusic_type_id=5"));
            // The POST to "/" is the file upload to the upload host; its body carries the mix's
            // file name.
            assertTrue(log, line(log, "POST\t/\t").contains("_mix.wav"));
            String post = line(log, "POST\t/api/v1/records\t");
            // The record is tied to article 12 and music 9. Its file_url is a key of hex digits
            // and dashes ending in .wav.
            assertTrue(post, post.contains("article_id=12") && post.contains("music_id=9") && post.contains("style=media")
                    && post.matches(".*file_url=[-0-9a-f]+\\.wav.*"));
        }
    }
}


/*
 * Covers the homework path of a reading. A work detail screen opened with only ids loads the work,
 * which holds two articles. Writing the work opens an article chooser, and the second article is
 * opened in the reader. It is read over a recommended music with no headset plugged in, then
 * handed in to the homework endpoint. Setup and helpers come from ReadingFlowTest, and tearDown
 * clears the static current user.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.HomeWork;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.PreviewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a homework of several articles: the pupil picks one, reads it over a recommended music
 * and hands it in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingHomeworkTest {

    @Before
    public void host() throws Exception {
        ReadingFlowTest.setUp();
    }

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
    }

    @Test
    public void pupilPicksAnArticleOfTheHomeworkReadsItAndHandsItIn() throws Exception {
        try (Backend backend = new Backend()) {
            MyApplication.currentUser = new Gson().fromJson("{\"id\":7,\"vip\":true,\"auth_token\":\"tk7\",\"role\":{\"name\":\"student\"}}", User.class);
            // The work is open from long before to long after the test runs, belongs to the
            // current student and lists two articles: 12 and 13.
            backend.answer("/api/v1/works/show_work_info", "{\"id\":31,\"style\":\"record_work\",\"current_user\":{\"id\":7,\"role\":{\"name\":\"student\"}},\"content\":\"读一首诗\","
                    + "\"start_time\":\"2000-01-01T08:00:00.000+0800\",\"end_time\":\"2099-12-31T08:00:00.000+0800\",\"created_at\":\"2000-01-01T08:00:00.000+0800\","
                    + "\"articles\":[" + ReadingFlowTest.ARTICLE + ",{\"id\":13,\"title\":\"静夜思\",\"author\":\"李白\",\"content\":\"床前明月光\",\"cover_img\":\"\"}]}");
            backend.answer("/api/v1/works/check_complete", "{\"message\":false}");
            backend.answer("/api/v1/musics/recommend", "[{\"id\":3,\"name\":\"小雨\",\"file_url\":\"http://media.example/music/rain.mp3\"}]");
            // The recommended music is used directly, without the library, so its file must be
            // served; the log check below confirms it was fetched.
            ReadingFlowTest.serveMp3(backend, "/music/rain.mp3");
            backend.answer("/api/v1/qiniu_uptoken", "{\"uptoken\":\"ak:sign:eyJzY29wZSI6InJlYWRpbmciLCJkZWFkbGluZSI6MjAwMDAwMDAwMH0=\"}");
            // Homework readings are posted here rather than to /api/v1/records.
            backend.answer("/api/v1/works/upload_record_work", "{\"message\":\"上传成功\"}");

            // as a homework row of HomeWorkAdapter starts it
            HomeWork homeWork = new Gson().fromJson("{\"id\":30,\"my_work\":{\"id\":31}}", HomeWork.class);
            Activity detail = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class).putExtra("work", homeWork));
            detail.findViewById(R.id.tvWriteWork).performClick();
            Activity choose = StartApp.launch(shadowOf(detail).getNextStartedActivity());
            // With two articles the chooser opens first; ReadingRulesTest shows that a single
            // article opens the reader at once.
            assertEquals(ArticleWorkActivity.class, choose.getClass());
            ListView articles = choose.findViewById(R.id.listView);
            // Each row shows the title and the author separated by two spaces.
            assertTrue(StartApp.texts(articles).contains("静夜思  李白"));
            // Position 1 is 静夜思, article 13, which the upload must name.
            articles.performItemClick(articles.getChildAt(1), 1, 1);
            Activity reading = StartApp.launch(shadowOf(choose).getNextStartedActivity());
            // The reader shows the chosen article rather than the first one of the homework.
            assertTrue(StartApp.texts(reading.getWindow().getDecorView()).contains("静夜思"));

            ViewGroup recommended = reading.findViewById(R.id.lnRecommendMusic);
            // Child 0 is the recommended music itself; choosing it downloads rain.mp3.
            recommended.getChildAt(0).findViewById(R.id.lnRootView).performClick();
            StartApp.settle();
            reading.findViewById(R.id.tvBeginRead).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // About 1 s of tone is recorded in real time.
            Thread.sleep(1000);
            StartApp.settle();
            reading.findViewById(R.id.tvStatus).performClick();
            ReadingFlowTest.waitFor(() -> ReadingFlowTest.page(reading) instanceof PreviewFragment);
            reading.findViewById(R.id.tvStatus).performClick();

            Intent publish = shadowOf(reading).getNextStartedActivity();
            // no headset: the voice alone is handed in
            File voice = new File(publish.getStringExtra("recordPath"));
            // The file name joins article id and music id: 13_3_ followed by digits.
            assertTrue(voice.getName().matches("13_3_\\d+\\.wav"));
            // The tone peaks at 6000, so a peak above 5000 shows the voice was kept.
            assertTrue(ReadingFlowTest.loudness(voice) > 5000);
            Activity upload = StartApp.launch(publish);
            // For a homework the upload toolbar shows the commit_work title.
            assertTrue(StartApp.texts(upload.findViewById(R.id.toolbar)).contains(upload.getString(R.string.commit_work)));
            upload.findViewById(R.id.tvPublish).performClick();
            ReadingFlowTest.waitFor(upload::isFinishing);

            assertTrue(upload.isFinishing());
            String log = backend.requests();
            assertTrue(log, log.contains("GET\t/music/rain.mp3"));
            String post = ReadingFlowTest.line(log, "POST\t/api/v1/works/upload_record_work\t");
            // The hand-in names the work 31 from my_work, the chosen article 13 and the
            // recommended music 3.
            assertTrue(post, post.contains("work_id=31") && post.contains("article_id=13") && post.contains("music_id=3"));
        }
    }
}

/*
 * Tests playback across screens against a stubbed Backend and Robolectric's ShadowMediaPlayer. A
 * record's detail page starts audio through PlayerService, and the mini player in MainActivity2
 * then shows, pauses, reopens and closes it. Each test builds MainActivity2 through an
 * ActivityController and stops it while another page covers it. It restarts and resumes it
 * afterwards, so the bar shows what plays on return. playerService reads the service out of the
 * bar fragment, so tests can check the shared MediaPlayer directly.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.Record;
import com.zenvevex.android.entity.Records;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.fragment.PlayerBarFragment;
import com.zenvevex.android.service.PlayerService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing a record: its detail page plays it through PlayerService, and the Main tab's mini player
 * (PlayerBarFragment in MainActivity2) shows and controls it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPlayerTest {

    /** A comment with one reply, as the comments of a reading or a post come. */
    static final String COMMENT = "{\"id\":71,\"content\":\"读得好\",\"created_at\":\"2018-03-01T10:00:00.000+0800\","
            + "\"user\":{\"id\":30,\"name\":\"王老师\",\"role\":{\"name\":\"teacher\"}},\"replys\":[{\"id\":72,"
            + "\"content\":\"谢谢\",\"user\":{\"id\":5,\"name\":\"小明\"},\"reply_user\":{\"id\":30,\"name\":\"王老师\"}}]}";

    /**
     * Runs pending main-thread work before the static user is cleared, so it still sees the user
     * this test set.
     */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        MyApplication.currentUser = null;
    }

    /**
     * The bar fragment lives in the activity_main_fragmentPlayer container. Its private
     * playerService field is read through reflection, which gives tests the same service instance
     * the mini player uses.
     */
    static PlayerService playerService(Activity main) throws Exception {
        Fragment bar = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.activity_main_fragmentPlayer);
        Field field = PlayerBarFragment.class.getDeclaredField("playerService");
        field.setAccessible(true);
        return (PlayerService) field.get(bar);
    }

    /**
     * A teacher opens an example reading while the Main tab is stopped, and the detail page starts
     * it. On return the bar shows title and author, its button toggles the same MediaPlayer, and
     * tapping it opens DetailWorksActivity for record 7. Cancel hides the bar and stops playback.
     */
    @Test
    public void aRecordPlaysAndTheMiniPlayerControlsIt() throws Exception {
        try (Backend backend = new Backend()) {
            MyApplication.currentUser = new Gson().fromJson(
                    "{\"id\":1,\"name\":\"王老师\",\"auth_token\":\"tok\",\"role\":{\"name\":\"teacher\"}}", User.class);
            backend.answer("/api/v1/banners", "[]");
            backend.answer("/api/v1/records/comments", "[]");
            backend.answer("/api/v1/records/my_records", "[{\"time\":\"三月\",\"size\":1,\"records\":["
                    + MainTabTest.RECORD + "]}]");
            // ShadowMediaPlayer plays only data sources with registered media info. The URL is
            // built from the same lutil.server base, and 60000 ms with no preparation delay is why
            // the detail page shows 01:00 as the duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("lutil.server") + "/audio/r7.mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            StartApp.hostServices();
            ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
            StartApp.settle();
            Activity main = controller.get();
            // Nothing plays yet, so the bar is not shown.
            assertTrue(!main.findViewById(R.id.activity_main_fragmentPlayer).isShown());

            // the teacher's example readings, one tapped
            controller.pause().stop();
            Activity examples = StartApp.launch(new Intent(main, ExampleActivity.class));
            GridView grid = examples.findViewById(R.id.item_student_tGridView);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            Activity detail = StartApp.launch(shadowOf(examples).getNextStartedActivity());
            assertTrue(StartApp.texts(detail.getWindow().getDecorView()).contains("00:00\n   01:00"));
            detail.finish();

            // back on the Main tab, the mini player shows what plays
            controller.restart().resume();
            StartApp.settle();
            View bar = main.findViewById(R.id.activity_main_fragmentPlayer);
            assertTrue(bar.isShown());
            assertTrue(StartApp.texts(bar).contains("春晓\n   孟浩然"));
            ImageView playOrPause = bar.findViewById(R.id.imgPlayOrPause);
            MediaPlayer player = playerService(main).getPlayer().mediaPlayer;
            assertTrue(player.isPlaying());
            playOrPause.performClick();
            StartApp.settle();
            assertTrue(!player.isPlaying());
            playOrPause.performClick();
            StartApp.settle();
            assertTrue(player.isPlaying());

            bar.performClick();
            StartApp.settle();
            Intent playing = shadowOf(main).getNextStartedActivity();
            assertEquals(DetailWorksActivity.class.getName(), playing.getComponent().getClassName());
            assertEquals(7, ((Records) playing.getSerializableExtra("result")).id);
            // the page of the record that plays goes on with it rather than starting it again
            StartApp.launch(playing).finish();
            // The same MediaPlayer instance must still be playing after that page was opened and
            // finished, showing the page joined the playback.
            assertEquals(player, playerService(main).getPlayer().mediaPlayer);
            assertTrue(player.isPlaying());

            bar.findViewById(R.id.imgCancel).performClick();
            // Advances the main looper by a second so delayed work queued by the cancel click runs
            // before visibility and playback are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(!bar.isShown());
            assertTrue(!player.isPlaying());
        }
    }

    /** The Main tab's recent list with one reading, tapped: the tab, stopped under the reading's page. */
    private static ActivityController<MainActivity2> recentReadingTapped(Backend backend) throws Exception {
        backend.answer("/api/v1/banners", "[]");
        backend.answer("/api/v1/records/recent", "[" + MainTabTest.RECORD + "]");
        backend.answer("/api/v1/records/comments", "[]");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("lutil.server") + "/audio/r7.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        StartApp.hostServices();
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        StartApp.settle();
        MainTabTest.tap(MainTabTest.find(controller.get().getWindow().getDecorView(), TextView.class, "春晓"));
        // Stops the tab as the detail page opened by the tap would cover it; the caller launches
        // that page from the tab's next started intent.
        return controller.pause().stop();
    }

    /**
     * Playback started from the recent list: the detail page's button starts at the pause icon and
     * switches icons as it toggles the player. Back on the tab, the bar pauses it, and a tap opens
     * RecordDetailActivity with a Record extra instead of DetailWorksActivity. Cancel hides the
     * bar.
     */
    @Test
    public void aReadingPlayedFromTheRecentListGoesOnInTheMiniPlayer() throws Exception {
        try (Backend backend = new Backend()) {
            ActivityController<MainActivity2> controller = recentReadingTapped(backend);
            Activity main = controller.get();

            // the record's page plays it in its header
            Activity detail = StartApp.launch(shadowOf(main).getNextStartedActivity());
            assertTrue(StartApp.texts(detail.getWindow().getDecorView()).contains("春眠不觉晓"));
            MediaPlayer player = playerService(main).getPlayer().mediaPlayer;
            assertTrue(player.isPlaying());
            // its button shows Pause from the start, and toggles
            ImageView playOrPause = detail.findViewById(R.id.imgPauseOrStart);
            assertEquals(R.mipmap.ic_pause_, shadowOf(playOrPause.getDrawable()).getCreatedFromResId());
            playOrPause.performClick();
            StartApp.settle();
            assertEquals(R.mipmap.ic_play, shadowOf(playOrPause.getDrawable()).getCreatedFromResId());
            assertTrue(!player.isPlaying());
            playOrPause.performClick();
            StartApp.settle();
            assertEquals(R.mipmap.ic_pause_, shadowOf(playOrPause.getDrawable()).getCreatedFromResId());
            assertTrue(player.isPlaying());
            detail.finish();

            // back on the Main tab, the mini player shows it, pauses it, opens its page and closes
            controller.restart().resume();
            StartApp.settle();
            View bar = main.findViewById(R.id.activity_main_fragmentPlayer);
            assertTrue(StartApp.texts(bar).contains("春晓\n   孟浩然"));
            bar.findViewById(R.id.imgPlayOrPause).performClick();
            StartApp.settle();
            assertTrue(!player.isPlaying());
            bar.performClick();
            StartApp.settle();
            Intent playing = shadowOf(main).getNextStartedActivity();
            assertEquals(RecordDetailActivity.class.getName(), playing.getComponent().getClassName());
            assertEquals(7, ((Record) playing.getSerializableExtra("record")).id);
            bar.findViewById(R.id.imgCancel).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(!bar.isShown());
        }
    }

    @Test
    public void anExampleReadingTakesThePlayerOverFromARecordsPage() throws Exception {
        try (Backend backend = new Backend()) {
            MyApplication.currentUser = new Gson().fromJson(
                    "{\"id\":1,\"name\":\"王老师\",\"auth_token\":\"tok\",\"role\":{\"name\":\"teacher\"}}", User.class);
            // Makes the teacher's own record a second reading with id 8, its own audio file and
            // its own title and author, so the player can be told apart from record 7.
            backend.answer("/api/v1/records/my_records", "[{\"time\":\"三月\",\"size\":1,\"records\":["
                    + MainTabTest.RECORD.replace("{\"id\":7,", "{\"id\":8,").replace("r7", "r8").replace("春晓", "静夜思").replace("孟浩然", "李白") + "]}]");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("lutil.server") + "/audio/r8.mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            // First plays record 7 from the recent list and closes its page, so the player already
            // holds a reading when the example is opened.
            ActivityController<MainActivity2> controller = recentReadingTapped(backend);
            Activity main = controller.get();
            StartApp.launch(shadowOf(main).getNextStartedActivity()).finish();

            // an example reading, whose comment carries a reply
            backend.answer("/api/v1/records/comments", "[" + COMMENT + "]");
            Activity examples = StartApp.launch(new Intent(main, ExampleActivity.class));
            GridView grid = examples.findViewById(R.id.item_student_tGridView);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            Activity detail = StartApp.launch(shadowOf(examples).getNextStartedActivity());
            assertTrue(StartApp.texts(detail.getWindow().getDecorView()).contains("回复"));
            // Opening the example replaces the result in the shared service with record 8 and
            // keeps the player playing.
            assertEquals(8, playerService(main).getResult().id);
            assertTrue(playerService(main).getPlayer().mediaPlayer.isPlaying());
            detail.finish();

            controller.restart().resume();
            StartApp.settle();
            assertTrue(StartApp.texts(main.findViewById(R.id.activity_main_fragmentPlayer)).contains("静夜思\n   李白"));
        }
    }
}

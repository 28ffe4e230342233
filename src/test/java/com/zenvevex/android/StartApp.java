/*
 * Drives the app end to end under Robolectric as one test, and holds the helpers the other screen
 * tests share. The flow registers the player binder, builds the launcher activity, jumps a
 * first-run guide pager to its last page and clicks start if one is on screen, then launches
 * whatever activity that click asked for. After every launch or step, settle pumps the main looper
 * so background replies land before anything is read. print dumps the activity's simple name and
 * title, then every visible non-empty text found depth-first under the decor view.
 */
package com.zenvevex.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevex.android.service.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README, "Start"), run by build/start.sh: launches the manifest's launcher under
 * Robolectric, goes through the first-run guide and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Must run before the launch, so that the first activity's bindService already finds the
        // registered binder.
        hostServices();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(intent);
        print(activity);
        // Only the first-run screen has this pager; when the launcher shows another layout,
        // findViewById gives null and the guide steps are skipped.
        ViewPager guide = activity.findViewById(R.id.viewPager);
        if (guide != null) {
            // the guide's last page shows the start button
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            // Lets the page change and lay out its views before they are printed and the start
            // view is clicked.
            settle();
            print(activity);
            activity.findViewById(R.id.tvStart).performClick();
        }
        // Robolectric only records a started intent and does not start the activity, so it is
        // built here by hand; null means nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            print(launch(next));
        }
    }

    /**
     * Robolectric starts no bound service by itself: as the host, it hands the app's player to
     * bindService.
     */
    static void hostServices() {
        // setupService creates the service and runs its onCreate; the binder from onBind is then
        // returned for every later bindService naming this component.
        PlayerService service = Robolectric.setupService(PlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), service.onBind(null));
    }

    static Activity launch(Intent intent) throws Exception {
        // The intent must carry an explicit component. Its class is loaded and narrowed to
        // Activity, so a non-activity target fails here with ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and on screen when returned.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Lets the replies of the backend reach the main thread.
     */
    static void settle() throws InterruptedException {
        // Thirty rounds of idle plus a 50 ms sleep give background threads about 1.5 s to post
        // results; the last idle runs what arrived during the final sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls a list a little and lets the scroll come to rest, which is when lists ask for their
     * next page.
     */
    static void scrollToRest(RecyclerView list) throws InterruptedException {
        list.smoothScrollBy(0, 300);
        // Advances the looper clock by two seconds, so the smooth-scroll frames run to the end and
        // the list reaches its idle state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        System.out.print(texts(activity.getWindow().getDecorView()));
    }

    /**
     * The visible texts under a view, one line each.
     */
    static String texts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        // EditText and Button are TextViews too, so their text is included. Every line is indented
        // by three spaces, which is why tests search for "\n   " between texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order after the parent's own text, giving a
            // depth-first, top-to-bottom listing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}

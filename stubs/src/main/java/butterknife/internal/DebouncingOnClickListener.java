// Stands in for ButterKnife's internal.DebouncingOnClickListener.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A click listener that drops further clicks posted in the same frame as the first.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {

    /**
     * The application whose frame took the last click, null once the main looper has run again.
     * Keyed by application because static state outlives one where a host runs several in one
     * process (Robolectric, one a test).
     */
    static Object disabledIn;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            disabledIn = null;
        }
    };

    @Override
    public final void onClick(View v) {
        Object application = v.getContext().getApplicationContext();
        // ButterKnife gates clicks on one static boolean that it resets through v.post; this gate
        // compares applications instead.
        if (disabledIn != application) {
            disabledIn = application;
            // the main handler, not v.post: a detached view would never run it
            new Handler(Looper.getMainLooper()).post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}

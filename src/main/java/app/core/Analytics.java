/*
 * Sends screen and event records to the Android log at info level, through one shared instance.
 */
package app.core;

import android.app.Activity;
import android.util.Log;

/**
 * Records screens and events. No analytics service exists here, so both go to the Android log
 * under the tag "Analytics".
 */
public final class Analytics {
    public static final Analytics INSTANCE = new Analytics();
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public void logScreen(final Activity activity, final String screen) {
        // Only the activity's simple class name is logged, e.g. "screen Calculator in
        // MainActivity".
        Log.i(TAG, "screen " + screen + " in " + activity.getClass().getSimpleName());
    }

    public void logEvent(final Activity activity, final String event, final String value) {
        Log.i(TAG, "event " + event + ": " + value);
    }
}

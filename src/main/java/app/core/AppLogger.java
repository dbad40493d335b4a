/*
 * Forwards debug messages to the Android log through one shared instance.
 */
package app.core;

import android.util.Log;

/**
 * Writes the app's debug messages to the Android log.
 */
public final class AppLogger {
    public static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {
    }

    public void log(final String tag, final String message) {
        Log.d(tag, message);
    }
}

/*
 * Gives the tests one way to drive MainActivity under Robolectric. Each start records its
 * ActivityController in a static list, and stopAll later destroys them all. Every simulated
 * action, whether a menu click, a view click or a spinner selection, then drains the main looper,
 * so the fragment transactions and listeners it posts have run before the test asserts. Logged
 * Analytics lines are read back from ShadowLog.
 */
package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.iioannou.dofcalculator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Drives the app as a user would, from its start. */
final class Screens {
    private Screens() {
    }

    /** Activities started in the running test, destroyed after it by stopAll. */
    private static final List<ActivityController<MainActivity>> STARTED = new ArrayList<>();

    static MainActivity start() {
        return start(null);
    }

    /**
     * A null intent launches the activity as the launcher would. setup() takes it through create,
     * start, resume and visible before it is returned.
     */
    static MainActivity start(final Intent intent) {
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        STARTED.add(controller);
        return controller.setup().get();
    }

    /**
     * AppCompat keeps every live activity and recreates it when the night mode changes: one left
     * from an earlier test would be recreated against that test's reset looper.
     */
    static void stopAll() {
        for (final ActivityController<MainActivity> controller : STARTED) {
            // Skips activities that have already been destroyed, so each controller is destroyed
            // at most once.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        // Emptied so that a later stopAll does not look again at activities from this test.
        STARTED.clear();
    }

    static Fragment open(final MainActivity activity, final int menuId) {
        // Robolectric hands the menu item to the activity's onOptionsItemSelected. The idle that
        // follows runs the posted fragment change, so current sees the new screen.
        shadowOf(activity).clickMenuItem(menuId);
        idle();
        return current(activity);
    }

    static Fragment current(final FragmentActivity activity) {
        // Gives null while nothing is in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static void click(final View view) {
        view.performClick();
        idle();
    }

    static void select(final Spinner spinner, final int position) {
        spinner.setSelection(position);
        idle();
    }

    static void idle() {
        // Runs every task on the main looper that is due now, including any that those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Analytics has recorded so far. */
    static List<String> analytics() {
        // Keeps only the message of each Analytics log call, in the order logged.
        return ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}

/*
 * Shows TutorialFragment directly with different arguments and checks which text layout appears
 * and what Analytics logs. It also opens More Apps and checks that tapping an app icon logs the
 * visit and starts that app's market listing once the icon image has loaded.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iioannou.dofcalculator.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialAndMoreAppsTest {
    private final MainActivity activity = Screens.start();

    @After
    public void stop() {
        Screens.stopAll();
    }

    /** Shows the fragment as the app shows a screen and returns the text of its layout. */
    private String shownText(final Fragment fragment) {
        // commitNow runs the transaction at once, so requireView works without idling the looper.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow();
        // Assumes each layout's root is a ViewGroup whose first child is the TextView holding the
        // text.
        return ((TextView) ((ViewGroup) fragment.requireView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void tutorialShowsTheLayoutThatItsArgumentNames() {
        final String tutorial = activity.getString(R.string.dof_tutorial_text);
        final String tips = activity.getString(R.string.hyperfocal_tips_text);
        // Snapshot taken before the three shows below; each show is expected to add one line.
        final List<String> logged = Screens.analytics();
        assertEquals(tutorial, shownText(TutorialFragment.companion.newInstance(activity.getString(R.string.dof_tutorial))));
        assertEquals(tips, shownText(TutorialFragment.companion.newInstance(activity.getString(R.string.hyperfocal_distance_tutorial))));
        // A name matching no tutorial falls back to the DoF tutorial text.
        assertEquals(tutorial, shownText(TutorialFragment.companion.newInstance("Lenses")));
        // The third new line comes from the "Lenses" show, so the log names the argument as given.
        assertTrue(Screens.analytics().get(logged.size() + 2).contains("Lenses"));
        final int count = Screens.analytics().size();
        // A fragment with no arguments shows the tutorial but logs nothing, so the count stays the
        // same.
        assertEquals(tutorial, shownText(new TutorialFragment()));
        assertEquals(count, Screens.analytics().size());
    }

    @Test
    public void tappingAnAppIconOpensItsListing() throws InterruptedException {
        Screens.open(activity, R.id.menuMoreApps);
        final ImageView icon = activity.findViewById(R.id.dofCalculatorIV);
        // The drawable arrives off the main thread. This waits at most 100 × 20 ms = 2 s, idling
        // each time so the posted result can be applied.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            Screens.idle();
        }
        assertNotNull(icon.getDrawable());
        Screens.click(icon);
        final List<String> logged = Screens.analytics();
        // The last logged line comes from the tap and names the tapped app's package.
        assertTrue(logged.get(logged.size() - 1).contains("View Other Apps: com.example.dofcalculator"));
        assertEquals("market://details?id=com.example.dofcalculator",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

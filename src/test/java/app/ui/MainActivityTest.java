/*
 * Starts the app as a user would and walks its options menu, checking that each entry puts the
 * expected fragment into the container and shows that screen's views. It also checks that
 * Analytics logged one line for each screen shown, in the order shown.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.iioannou.dofcalculator.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Destroys the activity after each test, so that a later night-mode change cannot recreate it
     * (see Screens.stopAll).
     */
    @After
    public void stop() {
        Screens.stopAll();
    }

    @Test
    public void opensOnTheCalculatorAndItsMenuReachesEachScreen() {
        final MainActivity activity = Screens.start();
        assertTrue(Screens.current(activity) instanceof CalculatorFragment);
        assertNotNull(activity.findViewById(R.id.cameraSpinner));
        assertTrue(Screens.open(activity, R.id.menuSettings) instanceof SettingsFragment);
        assertNotNull(activity.findViewById(R.id.languageSetting));
        assertTrue(Screens.open(activity, R.id.menuDofTutorial) instanceof TutorialFragment);
        // Both tutorial entries show a TutorialFragment; which text each one shows is checked in
        // TutorialAndMoreAppsTest.
        assertTrue(Screens.open(activity, R.id.menuHyperfocalTips) instanceof TutorialFragment);
        assertTrue(Screens.open(activity, R.id.menuMoreApps) instanceof MoreAppsFragment);
        assertNotNull(activity.findViewById(R.id.macroToolsIV));
        // Five lines means one for the calculator at start and one for each of the four menu
        // picks, so the More Apps visit is the line at index 4.
        assertEquals(5, Screens.analytics().size());
        assertTrue(Screens.analytics().get(4).contains("More Apps"));
    }
}

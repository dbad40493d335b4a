/*
 * Tests the Settings screen through a live MainActivity: each test opens it from the menu, clicks
 * a row, then checks what SettingsStore holds, what the calculator shows after going back, which
 * intent was started, or which dialog appeared. Picking a language or theme finishes the activity;
 * pick starts a new one from the intent it fired. Starting it through Screens means stopAll
 * destroys the restarted activity too.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.iioannou.dofcalculator.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.SettingsStore;
import app.databinding.CalculatorBinding;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts its own activity.
     */
    private final MainActivity activity = Screens.start();

    @After
    public void stop() {
        Screens.stopAll();
    }

    private SettingsFragment openSettings() {
        return (SettingsFragment) Screens.open(activity, R.id.menuSettings);
    }

    /**
     * The type parameter lets callers take a RadioButton or other view without a cast.
     */
    private <T extends android.view.View> T view(final int id) {
        return activity.findViewById(id);
    }

    private Intent clickAndGetIntent(final int id) {
        openSettings();
        Screens.click(view(id));
        // Robolectric removes and returns the oldest intent the activity has started, or null if
        // it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ListView openDialog(final MainActivity activity, final int rowId) {
        Screens.open(activity, R.id.menuSettings);
        Screens.click(activity.findViewById(rowId));
        // The cast assumes the row shows an AppCompat AlertDialog, the most recent dialog shown.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Picks the entry at position in the row's dialog and starts the activity it restarts into. */
    private MainActivity pick(final int rowId, final int position) {
        final ListView list = openDialog(activity, rowId);
        // The first entry must be checked before the pick, so the test relies on nothing having
        // been stored earlier.
        assertEquals(0, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(position);
        Screens.idle();
        // A pick must finish the activity. The intent it started is then launched as the restarted
        // screen.
        assertTrue(activity.isFinishing());
        return Screens.start(shadowOf(activity).getNextStartedActivity());
    }

    /** Goes back to the calculator, as the back button does. */
    private CalculatorBinding back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        Screens.idle();
        // The cast fails if going back did not land on the calculator.
        return CalculatorFragment.bindingOf((CalculatorFragment) Screens.current(activity));
    }

    @Test
    public void fStopIncrementIsStoredFollowedByTheCalculatorAndCheckedAgain() {
        openSettings();
        Screens.click(view(R.id.thirdFStopRadio));
        assertEquals("1/3", SettingsStore.INSTANCE.getFStopIncrement(activity));
        CalculatorBinding calculator = back();
        // With thirds of a stop the f-stop spinner has 28 entries; with the default increment it
        // has 10.
        assertEquals(28, calculator.fstopsSpinner.getCount());
        // Selects index 27, the last entry, which does not exist in the 10-entry default list that
        // follows.
        Screens.select(calculator.fstopsSpinner, 27);

        openSettings();
        assertTrue(this.<RadioButton>view(R.id.thirdFStopRadio).isChecked());
        // Clicks half first so that default is a real change of the stored value, not the radio
        // already checked.
        Screens.click(view(R.id.halfFStopRadio));
        Screens.click(view(R.id.defaultFStopRadio));
        assertEquals(activity.getString(R.string.DefaultFStop), SettingsStore.INSTANCE.getFStopIncrement(activity));
        calculator = back();
        assertEquals(10, calculator.fstopsSpinner.getCount());
        // After the switch the calculator shows f/1.4 rather than keeping index 27, which the
        // 10-entry list does not have.
        assertEquals("f/1.4", calculator.fstopsSpinner.getSelectedItem());
    }

    @Test
    public void languagePickIsStoredAndRestartsInThatLocale() {
        // Position 2 is the entry that stores "de".
        final MainActivity restarted = pick(R.id.languageSetting, 2);
        assertEquals("de", SettingsStore.INSTANCE.getLanguage(activity));
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Reopening the dialog in the restarted activity shows the stored language mapped back to
        // its position.
        assertEquals(2, openDialog(restarted, R.id.languageSetting).getCheckedItemPosition());
    }

    @Test
    public void themePickIsStoredAndRestartsInThatNightMode() {
        final MainActivity restarted = pick(R.id.themeSetting, 1);
        assertEquals("Night", SettingsStore.INSTANCE.getTheme(activity));
        // The pick also sets the process-wide AppCompat default night mode, which is why every
        // started activity must be destroyed after the test.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                restarted.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(1, openDialog(restarted, R.id.themeSetting).getCheckedItemPosition());
    }

    @Test
    public void contactRowOpensAnEmailChooser() {
        final Intent chooser = clickAndGetIntent(R.id.contactSetting);
        // The chooser carries the actual email intent in EXTRA_INTENT.
        final Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // For a mailto URI the scheme-specific part is the address.
        assertEquals(activity.getString(R.string.my_email_address), email.getData().getSchemeSpecificPart());
        assertEquals(activity.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void getProButtonOpensTheProListing() {
        openSettings();
        assertTrue(view(R.id.getProButton).isEnabled());
        // clickAndGetIntent opens Settings again before clicking, which does no harm here.
        assertEquals("market://details?id=com.example.dofcalculatorpro",
                clickAndGetIntent(R.id.getProButton).getDataString());
    }

    @Test
    public void rateRowOpensThisAppsListing() {
        assertEquals("market://details?id=" + activity.getPackageName(),
                clickAndGetIntent(R.id.rateAppSetting).getDataString());
    }

    @Test
    public void privacyRowOpensThePolicyPage() {
        final Intent intent = clickAndGetIntent(R.id.privacyPolicySetting);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), intent.getDataString());
    }

    @Test
    public void supportRowShowsTheConsentDialog() {
        openSettings();
        Screens.click(view(R.id.supportSetting));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Screens.click(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
        // Agreeing must store true under the "ADS_CONSENT" key in the "ADS" preferences.
        assertTrue(activity.getSharedPreferences("ADS", Context.MODE_PRIVATE).getBoolean("ADS_CONSENT", false));
    }
}

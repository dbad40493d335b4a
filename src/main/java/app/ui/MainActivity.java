/*
 * Hosts every screen in one fragment container. onCreate applies the stored theme, locale and
 * f-stop table before inflating, and shows the calculator on first creation only. Menu items
 * replace the container's fragment and push the change onto the back stack.
 */
package app.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.iioannou.dofcalculator.R;

import app.core.LocaleSwitcher;
import app.core.SettingsStore;
import app.core.ThemeManager;
import app.lens.LensSpecs;

/**
 * The start: shows the calculator and opens the other screens from the action bar menu.
 */
public final class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The stored settings apply before anything is inflated, also after SettingsFragment's restart.
        final SettingsStore settings = SettingsStore.INSTANCE;
        // These run before super.onCreate and setContentView, so inflation already uses the stored
        // theme and language. save is false because the values come from the store.
        ThemeManager.INSTANCE.applyTheme(this, settings.getTheme(this), null, false);
        LocaleSwitcher.INSTANCE.applyLocale(this, settings.getLanguage(this), null, false);
        // Fixes the shared f-stop table before the calculator fills its spinner.
        LensSpecs.INSTANCE.setFStop(this, settings.getFStopIncrement(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation, the fragment manager restores the current fragment itself; adding
        // another here would stack a second calculator.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new CalculatorFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final Fragment screen;
        final int id = item.getItemId();
        if (id == R.id.menuSettings) {
            screen = new SettingsFragment();
        } else if (id == R.id.menuDofTutorial) {
            screen = TutorialFragment.companion.newInstance(getString(R.string.dof_tutorial));
        } else if (id == R.id.menuHyperfocalTips) {
            screen = TutorialFragment.companion.newInstance(getString(R.string.hyperfocal_distance_tutorial));
        } else if (id == R.id.menuMoreApps) {
            screen = new MoreAppsFragment();
        } else {
            // Unknown items go to the default handling, and nothing is replaced.
            return super.onOptionsItemSelected(item);
        }
        // addToBackStack lets Back return to the previous screen. Each menu tap adds another
        // entry.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, screen)
                .addToBackStack(null)
                .commit();
        return true;
    }
}

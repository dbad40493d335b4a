/*
 * Maps a stored theme name to AppCompat's default night mode and optionally saves it through
 * SettingsStore.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies a theme name of R.array.themes as AppCompat's night mode.
 */
public final class ThemeManager {
    public static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
    }

    /**
     * "Night" turns night mode on, any other name off. The name is stored when save is true.
     * Every caller passes null as extra.
     */
    public void applyTheme(final Context context, final String theme, final Object extra, final boolean save) {
        // The match is exact and case-sensitive, so only "Night" turns night mode on. The mode
        // applies to every AppCompat activity of the app.
        AppCompatDelegate.setDefaultNightMode("Night".equals(theme)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        if (save) {
            SettingsStore.INSTANCE.setTheme(context, theme);
        }
    }
}

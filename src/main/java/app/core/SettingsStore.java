/*
 * Stores the f-stop increment, the language code and the theme name in one private
 * SharedPreferences file. Each getter supplies a default when nothing has been saved yet.
 * MainActivity reads all three before inflating its layout, and the setters are called by
 * LocaleSwitcher, ThemeManager and the settings screen.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.iioannou.dofcalculator.R;

/**
 * The stored settings: f-stop increment, language code and theme name.
 */
public final class SettingsStore {
    public static final SettingsStore INSTANCE = new SettingsStore();
    private static final String FSTOP_INCREMENT = "FSTOP_INCREMENT";
    private static final String LANGUAGE = "LANGUAGE";
    private static final String THEME = "THEME";

    private SettingsStore() {
    }

    private SharedPreferences prefs(final Context context) {
        // All three keys share the "SETTINGS" file, which only this app can read.
        return context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
    }

    public String getFStopIncrement(final Context context) {
        // The default is R.string.DefaultFStop; LensSpecs.setFStop maps any value other than "1/3"
        // or "1/2" to full stops.
        return prefs(context).getString(FSTOP_INCREMENT, context.getString(R.string.DefaultFStop));
    }

    public void setFStopIncrement(final Context context, final String increment) {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        prefs(context).edit().putString(FSTOP_INCREMENT, increment).apply();
    }

    public String getLanguage(final Context context) {
        return prefs(context).getString(LANGUAGE, "en");
    }

    public void setLanguage(final Context context, final String code) {
        prefs(context).edit().putString(LANGUAGE, code).apply();
    }

    public String getTheme(final Context context) {
        // The default theme is the first entry of R.array.themes.
        return prefs(context).getString(THEME, context.getResources().getStringArray(R.array.themes)[0]);
    }

    public void setTheme(final Context context, final String theme) {
        prefs(context).edit().putString(THEME, theme).apply();
    }
}

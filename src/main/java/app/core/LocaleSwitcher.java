/*
 * Changes the app's language at runtime by switching the JVM default locale and the resources'
 * configuration, and stores the code through SettingsStore when asked to.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app's language.
 */
public final class LocaleSwitcher {
    public static final LocaleSwitcher INSTANCE = new LocaleSwitcher();

    private LocaleSwitcher() {
    }

    /**
     * Sets the default locale and the resources' configuration to the language code, and stores
     * the code when save is true. Every caller passes null as extra.
     */
    public void applyLocale(final Context context, final String code, final Object extra, final Boolean save) {
        // The code is used as a language only, with no country, e.g. "de".
        final Locale locale = new Locale(code);
        Locale.setDefault(locale);
        final Resources resources = context.getResources();
        // The configuration is changed on a copy, so the current one is not altered before
        // updateConfiguration applies the new one.
        final Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        if (save) {
            SettingsStore.INSTANCE.setLanguage(context, code);
        }
    }
}

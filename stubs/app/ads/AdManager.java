/*
 * Stand-in for the ad and consent service (see README): not the real ad library. It shows a plain
 * consent dialog and keeps the answer in SharedPreferences; it serves no ads.
 */
package app.ads;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final Settings settings = new Settings();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Asks for consent to personalised ads and keeps the answer under key.
     */
    public void openSupport(final AppCompatActivity activity, final GdprSetup setup, final String key) {
        new AlertDialog.Builder(activity)
                .setTitle("Ads consent")
                .setMessage("Allow personalised ads? Privacy policy: " + activity.getString(setup.policyUrlRes))
                .setPositiveButton("Agree", (dialog, which) -> keep(activity, key, true))
                .setNegativeButton("Disagree", (dialog, which) -> keep(activity, key, false))
                .show();
    }

    private static void keep(final Context context, final String key, final boolean consent) {
        context.getSharedPreferences("ADS", Context.MODE_PRIVATE).edit().putBoolean(key, consent).apply();
    }

    public static final class Settings {
        public String getKey() {
            return "ADS_CONSENT";
        }
    }
}

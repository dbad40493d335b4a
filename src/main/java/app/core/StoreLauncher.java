package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store listing.
 */
public final class StoreLauncher {
    public static final StoreLauncher INSTANCE = new StoreLauncher();
    private static final String PRO_PACKAGE = "com.example.dofcalculatorpro";

    private StoreLauncher() {
    }

    /**
     * which is "CURRENT" for this app, "PRO" for the pro edition, or null for packageName.
     */
    public void openStore(final Context context, final String which, final String packageName) {
        // Example: which "CURRENT" gives this app's own package, "PRO" gives PRO_PACKAGE, and
        // anything else, including null, falls through to packageName.
        final String target = "CURRENT".equals(which) ? context.getPackageName()
                : "PRO".equals(which) ? PRO_PACKAGE : packageName;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)));
    }
}

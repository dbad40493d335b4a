/*
 * Opens the privacy policy page from a string resource and hands that same resource to the ad
 * consent setup.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iioannou.dofcalculator.R;

import app.ads.GdprSetup;

/**
 * The privacy policy page and the ad service's consent setup that points at it.
 */
public final class PrivacyPolicy {
    public static final PrivacyPolicy INSTANCE = new PrivacyPolicy();

    private PrivacyPolicy() {
    }

    public void openPrivacyPolicy(final Context context) {
        // The URL is read from R.string.privacy_policy_url and opened by whichever app handles
        // ACTION_VIEW.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.privacy_policy_url))));
    }

    public GdprSetup createGdprSetup() {
        // GdprSetup receives the resource id, not the resolved URL.
        return new GdprSetup(R.string.privacy_policy_url);
    }
}

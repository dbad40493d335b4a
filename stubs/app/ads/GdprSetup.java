/*
 * Stand-in for the ad service's GDPR consent setup (see README): not the real ad library. It
 * holds only what the stand-in consent dialog shows, the privacy policy address.
 */
package app.ads;

public final class GdprSetup {
    final int policyUrlRes;

    public GdprSetup(final int policyUrlRes) {
        this.policyUrlRes = policyUrlRes;
    }
}

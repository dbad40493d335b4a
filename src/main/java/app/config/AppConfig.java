/*
 * Holds build-wide switches in one shared instance; isPro always answers false.
 */
package app.config;

/**
 * Build-wide configuration.
 */
public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    /**
     * Whether this build is the pro edition. This is the free build.
     */
    public boolean isPro() {
        return false;
    }
}

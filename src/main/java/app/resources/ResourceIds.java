package app.resources;

/**
 * Numeric Android view id.
 */
public final class ResourceIds {
    /**
     * A compile-time constant is inlined into callers, so changing it requires recompiling them.
     */
    public static final int resourceId = 2131362329;
}

/*
 * Supplies the calculator's spinner entries and the numbers behind them: camera names with circles
 * of confusion, f-stop labels with their f-numbers, and distance unit labels. The f-stop table is
 * shared mutable state of the single instance. setFStop chooses the table, and fstopOptions,
 * apertureValues and apertureValue all read whichever table is current, so a spinner filled before
 * a change keeps the old labels.
 */
package app.lens;

import android.content.Context;

/**
 * Cameras with their circles of confusion, the f-stop tables and the subject-distance units.
 */
public final class LensSpecs {
    public static final LensSpecs INSTANCE = new LensSpecs();

    private static final String[] CAMERAS = {"Full frame", "APS-C", "Canon APS-C", "Four Thirds", "1-inch"};
    /** Circle of confusion in mm, one for each of CAMERAS. */
    private static final double[] CIRCLES_OF_CONFUSION = {0.030, 0.020, 0.019, 0.015, 0.011};
    private static final String[] FULL_STOPS = {"1.4", "2", "2.8", "4", "5.6", "8", "11", "16", "22", "32"};
    private static final String[] HALF_STOPS = {"1.4", "1.7", "2", "2.4", "2.8", "3.3", "4", "4.8", "5.6",
            "6.7", "8", "9.5", "11", "13", "16", "19", "22", "27", "32"};
    private static final String[] THIRD_STOPS = {"1.4", "1.6", "1.8", "2", "2.2", "2.5", "2.8", "3.2", "3.5",
            "4", "4.5", "5", "5.6", "6.3", "7.1", "8", "9", "10", "11", "13", "14", "16", "18", "20", "22",
            "25", "29", "32"};
    /** The labels that DofViewModel converts from. */
    private static final String[] UNITS = {"cm", "ft", "in", "m"};

    /**
     * Starts as full stops until setFStop runs, which MainActivity does before inflating.
     */
    private String[] fStops = FULL_STOPS;

    private LensSpecs() {
    }

    public String[] cameraOptions() {
        // Returns copies, so callers cannot change the shared tables.
        return CAMERAS.clone();
    }

    public double cameraValue(final int position) {
        // A position outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return CIRCLES_OF_CONFUSION[position];
    }

    public String[] fstopOptions() {
        final String[] options = new String[fStops.length];
        for (int i = 0; i < fStops.length; i++) {
            // Example: with full stops, position 2 gives "f/2.8".
            options[i] = "f/" + fStops[i];
        }
        return options;
    }

    public double[] apertureValues() {
        final double[] values = new double[fStops.length];
        for (int i = 0; i < fStops.length; i++) {
            values[i] = Double.parseDouble(fStops[i]);
        }
        return values;
    }

    /**
     * A position saved under a longer table gives the current table's last f-number.
     */
    public double apertureValue(final int position) {
        // Example: position 27, saved under third stops (f/32), under the 10-entry full table
        // gives min(27, 9) = 9, which is f/32.
        return Double.parseDouble(fStops[Math.min(position, fStops.length - 1)]);
    }

    public String[] unitOptions() {
        return UNITS.clone();
    }

    public String unitsLabel(final int position) {
        return UNITS[position];
    }

    public String infiniteFarText() {
        return "Infinity";
    }

    public String infiniteDofText() {
        return "Infinite";
    }

    /**
     * "1/3" picks third stops, "1/2" half stops, anything else (R.string.DefaultFStop) full stops.
     */
    public void setFStop(final Context context, final String increment) {
        // Example: "1/2" selects the 19-entry half-stop table.
        fStops = "1/3".equals(increment) ? THIRD_STOPS : "1/2".equals(increment) ? HALF_STOPS : FULL_STOPS;
    }
}

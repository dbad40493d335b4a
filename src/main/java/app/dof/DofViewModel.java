/*
 * Keeps the calculator inputs in live data and, after every setter, recomputes five result strings
 * and persists the inputs. Each setter stores its value and calls updateResults. updateResults
 * parses the text inputs, looks up two lens values in LensSpecs by position, converts the subject
 * distance to millimetres, computes hyperfocal distance, near and far limits and depth of field,
 * converts them to the output unit, formats them and finally calls saveSettings. The constructor
 * seeds defaults and then lets restoreSettings overwrite them, but it computes no results, so the
 * result live data stay unset until the first setter runs.
 */
package app.dof;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.text.DecimalFormat;

import kotlin.jvm.internal.Intrinsics;

import app.lens.LensSpecs;

/**
 * View model of the depth-of-field calculator. Inputs are kept in live data,
 * results are recomputed on every change and all inputs are persisted in
 * shared preferences.
 */
public final class DofViewModel extends AndroidViewModel {

    /**
     * Position index; updateResults passes it to LensSpecs.cameraValue and uses the returned
     * number as the coc divisor in the hyperfocal formulas.
     */
    private MutableLiveData<Integer> cameraPosition = new MutableLiveData<>();
    private MutableLiveData<Integer> aperturePosition = new MutableLiveData<>();
    private MutableLiveData<String> focalLength = new MutableLiveData<>();
    private MutableLiveData<String> subjectDistance = new MutableLiveData<>();
    private MutableLiveData<Integer> subjectUnits = new MutableLiveData<>();
    private MutableLiveData<String> outputUnits = new MutableLiveData<>();
    /**
     * The five result fields below are written only by updateResults, always as formatted text
     * with a unit label or one of the LensSpecs infinity texts.
     */
    private MutableLiveData<String> nearLimit = new MutableLiveData<>();
    private MutableLiveData<String> farLimit = new MutableLiveData<>();
    private MutableLiveData<String> hyperfocalDistance = new MutableLiveData<>();
    private MutableLiveData<String> hyperfocalNear = new MutableLiveData<>();
    private MutableLiveData<String> depthOfField = new MutableLiveData<>();

    public DofViewModel(final Application application) {
        super(application);

        // Defaults that stay in force when no saved state exists; they match the fallbacks used in
        // saveSettings and restoreSettings.
        cameraPosition.setValue(0);
        aperturePosition.setValue(0);
        focalLength.setValue("0");
        subjectDistance.setValue("0");
        subjectUnits.setValue(0);
        outputUnits.setValue("cm");

        // Runs after the defaults so saved values win; it sets the live data directly without
        // calling updateResults.
        restoreSettings();
    }

    public MutableLiveData<Integer> getCameraPosition() { return cameraPosition; }
    public MutableLiveData<Integer> getAperturePosition() { return aperturePosition; }
    public MutableLiveData<String> getFocalLength() { return focalLength; }
    public MutableLiveData<String> getSubjectDistance() { return subjectDistance; }
    public MutableLiveData<Integer> getSubjectUnits() { return subjectUnits; }
    public MutableLiveData<String> getOutputUnits() { return outputUnits; }
    public MutableLiveData<String> getNearLimit() { return nearLimit; }
    public MutableLiveData<String> getFarLimit() { return farLimit; }
    public MutableLiveData<String> getHyperfocalDistance() { return hyperfocalDistance; }
    public MutableLiveData<String> getHyperfocalNear() { return hyperfocalNear; }
    public MutableLiveData<String> getDepthOfField() { return depthOfField; }

    public void setCameraPosition(final int pos) { cameraPosition.setValue(pos); updateResults(); }

    public void setAperturePosition(final int pos) { aperturePosition.setValue(pos); updateResults(); }

    /**
     * The bounds check stops at the last index: with ten aperture values, position 9 gives next
     * 10, which fails the check, so nothing changes. A null position also leaves it unchanged.
     */
    public void stepApertureUp() {
        final Integer pos = aperturePosition.getValue();
        final Integer next = pos != null ? pos + 1 : null;
        if (next != null && next >= 0 && next < LensSpecs.INSTANCE.apertureValues().length) {
            setAperturePosition(next);
        }
    }

    /**
     * At position 0, prev is -1 and is rejected, so the aperture cannot step below the first
     * entry.
     */
    public void stepApertureDown() {
        final Integer pos = aperturePosition.getValue();
        final Integer prev = pos != null ? pos - 1 : null;
        if (prev != null && prev >= 0 && prev < LensSpecs.INSTANCE.apertureValues().length) {
            setAperturePosition(prev);
        }
    }

    /**
     * Stores "0" instead of the text when it is ".". updateResults parses whatever is
     * stored.
     */
    public void setFocalLength(final String fl) {
        if (Intrinsics.areEqual(fl, ".")) {
            focalLength.setValue("0");
        } else {
            focalLength.setValue(fl);
        }
        updateResults();
    }

    public void setOutputUnits(final String units) {
        outputUnits.setValue(units);
        updateResults();
    }

    public void setSubjectDistance(final String dist) {
        if (Intrinsics.areEqual(dist, ".")) {
            subjectDistance.setValue("0");
        } else {
            subjectDistance.setValue(dist);
        }
        updateResults();
    }

    public void setSubjectUnits(final int pos) { subjectUnits.setValue(pos); updateResults(); }

    public void restoreSettings() {
        // Both the file name and the keys must match those in saveSettings, or the saved state is
        // never found.
        final android.content.SharedPreferences prefs = getApplication().getSharedPreferences("SAVED_DOF_STATE", Context.MODE_PRIVATE);
        try {
            // The flag is written only by saveSettings, so the first launch keeps the defaults.
            // All reads happen before any setValue, so a read that throws (for example, a key
            // stored with another type) leaves the defaults untouched.
            if (prefs.getBoolean("SAVED_DOF_STATE_FLAG", false)) {
                final int camera = prefs.getInt("CAMERA_SPINNER_POS", 0);
                final int aperture = prefs.getInt("APERTURE_SPINNER_POS", 0);
                final String focal = prefs.getString("FOCAL_LENGTH", "0");
                final String subject = prefs.getString("SUBJECT_DISTANCE", "0");
                final int subjectUnits = prefs.getInt("SUBJECT_DISTANCE_UNITS", 0);
                final String output = prefs.getString("OUTPUT_UNITS", "cm");

                cameraPosition.setValue(camera);
                aperturePosition.setValue(aperture);
                focalLength.setValue(focal);
                subjectDistance.setValue(subject);
                this.subjectUnits.setValue(subjectUnits);
                outputUnits.setValue(output != null ? output : "cm");
            }
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * Null live data values are written as the same defaults the constructor uses. apply writes in
     * the background, so this call does not block the setter.
     */
    private void saveSettings() {
        final android.content.SharedPreferences.Editor editor = getApplication()
                .getSharedPreferences("SAVED_DOF_STATE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("SAVED_DOF_STATE_FLAG", true);
        editor.putInt("CAMERA_SPINNER_POS", cameraPosition.getValue() != null ? cameraPosition.getValue() : 0);
        editor.putInt("APERTURE_SPINNER_POS", aperturePosition.getValue() != null ? aperturePosition.getValue() : 0);
        editor.putString("FOCAL_LENGTH", focalLength.getValue() != null ? focalLength.getValue() : "0");
        editor.putString("SUBJECT_DISTANCE", subjectDistance.getValue() != null ? subjectDistance.getValue() : "0");
        editor.putInt("SUBJECT_DISTANCE_UNITS", subjectUnits.getValue() != null ? subjectUnits.getValue() : 0);
        editor.putString("OUTPUT_UNITS", outputUnits.getValue() != null ? outputUnits.getValue() : "cm");
        editor.apply();
    }

    private void updateResults() {
        final DecimalFormat df = new DecimalFormat("0.00");
        // Prefixing "0" makes empty text parse as 0 and ".5" as 0.5; "50" becomes "050", which is
        // 50.0. Text that is not a number throws NumberFormatException out of the setter that
        // triggered the update.
        final double fl = Double.parseDouble(Intrinsics.stringPlus("0", focalLength.getValue()));

        // Null positions fall back to index 0, the same default the constructor sets.
        final double coc = LensSpecs.INSTANCE.cameraValue(cameraPosition.getValue() != null ? cameraPosition.getValue() : 0);
        final double aperture = LensSpecs.INSTANCE.apertureValue(aperturePosition.getValue() != null ? aperturePosition.getValue() : 0);

        final String subjectUnitsLabel = LensSpecs.INSTANCE.unitsLabel(subjectUnits.getValue() != null ? subjectUnits.getValue() : 0);

        // This value is in the selected subject units, and the switch converts
        // it to mm. For example, 3 ft becomes 914.4 mm. Unknown labels are treated as cm.
        final double subjectDistanceInUnits = Double.parseDouble(Intrinsics.stringPlus("0", subjectDistance.getValue()));
        final double subjectMeasurement;
        switch (subjectUnitsLabel) {
            case "ft":
                subjectMeasurement = subjectDistanceInUnits * 304.8;
                break;
            case "in":
                subjectMeasurement = subjectDistanceInUnits * 25.4;
                break;
            case "m":
                subjectMeasurement = subjectDistanceInUnits * 1000.0;
                break;
            case "cm":
            default:
                subjectMeasurement = subjectDistanceInUnits * 10.0;
        }

        // The hyperfocal distance is H = f²/(N·coc) + f in millimetres. For example, with f = 50,
        // coc = 0.03 and N = 2, H = 2500/0.06 + 50 ≈ 41716.67. hyperFocalNear is f²/(2·N·coc) ≈
        // 20833.33. A zero coc or aperture gives Infinity in double arithmetic, not an exception.
        double hyperFocalDistance = Math.pow(fl, 2) / (coc * aperture) + fl;
        double hyperFocalNear = Math.pow(fl, 2) / (2 * coc * aperture);
        // The near limit is H·s/(H+s−f) and the far limit is H·s/(H−s+f). With H ≈ 41716.67 and s
        // = 914.4 (3 ft), near ≈ 895.84 and far ≈ 933.75, so the depth of field is about 37.9 mm.
        double nearLimitMM = (hyperFocalDistance * subjectMeasurement) / (hyperFocalDistance + subjectMeasurement - fl);
        double farLimitMM = (hyperFocalDistance * subjectMeasurement) / (hyperFocalDistance - subjectMeasurement + fl);
        // Once s exceeds H + f, the far denominator turns negative and farLimitMM is negative. The
        // checks below treat that as an infinite far limit.
        double dofMM = (farLimitMM > 0.0) ? farLimitMM - nearLimitMM : 0.0;

        // Units conversion
        switch (String.valueOf(outputUnits.getValue())) {
            case "cm":
                hyperFocalDistance /= 10.0;
                nearLimitMM /= 10.0;
                farLimitMM /= 10.0;
                hyperFocalNear /= 10.0;
                dofMM /= 10.0;
                break;
            case "in":
                hyperFocalDistance /= 25.4;
                nearLimitMM /= 25.4;
                farLimitMM /= 25.4;
                hyperFocalNear /= 25.4;
                dofMM /= 25.4;
                break;
            case "ft":
                hyperFocalDistance /= 304.8;
                nearLimitMM /= 304.8;
                farLimitMM /= 304.8;
                hyperFocalNear /= 304.8;
                dofMM /= 304.8;
                break;
            case "m":
                hyperFocalDistance /= 1000.0;
                nearLimitMM /= 1000.0;
                farLimitMM /= 1000.0;
                hyperFocalNear /= 1000.0;
                dofMM /= 1000.0;
                break;
        }

        // Each result is formatted with two decimals and followed by the output unit text.
        hyperfocalDistance.setValue(df.format(hyperFocalDistance) + " " + outputUnits.getValue());
        nearLimit.setValue(df.format(nearLimitMM) + " " + outputUnits.getValue());
        hyperfocalNear.setValue(df.format(hyperFocalNear) + " " + outputUnits.getValue());
        // A far limit of zero or below means everything to infinity is sharp, so a fixed text from
        // LensSpecs replaces the number.
        if (farLimitMM <= 0.0) {
            farLimit.setValue(LensSpecs.INSTANCE.infiniteFarText());
        } else {
            farLimit.setValue(df.format(farLimitMM) + " " + outputUnits.getValue());
        }

        if (farLimitMM <= 0.0) {
            depthOfField.setValue(LensSpecs.INSTANCE.infiniteDofText());
        } else {
            // A depth of field of zero or below is shown as "0.00" rather than as a negative
            // number.
            depthOfField.setValue((dofMM <= 0.0 ? df.format(0L) : df.format(dofMM)) + " " + outputUnits.getValue());
        }

        // Saving at the end of every recomputation means every setter call persists the full input
        // state.
        saveSettings();
    }
}

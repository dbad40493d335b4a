/*
 * Exercises the calculator screen in Robolectric through its binding: worked results, unit
 * switching, f-stop stepping, restoring inputs after a restart, and edge input. Screens starts
 * MainActivity and drives spinners and clicks. CalculatorFragment.bindingOf reaches the fragment's
 * views.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.databinding.CalculatorBinding;

@RunWith(RobolectricTestRunner.class)
public class CalculatorFragmentTest {

    @After
    public void stop() {
        // Runs after every test; inputsAreRestoredAfterARestart starts a second activity within
        // one test.
        Screens.stopAll();
    }

    private static CalculatorBinding calculator(final MainActivity activity) {
        return CalculatorFragment.bindingOf((CalculatorFragment) Screens.current(activity));
    }

    /** Full frame (coc 0.03 mm), f/2, 50 mm, subject at 3 m. */
    private static CalculatorBinding workedCase() {
        final CalculatorBinding view = calculator(Screens.start());
        Screens.select(view.cameraSpinner, 0);
        Screens.select(view.fstopsSpinner, 1);
        view.focalLengthInput.setText("50");
        view.subjectDistanceInput.setText("3");
        Screens.select(view.subjectDistanceUnitsSpinner, 3);
        return view;
    }

    private static String text(final android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsEachResultInItsOwnView() {
        final CalculatorBinding view = workedCase();
        // The numbers match hyperfocal H = f²/(N·c) + f = 2500/0.06 + 50 = 41716.67 mm. Near limit
        // = H·s/(H + s − f) = 41716.67·3000/44666.67 = 2801.9 mm, and far = H·s/(H − (s − f)) =
        // 3228.3 mm.
        assertEquals("280.19 cm", text(view.content.nearLimitText));
        assertEquals("322.83 cm", text(view.content.farLimitText));
        assertEquals("42.64 cm", text(view.content.depthText));
        // The summary equals f²/(N·c) / 2 = 41666.67 / 2 mm = 2083.33 cm.
        assertEquals("4171.67 cm", text(view.content.hyperfocalText));
        assertEquals("2083.33 cm", text(view.content.summaryText));
    }

    @Test
    public void outputUnitRadiosReexpressTheResults() {
        final CalculatorBinding view = workedCase();
        Screens.click(view.content.ftRadio);
        // Examples: 280.19 cm / 30.48 = 9.19 ft, and 42.64 cm / 2.54 = 16.79 in.
        assertEquals("9.19 ft", text(view.content.nearLimitText));
        assertEquals("136.87 ft", text(view.content.hyperfocalText));
        Screens.click(view.content.inRadio);
        assertEquals("16.79 in", text(view.content.depthText));
        Screens.click(view.content.mRadio);
        assertEquals("3.23 m", text(view.content.farLimitText));
    }

    @Test
    public void apertureButtonsStepWithinTheFStopList() {
        final CalculatorBinding view = calculator(Screens.start());
        // resetButton steps the f-stop spinner down and calculateButton steps it up. Position 0 is
        // the lower bound here.
        Screens.click(view.resetButton);
        assertEquals(0, view.fstopsSpinner.getSelectedItemPosition());
        final int last = view.fstopsSpinner.getCount() - 1;
        // The loop makes last + 2 clicks, one more than needed from the start, so the final
        // position proves the upward stepping stops at the last entry.
        for (int i = 0; i <= last + 1; i++) {
            Screens.click(view.calculateButton);
        }
        assertEquals(last, view.fstopsSpinner.getSelectedItemPosition());
        Screens.click(view.resetButton);
        assertEquals(last - 1, view.fstopsSpinner.getSelectedItemPosition());
    }

    @Test
    public void inputsAreRestoredAfterARestart() {
        final CalculatorBinding before = workedCase();
        Screens.select(before.cameraSpinner, 2);
        Screens.select(before.fstopsSpinner, 4);
        Screens.click(before.content.mRadio);
        // A second start must show the inputs saved by the first screen.
        final CalculatorBinding view = calculator(Screens.start());
        assertEquals(2, view.cameraSpinner.getSelectedItemPosition());
        assertEquals(4, view.fstopsSpinner.getSelectedItemPosition());
        assertEquals(3, view.subjectDistanceUnitsSpinner.getSelectedItemPosition());
        assertEquals("50", text(view.focalLengthInput));
        assertEquals("3", text(view.subjectDistanceInput));
        assertTrue(view.content.mRadio.isChecked());
        // With the full-stop list, position 4 is f/5.6, and camera 2 has c = 0.019 mm. H =
        // 2500/0.1064 + 50 = 23546.24 mm, near = 2666.0 mm and far = 3429.7 mm, giving 763.7 mm ≈
        // 0.76 m.
        assertEquals("0.76 m", text(view.content.depthText));
    }

    @Test
    public void subjectPastHyperfocalShowsInfiniteTexts() {
        final CalculatorBinding view = workedCase();
        // 50 m = 50000 mm lies beyond H = 41716.67 mm, so the far limit and depth fall back to
        // LensSpecs' infinite texts. The hyperfocal value is unchanged.
        view.subjectDistanceInput.setText("50");
        assertEquals("Infinity", text(view.content.farLimitText));
        assertEquals("Infinite", text(view.content.depthText));
        assertEquals("4171.67 cm", text(view.content.hyperfocalText));
    }

    @Test
    public void blankInputIsNotForwardedAndDotCountsAsZero() {
        final CalculatorBinding view = workedCase();
        // A blank focal length is not forwarded, so the earlier results stay.
        view.focalLengthInput.setText(" ");
        assertEquals("280.19 cm", text(view.content.nearLimitText));
        // A lone "." is rewritten to "0", and a zero distance gives a zero near limit.
        view.subjectDistanceInput.setText(".");
        assertEquals("0", text(view.subjectDistanceInput));
        assertEquals("0.00 cm", text(view.content.nearLimitText));
    }
}

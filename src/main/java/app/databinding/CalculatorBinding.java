/*
 * Inflates res/layout/calculator.xml and exposes its views as fields. The nested content include
 * gets its own CalculatorContentBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.iioannou.dofcalculator.R;
import com.iioannou.dofcalculator.misc.CustomSpinner;

/**
 * View binding of res/layout/calculator.xml, in the form that Android's view binding generates.
 */
public final class CalculatorBinding {
    /**
     * The inflated layout's root; its type must match the layout's root element.
     */
    private final CoordinatorLayout rootView;
    public final CustomSpinner cameraSpinner;
    public final CustomSpinner fstopsSpinner;
    public final CustomSpinner subjectDistanceUnitsSpinner;
    public final EditText focalLengthInput;
    public final EditText subjectDistanceInput;
    public final Button resetButton;
    public final Button calculateButton;
    public final CalculatorContentBinding content;

    private CalculatorBinding(final CoordinatorLayout rootView) {
        this.rootView = rootView;
        // The lookups run once in the constructor; an id missing from the layout leaves the field
        // null.
        cameraSpinner = rootView.findViewById(R.id.cameraSpinner);
        fstopsSpinner = rootView.findViewById(R.id.fstopsSpinner);
        subjectDistanceUnitsSpinner = rootView.findViewById(R.id.subjectDistanceUnitsSpinner);
        focalLengthInput = rootView.findViewById(R.id.focalLengthInput);
        subjectDistanceInput = rootView.findViewById(R.id.subjectDistanceInput);
        resetButton = rootView.findViewById(R.id.resetButton);
        calculateButton = rootView.findViewById(R.id.calculateButton);
        // The include's root is looked up by R.id.content and passed to
        // CalculatorContentBinding.bind.
        content = CalculatorContentBinding.bind(rootView.findViewById(R.id.content));
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static CalculatorBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
            final boolean attachToParent) {
        // The parent supplies layout params while inflating, but it is not attached at this point.
        // That way attachToParent decides alone whether addView runs, and parent must be non-null
        // when it is true.
        final View root = inflater.inflate(R.layout.calculator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
        return new CalculatorBinding((CoordinatorLayout) root);
    }
}

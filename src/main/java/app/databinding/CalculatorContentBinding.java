/*
 * Holds the views of the calculator_content include: the output-unit radios and the result texts.
 * CalculatorBinding creates it from the view with id content, through bind.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iioannou.dofcalculator.R;

/**
 * View binding of res/layout/calculator_content.xml, the calculator's content include, in the
 * form that Android's view binding generates.
 */
public final class CalculatorContentBinding {
    /**
     * Holds cm, ft, in and m radios; CalculatorFragmentTest shows that checking one re-expresses
     * every result in that unit.
     */
    public final RadioGroup unitGroup;
    public final RadioButton cmRadio;
    public final RadioButton ftRadio;
    public final RadioButton inRadio;
    public final RadioButton mRadio;
    public final TextView nearLimitText;
    public final TextView farLimitText;
    public final TextView depthText;
    public final TextView hyperfocalText;
    public final TextView summaryText;

    /**
     * Unlike the other bindings, it keeps no root reference; all views are searched from the given
     * view.
     */
    private CalculatorContentBinding(final View rootView) {
        unitGroup = rootView.findViewById(R.id.unitGroup);
        cmRadio = rootView.findViewById(R.id.cmRadio);
        ftRadio = rootView.findViewById(R.id.ftRadio);
        inRadio = rootView.findViewById(R.id.inRadio);
        mRadio = rootView.findViewById(R.id.mRadio);
        nearLimitText = rootView.findViewById(R.id.nearLimitText);
        farLimitText = rootView.findViewById(R.id.farLimitText);
        depthText = rootView.findViewById(R.id.depthText);
        hyperfocalText = rootView.findViewById(R.id.hyperfocalText);
        summaryText = rootView.findViewById(R.id.summaryText);
    }

    /**
     * Does no checks, so a view lacking these ids gives null fields.
     */
    public static CalculatorContentBinding bind(final View rootView) {
        return new CalculatorContentBinding(rootView);
    }
}

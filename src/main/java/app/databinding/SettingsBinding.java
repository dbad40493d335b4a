/*
 * Inflates res/layout/settings.xml and exposes the settings screen's radios, text rows and button
 * as fields. The root is a NestedScrollView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.iioannou.dofcalculator.R;

/**
 * View binding of res/layout/settings.xml, in the form that Android's view binding generates.
 */
public final class SettingsBinding {
    private final NestedScrollView rootView;
    public final RadioButton defaultFStopRadio;
    public final RadioButton halfFStopRadio;
    public final RadioButton thirdFStopRadio;
    public final TextView contactSetting;
    public final TextView rateAppSetting;
    public final TextView languageSetting;
    public final TextView themeSetting;
    public final TextView privacyPolicySetting;
    public final TextView supportSetting;
    public final Button getProButton;

    private SettingsBinding(final NestedScrollView rootView) {
        this.rootView = rootView;
        // The lookups run once in the constructor; an id missing from the layout leaves that field
        // null instead of failing here.
        defaultFStopRadio = rootView.findViewById(R.id.defaultFStopRadio);
        halfFStopRadio = rootView.findViewById(R.id.halfFStopRadio);
        thirdFStopRadio = rootView.findViewById(R.id.thirdFStopRadio);
        contactSetting = rootView.findViewById(R.id.contactSetting);
        rateAppSetting = rootView.findViewById(R.id.rateAppSetting);
        languageSetting = rootView.findViewById(R.id.languageSetting);
        themeSetting = rootView.findViewById(R.id.themeSetting);
        privacyPolicySetting = rootView.findViewById(R.id.privacyPolicySetting);
        supportSetting = rootView.findViewById(R.id.supportSetting);
        getProButton = rootView.findViewById(R.id.getProButton);
    }

    public NestedScrollView getRoot() {
        return rootView;
    }

    public static SettingsBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
            final boolean attachToParent) {
        // Inflation uses parent only for layout params and never attaches. addView below attaches
        // only when attachToParent is true, so parent must then be non-null.
        final View root = inflater.inflate(R.layout.settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws ClassCastException if the layout's root is not a NestedScrollView.
        return new SettingsBinding((NestedScrollView) root);
    }
}

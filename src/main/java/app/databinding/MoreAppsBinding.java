/*
 * Inflates res/layout/more_apps.xml and exposes its image views as fields, with a ScrollView root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.iioannou.dofcalculator.R;

/**
 * View binding of res/layout/more_apps.xml, in the form that Android's view binding generates.
 */
public final class MoreAppsBinding {
    private final ScrollView rootView;
    public final ImageView photoTipsIV;
    public final ImageView dofCalculatorIV;
    public final ImageView photoToolsIV;
    public final ImageView timelapseCalcIV;
    public final ImageView ndCalculatorIV;
    public final ImageView macroToolsIV;

    private MoreAppsBinding(final ScrollView rootView) {
        this.rootView = rootView;
        // The six lookups run once; an id missing from the layout leaves its field null.
        photoTipsIV = rootView.findViewById(R.id.photoTipsIV);
        dofCalculatorIV = rootView.findViewById(R.id.dofCalculatorIV);
        photoToolsIV = rootView.findViewById(R.id.photoToolsIV);
        timelapseCalcIV = rootView.findViewById(R.id.timelapseCalcIV);
        ndCalculatorIV = rootView.findViewById(R.id.ndCalculatorIV);
        macroToolsIV = rootView.findViewById(R.id.macroToolsIV);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static MoreAppsBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
            final boolean attachToParent) {
        // Inflates against parent for layout params without attaching. The explicit addView then
        // runs only when attachToParent is true, which requires a non-null parent.
        final View root = inflater.inflate(R.layout.more_apps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws ClassCastException if the layout's root is not a ScrollView.
        return new MoreAppsBinding((ScrollView) root);
    }
}

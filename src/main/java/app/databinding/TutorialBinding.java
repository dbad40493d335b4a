/*
 * Inflates res/layout/tutorial.xml and exposes only its ScrollView root, since no child views are
 * bound.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.iioannou.dofcalculator.R;

/**
 * View binding of res/layout/tutorial.xml, in the form that Android's view binding generates.
 */
public final class TutorialBinding {
    private final ScrollView rootView;

    private TutorialBinding(final ScrollView rootView) {
        this.rootView = rootView;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static TutorialBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
            final boolean attachToParent) {
        // Parent supplies layout params only; addView attaches when attachToParent is true. The
        // cast below requires a ScrollView root.
        final View root = inflater.inflate(R.layout.tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TutorialBinding((ScrollView) root);
    }
}

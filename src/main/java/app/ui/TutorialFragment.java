/*
 * Shows one of two help layouts, picked from the string passed as the "EXTRAS_TUTORIAL" argument.
 * Companion.newInstance stores that string; onCreateView compares it with R.string.dof_tutorial
 * and R.string.hyperfocal_distance_tutorial, returning the tips layout for the hyperfocal one and
 * the tutorial layout otherwise, and logs the screen under that string. Both bindings are cleared
 * in onDestroyView.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.iioannou.dofcalculator.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.databinding.TipsBinding;
import app.databinding.TutorialBinding;

import app.core.Analytics;

public final class TutorialFragment extends Fragment {

    public static final Companion companion = new Companion(null);
    /**
     * Non-null only when the hyperfocal tips layout was chosen in onCreateView.
     */
    private TipsBinding tipsBinding;
    private TutorialBinding tutorialBinding;

    /**
     * Fails on the not-null check unless the hyperfocal branch inflated tips first.
     */
    private TipsBinding getTipsBinding() {
        TipsBinding current = tipsBinding;
        Intrinsics.checkNotNull(current);
        return current;
    }

    private TutorialBinding getTutorialBinding() {
        TutorialBinding current = tutorialBinding;
        Intrinsics.checkNotNull(current);
        return current;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root;
        // Inflated before reading arguments so the fallback return at the end always has a
        // binding, even when requireArguments throws.
        tutorialBinding = TutorialBinding.inflate(inflater, container, false);
        try {
            // requireArguments throws when the fragment was created without arguments; the catch
            // below then returns the default tutorial layout without logging.
            String tutorial = requireArguments().getString("EXTRAS_TUTORIAL");
            // A missing key gives null, which skips every branch and analytics and shows the
            // default tutorial layout.
            if (tutorial != null) {
                if (Intrinsics.areEqual(tutorial, getString(R.string.dof_tutorial))) {
                    tutorialBinding = TutorialBinding.inflate(inflater, container, false);
                    FragmentActivity activity = requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    Analytics.INSTANCE.logScreen(activity, tutorial);
                    root = getTutorialBinding().getRoot();
                    Intrinsics.checkNotNullExpressionValue(root, "bindingTutorial.root");
                    return root;
                }
                if (Intrinsics.areEqual(tutorial, getString(R.string.hyperfocal_distance_tutorial))) {
                    // Only here is the tips layout used; tutorialBinding still holds the one
                    // inflated at the top, but its root is not returned.
                    tipsBinding = TipsBinding.inflate(inflater, container, false);
                    FragmentActivity activity = requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    Analytics.INSTANCE.logScreen(activity, tutorial);
                    root = getTipsBinding().getRoot();
                    Intrinsics.checkNotNullExpressionValue(root, "bindingTips.root");
                    return root;
                }
                // Any other tutorial string also gets the tutorial layout, but is still logged
                // under its own name.
                tutorialBinding = TutorialBinding.inflate(inflater, container, false);
                FragmentActivity activity = requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                Analytics.INSTANCE.logScreen(activity, tutorial);
                root = getTutorialBinding().getRoot();
                Intrinsics.checkNotNullExpressionValue(root, "bindingTutorial.root");
                return root;
            }
        } catch (Exception exception) {
            // Falls back to the default tutorial layout below.
        }
        root = getTutorialBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "bindingTutorial.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are cleared because either may be set, and tutorialBinding always is after
        // onCreateView.
        tutorialBinding = null;
        tipsBinding = null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts the name under "EXTRAS_TUTORIAL", the key onCreateView reads; pass
         * R.string.hyperfocal_distance_tutorial to get the tips layout, any other string gives the
         * tutorial layout.
         */
        public final TutorialFragment newInstance(String tutorial) {
            Intrinsics.checkNotNullParameter(tutorial, "tutorial");
            TutorialFragment fragment = new TutorialFragment();
            Bundle args = new Bundle();
            args.putString("EXTRAS_TUTORIAL", tutorial);
            fragment.setArguments(args);
            return fragment;
        }
    }
}

/*
 * Shows a set of app icons, each of which opens a store listing. onViewCreated loads six drawable
 * resources through Glide, cropped to circles, into image views. It then gives each view a click
 * listener that carries a package name. A click logs an analytics event and passes that package
 * name to StoreLauncher. The binding is valid only between onCreateView and onDestroyView, which
 * getBinding enforces.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.iioannou.dofcalculator.R;

import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;

import app.core.Analytics;
import app.core.StoreLauncher;

import com.bumptech.glide.request.RequestOptions;

import app.databinding.MoreAppsBinding;

public final class MoreAppsFragment extends Fragment {
    private MoreAppsBinding binding;
    /**
     * Used as the screen name sent to Analytics.logScreen.
     */
    private final String title = "More Apps";

    /**
     * Throws NullPointerException outside the window when a view exists.
     */
    private final MoreAppsBinding getBinding() {
        final MoreAppsBinding binding = this.binding;
        Objects.requireNonNull(binding);
        return binding;
    }

    /**
     * The analytics event is logged before the launch, so it is recorded even if opening the store
     * then fails.
     */
    private final void openStoreListing(final String packageName) {
        /**
         * Send this to Analytics
         */
        Analytics.INSTANCE.logEvent(this.requireActivity(), "View Other Apps", packageName);
        StoreLauncher.INSTANCE.openStore(requireContext(), null, packageName);
    }

    /**
     * The lambda captures packageName, so each view opens its own listing. Calling this again on
     * the same view replaces its earlier listener.
     */
    @SuppressWarnings("CodeBlock2Expr")
    private final void bindAppIcon(ImageView imageView, final String packageName) {
        //noinspection CodeBlock2Expr
        imageView.setOnClickListener((view) -> {
            onAppIconClicked(this, packageName, view);
        });
    }

    private static final void onAppIconClicked(final MoreAppsFragment fragment, final String packageName, final View v) {
        fragment.openStoreListing(packageName);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Glide.with(this) ties each load to the fragment's lifecycle, so pending requests are
        // paused and cleared along with it.
        Glide.with(this).load(R.drawable.phototips).apply(RequestOptions.circleCropTransform()).into(this.getBinding().photoTipsIV);
        Glide.with(this).load(R.drawable.dofcalculator).apply(RequestOptions.circleCropTransform()).into(this.getBinding().dofCalculatorIV);
        Glide.with(this).load(R.drawable.phototools).apply(RequestOptions.circleCropTransform()).into(this.getBinding().photoToolsIV);
        Glide.with(this).load(R.drawable.timelapsecalculator).apply(RequestOptions.circleCropTransform())
                .into(this.getBinding().timelapseCalcIV);
        Glide.with(this).load(R.drawable.ndcalculator).apply(RequestOptions.circleCropTransform()).into(this.getBinding().ndCalculatorIV);
        Glide.with(this).load(R.drawable.macrotools).apply(RequestOptions.circleCropTransform()).into(this.getBinding().macroToolsIV);
        final ImageView photoTipsView = this.getBinding().photoTipsIV;
        // Each image load and package name are paired only through the same view field, so
        // changing an icon or a listing means editing both places.
        this.bindAppIcon(photoTipsView, "com.example.phototips");
        final ImageView photoToolsView = this.getBinding().photoToolsIV;
        this.bindAppIcon(photoToolsView, "com.example.phototools.free");
        final ImageView ndCalculatorView = this.getBinding().ndCalculatorIV;
        this.bindAppIcon(ndCalculatorView, "com.example.ndcalculator");
        final ImageView timelapseCalcView = this.getBinding().timelapseCalcIV;
        this.bindAppIcon(timelapseCalcView, "com.example.timelapsecalculator");
        final ImageView macroToolsView = this.getBinding().macroToolsIV;
        this.bindAppIcon(macroToolsView, "com.example.macrocalculator.free");
        final ImageView dofCalculatorView = this.getBinding().dofCalculatorIV;
        this.bindAppIcon(dofCalculatorView, "com.example.dofcalculator");
        // Send this to Analytics
        // The host must be an AppCompatActivity. Another host type throws ClassCastException, and no host fails
        // the null check.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        Objects.requireNonNull(activity);
        Analytics.INSTANCE.logScreen(activity, this.title);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The root is not attached here; the fragment machinery adds it.
        this.binding = MoreAppsBinding.inflate(inflater, container, false);
        return this.getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the views be released; getBinding throws after this point.
        this.binding = null;
    }
}

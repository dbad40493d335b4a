/*
 * Runs a depth-of-field calculator screen by keeping the inflated views and a DofViewModel in step
 * in both directions. onCreateView inflates the binding. onViewCreated gets the view model,
 * restores its settings and fills three spinners from LensSpecs. It then wires listeners that push
 * user input into the view model and registers LiveData observers that push view-model values back
 * into the spinners, text fields, unit radio buttons and result labels. The binding field is the
 * state these methods share, and it is valid only between onCreateView and onDestroyView.
 */
package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.iioannou.dofcalculator.misc.CustomSpinner;
import com.iioannou.dofcalculator.R;

import java.util.Objects;

import app.core.Analytics;
import app.core.AppLogger;
import app.dof.DofViewModel;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.CalculatorBinding;

import kotlin.text.StringsKt;

import app.lens.LensSpecs;

import android.widget.AdapterView;

/**
 * The Main Calculator Fragment
 *
 */
public final class CalculatorFragment extends Fragment {
    /**
     * Routes a selection from one of the three spinners to the matching view-model setter;
     * listenToSpinner creates one instance per spinner.
     */
    public static final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
        final Spinner spinner;
        final CalculatorFragment fragment;

        SpinnerItemListener(final Spinner spinner, final CalculatorFragment fragment) {
            this.spinner = spinner;
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(final AdapterView<?> parent, final View v, final int position, final long id) {
            // Switches on the id of the spinner captured at construction; any other id is ignored.
            // The position is forwarded unchanged as an index into the adapter list, so picking
            // the third camera entry sends 2.
            switch (spinner.getId()) {
                case R.id.cameraSpinner:
                    CalculatorFragment.viewModelOf(fragment).setCameraPosition(position);
                    return;
                case R.id.fstopsSpinner:
                    CalculatorFragment.viewModelOf(fragment).setAperturePosition(position);
                    return;
                case R.id.subjectDistanceUnitsSpinner:
                    CalculatorFragment.viewModelOf(fragment).setSubjectUnits(position);
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
            // Nothing selected
        }
    }

    private static final class Companion {
        private Companion() {
        }
    }

    static {
        new Companion();
    }

    private DofViewModel viewModel;
    private CalculatorBinding binding;

    /**
     * Static accessors let the anonymous watchers and the item listener reach the fragment's
     * private state.
     */
    public static final CalculatorBinding bindingOf(final CalculatorFragment fragment) {
        return fragment.getBinding();
    }

    public static final DofViewModel viewModelOf(final CalculatorFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * Throws NullPointerException before onCreateView or after onDestroyView, when the binding is
     * null, so view access outside the view's lifetime fails at once.
     */
    private final CalculatorBinding getBinding() {
        final CalculatorBinding binding = this.binding;
        Objects.requireNonNull(binding);
        return binding;
    }

    @SuppressWarnings("CodeBlock2Expr")
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives view
        // recreation. restoreSettings runs each time a view is created, before any observer is
        // registered.
        viewModel = new ViewModelProvider(this).get(DofViewModel.class);
        Objects.requireNonNull(viewModel);
        viewModel.restoreSettings();
        final CalculatorFragment fragment = this;
        final LensSpecs specs = LensSpecs.INSTANCE;
        /**
         * Set the Camera Spinner
         */

        final CalculatorBinding binding = this.getBinding();
        // Each adapter's item order must match the indexes the view model stores, because
        // positions travel both ways between spinner and view model.
        binding.cameraSpinner.setAdapter(new ArrayAdapter(requireContext(), R.layout.spinner_layout, specs.cameraOptions()));
        /**
         * Set the F-Stop Spinner
         */
        binding.fstopsSpinner.setAdapter(new ArrayAdapter(requireContext(), R.layout.spinner_layout, specs.fstopOptions()));
        /**
         * Set the distance units spinner
         */
        binding.subjectDistanceUnitsSpinner.setAdapter(new ArrayAdapter(requireContext(),
                R.layout.spinner_layout, specs.unitOptions()));
        /**
         * Listen to Spinner Events cameras, aperture, subject distance units
         */
        final CustomSpinner cameraSpinnerView = binding.cameraSpinner;
        // Listeners are attached after the adapters are set, so every reported position indexes a
        // filled list.
        listenToSpinner(cameraSpinnerView);
        final CustomSpinner fstopsSpinnerView = binding.fstopsSpinner;
        listenToSpinner(fstopsSpinnerView);
        final CustomSpinner spinnerView = binding.subjectDistanceUnitsSpinner;
        listenToSpinner(spinnerView);
        // Any change in the unit radio group re-reads the whole group through getSelectedUnit
        // rather than trusting checkedId alone.
        this.getBinding().content.unitGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onUnitChecked(fragment, group, checkedId);
        });
        this.getBinding().resetButton.setOnClickListener((v) -> {
            onResetClicked(fragment, v);
        });
        this.getBinding().calculateButton.setOnClickListener((v) -> {
            onCalculateClicked(fragment, v);
        });
        this.getBinding().focalLengthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself while it calls the view model and reattaches
                // afterwards, so a change made to this field during that call does not re-enter
                // it. Blank text such as "" or "  " is not forwarded, so clearing the field leaves
                // the last value in the view model.
                CalculatorFragment.bindingOf(CalculatorFragment.this).focalLengthInput.removeTextChangedListener(this);
                if (!StringsKt.isBlank(s.toString())) {
                    Objects.requireNonNull(CalculatorFragment.viewModelOf(CalculatorFragment.this));
                    CalculatorFragment.viewModelOf(CalculatorFragment.this).setFocalLength(s.toString());
                }
                CalculatorFragment.bindingOf(CalculatorFragment.this).focalLengthInput.addTextChangedListener(this);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        this.getBinding().subjectDistanceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Same detach, forward and reattach sequence as the focal-length watcher, applied
                // to subject distance.
                CalculatorFragment.bindingOf(CalculatorFragment.this).subjectDistanceInput.removeTextChangedListener(this);
                if (!StringsKt.isBlank(s.toString())) {
                    Objects.requireNonNull(CalculatorFragment.viewModelOf(CalculatorFragment.this));
                    CalculatorFragment.viewModelOf(CalculatorFragment.this).setSubjectDistance(s.toString());
                }
                CalculatorFragment.bindingOf(CalculatorFragment.this).subjectDistanceInput.addTextChangedListener(this);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // Observers are tied to the view lifecycle owner, so they stop when the view is destroyed,
        // which is the point where the binding becomes null.
        viewModel.getCameraPosition().observe(getViewLifecycleOwner(), (i) -> {
            onCameraIndexChanged(fragment, i);
        });
        viewModel.getAperturePosition().observe(getViewLifecycleOwner(), (i) -> {
            onFstopIndexChanged(fragment, i);
        });
        viewModel.getSubjectUnits().observe(getViewLifecycleOwner(), (i) -> {
            onUnitIndexChanged(fragment, i);
        });
        viewModel.getOutputUnits().observe(getViewLifecycleOwner(), (unit) -> {
            onOutputUnitChanged(fragment, unit);
        });
        viewModel.getSubjectDistance().observe(getViewLifecycleOwner(), (distance) -> {
            onSubjectDistanceChanged(fragment, distance);
        });
        viewModel.getFocalLength().observe(getViewLifecycleOwner(), (length) -> {
            onFocalLengthChanged(fragment, length);
        });
        // The result observers copy each string straight into its label with no formatting here.
        viewModel.getNearLimit().observe(getViewLifecycleOwner(), (value) -> {
            setNearLimitText(fragment, value);
        });
        viewModel.getFarLimit().observe(getViewLifecycleOwner(), (value) -> {
            setFarLimitText(fragment, value);
        });
        viewModel.getDepthOfField().observe(getViewLifecycleOwner(), (value) -> {
            setDepthText(fragment, value);
        });
        viewModel.getHyperfocalDistance().observe(getViewLifecycleOwner(), (value) -> {
            setHyperfocalText(fragment, value);
        });
        viewModel.getHyperfocalNear().observe(getViewLifecycleOwner(), (value) -> {
            setSummaryText(fragment, value);
        });
        // The host activity must be an AppCompatActivity. Any other host throws ClassCastException, and a
        // detached fragment fails the null check.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        Objects.requireNonNull(activity);
        Analytics.INSTANCE.logScreen(activity, "DOFCalculator");
        // Clears focus from the new view hierarchy.
        view.clearFocus();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToParent is false because the fragment machinery adds the returned root view
        // itself.
        binding = CalculatorBinding.inflate(inflater, container, false);
        return this.getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view references. The view-lifecycle observers stop at
        // the same point, so they do not reach the null binding.
        this.binding = null;
    }

    private static final void onUnitChecked(final CalculatorFragment fragment, final RadioGroup group, final int checkedId) {
        final DofViewModel viewModel = fragment.viewModel;
        Objects.requireNonNull(viewModel);
        viewModel.setOutputUnits(fragment.getSelectedUnit());
    }

    /**
     * Maps the checked radio id to a unit string. The default "cm" covers both the cm button and
     * no selection, when the group reports -1. selectUnitRadio performs the reverse mapping.
     */
    private final String getSelectedUnit() {
        final int checkedRadioButtonId = this.getBinding().content.unitGroup.getCheckedRadioButtonId();
        final int id = this.getBinding().content.cmRadio.getId();
        String unit = "cm";
        if (checkedRadioButtonId != id) {
            if (checkedRadioButtonId == this.getBinding().content.ftRadio.getId()) {
                unit = "ft";
            } else if (checkedRadioButtonId == getBinding().content.inRadio.getId()) {
                unit = "in";
            } else if (checkedRadioButtonId == getBinding().content.mRadio.getId()) {
                unit = "m";
            }
        }
        return unit;
    }
    
    private static final void onResetClicked(final CalculatorFragment fragment, final View button) {
        try {
            final DofViewModel viewModel = fragment.viewModel;
            Objects.requireNonNull(viewModel);
            viewModel.stepApertureDown();
        } catch (final Exception e) {
            // Failures are ignored
        }
    }

    private static final void setHyperfocalText(final CalculatorFragment fragment, final String value) {
        fragment.getBinding().content.hyperfocalText.setText(value);
    }

    private static final void setNearLimitText(final CalculatorFragment fragment, final String value) {
        fragment.getBinding().content.nearLimitText.setText(value);
    }

    private static final void setFarLimitText(final CalculatorFragment fragment, final String value) {
        fragment.getBinding().content.farLimitText.setText(value);
    }

    private static final void setDepthText(final CalculatorFragment fragment, final String value) {
        fragment.getBinding().content.depthText.setText(value);
    }

    private static final void onCalculateClicked(final CalculatorFragment fragment, final View button) {
        try {
            final DofViewModel viewModel = fragment.viewModel;
            Objects.requireNonNull(viewModel);
            viewModel.stepApertureUp();
        } catch (final Exception e) {
            // Failures are ignored
        }
    }

    /**
     * The view-model index is checked against the adapter size: with 5 cameras, an index of 7 is
     * only logged, and the selection stays as it is. Passing false to setSelection applies the
     * change without animation.
     */
    private static final void onCameraIndexChanged(final CalculatorFragment fragment, final Integer i) {
        AppLogger.INSTANCE.log(fragment.getClass().getSimpleName(),
                "i=" + i + " / " + fragment.getBinding().cameraSpinner.getAdapter().getCount());
        if (i >= 0 && i < fragment.getBinding().cameraSpinner.getAdapter().getCount()) {
            fragment.getBinding().cameraSpinner.setSelection(i, false);
        }
    }

    /**
     * Same range check as the camera spinner, against the f-stop adapter.
     */
    private static final void onFstopIndexChanged(final CalculatorFragment fragment, final Integer i) {
        AppLogger.INSTANCE.log(fragment.getClass().getSimpleName(),
                "i=" + i + " / " + fragment.getBinding().fstopsSpinner.getAdapter().getCount());
        if (i >= 0 && i < fragment.getBinding().fstopsSpinner.getAdapter().getCount()) {
            fragment.getBinding().fstopsSpinner.setSelection(i, false);
        }
    }

    /**
     * A null index fails requireNonNull. A non-null index goes straight to setSelection without a
     * range check.
     */
    private static final void onUnitIndexChanged(final CalculatorFragment fragment, final Integer i) {
        Objects.requireNonNull(i);
        fragment.getBinding().subjectDistanceUnitsSpinner.setSelection(i, false);
    }


    /**
     * A missing unit falls back to "cm", the same default getSelectedUnit uses.
     */
    private static final void onOutputUnitChanged(final CalculatorFragment fragment, String unit) {
        if (unit == null) {
            unit = "cm";
        }
        fragment.selectUnitRadio(unit);
    }


    private static final void onSubjectDistanceChanged(final CalculatorFragment fragment, final String distance) {
        AppLogger.INSTANCE.log(fragment.getClass().getSimpleName(),
                "Observing  subjectDistance=" + distance);
        // Writes only when the text differs. If the view model holds "2.5" and the field shows
        // "2.5", nothing happens. When they differ, setText triggers the field's watcher, which
        // forwards the same string back to the view model.
        if (!Objects.equals(distance, String.valueOf(fragment.getBinding().subjectDistanceInput.getText()))) {
            fragment.getBinding().subjectDistanceInput.setText(distance);
        }
    }

    private static final void onFocalLengthChanged(final CalculatorFragment fragment, final String length) {
        AppLogger.INSTANCE.log(fragment.getClass().getSimpleName(),
                "Observing  focalLength=" + length);
        // Same compare-before-write as subject distance, so typing in the focal length field does
        // not rewrite it.
        if (!Objects.equals(length, String.valueOf(fragment.getBinding().focalLengthInput.getText()))) {
            fragment.getBinding().focalLengthInput.setText(length);
        }
    }

    private static final void setSummaryText(final CalculatorFragment fragment, final String value) {
        fragment.getBinding().content.summaryText.setText(value);
    }

    /**
     * A unit string other than cm, ft, in or m returns early and leaves the radios unchanged.
     * Checking a button fires the group listener, which sends that same unit back through
     * onUnitChecked.
     */
    private final void selectUnitRadio(final String unit) {
        RadioButton radioButton;
        switch (unit) {
            case "cm": radioButton = this.getBinding().content.cmRadio;
                break;
            case "ft": radioButton = this.getBinding().content.ftRadio;
                break;
            case "in":
                radioButton = this.getBinding().content.inRadio;
                break;
            case "m": radioButton = this.getBinding().content.mRadio;
                break;
            default:
                return;
        }
        radioButton.setChecked(true);
    }

    /**
     * The listener keeps a reference to this fragment, so it reaches the current view model
     * through viewModelOf at each selection.
     */
    private final void listenToSpinner(final Spinner spinner) {
        spinner.setOnItemSelectedListener(new SpinnerItemListener(spinner, this));
    }
}

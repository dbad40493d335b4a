/*
 * Settings screen for the app: it reflects stored preferences in the view and writes user choices
 * back. onCreateView inflates a SettingsBinding, onViewCreated checks the radio button for the
 * stored f-stop increment and wires every row and button to a static handler, and onDestroyView
 * drops the binding. Language and theme rows open single-choice dialogs whose preselected row
 * comes from the stored value. Picking an item saves it and relaunches the host activity with its
 * own intent. The f-stop radios write the chosen increment to both SettingsStore and LensSpecs.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.iioannou.dofcalculator.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.config.AppConfig;

import app.databinding.SettingsBinding;

import app.lens.LensSpecs;

import app.core.LocaleSwitcher;
import app.core.PrivacyPolicy;
import app.core.Analytics;
import app.core.SettingsStore;
import app.core.StoreLauncher;
import app.core.ThemeManager;

import app.ads.AdManager;

public final class SettingsFragment extends Fragment {

    /**
     * Set only between onCreateView and onDestroyView; null outside that window so the fragment
     * holds no views after they are destroyed.
     */
    @Nullable private SettingsBinding binding;

    static {
        new Companion(null);
    }

    /**
     * Fails on the not-null check if called before onCreateView or after onDestroyView, so
     * handlers must only run while the view exists.
     */
    private SettingsBinding getBinding() {
        SettingsBinding current = binding;
        Intrinsics.checkNotNull(current);
        return current;
    }

    // Unknown codes are returned unchanged.
    private String codeToLanguageName(String item) {
        // indexOfLanguage compares the returned names against R.array.languages, so they must
        // match those entries exactly or the dialog preselects position 0.
        return switch (item) {
            case "en" -> "English";
            case "ru" -> "Russian";
            case "de" -> "German";
            case "ko" -> "Korean";
            case "pt" -> "Portuguese";
            case "it" -> "Italian";
            case "nl" -> "Dutch";
            case "pl" -> "Polish";
            case "zh" -> "Chinese";
            case "ar" -> "Arabic";
            case "hi" -> "Hindi";
            case "es" -> "Spanish";
            case "fr" -> "French";
            case "el" -> "Greek";
            default -> item;
        };
    }

    // Unknown names fall back to English.
    private String languageNameToCode(String item) {
        // Inverse of codeToLanguageName; "English" has no case of its own and reaches "en" through
        // the default, as does any name not listed.
        return switch (item) {
            case "Russian" -> "ru";
            case "German" -> "de";
            case "Korean" -> "ko";
            case "Portuguese" -> "pt";
            case "Italian" -> "it";
            case "Dutch" -> "nl";
            case "Polish" -> "pl";
            case "Chinese" -> "zh";
            case "Arabic" -> "ar";
            case "Hindi" -> "hi";
            case "Spanish" -> "es";
            case "French" -> "fr";
            case "Greek" -> "el";
            default -> "en";
        };
    }

    /**
     * Returns the position in R.array.languages of the name for the stored code, e.g. "de" maps to
     * "German" and yields that entry's index. An unmatched name or an empty array yields 0, so the
     * first entry is preselected.
     */
    private int indexOfLanguage(String code) {
        String[] languages = requireContext().getResources().getStringArray(R.array.languages);
        Intrinsics.checkNotNullExpressionValue(languages, "requireContext().resourc\u2026gArray(R.array.languages)");
        String desiredName = codeToLanguageName(code);
        int index = 0;
        int lastIndex = languages.length - 1;
        if (lastIndex >= 0) {
            // Linear scan that returns on the first match; with duplicate entries the earliest
            // wins.
            while (true) {
                int next = index + 1;
                if (Intrinsics.areEqual(languages[index], desiredName)) {
                    return index;
                }
                if (next > lastIndex) {
                    return 0;
                }
                index = next;
            }
        }
        return 0;
    }

    /**
     * Same scan as indexOfLanguage, but compares the stored theme string directly with
     * R.array.themes entries; no match or an empty array gives 0.
     */
    private int indexOfTheme(String currentTheme) {
        String[] themes = requireContext().getResources().getStringArray(R.array.themes);
        Intrinsics.checkNotNullExpressionValue(themes, "requireContext().resourc\u2026ringArray(R.array.themes)");
        int index = 0;
        int lastIndex = themes.length - 1;
        if (lastIndex >= 0) {
            while (true) {
                int next = index + 1;
                if (Intrinsics.areEqual(themes[index], currentTheme)) {
                    return index;
                }
                if (next > lastIndex) {
                    return 0;
                }
                index = next;
            }
        }
        return 0;
    }

    /**
     * Builds a mailto intent addressed to R.string.my_email_address with the app name as subject,
     * and shows a chooser so the user picks the mail client.
     */
    private static final void sendEmail(SettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", fragment.getString(R.string.my_email_address), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name));
        fragment.startActivity(Intent.createChooser(intent, "Choose an Email client :"));
    }

    /**
     * Opens the store for the "PRO" entry; the button wired to this is disabled in onViewCreated
     * when AppConfig reports pro.
     */
    private static final void purchasePro(SettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        StoreLauncher.INSTANCE.openStore(context, "PRO", null);
    }

    /**
     * Writes "1/2" to both SettingsStore and LensSpecs so both hold the same increment;
     * onViewCreated later reads it back from SettingsStore to check the half-stop radio.
     */
    private static final void applyHalfFStop(SettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        SettingsStore.INSTANCE.setFStopIncrement(context, "1/2");
        Context context2 = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context2, "requireContext()");
        LensSpecs.INSTANCE.setFStop(context2, "1/2");
    }

    /**
     * "CURRENT" selects the store entry for this app.
     */
    private static final void rateApp(SettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        StoreLauncher.INSTANCE.openStore(context, "CURRENT", null);
    }

    private static final void onLanguageClick(SettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        fragment.showLanguageDialog(context);
    }

    private static final void onLanguageRowClick(SettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        fragment.showLanguageDialog(context);
    }

    /**
     * Delegates entirely to PrivacyPolicy with the fragment's context.
     */
    private static final void onPrivacyPolicyClick(SettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        PrivacyPolicy.INSTANCE.openPrivacyPolicy(context);
    }

    private static final void onSupportClick(SettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
        // Passes the host activity, a GDPR setup from PrivacyPolicy, and the key from AdManager's
        // own settings to AdManager's support flow.
        AdManager.getInstance().openSupport(activity, PrivacyPolicy.INSTANCE.createGdprSetup(), AdManager.getInstance().getSettings().getKey());
    }

    private static final void onThemeClick(SettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        fragment.showThemeDialog(context);
    }

    /**
     * Resolves R.string.DefaultFStop twice and stores it in both SettingsStore and LensSpecs,
     * matching the comparison onViewCreated uses to pick the default radio.
     */
    private static final void applyDefaultFStop(SettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        String string = fragment.getString(R.string.DefaultFStop);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.DefaultFStop)");
        SettingsStore.INSTANCE.setFStopIncrement(context, string);
        Context context2 = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context2, "requireContext()");
        String string2 = fragment.getString(R.string.DefaultFStop);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.DefaultFStop)");
        LensSpecs.INSTANCE.setFStop(context2, string2);
    }

    /**
     * Stores "1/3" in both places, the value onViewCreated maps to the third-stop radio.
     */
    private static final void applyThirdFStop(SettingsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        SettingsStore.INSTANCE.setFStopIncrement(context, "1/3");
        Context context2 = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context2, "requireContext()");
        LensSpecs.INSTANCE.setFStop(context2, "1/3");
    }

    /**
     * Preselects the row for the language code stored in SettingsStore via indexOfLanguage; the
     * click callback receives the same array so the clicked index maps back to the displayed name.
     */
    private final void showLanguageDialog(Context context) {
        String[] languages = context.getResources().getStringArray(R.array.languages);
        Intrinsics.checkNotNullExpressionValue(languages, "context.resources.getStr\u2026gArray(R.array.languages)");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.changeLanguage));
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        builder.setSingleChoiceItems(languages, indexOfLanguage(SettingsStore.INSTANCE.getLanguage(requireContext)),
                (dialogInterface, i) -> applyLanguageSelection(languages, this, dialogInterface, i));
        Dialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
        dialog.show();
    }

    // Stores the chosen locale and restarts the activity so it takes effect.
    private static final void applyLanguageSelection(
            String[] languages,
            SettingsFragment fragment,
            DialogInterface dialogInterface,
            int which) {
        Intrinsics.checkNotNullParameter(languages, "languages");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // which indexes the array shown in the dialog, so it is always within bounds of languages.
        String value = languages[which];
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        Intrinsics.checkNotNullExpressionValue(value, "value");
        // The displayed name is turned back into a code before being applied, e.g. "Greek" becomes
        // "el".
        LocaleSwitcher.INSTANCE.applyLocale(requireContext, fragment.languageNameToCode(value), null, Boolean.TRUE);
        // Finishing and then starting the activity's own intent rebuilds the screen so the new
        // locale is used; the dialog is dismissed last.
        fragment.requireActivity().finish();
        fragment.startActivity(fragment.requireActivity().getIntent());
        dialogInterface.dismiss();
    }

    /**
     * Mirror of showLanguageDialog for themes, except the stored theme string is matched against
     * R.array.themes without any name translation.
     */
    private final void showThemeDialog(Context context) {
        String[] themes = context.getResources().getStringArray(R.array.themes);
        Intrinsics.checkNotNullExpressionValue(themes, "context.resources.getStringArray(R.array.themes)");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.change_Theme));
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        builder.setSingleChoiceItems(themes, indexOfTheme(SettingsStore.INSTANCE.getTheme(requireContext)),
                (dialogInterface, i) -> applyThemeSelection(themes, this, dialogInterface, i));
        Dialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
        dialog.show();
    }

    // Stores the chosen theme and restarts the activity so it takes effect.
    private static final void applyThemeSelection(
            String[] themes,
            SettingsFragment fragment,
            DialogInterface dialogInterface,
            int which) {
        Intrinsics.checkNotNullParameter(themes, "themes");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        String value = themes[which];
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        Intrinsics.checkNotNullExpressionValue(value, "value");
        // Theme entries are passed as shown in the array, so the stored theme value is the
        // displayed string itself.
        ThemeManager.INSTANCE.applyTheme(requireContext, value, null, true);
        fragment.requireActivity().finish();
        fragment.startActivity(fragment.requireActivity().getIntent());
        dialogInterface.dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RadioButton selectedFStop;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        String currentFStop = SettingsStore.INSTANCE.getFStopIncrement(requireContext);
        // Default is checked first, so if R.string.DefaultFStop were itself "1/3" the default
        // radio would still win; any unrecognised stored value also falls back to the default
        // radio.
        if (!Intrinsics.areEqual(currentFStop, getString(R.string.DefaultFStop))) {
            if (Intrinsics.areEqual(currentFStop, "1/3")) {
                selectedFStop = getBinding().thirdFStopRadio;
            } else if (Intrinsics.areEqual(currentFStop, "1/2")) {
                selectedFStop = getBinding().halfFStopRadio;
            } else {
                selectedFStop = getBinding().defaultFStopRadio;
            }
        } else {
            selectedFStop = getBinding().defaultFStopRadio;
        }
        // Only the radio matching the stored value is checked here; the radios' listeners are
        // attached afterwards, and they write whenever one is clicked.
        selectedFStop.setChecked(true);
        getBinding().contactSetting.setOnClickListener(v -> sendEmail(this, v));
        getBinding().getProButton.setOnClickListener(v -> purchasePro(this, v));
        // The rate row opens this app's own store listing ("CURRENT").
        getBinding().rateAppSetting.setOnClickListener(v -> rateApp(this, v));
        getBinding().languageSetting.setOnClickListener(v -> onLanguageClick(this, v));
        getBinding().languageSetting.setOnClickListener(v -> onLanguageRowClick(this, v));
        getBinding().privacyPolicySetting.setOnClickListener(v -> onPrivacyPolicyClick(this, v));
        getBinding().supportSetting.setOnClickListener(v -> onSupportClick(this, v));
        getBinding().themeSetting.setOnClickListener(v -> onThemeClick(this, v));
        // With pro already owned the purchase button is disabled and relabelled, so purchasePro
        // can only be triggered in the non-pro state.
        if (AppConfig.INSTANCE.isPro()) {
            getBinding().getProButton.setEnabled(false);
            getBinding().getProButton.setText(R.string.buyAppBtnText);
        } else {
            getBinding().getProButton.setEnabled(true);
            getBinding().getProButton.setText(R.string.get_pro);
        }
        getBinding().defaultFStopRadio.setOnClickListener(v -> applyDefaultFStop(this, v));
        getBinding().thirdFStopRadio.setOnClickListener(v -> applyThirdFStop(this, v));
        getBinding().halfFStopRadio.setOnClickListener(v -> applyHalfFStop(this, v));
        // Asserts the fragment is attached before logging the "Settings" screen view.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Intrinsics.checkNotNull(activity);
        Analytics.INSTANCE.logScreen(activity, "Settings");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = SettingsBinding.inflate(inflater, container, false);
        NestedScrollView root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding here is what makes getBinding fail after the view is gone rather
        // than touch stale views.
        binding = null;
    }

    /**
     * Holds no members; the static block only constructs and discards an instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

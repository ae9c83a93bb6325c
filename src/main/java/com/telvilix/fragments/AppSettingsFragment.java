/*
 * Shows the preference screen from getXmlResource. Each listed preference is filled from
 * Persistence and given this fragment as its change listener, and each change is written back to
 * Persistence. Clicks on the password and theme entries open dialogs instead of the default
 * handling. Text and list preferences open branded dialog fragments. A colour chosen in the theme
 * dialog is saved, and branding is then reloaded and reapplied to the host activity.
 */
package com.telvilix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.telvilix.R;
import com.telvilix.branding.BrandableEditTextPreferenceDialogFragment;
import com.telvilix.branding.BrandableListPreferenceDialogFragment;
import com.telvilix.branding.Branding;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.Persistence;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's own settings (units, sign-in checks, background time-out, theme colour, password).
 * Values live in Persistence, partly per user, so each preference is filled from there and its
 * changes are written back there. Subclasses show their own screen through getXmlResource and
 * initView.
 */
public class AppSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    /**
     * A single-thread executor, shut down in onDestroy; nothing can be queued on it after that.
     */
    protected final ThreadPoolExecutor mTaskExecutor = AsyncTask.newSingleThreadExecutor();
    /**
     * Set in onCreatePreferences before initView runs, so a subclass's initView can use it.
     */
    protected AccountUser mAccountUser;
    /**
     * Stays null when the host is not an AppCompatActivity.
     */
    protected ActionBar mActionBar;
    /**
     * Kept so that onDestroy can dismiss a colour dialog that is still open.
     */
    protected AlertDialog mAlert;
    /** The system whose settings a subclass shows; null for the app's own settings. */
    protected String mDeviceId;
    protected LocalBroadcastManager mBroadcastMan;
    protected View mView;

    /**
     * Subclasses return their own XML. The keys that initView looks up must exist in it, or those
     * steps are skipped.
     */
    protected int getXmlResource() {
        return R.xml.app_preferences;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mBroadcastMan = LocalBroadcastManager.getInstance(context);
        if (context instanceof AppCompatActivity) {
            mActionBar = ((AppCompatActivity) context).getSupportActionBar();
        }
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // Read before the screen is inflated and filled, so that initView sees the current user.
        mAccountUser = AccountUser.getSelf();
        setPreferencesFromResource(getXmlResource(), rootKey);
        initView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so that subclasses can reach the list view the library built.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    /**
     * Fills the preferences of this screen from Persistence and listens to their changes.
     */
    protected void initView() {
        // A key missing from the current XML is skipped by setChecked, so subclass screens can
        // leave these out.
        setChecked("use_celsius", Persistence.getUseCelsius());
        setChecked("validate_on_resume", Persistence.getValidateOnResume());
        setChecked("validate_on_disarm", Persistence.getValidateOnDisarm());
        setChecked("allow_biometrics", Persistence.allowBiometrics());
        // ListPreference values are strings. The stored int is written as text, for example 300
        // becomes "300", and onPreferenceChange parses it back.
        ListPreference duration = findPreference("background_duration");
        if (duration != null) {
            duration.setValue(String.valueOf(Persistence.getBackgroundDuration()));
            duration.setOnPreferenceChangeListener(this);
        }
    }

    private void setChecked(String key, boolean checked) {
        TwoStatePreference preference = findPreference(key);
        if (preference != null) {
            preference.setChecked(checked);
            preference.setOnPreferenceChangeListener(this);
        }
    }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
        // The value returned decides whether the preference keeps the new value. When a save
        // returns false, the switch or list goes back to what it showed. Keys with no case here
        // are accepted unchanged.
        switch (preference.getKey()) {
            case "use_celsius":
                return Persistence.saveUseCelsius((Boolean) newValue);
            case "validate_on_resume":
                return Persistence.saveValidateOnResume((Boolean) newValue);
            case "validate_on_disarm":
                return Persistence.saveValidateOnDisarm((Boolean) newValue);
            case "allow_biometrics":
                // The setter gives no result, so the change is always accepted.
                Persistence.setAllowBiometrics((Boolean) newValue);
                return true;
            case "background_duration":
                // The list's entry values must be integer strings, or parseInt throws
                // NumberFormatException.
                return Persistence.saveBackgroundDuration(Integer.parseInt((String) newValue));
            default:
                return true;
        }
    }

    @Override
    public boolean onPreferenceTreeClick(@NonNull Preference preference) {
        String key = preference.getKey();
        if ("change_password".equals(key)) {
            new ChangePasswordDialogFragment().show(getChildFragmentManager(), "change_password");
            return true;
        } else if ("app_theme".equals(key)) {
            openColorPicker();
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onDisplayPreferenceDialog(@NonNull Preference preference) {
        // Text and list preferences get branded dialogs; any other kind falls back to the
        // library's dialog.
        DialogFragment dialog;
        if (preference instanceof EditTextPreference) {
            dialog = BrandableEditTextPreferenceDialogFragment.newInstance(preference.getKey());
        } else if (preference instanceof ListPreference) {
            dialog = BrandableListPreferenceDialogFragment.newInstance(preference.getKey());
        } else {
            super.onDisplayPreferenceDialog(preference);
            return;
        }
        // The preference dialog fragments look up their preference through the target fragment, so
        // this must be set before show.
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
    }

    /**
     * The theme colour replaces the dealer's; the default button drops a colour set before.
     */
    private void openColorPicker() {
        // The picker starts at the colour currently in use and hides the alpha slider.
        final Branding branding = Branding.getInstance();
        mAlert = ColorPickerDialogBuilder.with(requireContext())
                .setTitle(R.string.color_picker_title)
                .initialColor(branding.getPrimaryColor())
                .density(12)
                .showLightnessSlider(true)
                .showAlphaSlider(false)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.set_color, (dialog, selectedColor, allColors) -> {
                    // The colour is saved first, so that reloadColors rebuilds branding from the
                    // new value.
                    Persistence.saveUserPrimaryColor(selectedColor);
                    reloadColors();
                })
                .build();
        // The neutral "default" button is added only when a user colour is saved, since there is
        // nothing to remove otherwise.
        if (!TextUtils.isEmpty(Persistence.getUserPrimaryColor())) {
            mAlert.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.default_color), (dialog, which) -> {
                Persistence.deleteUserPrimaryColor();
                reloadColors();
            });
        }
        // Branding is applied in the show listener, when the dialog's views exist.
        mAlert.setOnShowListener(dialog -> branding.applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Branding is reloaded from Persistence. Only a BaseBrandedActivity host repaints at once.
     */
    private void reloadColors() {
        Branding.getInstance().load();
        if (getActivity() instanceof com.telvilix.activities.BaseBrandedActivity) {
            ((com.telvilix.activities.BaseBrandedActivity) getActivity()).applyColors();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing the open colour dialog here keeps it from outliving the fragment's window.
        mTaskExecutor.shutdown();
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        super.onDestroy();
    }
}

package com.telvilix.branding;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreferenceDialogFragmentCompat;

public class BrandableEditTextPreferenceDialogFragment extends EditTextPreferenceDialogFragmentCompat {

    /**
     * ARG_KEY carries the preference key that the superclass uses to look up its EditTextPreference.
     */
    public static BrandableEditTextPreferenceDialogFragment newInstance(final String key) {
        final BrandableEditTextPreferenceDialogFragment fragment = new BrandableEditTextPreferenceDialogFragment();
        final Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);

        // Branding waits until the dialog is shown, when its views exist.
        dialog.setOnShowListener(di -> Branding.getInstance().applyBranding(dialog));

        return dialog;
    }

}

/*
 * List preference dialog whose AlertDialog is handed to Branding each time the dialog is shown.
 */
package com.telvilix.branding;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreferenceDialogFragmentCompat;

public class BrandableListPreferenceDialogFragment extends ListPreferenceDialogFragmentCompat {

    /**
     * Mirrors the base factory: the preference key goes under ARG_KEY, which the base fragment
     * reads to find its ListPreference.
     */
    public static BrandableListPreferenceDialogFragment newInstance(final String key) {
        final BrandableListPreferenceDialogFragment fragment = new BrandableListPreferenceDialogFragment();
        final Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);

        // Branding waits for the show listener because the dialog's buttons and list exist only
        // once it is shown. Setting this listener replaces any earlier show listener.
        dialog.setOnShowListener(di -> Branding.getInstance().applyBranding(dialog));

        return dialog;
    }

}

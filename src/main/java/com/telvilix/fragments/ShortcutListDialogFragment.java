/*
 * Dialog that lists the non-suspended devices with a ShortcutCursorAdapter, under the "home screen
 * shortcuts" title. Rows come from a CursorLoader over the devices provider, filtered by
 * mSearchTerms when it is set. On each resume the pinned shortcuts are read from
 * ShortcutManagerCompat and given to the adapter alongside the rows.
 */
package com.telvilix.fragments;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.R;
import com.telvilix.adapters.ShortcutCursorAdapter;

public class ShortcutListDialogFragment extends SystemListDialogFragment {

    @Override
    protected void createAdapter() {
        mAdapter = new ShortcutCursorAdapter(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.home_screen_shortcuts);
        return dialog;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String terms;
        // Loader id 0 always gives the unfiltered list, even when search terms exist; only another
        // id with non-empty terms filters.
        if (id == 0 || TextUtils.isEmpty(mSearchTerms)) {
            return new CursorLoader(requireContext(), CONTENT_URI,
                    new String[]{ "_id", "device_id", "name",
                            "mac", "online", "arming_level", "is_panel", "program_id", "auto_cfg" },
                    "suspended = 0", null, "is_camera, name");
        }
        else {
            // Wraps the terms for a substring match, so "ab" becomes "%ab%" and is tested against
            // the device id, MAC, IP address and name.
            terms = '%' + mSearchTerms + '%';
            return new CursorLoader(requireContext(), CONTENT_URI,
                    new String[]{ "_id", "device_id", "name",
                            "mac", "online", "arming_level", "is_panel", "program_id", "auto_cfg" },
                    "suspended = 0 AND (device_id LIKE ? OR mac LIKE ? " +
                            "OR ip_address LIKE ? OR name LIKE ?)",
                    new String[]{ terms, terms, terms, terms }, "is_camera, name");
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {

    }

    /**
     * The pinned set is read again on every resume, so shortcuts pinned or removed while the
     * dialog was hidden are reflected.
     */
    @Override
    public void onResume() {
        ((ShortcutCursorAdapter) mAdapter).setShortcuts(ShortcutManagerCompat.getShortcuts(getActivity(), ShortcutManagerCompat.FLAG_MATCH_PINNED));
        super.onResume();
    }

    @Override
    protected void onSocketDisconnected() {

    }
}

/*
 * Keypad naming step that loads the device's current name into the text field and keeps Continue
 * enabled only while the field is non-empty. On continue it saves the name both remotely and in
 * the local devices table. Resuming the screen asks the device over the shared web socket to enter
 * setup mode. After the save, the next step is chosen from the keypad user's PIN: an empty PIN or
 * 1234 leads to CreatePinFragment, and any other PIN leads to WakeTutorialFragment.
 */
package com.telvilix.fragments.alder;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.users.HelixUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.CustomEditText;

public class NameKeypadFragment extends SetupFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private CustomEditText mEditText;
    /**
     * Holds the latest typed text or the loaded name, and renameDevice sends whatever is here when
     * Continue is pressed.
     */
    private String mName;
    private HelixUser mHelixUser;

    public static NameKeypadFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        NameKeypadFragment fragment = new NameKeypadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void doContinue() {
        renameDevice();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getContext(),
                DevicesTable.CONTENT_URI,
                new String[] {"name"},
                "device_id = ?",
                new String[] { mDeviceId },
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // With no matching row, mName keeps its previous value, which may be null, and the field
        // is set from that.
        if (data != null && data.moveToFirst()) {
            mName = data.getString(data.getColumnIndexOrThrow("name"));
        }
        // Setting the text fires the watcher, so loading a name also enables Continue, while an
        // empty loaded name shows the required-field error.
        mEditText.setText(mName);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_step_3, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedWebSocket.getInstance().requestSetupMode(mDeviceId, true);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched on each view creation, because onPostExecute reads the PIN from it after the
        // rename.
        mHelixUser = HelixUser.getUser(mDeviceId, true);
        mEditText = view.findViewById(R.id.keypad_name);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mName = s.toString();
                // Continue tracks the field on every edit, so clearing it disables the button even
                // after a name was loaded.
                mContinue.setEnabled(!TextUtils.isEmpty(mName));
                if (TextUtils.isEmpty(s.toString())) {
                    mEditText.setError(getString(R.string.error_field_required));
                }
            }
        });
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    private void renameDevice() {
        new AsyncTask<Void, Void, Boolean>(App.sMainExecutor) {

            @Override
            protected Boolean doInBackground(final Void... params) {
                // Sends the remote rename first, then writes the same name to the local row
                // matching device_id.
                AlulaRequest.renameDevice(mDeviceId, mName);
                ContentValues values = new ContentValues();
                values.put("name", mName);
                App.getInstance().getContentResolver().update(DevicesTable.CONTENT_URI, values, "device_id = ?", new String[]{mDeviceId});
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                SetupFragment fragment;
                String tag;
                String pin = mHelixUser.getUserPIN();
                // For example, a PIN of "1234" or "" goes to PIN creation, while "5810" goes
                // straight to the wake tutorial.
                if (TextUtils.isEmpty(pin) || "1234".equals(pin)) {
                    fragment = CreatePinFragment.newInstance(mDeviceId);
                    tag = "create_pin";
                } else {
                    fragment = WakeTutorialFragment.newInstance(mDeviceId);
                    tag = "wake";
                }
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.content_detail, fragment)
                        .addToBackStack(tag)
                        .commitAllowingStateLoss();
            }
        }.execute(true);
    }
}

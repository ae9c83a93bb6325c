/*
 * Preference screen for a single legacy panel, identified by the device id that newInstance stores
 * in the arguments and onCreate reads back. On start it registers for socket broadcasts and loads
 * the device row; onLoadFinished fills the title, type, firmware and timezone rows and enables the
 * rename button only when the panel is online and the shared socket is connected. A timezone pick
 * is written to the local row, sent to the server and rolled back locally on failure. Renaming
 * runs through a dialog and a background task that updates the server and, on success, the local
 * tables.
 */
package com.telvilix.fragments.panels;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lokalise.sdk.LokaliseResources;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.NotificationsActivity;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.fragments.AppSettingsFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.Features;
import com.telvilix.util.PanelUtils;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.workers.PinnedShortcutUpdateWorker;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

public class LegacySettingsFragment extends AppSettingsFragment implements LoaderManager.LoaderCallbacks<Cursor>{
    private static final String TAG = "LegacySettingsFragment";

    /**
     * Read once when the class loads and used as both the labels and the stored values of the
     * timezone list, so each entry's stored value is its zone ID.
     */
    protected static final String[] sTimezoneIds = TimeZone.getAvailableIDs();

    protected String mPanelName;
    protected String mTimezoneId;
    protected ListPreference mTimezone;
    protected Preference mFirmware;
    protected Preference mPanelType;

    /**
     * True only when the loaded row has online equal to 1; combined with the socket state to
     * decide whether buttons are enabled.
     */
    protected boolean mOnline;

    private Preference mRenamePanel;

    public static LegacySettingsFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEVICE_ID", deviceId);

        LegacySettingsFragment fragment = new LegacySettingsFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getXmlResource() {
        return R.xml.legacy_preferences;
    }

    /** This can be overridden in order to enable and disable specific buttons.
     *
     * @param socketConnected true if the buttons should be enabled, otherwise false.
     */
    protected void configureButtons(boolean socketConnected) {
        // mRenamePanel is null until initView looks it up, and stays null if the XML has no
        // rename_panel key.
        if (mRenamePanel != null) {
            mRenamePanel.setEnabled(socketConnected);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // Theme color picker feature flag.
        Preference customTheme = findPreference("app_theme");
        if ( customTheme != null ) {
            customTheme.setVisible(FirebaseRemoteConfig.getInstance().getBoolean("show_theme_color_picker"));
        }

        mRenamePanel = findPreference("rename_panel");
        if (mRenamePanel != null) {
            // Starts disabled; onLoadFinished and the socket hooks enable it only once the panel
            // is online and the socket is connected.
            mRenamePanel.setEnabled(false);
            mRenamePanel.setVisible(mAccountUser.isAccountUser());
        }

        mPanelType = findPreference("panel_type");

        mFirmware = findPreference("firmware_version");

        mTimezone = findPreference("timezone");

        Preference notificatoinSettings = findPreference("notification_settings");
        if (notificatoinSettings != null) {
            // Shown when security notifications are on for this device or its helix has locks.
            notificatoinSettings.setVisible(Features.getInstance().showSecurityNotifications(mDeviceId) || PanelUtils.doesHelixHaveLocks(mDeviceId));
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            throw new RuntimeException("Missing bundle, use instance method.");
        }

        // Assigned before super.onCreate so the id is already set when the base class runs its own
        // creation steps.
        mDeviceId = arguments.getString("EXTRA_DEVICE_ID");

        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // The id argument is not read, so both id 0 from onStart and id 1 from the failed-timezone
        // path build this same query on the one row addressed by appending mDeviceId to the
        // devices URI.
        final CursorLoader loader = new CursorLoader(requireContext(), Uri.withAppendedPath(
                DevicesTable.CONTENT_URI, mDeviceId),
                new String[]{
                        "name",
                        "online",
                        "versionId",
                        "auto_cfg",
                        "timezone"
                }, null, null, null);

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  super.onCreateView(inflater, container, savedInstanceState);

        // The cast requires the fragment's resources to be LokaliseResources; translation runs
        // over the preference list built by the super call, from the same XML that getXmlResource
        // returns.
        final LokaliseResources localizedResources = (LokaliseResources) getResources();
        localizedResources.translatePreferenceFragment(R.xml.legacy_preferences, getListView());

        return v;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if ( data != null && data.moveToFirst() ) {
            mOnline = data.getInt(data.getColumnIndexOrThrow("online")) == 1;
            final String deviceName = data.getString(data.getColumnIndexOrThrow("name"));

            mActionBar.setTitle(deviceName);
            mPanelName = data.getString(data.getColumnIndexOrThrow("name"));

            if (mPanelType != null) {
                final DeviceType type = DeviceType.getTypeFromAutoCfg(data.getInt(data.getColumnIndexOrThrow("auto_cfg")));

                // An auto_cfg value that maps to no DeviceType hides the row; a known type is
                // still shown only if the security feature is on for this device.
                if (type == null) {
                    // We don't know the type, skip it
                    mPanelType.setVisible(false);
                } else {
                    mPanelType.setSummary(type.getStringResourceId());
                    mPanelType.setVisible(Features.getInstance().showSecurity(mDeviceId));
                }
            }

            if (mFirmware != null) {
                final String version = data.getString(data.getColumnIndexOrThrow("versionId"));

                // A null or empty versionId hides the firmware row.
                if (TextUtils.isEmpty(version)) {
                    mFirmware.setVisible(false);
                } else {
                    mFirmware.setSummary(version);
                }
            }

            if (mTimezone != null) {
                // The change listener is detached while entries, default and value are set from
                // the row, and reattached at the end of this block so user picks reach
                // onPreferenceChange.
                mTimezone.setOnPreferenceChangeListener(null); // temporarily disable this for now

                mTimezone.setEntries(sTimezoneIds);
                mTimezone.setEntryValues(sTimezoneIds);
                mTimezone.setDefaultValue(TimeZone.getDefault().getID());
                mTimezoneId = data.getString(data.getColumnIndexOrThrow("timezone"));

                if (TextUtils.isEmpty(mTimezoneId)) {
                    // For a label of n characters the string is n + 2 long; the image span covers
                    // only index n + 1, so a dot replaces the second space and the first space
                    // separates it from the label.
                    final SpannableString title = new SpannableString(getString(R.string.pref_camera_timezone) + "  ");
                    title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp, ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mTimezone.setTitle(title);
                    mTimezone.setSummary(R.string.tap_here_to_set);
                } else {
                    // Reset back to the normal label
                    final TimeZone tz = TimeZone.getTimeZone(mTimezoneId);
                    final boolean isDstNow = tz.inDaylightTime(new Date());

                    mTimezone.setTitle(R.string.pref_camera_timezone);
                    mTimezone.setSummary(tz.getDisplayName(isDstNow, TimeZone.LONG));
                    mTimezone.setValue(mTimezoneId);
                }

                mTimezone.setOnPreferenceChangeListener(this); // re-allow the events.
            }

        } else {
            // No row means the device counts as offline, which leaves the buttons disabled below.
            mOnline = false;
        }
        configureButtons(SharedWebSocket.getInstance().isConnected() && mOnline);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) { }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, final Object newValue) {
        if (preference.getKey().equals("timezone")) {
            // Returning true lets the list keep the new value straight away, before setTimezone
            // learns whether the update worked.
            setTimezone((String)newValue);
            return true;
        }
        return super.onPreferenceChange(preference, newValue);
    }

    @Override
    public boolean onPreferenceTreeClick(@NonNull Preference pref) {
        final String prefKey = pref.getKey();
        if (prefKey.equals("rename_panel")) {
            showRenameDialog();
            return true;
        } else if (prefKey.equals("notification_settings")) {
            Intent intent = new Intent(getActivity(), NotificationsActivity.class);
            intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
            startActivity(intent);
            return true;
        }

        return super.onPreferenceTreeClick(pref);
    }

    /**
     * Both socket hooks recompute the same condition from the current socket state and mOnline;
     * subclasses may override them to add their own reactions.
     */
    protected void onSocketConnected() {
        configureButtons(SharedWebSocket.getInstance().isConnected() && mOnline);
    }

    protected void onSocketDisconnected() {
        configureButtons(SharedWebSocket.getInstance().isConnected() && mOnline);
    }

    @Override
    public void onStart() {
        super.onStart();

        final IntentFilter filter = new IntentFilter();
        // Registering here and unregistering in onStop limits delivery of these two actions to
        // while the fragment is started.
        filter.addAction("ACTION_SOCKET_SUBSCRIBED");
        filter.addAction("ACTION_SOCKET_DISCONNECTED");
        mBroadcastMan.registerReceiver(mReceiver, filter);

        // initLoader reuses loader 0 if it already exists, so a restarted fragment gets the
        // existing result instead of a new loader.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onStop() {
        mBroadcastMan.unregisterReceiver(mReceiver);

        super.onStop();
    }

    private void showRenameDialog() {
        View messageView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_system_input, null);
        EditText input = messageView.findViewById(R.id.text_input_box);
        input.setText(mPanelName);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(messageView);
        builder.setTitle(R.string.dialog_rename_system_title);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String panelName = input.getText().toString();
            // Empty or whitespace-only input does nothing and the dialog just closes.
            if (!TextUtils.isEmpty(panelName) && !TextUtils.isEmpty(panelName.trim())) {
                panelName = panelName.trim();
                // The unchanged-name check runs on the trimmed text before the characters below
                // are stripped, so it compares against what the user typed.
                if (!TextUtils.isEmpty(mPanelName) && panelName.equals(mPanelName)) {
                    return;
                }
                // Removes double quotes, angle brackets and carets: 'My <Home>' becomes 'My Home'.
                // Input made only of these characters becomes an empty name, which is still sent.
                panelName = panelName
                        .replace("\"", "")
                        .replace("<", "")
                        .replace(">", "")
                        .replace("^", "");
                new RenameTask(mTaskExecutor, panelName).execute(true);
            }
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void setTimezone(final String timezoneId) {
        if (!App.isConnected()) {
            StyledSnackbar.make(getView(), R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        // Captured on the main thread before the task starts, so a failure can restore the value
        // in place when the change began.
        final String previousTimezoneId = mTimezoneId;
        new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
            @Override
            protected void onPreExecute() {
                StyledSnackbar.make(getView(), R.string.adjusting_time_settings, Snackbar.LENGTH_LONG).show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                final ContentValues cv = new ContentValues();
                cv.put("timezone", timezoneId);
                // The local row is updated before the server call; demo mode stops after this
                // write and reports success without contacting the server.
                App.getInstance().getContentResolver().update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), cv, null, null);

                if (App.sDemoMode) {
                    return true;
                }

                final boolean updated = AlulaRequest.updateDeviceTimezone(mDeviceId, timezoneId);
                // On a failed server update the previous id is written back, so the local row
                // returns to the value it had before.
                if (!updated) {
                    cv.put("timezone", previousTimezoneId);
                    App.getInstance().getContentResolver().update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), cv, null, null);
                }
                return updated;
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                // Failure feedback is skipped when the fragment is not visible; restarting the
                // loader re-reads the restored row so the list shows the old zone again.
                if ( !success && isVisible() ) {
                    StyledSnackbar.make(getView(), R.string.adjust_time_settings_failed, Snackbar.LENGTH_LONG).show();
                    LoaderManager.getInstance(LegacySettingsFragment.this).restartLoader(1, null, LegacySettingsFragment.this);
                }
            }
        }.execute(true);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the fragment is hidden or its activity is gone or
            // finishing, so the hooks only touch a live screen.
            if ( !isVisible() ) {
                return;
            }

            final FragmentActivity act = LegacySettingsFragment.this.getActivity();
            if (act == null || act.isFinishing()) {
                return;
            }

            final String action = intent.getAction();

            if ( TextUtils.isEmpty(action) ) {
                return;
            }

            // A disconnect is acted on whatever device it concerns, while a subscription counts
            // only when its device id matches this screen's, compared ignoring case.
            if (action.equals("ACTION_SOCKET_DISCONNECTED")) {
                LegacySettingsFragment.this.onSocketDisconnected();
            } else if ( action.equals("ACTION_SOCKET_SUBSCRIBED")) {
                String deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");

                if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(mDeviceId) && mDeviceId.equalsIgnoreCase(deviceId)) {
                    LegacySettingsFragment.this.onSocketConnected();
                }
            }
        }
    };

    /**
     * Renames the panel on the server and, only on success, copies the new name into the local
     * devices and helixes rows.
     */
    private class RenameTask extends AsyncTask<Void, Void, Boolean> {
        private Snackbar mSnackbar;
        private final String mNewName;

        RenameTask(ThreadPoolExecutor executor, String newName) {
            super(executor);
            mNewName = newName;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            final Context context = requireContext().getApplicationContext();

            boolean success = AlulaRequest.renameDevice(mDeviceId, mNewName);
            // The socket rename request is sent whether or not the server call succeeded.
            SharedWebSocket.getInstance().requestSetPanelName(mDeviceId, mNewName);

            if (success) {
                ContentResolver resolver = context.getContentResolver();

                ContentValues cv = new ContentValues();
                cv.put("name", mNewName);
                resolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), cv, null, null);

                cv.clear();
                cv.put("panel_name", mNewName);
                resolver.update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, mDeviceId), cv, null, null);

            }
            return success;
        }

        @Override
        protected void onPreExecute() {
            // mSnackbar belongs to this task instance and is normally null here; the progress
            // snackbar stays up until onCanceled or onPostExecute dismisses it.
            if ( mSnackbar != null ) {
                mSnackbar.dismiss();
            }

            mSnackbar = StyledSnackbar.make(mView, R.string.dialog_renaming_system, Snackbar.LENGTH_INDEFINITE);
            mSnackbar.show();
        }

        @Override
        protected void onCanceled() {
            if ( mSnackbar != null ) {
                mSnackbar.dismiss();
                mSnackbar = null;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Reuses onCanceled to dismiss the progress snackbar; on success mPanelName takes the
            // new name, so a later rename dialog starts from it, and pinned shortcuts are
            // refreshed.
            onCanceled();

            if ( success ) {
                mActionBar.setTitle(mNewName);
                mPanelName = mNewName;
                PinnedShortcutUpdateWorker.enqueueWork();
            }
        }
    }
}

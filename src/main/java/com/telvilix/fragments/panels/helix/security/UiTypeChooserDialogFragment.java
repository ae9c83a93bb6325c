/*
 * Shows a dialog that lets the user pick the zone type (UiType) for one zone of a panel, previews
 * that type's icon and detection text, and writes the choice back to the zones table. onCreate
 * reads the device id and zone index from the arguments. onViewCreated builds the sorted type
 * list, the popup menu and the buttons, then calls initView, which loads the zone's current row
 * and checks the matching entry. Taps on the list and the tripped popup item change
 * mSelectedUiType and mTripped, which setExampleUi reads to redraw the preview. Save is enabled
 * only after a different entry is picked, and saveChanges writes the choice on a background task.
 */
package com.telvilix.fragments.panels.helix.security;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.BrandablePopupMenu;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.helix.UiType;
import com.telvilix.enums.igm.IgmZoneTextToken;
import com.telvilix.enums.wtp.WtpZoneTextToken;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.PanelUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class UiTypeChooserDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Starts as every UiType value. onViewCreated removes NULL and sorts by display text, and the
     * adapter, onItemClick and setItemChecked all index this same list, so a list position always
     * means the same type everywhere.
     */
    private final ArrayList<UiType> mUiTypes = new ArrayList<>(Arrays.asList(UiType.values()));
    private ImageView mIcon;
    private TextView mName;
    private TextView mState;
    private ListView mListView;
    private Button mSave;
    private Button mConditions;
    private String mDeviceId;
    private int mZoneIndex;
    private DeviceType mDeviceType;
    private BrandablePopupMenu mPopupMenu;
    private Menu mMenu;
    /**
     * Current pick. initView sets it from the database, onItemClick sets it from a tap, and
     * setExampleUi and saveChanges read it.
     */
    private UiType mSelectedUiType;
    /**
     * Preview-only state flipped by the popup's tripped item; it changes the example icon and text
     * but is never saved.
     */
    private boolean mTripped;

    /**
     * The only way to supply the arguments that onCreate requires; without them onCreate throws.
     */
    public static UiTypeChooserDialogFragment newInstance(String deviceId, int zoneIndex) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putInt("EXTRA_ZONE_INDEX", zoneIndex);

        UiTypeChooserDialogFragment fragment = new UiTypeChooserDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reloads the zone's stored values and discards any unsaved pick, which is why Cancel calls
     * it. The views must already be bound by onViewCreated.
     */
    private void initView() {
        // retrieve zone name, ui type, input index, and device type
        String zoneName = null;
        String legacyComponentType = null;
        int inputIndex = -1;
        String uiTypeString = null;
        mSelectedUiType = null;

        // The CASE prefers ui_type_user, the user's saved choice, over ui_type, and aliases the
        // result as ui_type so the read below finds a previously saved pick.
        final String[] projection = {"name", "device_type", "input_index", "CASE WHEN ui_type_user IS NULL THEN ui_type ELSE ui_type_user END AS ui_type"};
        final String whereCause = "device_id_fkey = ? AND zone_index = ?";
        final String[] whereArgs = new String[]{mDeviceId, String.valueOf(mZoneIndex)};
        Cursor c = App.getInstance().getContentResolver().query(HelixZonesTable.CONTENT_URI, projection, whereCause, whereArgs, null);
        // With no matching row the locals keep their null and -1 defaults, and the name and type
        // fallbacks below take over.
        if (c != null) {
            if (c.moveToFirst()) {
                zoneName = c.getString(c.getColumnIndexOrThrow("name"));
                uiTypeString = c.getString(c.getColumnIndexOrThrow("ui_type"));
                legacyComponentType = c.getString(c.getColumnIndexOrThrow("device_type"));
                inputIndex = c.getInt(c.getColumnIndexOrThrow("input_index"));
            }
            c.close();
        }

        // set device specific zone name
        if (mDeviceType == DeviceType.SIMON_CONNECT) {
            zoneName = IgmZoneTextToken.getZoneName(zoneName);
        } else if (DeviceType.isAlderWtp(mDeviceType)) {
            zoneName = WtpZoneTextToken.getZoneName(zoneName);
        }

        // use default string if no name set
        if (TextUtils.isEmpty(zoneName)) {
            // Displayed zone numbers are one-based, so zone index 0 shows as zone 1.
            zoneName = getString(R.string.unknown_zone, String.valueOf(mZoneIndex + 1));
        }
        mName.setText(zoneName);

        mSelectedUiType = UiType.getFromValue(uiTypeString);
        // Derives the type from the legacy device_type and input_index when the stored value is
        // missing, unparsable or NULL. Devices outside the new Helix family always take this path
        // and ignore the stored ui_type.
        if (mSelectedUiType == null || mSelectedUiType == UiType.NULL || !DeviceType.isNewHelixFamily(mDeviceType)) {
            Component component = Component.getFromValue(legacyComponentType, inputIndex);
            mSelectedUiType = UiType.getFromComponent(component);
        }

        setExampleUi();

        // Finds the row in the sorted list so the check mark lands on the stored type.
        final int index = mUiTypes.indexOf(mSelectedUiType);
        mListView.setItemChecked(index, true);

        // Freshly loaded values have nothing to save; onItemClick turns Save back on.
        mSave.setEnabled(false);
    }

    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.bit_popup) {
            // Syncs the menu's check mark with the current preview state before showing it.
            mPopupMenu.getMenu().findItem(R.id.tripped).setChecked(mTripped);
            mPopupMenu.show();
        } else if (id == R.id.cancel) {
            // With a pending change, Cancel reverts to the stored values instead of closing.
            // initView disables Save again, so a second Cancel dismisses.
            if (mSave.isEnabled()) {
                initView();
            } else {
                dismiss();
            }
        } else if (id == R.id.save) {
            saveChanges();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("missing bundle, use instance method");
        }

        mDeviceId = args.getString("EXTRA_DEVICE_ID");
        mZoneIndex = args.getInt("EXTRA_ZONE_INDEX");
        mDeviceType = DeviceType.determineDeviceType(mDeviceId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must come before super.onCreateDialog, which builds the dialog with the theme set here.
        setStyle(STYLE_NORMAL, R.style.CustomDialog);

        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Zone Type / Function");
        // Back presses and outside touches are ignored, so the dialog closes only through Cancel
        // or a successful Save.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ui_type_list, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UiType uiType = mUiTypes.get(position);
        // Tapping the already selected type is ignored and does not enable Save.
        if (uiType == mSelectedUiType) {
            return;
        }

        mSelectedUiType = uiType;
        mListView.setItemChecked(position, true);
        setExampleUi();

        mSave.setEnabled(true);
    }

    private void setExampleUi() {
        // The preview depends on both the selected type and the tripped toggle, so it is redrawn
        // whenever either one changes.
        mIcon.setImageResource(mSelectedUiType.getIconId(mTripped));
        mState.setText(mSelectedUiType.getDetectionStringResourceId(mTripped));
    }

    /**
     * Any menu item redraws the preview, but only the tripped item changes state. Returning true
     * marks the click as handled.
     */
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.tripped) {
            mTripped = !mTripped;
        }

        setExampleUi();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // When the fragment is embedded instead of shown as a dialog, there is no dialog window to
        // size.
        if (!getShowsDialog()) { // not in dialog mode
            return;
        }

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        // set width to matches parent
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // set height to 85% of screen height
        params.height = (int) (metrics.heightPixels * 0.85);

        // apply params
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setCancelable(false);

        // remove null UiType so it doesn't show up in our list
        mUiTypes.remove(UiType.NULL);

        // sort the list items alphabetically
        mUiTypes.sort((o1, o2) -> getString(o1.getStringResourceId()).compareTo(getString(o2.getStringResourceId())));

        mIcon = view.findViewById(R.id.component_icon);
        mName = view.findViewById(R.id.component_name);
        mState = view.findViewById(R.id.component_state);

        // Rows come straight from mUiTypes, which is sorted in the step above.
        final UiTypeAdapter adapter = new UiTypeAdapter(requireContext());

        mListView = view.findViewById(R.id.ui_type_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(adapter);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        mSave = view.findViewById(R.id.save);
        mSave.setOnClickListener(this);

        mConditions = view.findViewById(R.id.bit_popup);
        mConditions.setOnClickListener(this);

        // The popup is anchored to the conditions button that opens it.
        mPopupMenu = new BrandablePopupMenu(requireContext(), mConditions);
        mPopupMenu.inflate(R.menu.bit_popup_menu);
        mPopupMenu.setOnMenuItemClickListener(this);
        mMenu = mPopupMenu.getMenu();

        // Runs last because it uses the name, icon, state, list and Save views bound above.
        initView();
    }

    /**
     * The online check and the database write run off the main thread. The dialog closes only when
     * the result is true, so for an offline new-Helix panel it stays open with Save still enabled.
     */
    private void saveChanges() {
        new AsyncTask<Void, Integer, Boolean>(App.sMainExecutor) {

            @Override
            protected Boolean doInBackground(Void... params) {

                // make sure the panel is online before saving
                if (DeviceType.isNewHelixFamily(mDeviceType) && !PanelUtils.isOnline(mDeviceId)) {
                    return false;
                }

                // update database with newly selected UiType
                ContentValues values = new ContentValues();
                // Writes only the user column and leaves ui_type untouched; initView's CASE then
                // prefers this value on the next load.
                values.put("ui_type_user", mSelectedUiType.getJsonString());
                String where = "device_id_fkey = ? AND zone_index = ?";
                String[] whereArgs = new String[]{mDeviceId, String.valueOf(mZoneIndex)};
                App.getInstance().getContentResolver().update(HelixZonesTable.CONTENT_URI, values, where, whereArgs);

                if (DeviceType.isNewHelixFamily(mDeviceType)) {
                    // Only new-Helix panels wait. The progress handler below does nothing, and the
                    // 3000 ms sleep runs on the background thread, which delays the dismiss in
                    // onPostExecute.
                    publishProgress(0);

                    // wait for panel to sync
                    SystemClock.sleep(3000);
                }
                return true;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // NOP
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    dismiss();
                }
            }
        }.execute(true);
    }

    /**
     * Adapter for the type list that serves rows straight from mUiTypes, so positions match
     * indices there and item ids are just positions. Recycled rows are reused, and each row's root
     * is cast to CheckedTextView so the list's single-choice mode can show the check mark.
     */
    private class UiTypeAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        UiTypeAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mUiTypes.size();
        }

        @Override
        public UiType getItem(int position) {
            return mUiTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_ui_type, parent, false);
            }

            UiType uiType = getItem(position);
            CheckedTextView view = (CheckedTextView) convertView;
            view.setText(uiType.getStringResourceId());
            return convertView;
        }

    }

}

/*
 * Shows a single-choice dialog of the Z-Wave devices linked to one device id and saves the chosen
 * row's `_id` into the wizard's shared JSON as "nodeId". The list can be narrowed by type
 * substrings and by an extra SQL filter. Choosing a row reads its static state JSON for a
 * multi-channel endpoint count. When that count is above zero, the endpoint picker step is
 * inserted right after this step; otherwise it is removed and "endpoint" is saved as 0. In trigger
 * mode an 'any' entry follows the device rows and is saved as node and endpoint 255. The cursor
 * opened in showStep stays open, so later selection handling and updateJsonData can reposition it
 * by list index, until destroyStep closes it.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZwaveDevicePickerStep extends WizardStep {
    /**
     * Bound to the "device_id_fkey = ?" placeholder of the query.
     */
    private final String mDeviceId;
    private final ZwaveEndpointPickerStep mEndpointStep;
    /**
     * Substrings matched with LIKE against generic_type, specific_type and command_data; null or
     * empty applies no type restriction.
     */
    private final String[] mDeviceTypes;
    private final boolean mIsTrigger;
    /**
     * List index of the chosen item, -1 when nothing is chosen. For a device row it equals the
     * cursor position; for the 'any' item it equals the cursor's row count.
     */
    private int mSelectedItem = -1;
    /**
     * Endpoint count of the selected device, 0 when it is not multi-channel.
     */
    private int mChannelCount;
    private Cursor mCursor;
    /**
     * Raw SQL fragment ANDed onto the selection as-is, with no bound arguments.
     */
    private String mFilter;

    private AlertDialog mAlert;
    /**
     * Positive button, captured in the on-show listener and relabelled whenever the selection
     * changes.
     */
    private Button mButton;

    public ZwaveDevicePickerStep(Context context, String deviceId, String[] deviceTypes, boolean isTrigger) {
        super(context);
        mDeviceId = deviceId;
        mDeviceTypes = deviceTypes;
        mIsTrigger = isTrigger;

        // Created once and reused; showStep inserts it into or removes it from the wizard as the
        // selection changes.
        mEndpointStep = new ZwaveEndpointPickerStep(context);
    }

    @Override
    public void destroyStep() {
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        if (mCursor != null) {
            mCursor.close();
        }
    }

    /**
     * Needs mCursor set by showStep. When the 'any' item is selected, mSelectedItem equals the row
     * count, moveToPosition fails and the count stays 0, so no endpoint step follows.
     */
    private void getChannelCount()
    {
        mChannelCount = 0;

        // Check to see if the selected zwave device is multi-channel capable
        if (mCursor.moveToPosition(mSelectedItem)) {
            String data = mCursor.getString(mCursor.getColumnIndexOrThrow("static_state_data"));
            // An empty column parses as an empty object, leaving the count at 0.
            if (TextUtils.isEmpty(data)) {
                data = "{}";
            }

            try {
                JSONObject json = new JSONObject(data);
                json = json.optJSONObject("multiChannelEndPointReport");
                if (json != null) {
                    // individualEndPoints holds the number of endpoints
                    mChannelCount = json.optInt("individualEndPoints");
                }
            } catch (Exception e) {
                // A parse failure leaves the count at 0.
                e.printStackTrace();
            }
        }

        // Pushed even when 0, so the endpoint step always lists the channels of the latest
        // selection.
        mEndpointStep.setChannelCount(mChannelCount);
    }

    /**
     * Builds a generic label from the four descriptors concatenated and lowercased. The order of
     * checks decides ties: "switchmulti" is tested before "switch", so a multilevel switch becomes
     * a dimmer, not a light. Any string containing "thermostat" wins over "switch". "clock" is
     * excluded so it does not read as a lock.
     */
    private String getDefaultName(String generic, String specific, String command, String manuf) {
        final int TYPE_OTHER = 0;
        final int TYPE_DOOR = 1;
        final int TYPE_DIMMER = 2;
        final int TYPE_LIGHT = 3;
        final int TYPE_LOCK = 4;
        final int TYPE_THERMOSTAT = 5;
        final int TYPE_SENSOR = 6;
        final int TYPE_VALVE = 7;

        int type = TYPE_OTHER;
        String all = generic + specific + command + manuf;
        if (!TextUtils.isEmpty(all)) {
            all = all.toLowerCase();
            if (all.contains("barrier")) {
                type = TYPE_DOOR;
            } else if (all.contains("thermostat")) {
                type = TYPE_THERMOSTAT;
            } else if (all.contains("valve") || all.contains("econet")) {
                type = TYPE_VALVE;
            } else if (all.contains("switchmulti")) {
                type = TYPE_DIMMER;
            } else if (all.contains("switch")) {
                type = TYPE_LIGHT;
            } else if (all.contains("sensor")) {
                type = TYPE_SENSOR;
            } else if (all.contains("lock") && !all.contains("clock")) {
                type = TYPE_LOCK;
            }
        }

        switch (type) {
            case TYPE_DIMMER:
                return mContext.getString(R.string.dimmer);
            case TYPE_LIGHT:
                return mContext.getString(R.string.light);
            case TYPE_LOCK:
                return mContext.getString(R.string.lock);
            case TYPE_DOOR:
                return mContext.getString(R.string.door_controller);
            case TYPE_THERMOSTAT:
                return mContext.getString(R.string.thermostat);
            case TYPE_SENSOR:
                return mContext.getString(R.string.sensor);
            case TYPE_VALVE:
                return mContext.getString(R.string.valve);
            default:
                return mContext.getString(R.string.unknown_type);
        }
    }

    public void setAdditionalFilter(String filter)
    {
        mFilter = filter;
    }

    private boolean showEndpointPicker()
    {
        return mChannelCount > 0;
    }

    @Override
    public void showStep() {
        final Wizard wizard = getWizard();
        // Index used to insert the endpoint step directly after this one.
        final int currentStep = wizard.getWizardStepIndex(this);

        ArrayList<String> itemList = new ArrayList<>();
        Cursor c;
        ContentResolver cr = mContext.getContentResolver();
        StringBuilder selection = new StringBuilder("device_id_fkey = ?");

        // Example: types {"lock","door"} give "device_id_fkey = ? AND (generic_type LIKE '%lock%'
        // OR specific_type LIKE '%lock%' OR command_data LIKE '%lock%' OR generic_type LIKE
        // '%door%' ...)".
        if (mDeviceTypes != null && mDeviceTypes.length > 0) {
            selection.append(" AND (");
            for (int i = 0; i < mDeviceTypes.length; i++) {
                String type = mDeviceTypes[i];
                if (i > 0) {
                    selection.append(" OR ");
                }

                selection.append("generic_type").append(" LIKE '%").append(type).append("%'")
                        .append(" OR ").append("specific_type").append(" LIKE '%").append(type).append("%'")
                        .append(" OR ").append("command_data").append(" LIKE '%").append(type).append("%'");
            }
            selection.append(")");
        }

        // Add additional filter if set
        if (!TextUtils.isEmpty(mFilter)) {
            selection.append(" AND (").append(mFilter).append(")");
        }

        // Sorted by friendly_name; the dialog items are built in this same order, so an item index
        // matches a cursor position.
        c = cr.query(ZWaveDevicesTable.CONTENT_URI, new String[] {
                "_id",
                "friendly_name",
                "generic_type",
                "specific_type",
                "manuf_info",
                "command_data",
                "static_state_data"},
                selection.toString(),
                new String[] { mDeviceId },
                "friendly_name");

        // Kept even when null; in that case no dialog is shown.
        mCursor = c;
        if (c == null) {
            return;
        }

        JSONObject json = Wizard.getJsonData();
        if (c.moveToFirst()) {
            // Earlier saved node, -1 when absent, used to preselect the matching row.
            int jsonNodeId = json.optInt("nodeId", -1);

            do {
                int id = c.getInt(c.getColumnIndexOrThrow("_id"));
                if (id == jsonNodeId) {
                    mSelectedItem = c.getPosition();
                }

                String friendlyName = c.getString(c.getColumnIndexOrThrow("friendly_name"));
                if (TextUtils.isEmpty(friendlyName)) {
                    String generic = c.getString(c.getColumnIndexOrThrow("generic_type"));
                    String specific = c.getString(c.getColumnIndexOrThrow("specific_type"));
                    String command = c.getString(c.getColumnIndexOrThrow("command_data"));
                    String manuf = c.getString(c.getColumnIndexOrThrow("manuf_info"));

                    // Unnamed devices get a label plus their row id, e.g. "Light 12".
                    friendlyName = getDefaultName(generic, specific, command, manuf) + " " + id;
                }

                itemList.add(friendlyName);
            } while (c.moveToNext());

            // A saved 255 selects the 'any' item, which sits at index getCount() after the rows.
            if (mIsTrigger && jsonNodeId == 255) {
                // An earlier 'any' choice is stored as node 255
                mSelectedItem = c.getCount();
            } else if (c.getCount() == 1 && mSelectedItem == -1) {
                // Only one Z-Wave device found for this device, so preselect it
                mSelectedItem = 0;
            }
        }

        // Added even when the cursor is empty; then it is item 0, which equals the row count of 0.
        if (mIsTrigger) {
            itemList.add(mContext.getString(R.string.any_zwave_device));
        }

        CharSequence items[] = new CharSequence[itemList.size()];
        itemList.toArray(items);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // A new choice clears any saved endpoint so the previous device's channel is not carried
        // over. It then recomputes the channel count, adds or removes the endpoint step, and
        // relabels the button.
        builder.setSingleChoiceItems(items, mSelectedItem, (dialog, which) -> {
            json.remove("endpoint");
            mSelectedItem = which;
            mButton.setEnabled(true);
            getChannelCount();
            if (showEndpointPicker()) {
                wizard.addWizardStep(currentStep + 1, mEndpointStep);
                mButton.setText(R.string.next_step);
            } else {
                wizard.removeWizardStep(mEndpointStep);
                if (mIsLastStep) {
                    mButton.setText(R.string.finish_wizard);
                } else {
                    mButton.setText(R.string.next_step);
                }
            }
        });

        // Not cancelable, so the step can only be left through its buttons.
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_wizard_select_zwave_device_title);

        if (!mIsFirstStep) {
            // Saves the current choice before going back so it is preselected on return.
            builder.setNegativeButton(R.string.previous_step, (dialog, which) -> {
                updateJsonData();
                if (mListener != null) {
                    mListener.showPreviousWizardStep();
                }
                // Cleared before destroyStep, so that call only closes the cursor and does not
                // dismiss again.
                mAlert = null;
                destroyStep();
            });
        }

        builder.setNeutralButton(android.R.string.cancel, (dialog, which) -> {
            mAlert = null;
            if (mListener != null) {
                mListener.cancelWizard();
            }
            destroyStep();
        });

        // Blank label; the real text is set once a selection exists.
        builder.setPositiveButton("    ", (dialog, which) -> {
            updateJsonData();
            if (mListener != null) {
                if (mIsLastStep) {
                    mListener.wizardComplete();
                } else {
                    mListener.showNextWizardStep();
                }
            }
            mAlert = null;
            destroyStep();
        });

        mAlert = builder.create();
        // Enables the button only when an item is preselected, and applies the same channel and
        // label logic for that preselection.
        mAlert.setOnShowListener(dialog -> {
            mButton = mAlert.getButton(AlertDialog.BUTTON_POSITIVE);
            mButton.setEnabled(mSelectedItem != -1);
            if (mSelectedItem > -1) {
                getChannelCount();
                if (showEndpointPicker()) {
                    wizard.addWizardStep(currentStep + 1, mEndpointStep);
                    mButton.setText(R.string.next_step);
                } else {
                    wizard.removeWizardStep(mEndpointStep);
                    if (mIsLastStep) {
                        mButton.setText(R.string.finish_wizard);
                    } else {
                        mButton.setText(R.string.next_step);
                    }
                }
            }
            Branding.getInstance().applyBranding(mAlert);
        });
        mAlert.show();
    }

    @Override
    protected void updateJsonData() {
        JSONObject json = Wizard.getJsonData();
        try {
            if (mCursor != null) {
                if (mCursor.moveToPosition(mSelectedItem)) {
                    json.putOpt("nodeId", mCursor.getInt(mCursor.getColumnIndexOrThrow("_id")));

                    // If the ZWaveDevice doesn't support multi-channel, the endpoint picker step
                    // will be skipped.  Set the endpoint to 0 since there is only one option.
                    if (mChannelCount == 0) {
                        json.putOpt("endpoint", 0);
                    }
                } else if (mSelectedItem == mCursor.getCount()) {
                    // The 'any' item sits right after the last cursor row, so mSelectedItem == mCursor.getCount();
                    // store it as node 255
                    json.putOpt("nodeId", 255);
                    json.put("endpoint", 255); // endpoint/channel select = any
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

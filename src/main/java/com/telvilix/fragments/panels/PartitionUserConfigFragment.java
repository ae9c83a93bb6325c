/*
 * Lets the user edit one user's arming-level and permission flags for one partition of a device,
 * as a grid of switches backed by a row in the HelixUserConfigurationsTable content provider.
 * onViewCreated gathers the master switch and each SwitchCompat directly inside the rows of the
 * two tables into mSwitchList, wires the master switch and hides rows by device type. onStart then
 * fills the switches from the stored row and applies the master-switch rules. save() writes the
 * states back with an update-or-insert keyed by device, partition and user, and sends them as JSON
 * through SharedWebSocket. mSwitchList, mVisibleSwitches and mIgnore are shared by these steps, so
 * onViewCreated must run before loadConfig or save.
 */
package com.telvilix.fragments.panels;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.HelixUserConfigurationsTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.HelixUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class PartitionUserConfigFragment extends Fragment implements HelixUserConfigurationsTable {
    /**
     * Device id, partition and user number from the arguments; together they are the three keys of
     * the row read and written here and of the network request.
     */
    private String mDeviceId;
    private int mPartitionIndex;
    private int mUserNumber;
    /**
     * Also the first entry of mSwitchList; kept in its own field because its change listener
     * drives every other switch.
     */
    private SwitchCompat mMasterSwitch;
    // Set after the master switch has been loaded once, so later reloads leave it alone
    private final AtomicBoolean mIgnore = new AtomicBoolean();
    /**
     * Filled in onViewCreated in layout order: master switch, then the arming-level table, then
     * the permissions table. loadConfig, save and the master listener all walk it in that order.
     */
    private final ArrayList<SwitchCompat> mSwitchList = new ArrayList<>();
    /**
     * Tags whose rows are shown. It is only ever added to, and stays empty for device types
     * outside the new family; configureViews then hides every row, and save keeps the checked
     * states.
     */
    private final HashSet<String> mVisibleSwitches = new HashSet<>();
    /**
     * Only read by configureMasterSwitch to decide whether the master switch may be changed.
     */
    private HelixUser mHelixUser;

    /**
     * Passes the ids through the arguments Bundle so onCreate can read them back, also when the
     * system recreates the fragment.
     */
    public static PartitionUserConfigFragment newInstance(String deviceId, int partitionIndex, int userNumber) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putInt("EXTRA_PARTITION", partitionIndex);
        args.putInt("EXTRA_USER_ID", userNumber);
        PartitionUserConfigFragment fragment = new PartitionUserConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after loadConfig, so it overrides the stored master value. User number 0 is forced to
     * master and locked; if this changes the state, the master listener fires and checks and locks
     * every other switch.
     */
    private void configureMasterSwitch() {
        if (mUserNumber == 0) {
            mMasterSwitch.setChecked(true);
            mMasterSwitch.setEnabled(false);
        } else if (!mHelixUser.isAccountUser() && !mHelixUser.isMaster()) {
            mMasterSwitch.setEnabled(false);
        }
    }

    /**
     * Fills the visible tag set only for new Helix family device types, then shows or hides each
     * switch's parent row by its tag.
     */
    private void configureViews() {
        if (DeviceType.isNewHelixFamily(DeviceType.determineDeviceType(mDeviceId))) {
            mVisibleSwitches.add("disarm");
            mVisibleSwitches.add("stay");
            mVisibleSwitches.add("away");
            mVisibleSwitches.add("night");
            mVisibleSwitches.add("allOff");
            mVisibleSwitches.add("bypassZones");
            mVisibleSwitches.add("controlChimeMode");
            mVisibleSwitches.add("manageUsers");
            mVisibleSwitches.add("manageScenes");
            mVisibleSwitches.add("masterUser");
            mVisibleSwitches.add("silenceTroubleBeeps");
        }
        // A switch row is shown if any of its comma-separated tags is visible
        switches:
        for (SwitchCompat cb : mSwitchList) {
            // The tag must be a String, and nothing here catches a null or non-String tag. A tag
            // like "stay,level2" is visible when either part is in the set.
            String[] tags = ((String) cb.getTag()).split(",");
            // Visibility is set on the parent row, not on the switch, so the visibility check in
            // loadConfig does not see it.
            View view = (View) cb.getParent();
            for (String tag : tags) {
                if (mVisibleSwitches.contains(tag)) {
                    view.setVisibility(View.VISIBLE);
                    continue switches;
                }
            }
            view.setVisibility(View.GONE);
        }
    }

    public void delete() {
        SharedWebSocket.getInstance().requestSetPartitionUserConfiguration(mDeviceId, mUserNumber, mPartitionIndex, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are required; creating the fragment without newInstance fails here.
        if (args == null)
            throw new RuntimeException("Missing bundle, use instance method.");
        mDeviceId = args.getString("EXTRA_DEVICE_ID");
        mPartitionIndex = args.getInt("EXTRA_PARTITION");
        // -1 marks a missing user number; a missing partition reads as 0 and a missing device id
        // as null.
        mUserNumber = args.getInt("EXTRA_USER_ID", -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_partition_user_config, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the fragment refreshes the switches from the
        // table, except the master switch once it has been loaded (see mIgnore).
        loadConfig();
        // Must follow loadConfig, or the stored value would overwrite the user-0 lock.
        configureMasterSwitch();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mHelixUser = HelixUser.getUser(mDeviceId);
        // Reset for each new view: a recreated view brings new switch instances, and its master
        // switch must be loaded again.
        mSwitchList.clear();
        mIgnore.set(false);
        mMasterSwitch = view.findViewById(R.id.master_switch);
        // Added first, so loadConfig handles the master before the switches it controls.
        mSwitchList.add(mMasterSwitch);
        TableLayout tl = view.findViewById(R.id.arming_levels);
        // Each child of the table is cast to TableRow; only direct SwitchCompat children of a row
        // are collected.
        for (int i = 0; i < tl.getChildCount(); i++) {
            TableRow tr = (TableRow) tl.getChildAt(i);
            for (int j = 0; j < tr.getChildCount(); j++) {
                View v = tr.getChildAt(j);
                if (v instanceof SwitchCompat) {
                    mSwitchList.add((SwitchCompat) v);
                }
            }
        }
        tl = view.findViewById(R.id.permissions);
        for (int i = 0; i < tl.getChildCount(); i++) {
            TableRow tr = (TableRow) tl.getChildAt(i);
            for (int j = 0; j < tr.getChildCount(); j++) {
                View v = tr.getChildAt(j);
                if (v instanceof SwitchCompat) {
                    mSwitchList.add((SwitchCompat) v);
                }
            }
        }
        // Checking the master forces every other switch on and locks it; the shown states then no
        // longer match the stored row.
        mMasterSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                for (SwitchCompat sw : mSwitchList) {
                    if (sw.equals(mMasterSwitch))
                        continue;
                    sw.setChecked(true);
                    sw.setEnabled(false);
                }
            } else {
                // Unchecking reloads the stored states of the other switches before unlocking
                // them; once the master has been loaded, mIgnore keeps this reload from touching
                // it.
                loadConfig();
                for (SwitchCompat sw : mSwitchList) {
                    if (sw.equals(mMasterSwitch))
                        continue;
                    sw.setEnabled(true);
                }
            }
        });
        // Runs after the list is complete, because it hides rows by walking mSwitchList.
        configureViews();
    }

    /**
     * Reads the single row for this device, partition and user, and checks each switch whose
     * column holds 1. Any other value, or a switch id not matched below, unchecks it. With no
     * cursor or no row, the switches keep their current states.
     */
    private void loadConfig() {
        Context context = requireContext();
        ContentResolver resolver = context.getContentResolver();
        String[] columns = new String[]{
                "arm_level_1",
                "arm_level_2",
                "arm_level_3",
                "arm_level_4",
                "arm_level_5",
                "arm_level_6",
                "arm_level_7",
                "arm_level_8",
                "bypass_zones",
                "confirm_alarms",
                "control_chimes",
                "control_outputs",
                "manage_scenes",
                "manage_users",
                "manage_zwave",
                "master_user",
                "silence_trouble_beeps",
                "system_test",
                "view_history",
                "zone_sensor_reset"
        };
        // Selection args follow the order of the three placeholders; the numbers are passed as
        // strings.
        Cursor c = resolver.query(CONTENT_URI, columns, "device_id_fkey = ? AND partition_index_fkey = ? AND user_number_fkey = ?", new String[]{mDeviceId, String.valueOf(mPartitionIndex), String.valueOf(mUserNumber)}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                for (SwitchCompat sw : mSwitchList) {
                    // Checks the switch's own visibility, not its row's, so switches in rows
                    // hidden by configureViews are still loaded.
                    if (sw.getVisibility() != View.VISIBLE)
                        continue;
                    int id = sw.getId();
                    if (id == R.id.master_switch) {
                        // getAndSet returns false only on the first call after onViewCreated, so
                        // the master is loaded once per view; later calls from onStart or the
                        // master listener skip it.
                        if (mIgnore.getAndSet(true))
                            continue;
                    }
                    boolean enabled = false;
                    if (id == R.id.master_switch) {
                        // The master comes first in the list. When this reads 1, the setChecked
                        // below fires the master listener, which locks the others; the loop then
                        // still sets their checked states from the row.
                        int masterUser = c.getInt(c.getColumnIndexOrThrow("master_user"));
                        enabled = masterUser == 1;
                    } else if (id == R.id.disarm_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("arm_level_1"));
                        enabled = idx == 1;
                    } else if (id == R.id.stay_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("arm_level_2"));
                        enabled = idx == 1;
                    } else if (id == R.id.night_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("arm_level_3"));
                        enabled = idx == 1;
                    } else if (id == R.id.away_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("arm_level_4"));
                        enabled = idx == 1;
                    } else if (id == R.id.allOff_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("arm_level_5"));
                        enabled = idx == 1;
                    } else if (id == R.id.level6_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("arm_level_6"));
                        enabled = idx == 1;
                    } else if (id == R.id.level7_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("arm_level_7"));
                        enabled = idx == 1;
                    } else if (id == R.id.level8_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("arm_level_8"));
                        enabled = idx == 1;
                    } else if (id == R.id.bypass_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("bypass_zones"));
                        enabled = idx == 1;
                    } else if (id == R.id.alarms_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("confirm_alarms"));
                        enabled = idx == 1;
                    } else if (id == R.id.chimes_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("control_chimes"));
                        enabled = idx == 1;
                    } else if (id == R.id.outputs_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("control_outputs"));
                        enabled = idx == 1;
                    } else if (id == R.id.scenes_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("manage_scenes"));
                        enabled = idx == 1;
                    } else if (id == R.id.users_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("manage_users"));
                        enabled = idx == 1;
                    } else if (id == R.id.zwave_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("manage_zwave"));
                        enabled = idx == 1;
                    } else if (id == R.id.silence_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("silence_trouble_beeps"));
                        enabled = idx == 1;
                    } else if (id == R.id.test_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("system_test"));
                        enabled = idx == 1;
                    } else if (id == R.id.history_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("view_history"));
                        enabled = idx == 1;
                    } else if (id == R.id.reset_switch) {
                        int idx = c.getInt(c.getColumnIndexOrThrow("zone_sensor_reset"));
                        enabled = idx == 1;
                    }
                    // Setting an unchanged state fires no listener; only a change of the master's
                    // state triggers one.
                    sw.setChecked(enabled);
                }
            }
            c.close();
        }
    }

    /**
     * Builds the JSON payload and the column values in one pass over mSwitchList, writes them
     * locally, then sends the payload.
     */
    public void save() {
        JSONObject partitionConfig = new JSONObject();
        ContentValues cv = new ContentValues();
        for (SwitchCompat sw : mSwitchList) {
            try {
                // Each tag part becomes a JSON key and, where a case below knows it, a column. A
                // switch tagged "disarm,level1" adds both keys and writes arm_level_1 twice with
                // the same value.
                String[] values = ((String) sw.getTag()).split(",");
                // Hidden switches are saved as false, whatever their checked state. Where every row
                // is hidden (no visible set for the device type), the loaded states are kept.
                boolean enabled = (mVisibleSwitches.isEmpty() || ((View) sw.getParent()).getVisibility() == View.VISIBLE) && sw.isChecked();
                for (String value : values) {
                    partitionConfig.put(value, enabled);
                    // Parts with no case here are still sent in the JSON but have no column, so
                    // they are not stored locally.
                    switch (value) {
                        case "disarm":
                        case "level1":
                            cv.put("arm_level_1", enabled);
                            break;
                        case "stay":
                        case "level2":
                            cv.put("arm_level_2", enabled);
                            break;
                        case "night":
                        case "level3":
                            cv.put("arm_level_3", enabled);
                            break;
                        case "away":
                        case "level4":
                            cv.put("arm_level_4", enabled);
                            break;
                        case "allOff":
                        case "level5":
                            cv.put("arm_level_5", enabled);
                            break;
                        case "level6":
                            cv.put("arm_level_6", enabled);
                            break;
                        case "level7":
                            cv.put("arm_level_7", enabled);
                            break;
                        case "level8":
                            cv.put("arm_level_8", enabled);
                            break;
                        case "bypassZones":
                            cv.put("bypass_zones", enabled);
                            break;
                        case "confirmAlarms":
                            cv.put("confirm_alarms", enabled);
                            break;
                        case "controlChimeMode":
                            cv.put("control_chimes", enabled);
                            break;
                        case "controlOutputs":
                            cv.put("control_outputs", enabled);
                            break;
                        case "manageScenes":
                            cv.put("manage_scenes", enabled);
                            break;
                        case "manageUsers":
                            cv.put("manage_users", enabled);
                            break;
                        case "manageZwaveDevices":
                            cv.put("manage_zwave", enabled);
                            break;
                        case "masterUser":
                            cv.put("master_user", enabled);
                            break;
                        case "silenceTroubleBeeps":
                            cv.put("silence_trouble_beeps", enabled);
                            break;
                        case "systemTest":
                            cv.put("system_test", enabled);
                            break;
                        case "viewHistory":
                            cv.put("view_history", enabled);
                            break;
                        case "zoneSensorReset":
                            cv.put("zone_sensor_reset", enabled);
                            break;
                    }
                }
            } catch (Exception e) {
                // A failure, such as a non-String tag or a JSON error, drops only the rest of that
                // switch's parts; the other switches are still saved.
                e.printStackTrace();
            }
        }
        ContentResolver resolver = App.getInstance().getContentResolver();
        // Update-or-insert: the key columns are added only when no row matched. For example, the
        // first save for user 3 on partition 1 updates 0 rows and inserts a new row with those
        // three keys.
        if (resolver.update(CONTENT_URI, cv, "device_id_fkey = ? AND partition_index_fkey = ? AND user_number_fkey = ?", new String[]{mDeviceId, String.valueOf(mPartitionIndex), String.valueOf(mUserNumber)}) == 0) {
            cv.put("device_id_fkey", mDeviceId);
            cv.put("partition_index_fkey", mPartitionIndex);
            cv.put("user_number_fkey", mUserNumber);
            // insert the value if new record
            resolver.insert(CONTENT_URI, cv);
        }
        // Sent after the local write, whether it was an update or an insert.
        SharedWebSocket.getInstance().requestSetPartitionUserConfiguration(mDeviceId, mUserNumber, mPartitionIndex, partitionConfig);
    }
}

/*
 * Renders a device list from a database cursor, choosing one of eight row types for each record
 * from its generic_type, specific_type and command_data columns, and for binary switches its
 * manuf_info column. Each type has its own holder class, which is given the adapter's current
 * online flag and then the cursor row. Every holder that has been bound is remembered, so
 * forceRefresh can reset them all before a full redraw, and setOnline redraws every row with the
 * new flag.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.BarrierOperatorViewHolder;
import com.telvilix.adapters.viewholders.BaseDeviceViewHolder;
import com.telvilix.adapters.viewholders.BinarySwitchViewHolder;
import com.telvilix.adapters.viewholders.BinaryValveViewHolder;
import com.telvilix.adapters.viewholders.LockViewHolder;
import com.telvilix.adapters.viewholders.MultilevelSwitchViewHolder;
import com.telvilix.adapters.viewholders.SensorViewHolder;
import com.telvilix.adapters.viewholders.ThermostatViewHolder;
import com.telvilix.adapters.viewholders.UnknownDeviceViewHolder;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;

import java.util.HashSet;

import org.json.JSONObject;

public class DevicesCursorAdapter extends CursorRecyclerViewAdapter<BaseDeviceViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any value
     * without its own branch gets the unknown-device holder.
     */
    public static final int ITEM_TYPE_BARRIER = 1;
    public static final int ITEM_TYPE_BINARY_LIGHT = 2;
    public static final int ITEM_TYPE_DIMMER_LIGHT = 3;
    public static final int ITEM_TYPE_LOCK = 4;
    public static final int ITEM_TYPE_SENSOR = 5;
    public static final int ITEM_TYPE_THERMOSTAT = 6;
    public static final int ITEM_TYPE_UNKNOWN = 7;
    public static final int ITEM_TYPE_VALVE = 8;
    private final LayoutInflater mInflater;
    private final OnItemClickListener mListener;
    private final OnItemLongClickListener mLongListener;
    /**
     * Holds every holder bound so far; as a set, binding a recycled holder again adds no
     * duplicate.
     */
    private final HashSet<BaseDeviceViewHolder> mViewHolderSet = new HashSet<>();
    private boolean mOnline;

    public DevicesCursorAdapter(Context context, OnItemClickListener listener, OnItemLongClickListener longListener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mLongListener = longListener;
    }

    public void forceRefresh() {
        for (BaseDeviceViewHolder holder : mViewHolderSet) {
            // Each known holder is reset before the full rebind that notifyDataSetChanged
            // triggers.
            holder.reset();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();
        // The result of the move is not checked, and the column reads below use whatever row the
        // cursor is on afterwards.
        cursor.moveToPosition(position);

        String genericType = cursor.getString(cursor.getColumnIndexOrThrow("generic_type"));
        String deviceType = cursor.getString(cursor.getColumnIndexOrThrow("specific_type"));
        // A null column adds the text "null" to fullType, so the empty check below passes only
        // when both columns are empty strings.
        String fullType = genericType + deviceType;
        if (TextUtils.isEmpty(fullType)) {
            return ITEM_TYPE_UNKNOWN;
        }
        // Lower-casing lets the checks match any capitalisation; for example "SwitchMultilevel"
        // becomes "switchmultilevel".
        fullType = fullType.toLowerCase();

        String command = cursor.getString(cursor.getColumnIndexOrThrow("command_data"));
        command = (TextUtils.isEmpty(command)) ? "" : command.toLowerCase();

        if (fullType.contains("barrier") || command.contains("barrier")) {   // barrier before binary/multi-level
            return ITEM_TYPE_BARRIER;
        } else if (fullType.contains("thermostat")) {
            return ITEM_TYPE_THERMOSTAT;
        } else if (fullType.contains("switchmultilevel")) {
            return ITEM_TYPE_DIMMER_LIGHT;
        } else if (fullType.contains("valve")) {
            return ITEM_TYPE_VALVE;
        } else if (fullType.contains("switchbinary")) {
            //<editor-fold desc="Econet valve check">
            String manufInfo = cursor.getString(cursor.getColumnIndexOrThrow("manuf_info"));
            if (TextUtils.isEmpty(manufInfo)) {
                // An empty value becomes an empty JSON object, so parsing succeeds and the id
                // falls back to "unknown", which leaves the row a binary light.
                manufInfo = "{}";
            }

            boolean mIsEconet = false;
            try {
                String manufacturerId = new JSONObject(manufInfo).optString("manufacturerId", "unknown");
                manufacturerId = manufacturerId.toLowerCase();
                // Any manufacturerId starting with econet in any case makes the switch a valve; a
                // parse error leaves the flag false and the row a binary light.
                mIsEconet = !TextUtils.isEmpty(manufacturerId) && manufacturerId.startsWith("econet");
            } catch (Exception ignored) {
            }

            if (mIsEconet) {
                return ITEM_TYPE_VALVE;
            } else {
                return ITEM_TYPE_BINARY_LIGHT;
            }
            //</editor-fold>
        } else if (fullType.contains("sensor")) {
            return ITEM_TYPE_SENSOR;
        } else if (fullType.contains("lock")) {
            return ITEM_TYPE_LOCK;
        }

        return ITEM_TYPE_UNKNOWN;
    }

    /**
     * Package-private access to the live set itself.
     */
    HashSet<BaseDeviceViewHolder> getViewHolderSet() {
        return mViewHolderSet;
    }

    @Override
    public void onBindViewHolder(BaseDeviceViewHolder viewHolder, Cursor cursor) {
        // The flag is set before processCursor, so the holder reads the row with the current
        // online value.
        viewHolder.setOnline(mOnline);
        try {
            viewHolder.processCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mViewHolderSet.add(viewHolder);
    }

    @Override
    public BaseDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_BARRIER) {
            View view = mInflater.inflate(R.layout.list_item_garage_door, parent, false);
            return new BarrierOperatorViewHolder(view, mListener, mLongListener);
        } else if (viewType == ITEM_TYPE_BINARY_LIGHT) {
            View view = mInflater.inflate(R.layout.list_item_binary_light, parent, false);
            return new BinarySwitchViewHolder(view, mListener, mLongListener);
        } else if (viewType == ITEM_TYPE_DIMMER_LIGHT) {
            View view = mInflater.inflate(R.layout.list_item_dimmer_light, parent, false);
            return new MultilevelSwitchViewHolder(view, mListener, mLongListener);
        } else if (viewType == ITEM_TYPE_LOCK) {
            View view = mInflater.inflate(R.layout.list_item_lock, parent, false);
            return new LockViewHolder(view, mListener, mLongListener);
        } else if (viewType == ITEM_TYPE_SENSOR) {
            View view = mInflater.inflate(R.layout.list_item_sensor, parent, false);
            // Sensor and unknown rows receive only the long-click listener.
            return new SensorViewHolder(view, mLongListener);
        } else if (viewType == ITEM_TYPE_THERMOSTAT) {
            View view = mInflater.inflate(R.layout.list_item_thermostat, parent, false);
            return new ThermostatViewHolder(view, mListener, mLongListener);
        } else if (viewType == ITEM_TYPE_VALVE) {
            View view = mInflater.inflate(R.layout.list_item_binary_valve, parent, false);
            return new BinaryValveViewHolder(view, mListener, mLongListener);
        } else {
            // Unknown devices reuse the binary light layout with their own holder class.
            View view = mInflater.inflate(R.layout.list_item_binary_light, parent, false);
            return new UnknownDeviceViewHolder(view, mLongListener);
        }
    }

    public void setOnline(boolean value) {
        mOnline = value;
        // Every row is bound again and so receives the new flag through onBindViewHolder.
        notifyDataSetChanged();
    }
}

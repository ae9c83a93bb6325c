/*
 * Renders device channels from a cursor using one of four row layouts. The layout is chosen from
 * each row's generic and specific type text. Bound view holders are tracked between bind and
 * recycle, so forceRefresh can reset each one before the whole list rebinds. The flag from
 * setOnline only reaches a holder when that holder is next bound.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.BaseChannelViewHolder;
import com.telvilix.adapters.viewholders.BinaryChannelViewHolder;
import com.telvilix.adapters.viewholders.MultilevelChannelViewHolder;
import com.telvilix.adapters.viewholders.SensorChannelViewHolder;
import com.telvilix.adapters.viewholders.UnknownChannelViewHolder;

import java.util.HashSet;

public class MultiChannelCursorAdapter extends CursorRecyclerViewAdapter<BaseChannelViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Holds the holders that are currently bound. Each is added in the position-based
     * onBindViewHolder and removed in onViewRecycled. Because it is a set, rebinding the same
     * holder does not add it twice.
     */
    private final HashSet<BaseChannelViewHolder> mViewHolderSet  = new HashSet<>();
    private static final int ITEM_TYPE_BINARY_LIGHT = 1,
                             ITEM_TYPE_DIMMER_LIGHT = 2,
                             ITEM_TYPE_SENSOR       = 3,
                             ITEM_TYPE_UNKNOWN      = 4;
    private boolean mOnline;

    public MultiChannelCursorAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void forceRefresh() {
        for (BaseChannelViewHolder vh : mViewHolderSet) {
            // Each tracked holder is reset before notifyDataSetChanged, so it drops its old state
            // before the rebind fills it again.
            vh.reset();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE_UNKNOWN;
        Cursor cursor = getCursor();
        // Moves the shared cursor to the row being asked about; the type is read from that row.
        cursor.moveToPosition(position);
        String generic = cursor.getString(cursor.getColumnIndexOrThrow("generic_type"));
        String specific = cursor.getString(cursor.getColumnIndexOrThrow("specific_type"));
        // Java concatenation turns a null column into the text "null", so deviceClass is empty
        // only when both columns are empty strings.
        String deviceClass = generic + specific;
        if (!TextUtils.isEmpty(deviceClass)) {
            deviceClass = deviceClass.toLowerCase();
            // The order of checks decides overlaps. Generic "Switch" plus specific "MultiLevel"
            // gives "switchmultilevel", which becomes a dimmer. A class containing both
            // "switchbinary" and "sensor" becomes a binary light. Anything with none of the three
            // texts stays unknown.
            if (deviceClass.contains("switchmulti")) {
                type = ITEM_TYPE_DIMMER_LIGHT;
            } else if (deviceClass.contains("switchbinary")) {
                type = ITEM_TYPE_BINARY_LIGHT;
            } else if (deviceClass.contains("sensor")) {
                type = ITEM_TYPE_SENSOR;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(BaseChannelViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        // The holder is recorded after the base class has bound it, so forceRefresh can reach
        // every visible row.
        mViewHolderSet.add(viewHolder);
    }

    @Override
    public void onBindViewHolder(BaseChannelViewHolder viewHolder, Cursor c) {
        // The online flag is applied before processCursor, so the holder sees the current value
        // while it processes the row.
        viewHolder.setOnline(mOnline);
        try {
            viewHolder.processCursor(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each item type to its layout and holder. Any other value, including
        // ITEM_TYPE_UNKNOWN, gets the unknown channel layout.
        if (viewType == ITEM_TYPE_BINARY_LIGHT) {
            View view = mInflater.inflate(R.layout.list_item_binary_channel, parent, false);
            return new BinaryChannelViewHolder(view, null, null);
        } else if (viewType == ITEM_TYPE_DIMMER_LIGHT) {
            View view = mInflater.inflate(R.layout.list_item_dimmer_channel, parent, false);
            return new MultilevelChannelViewHolder(view, null, null);
        } else if (viewType == ITEM_TYPE_SENSOR) {
            View view = mInflater.inflate(R.layout.list_item_sensor_channel, parent, false);
            return new SensorChannelViewHolder(view, null);
        } else {
            View view = mInflater.inflate(R.layout.list_item_unknown_channel, parent, false);
            return new UnknownChannelViewHolder(view, null);
        }
    }

    @Override
    public void onViewRecycled(BaseChannelViewHolder vh) {
        super.onViewRecycled(vh);

        // A recycled holder no longer shows a row, so forceRefresh leaves it out.
        mViewHolderSet.remove(vh);
    }

    /**
     * Only stores the flag and does not notify. Visible rows keep their old state until they are
     * rebound, for example through forceRefresh.
     */
    public void setOnline(boolean online) {
        mOnline = online;
    }
}

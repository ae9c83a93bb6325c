/*
 * Shows the members of one group in a RecyclerView by walking a cursor of tagged items and handing
 * each row to the sub-adapter for its kind of item. getItemViewType reads each row's item_type
 * and, for devices, queries the Z-Wave devices table to refine the type. onCreateViewHolder maps
 * that type to a sub-adapter's holder, and onBindViewHolder loads the row's full record from the
 * matching table before delegating the bind. swapCursor hands the same cursor to all five
 * sub-adapters so they stay in step with this one, and the online, user and fragment-manager
 * setters forward to the sub-adapters that need them.
 */
package com.telvilix.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.adapters.viewholders.BaseDeviceViewHolder;
import com.telvilix.adapters.viewholders.CameraViewHolder;
import com.telvilix.adapters.viewholders.ComponentViewHolder;
import com.telvilix.adapters.viewholders.CustomGroupViewHolder;
import com.telvilix.adapters.viewholders.SceneViewHolder;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.TaggedItemsTable;
import com.telvilix.content.TagsTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.users.HelixUser;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Each cursor row is one tagged item, and the item_id, item_type and device_id_fkey columns are
 * what the id, view-type and bind lookups read.
 */
public class GroupItemsCursorAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> implements TaggedItemsTable {
    public static final String TAG = "GroupItemsCursorAdapter";

    final Context mContext;
    /**
     * Used for the extra per-row queries in getItemViewType and onBindViewHolder.
     */
    final ContentResolver mResolver;
    /**
     * The sub-adapters are not attached to any RecyclerView here; this adapter calls their create,
     * bind and recycle methods directly and only borrows their layout and binding logic.
     */
    private final CamerasCursorAdapter mCamerasCursorAdapter;
    private final DevicesCursorAdapter mDevicesAdapter;
    private final GroupsCursorAdapter mGroupsCursorAdapter;
    private final ScenesCursorAdapter mScenesCursorAdapter;
    private final ComponentsCursorAdapter mComponentsCursorAdapter;

    public GroupItemsCursorAdapter(Context context, String deviceId, OnItemClickListener listener, OnItemLongClickListener longListener, ThreadPoolExecutor executor, Fragment parent) {

        mContext = context;
        mResolver = context.getContentResolver();

        // The cameras adapter gets only the long-click listener, plus the executor and parent
        // fragment.
        mCamerasCursorAdapter = new CamerasCursorAdapter(context, longListener, executor, parent);
        mDevicesAdapter = new DevicesCursorAdapter(context, listener, longListener);
        mGroupsCursorAdapter = new GroupsCursorAdapter(context, listener, longListener);
        mScenesCursorAdapter = new ScenesCursorAdapter(context, listener, longListener);
        // The components adapter is the only one given the device id.
        mComponentsCursorAdapter = new ComponentsCursorAdapter(context, deviceId, listener, longListener);
    }

    /**
     * Forces the contained device and camera sub-adapters to refresh.
     */
    public void forceRefresh() {
        // Only the device and camera sub-adapters are refreshed; groups, scenes and components
        // have no refresh call here.
        mDevicesAdapter.forceRefresh();
        mCamerasCursorAdapter.forceRefresh();
    }

    @Override
    public long getItemId(int position) {
        Cursor cursor = getCursor();
        // The returned id is the row's item_id column, not its _id.
        cursor.moveToPosition(position);

        return cursor.getLong(cursor.getColumnIndexOrThrow("item_id"));
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);

        // Non-device types use the enum's value directly as the view type, which
        // onCreateViewHolder later matches against CAMERA, GROUP, ZONE and SCENE.
        TaggedItemType itemType = TaggedItemType.getFromNameString(cursor.getString(cursor.getColumnIndexOrThrow("item_type")));

        int viewType = itemType.getValue();

        // Devices get their view type from the Z-Wave generic/specific type and command data
        if (itemType == TaggedItemType.DEVICE) {
            String deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
            String itemId = cursor.getString(cursor.getColumnIndexOrThrow("item_id"));
            String id = null;
            String columns[] = {"generic_type", "specific_type", "command_data"};

            // One extra query per device row on every call, matched on both the owning device and
            // the item id.
            Cursor deviceData = mResolver.query(ZWaveDevicesTable.CONTENT_URI, columns, "device_id_fkey = ? AND _id = ?", new String[]{deviceId, itemId}, null);
            String commandData = "";
            if (deviceData != null) {
                if (deviceData.moveToFirst()) {
                    id = deviceData.getString(deviceData.getColumnIndexOrThrow("generic_type"));
                    // Generic and specific type are joined into one string so a single substring
                    // test covers both.
                    id += deviceData.getString(deviceData.getColumnIndexOrThrow("specific_type"));
                    commandData = deviceData.getString(deviceData.getColumnIndexOrThrow("command_data"));
                }
                deviceData.close();
            }
            // If no device row is found, id stays null and the row falls through to view type 7.
            if (!TextUtils.isEmpty(id)){
                id = id.toLowerCase();
                // Tests run top to bottom and the first match wins, so order matters: a lowercased
                // id such as "switchmultilevelsensor" gets 3, not 5. Barrier is also matched in
                // command_data, so it can win even when the type string says something else.
                if(id.contains("barrier") || (commandData != null && commandData.contains("barrier"))) {
                    viewType = 1;
                } else if(id.contains("thermostat")) {
                    viewType = 6;
                } else if(id.contains("switchmultilevel")) {
                    viewType = 3;
                } else if(id.contains("switchbinary")) {
                    viewType = 2;
                } else if(id.contains("sensor")) {
                    viewType = 5;
                }else if(id.contains("lock")) {
                    viewType = 4;
                }else{
                    viewType = 7;
                }
            }else{
                viewType = 7;
            }
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Kept outside the branches so one close at the end covers whichever query ran.
        Cursor data = null;
        String deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
        String itemId = cursor.getString(cursor.getColumnIndexOrThrow("item_id"));

        // The holder class, fixed by onCreateViewHolder from the view type, decides which table is
        // queried for this row.
        if (holder instanceof CameraViewHolder) {
            // Cameras are fetched by appending item_id to the cameras content URI.
            data = mResolver.query(Uri.withAppendedPath(CamerasTable.CONTENT_URI, itemId), CameraViewHolder.QUERY_COLUMNS, null, null, null);
            if (data != null) {
                if (data.moveToFirst()) {
                    mCamerasCursorAdapter.onBindViewHolder((CameraViewHolder) holder, data);
                }
            }
        } else if (holder instanceof BaseDeviceViewHolder) {
            data = mResolver.query(ZWaveDevicesTable.CONTENT_URI, null, "device_id_fkey = ? AND _id = ?", new String[]{deviceId, itemId}, null);
            if (data != null) {
                if (data.moveToFirst()) {
                    mDevicesAdapter.onBindViewHolder((BaseDeviceViewHolder) holder, data);
                }
            }
        } else if (holder instanceof CustomGroupViewHolder) {
            // Groups are fetched by appending item_id to the tags content URI.
            data = mResolver.query(Uri.withAppendedPath(TagsTable.CONTENT_URI, itemId), null, null, null, null);
            if (data != null) {
                if (data.moveToFirst()) {
                    mGroupsCursorAdapter.onBindViewHolder((CustomGroupViewHolder) holder, data);
                }
            }
        } else if (holder instanceof SceneViewHolder) {
            // The sixth argument is the null CancellationSignal of the six-parameter
            // ContentResolver.query.
            data = mResolver.query(HelixScenesTable.CONTENT_URI, null, "device_id_fkey = ? AND _id = ?", new String[]{deviceId, itemId}, null, null);
            if (data != null) {
                if (data.moveToFirst()) {
                    mScenesCursorAdapter.onBindViewHolder((SceneViewHolder) holder, data);
                }
            }
        } else {
            // Every other holder is treated as a component; the projection adds constant item_type
            // and section columns ahead of all zone columns, and the zone is matched on zone_index
            // rather than _id.
            final String projection[] = {"'2132024925' AS item_type", "'2132024925' AS section", "*"};
            data = mResolver.query(HelixZonesTable.CONTENT_URI, projection, "device_id_fkey = ? AND zone_index = ?", new String[]{deviceId, itemId}, null);

            if (data != null) {
                if (data.moveToFirst()) {
                    mComponentsCursorAdapter.onBindViewHolder((ComponentViewHolder) holder, data);
                }
            }
        }

        // The cursor is closed as soon as the sub-adapter returns, so sub-adapters must read
        // everything they need during their bind call.
        if (data != null) {
            data.close();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The four non-device types get their sub-adapter's holder with -1 as the type; any other
        // value, including the device numbers 1 to 7 from getItemViewType, goes unchanged to the
        // devices adapter.
        if (viewType == TaggedItemType.CAMERA.getValue()) {
            return mCamerasCursorAdapter.onCreateViewHolder(parent, -1);
        } else if(viewType == TaggedItemType.GROUP.getValue()) {
            return mGroupsCursorAdapter.onCreateViewHolder(parent, -1);
        } else if (viewType == TaggedItemType.ZONE.getValue()) {
            return mComponentsCursorAdapter.onCreateViewHolder(parent, -1);
        }else if (viewType == TaggedItemType.SCENE.getValue()) {
            return mScenesCursorAdapter.onCreateViewHolder(parent, -1);
        }
        return mDevicesAdapter.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only camera holders are given recycle handling here.
        if (holder instanceof CameraViewHolder) {
            mCamerasCursorAdapter.onViewRecycled((CameraViewHolder) holder);
        }
    }

    public void setFragmentManager(FragmentManager fragMan) {
        mComponentsCursorAdapter.setFragmentManager(fragMan);
    }

    public void setHelixUser(HelixUser helixUser) {
        mScenesCursorAdapter.setHelixUser(helixUser);
    }

    /**
     * Set the online status of the system related to this adapter.
     *
     * @param isOnline True if the system related to the data backing the adapter is reachable
     */
    public void setOnline(boolean isOnline) {
        mDevicesAdapter.setOnline(isOnline);
        mScenesCursorAdapter.setOnline(isOnline);
        // Rebinds every row so the new online state shows at once.
        notifyDataSetChanged();
    }

    /**
     * Swap in a new cursor, also handing it to the sub-adapters.  Returns
     * the old cursor so that it can be closed without premature calls to {#notifyDataSetChanged()}.
     *
     * @param cursor {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public Cursor swapCursor(Cursor cursor) {
        // All sub-adapters get the same cursor before this adapter updates its own state and
        // notifies.
        mCamerasCursorAdapter.setCursor(cursor);
        mDevicesAdapter.setCursor(cursor);
        mGroupsCursorAdapter.setCursor(cursor);
        mScenesCursorAdapter.setCursor(cursor);
        mComponentsCursorAdapter.setCursor(cursor);

        Cursor oldCursor = mCursor;
        mCursor = cursor;
        // getColumnIndexOrThrow throws on a cursor without an _id column, so such a cursor fails
        // here instead of leaving mDataValid false.
        mDataValid = mCursor != null && mCursor.getColumnIndexOrThrow("_id") >= 0;
        notifyDataSetChanged();
        return oldCursor;
    }
}

/*
 * Binds each row of a scenes cursor to a list item that shows the scene name, an on/off toggle and
 * counts of triggers, conditions and actions. The shown state comes from the "active" column
 * unless "desired_active" holds a pending value. Conditions are counted by a separate query on the
 * scene triggers table and subtracted from the trigger total. Flipping the toggle stores the
 * wanted state in the scenes table and, outside demo mode, sends a modify request over the shared
 * web socket, then asks for the scene's state again three seconds later. The toggle is enabled
 * only while the socket is connected, the user is an account user and the online flag is set;
 * setHelixUser and setOnline rebind every row so changes take effect.
 */
package com.telvilix.adapters;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.viewholders.SceneViewHolder;
import com.telvilix.content.HelixSceneTriggersTable;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.HelixUser;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class ScenesCursorAdapter extends CursorRecyclerViewAdapter<SceneViewHolder> {

    private final Context mContext;
    private final ContentResolver mResolver;
    private final Resources mResources;
    private final LayoutInflater mInflater;
    private final OnItemClickListener mListener;
    private final OnItemLongClickListener mLongListener;

    private final String mActive;
    private final String mActivating;
    private final String mDeactivating;
    private final String mInactive;

    private boolean mOnline;
    private HelixUser mUser;

    public ScenesCursorAdapter(Context context, OnItemClickListener listener,
                               OnItemLongClickListener longListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mLongListener = longListener;
        mActive = context.getString(R.string.zone_active);
        mActivating = context.getString(R.string.activating);
        mDeactivating = context.getString(R.string.deactivating);
        mInactive = context.getString(R.string.inactive);
        mResolver = context.getContentResolver();
        mResources = context.getResources();
    }

    /**
     * Rewrites the JSON array text as a quoted SQL list, e.g. "[3,7]" becomes "'3,7'" and then
     * "'3', '7'", and counts this device's trigger rows whose _id is in that list and that are
     * marked conditional. It returns 0 when the query gives no cursor or anything throws.
     */
    private int getConditionsCount(final String deviceId, String triggerJsonArr) {
        int count = 0;

        try {
            /* Turn the JSON array into a quoted list for the IN clause */
            triggerJsonArr = new JSONArray(triggerJsonArr).toString();
            triggerJsonArr = triggerJsonArr.replace("[", "'");
            triggerJsonArr = triggerJsonArr.replace("]", "'");
            triggerJsonArr = triggerJsonArr.replace(",", "', '");
            final Cursor cursor = mResolver.query(HelixSceneTriggersTable.CONTENT_URI,
                    null,
                    "device_id_fkey = ? AND "
                            + "_id IN (" + triggerJsonArr + ")"
                            + " AND conditional = 1",
                    new String[] {deviceId},
                    null);

            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Uses the row's _id as the stable item id, or -1 when there is no cursor or the position
     * cannot be reached.
     */
    @Override
    public long getItemId(int position) {
        final Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToPosition(position))
            return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

        return -1;
    }

    @Override
    public void onBindViewHolder(final SceneViewHolder holder, final Cursor cursor) {
        holder.mSceneId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        String sceneName = cursor.getString(cursor.getColumnIndexOrThrow("scene_name"));
        if (TextUtils.isEmpty(sceneName))
            sceneName = mContext.getString(R.string.unknown_scene, String.valueOf(holder.mSceneId));
        holder.mName.setText(sceneName);

        boolean active = cursor.getInt(cursor.getColumnIndexOrThrow("active")) == 1;
        // A desired_active of -1 or below means no pending request; otherwise it overrides the
        // stored state, e.g. active 0 with desired 1 shows the scene as active.
        int desired = cursor.getInt(cursor.getColumnIndexOrThrow("desired_active"));
        if (desired > -1) {
            active = desired == 1;
        }

        holder.mDeviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
        final String deviceId = holder.mDeviceId;
        final int sceneId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        holder.mSceneName = cursor.getString(cursor.getColumnIndexOrThrow("scene_name"));
        String triggerJsonArr = cursor.getString(cursor.getColumnIndexOrThrow("trigger_ids"));
        String actionJsonArr = cursor.getString(cursor.getColumnIndexOrThrow("action_ids"));

        // Empty columns become "[]" so both the JSON parse and the condition query see an empty
        // array instead of failing.
        if (TextUtils.isEmpty(triggerJsonArr))
            triggerJsonArr = "[]";

        if (TextUtils.isEmpty(actionJsonArr))
            actionJsonArr = "[]";

        if (active)
            holder.mState.setText(mActive);
        else
            holder.mState.setText(mInactive);

        int tCount = 0;
        int aCount = 0;
        try {
            holder.mTriggers = new JSONArray(triggerJsonArr);
            holder.mActions = new JSONArray(actionJsonArr);

            tCount = holder.mTriggers.length();
            aCount = holder.mActions.length();
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        // Conditional triggers are listed among the trigger ids, so they are taken out of the
        // trigger count: 5 trigger ids with 2 conditional show as 3 triggers and 2 conditions.
        final int cCount = getConditionsCount(holder.mDeviceId, triggerJsonArr);
        tCount -= cCount;

        holder.mDetail.setText(
                mResources.getQuantityString(R.plurals.triggers, tCount, tCount) + '\n'
                        + mResources.getQuantityString(R.plurals.conditions, cCount, cCount) + '\n'
                        + mResources.getQuantityString(R.plurals.actions, aCount, aCount)
        );

        // The listener is cleared before setChecked so that binding a recycled row does not fire
        // the previous row's listener and send a request.
        holder.mState.setOnCheckedChangeListener(null);
        holder.mState.setChecked(active);
        holder.mState.setEnabled(SharedWebSocket.getInstance().isConnected()
                && mUser != null
                && mUser.isAccountUser()
                && mOnline);
        // The label shows activating or deactivating until a later rebind from the updated row
        // sets the active or inactive text again.
        holder.mState.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                holder.mState.setText(mActivating);
            else
                holder.mState.setText(mDeactivating);

            final ContentResolver resolver = mContext.getContentResolver();
            final ContentValues values = new ContentValues();
            values.put("desired_active", isChecked);

            // In demo mode nothing goes to the network: after 2.5 seconds both desired_active and
            // active are written to the scenes table, which makes the row show the new state.
            if (App.sDemoMode) {
                App.sScheduledExecutor.schedule(() -> {
                    values.put("active", isChecked);
                    resolver.update(HelixScenesTable.CONTENT_URI,
                            values,
                            "device_id_fkey = ? AND _id = ?",
                            new String[] {deviceId, String.valueOf(sceneId)});
                }, 2500, TimeUnit.MILLISECONDS);

                return;
            }

            values.put("desired_active", isChecked);
            // Records the pending state through the scenes URI with the no_notice segment
            // appended, using the ids stored on the holder.
            resolver.update(Uri.withAppendedPath(HelixScenesTable.CONTENT_URI, "no_notice"),
                    values,
                    "device_id_fkey = ? AND _id = ?",
                    new String[] {holder.mDeviceId, String.valueOf(holder.mSceneId)});

            // The name, triggers and actions sent are the ones kept on the holder at bind time.
            SharedWebSocket.getInstance().requestLocalSceneModify(holder.mDeviceId,
                    holder.mSceneId,
                    isChecked,
                    holder.mSceneName,
                    holder.mTriggers,
                    holder.mActions);

            /* Request the updated scene state */
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestLocalScenes(
                    deviceId, sceneId, sceneId),
                    3000,
                    TimeUnit.MILLISECONDS);
        });


        /* Do not allow scene state changes if no triggers or actions are set */
        if (tCount == 0 || aCount == 0) {
            // Toggling an active scene that has no triggers or no actions runs the listener with
            // isChecked false, which asks for it to be turned off; the switch is then disabled
            // either way.
            if (active)
                holder.mState.performClick();
            holder.mState.setEnabled(false);
        }
    }

    /**
     * Each holder gets the adapter's click and long-click listeners.
     */
    @Override
    public SceneViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = mInflater.inflate(R.layout.list_item_scene, parent, false);
        return new SceneViewHolder(itemView, mListener, mLongListener);
    }

    /**
     * Rebinds every row so each toggle's enabled state reflects the new user.
     */
    public void setHelixUser(final HelixUser user) {
        mUser = user;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so each toggle's enabled state reflects the new online flag.
     */
    public void setOnline(final boolean online) {
        mOnline = online;
        notifyDataSetChanged();
    }

}

/*
 * Shows a list of systems (panels and cameras) from a cursor and groups them under a
 * security-systems header and a cameras header, based on each row's is_panel column. Binding a row
 * first lets the view holder fill itself from the cursor. Two flags, set through the setters, can
 * then add per-row content-provider queries: one looks for users without a pin on supported panel
 * types, and one looks for notification receipts. If either query finds rows, an orange dot image
 * is appended after the row's name. A new header starts only where is_panel changes between
 * neighbouring rows, so rows of one kind need to be adjacent to share one header.
 */
package com.telvilix.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.viewholders.SystemViewHolder;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.NotificationReceiptsTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.SubPanelType;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.users.AccountUser;
import com.telvilix.widgets.RecyclerSectionItemDecoration;

public class SystemsCursorAdapter
        extends CursorRecyclerViewAdapter<SystemViewHolder>
        implements DevicesTable, RecyclerSectionItemDecoration.SectionCallback
{
    final Context mContext;

    final LayoutInflater mInflater;

    final OnItemClickListener mListener;
    private final AccountUser mMe;
    private final ContentResolver mResolver;
    private boolean mShowMissingPins;
    private boolean mShowNewEvents;

    public SystemsCursorAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mMe = AccountUser.getSelf();
        mResolver = context.getContentResolver();
    }

    /**
     * Returns true only when all of these hold: the device is a SIMON_CONNECT, a BAT_CONNECT or an
     * Alder WTP type; it is not a bat mini or new Helix family type; it is not a key-switch
     * subpanel; and the users table holds at least one row for this device whose user_pin is NULL.
     * It runs one query per call, and it is called once for each bound row.
     */
    private boolean checkForMissingPins(String deviceId){
        DeviceType deviceType = DeviceType.determineDeviceType(deviceId);
        if(DeviceType.isBatMini(deviceType)){
            // These panels don't use pins.
            return false;
        }
        if(DeviceType.isNewHelixFamily(deviceType)){
            return false;
        }

        if(deviceType != DeviceType.SIMON_CONNECT && deviceType != DeviceType.BAT_CONNECT && !DeviceType.isAlderWtp(deviceType)){
            // We only want to check SC, BC and Alder WTP
            return false;
        }

        SubPanelType subPanelType = SubPanelType.determineSubPanelType(deviceId);
        if(SubPanelType.isKeySwitch(subPanelType)){
            // This one really doesn't have pins
            return false;
        }

        boolean showMissingCodes = false;
        Cursor cursor = mResolver.query(HelixUsersTable.CONTENT_URI, // URI
                new String[]{"user_pin"}, // Columns to return
                "device_id_fkey = ? AND user_pin IS NULL", // Columns for the WHERE clause
                new String[]{deviceId}, // Values for the WHERE clause
                null); // Sort order
        // A null cursor from the resolver is treated the same as finding no users, so the dot is
        // not shown.
        if(cursor != null){
            if(cursor.getCount() > 0){
                // There's at least one user without a pin.
                showMissingCodes = true;
            }
            cursor.close();
        }

        return showMissingCodes;
    }

    /**
     * Any is_panel value other than 1 is labelled as cameras. An empty string is returned when
     * there is no cursor or the position is out of range.
     */
    @Override
    public CharSequence getSectionHeader(int position) {
        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            int itemIsPanel =
                cursor.getInt(cursor.getColumnIndexOrThrow("is_panel"));
            if (itemIsPanel == 1) {
                return mContext.getString(R.string.security_systems);
            } else {
                return mContext.getString(R.string.cameras);
            }
        } else {
            return "";
        }
    }

    @Override
    public boolean isSection(int position) {
        // The first row always opens a section, which also keeps the position - 1 lookup below
        // from reading before the first row.
        if (position == 0) {
            return true;
        }

        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            boolean itemIsPanel =
                cursor.getInt(cursor.getColumnIndexOrThrow("is_panel")) == 1;
            // This leaves the shared cursor on the previous row. The position is at least 1 and
            // already valid here, so that row exists.
            cursor.moveToPosition(position - 1);
            boolean lastItemIsPanel =
                cursor.getInt(cursor.getColumnIndexOrThrow("is_panel")) == 1;
            // A section starts where the panel flag differs from the previous row. For example,
            // is_panel values [1, 1, 0] give headers at positions 0 and 2.
            return !(itemIsPanel == lastItemIsPanel);
        } else {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(SystemViewHolder viewHolder, Cursor cursor) {
        // The holder fills itself first. The code below then overrides the view visibility and the
        // name text that it set.
        viewHolder.processCursor(cursor);

        String deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));

        boolean showMissingPinsIcon = false;
        if(mShowMissingPins) {
            // If we're showing pins, hide the other stuff (gone doesn't use space).
            viewHolder.mOnline.setVisibility(View.GONE);
            viewHolder.mStatus.setVisibility(View.GONE);
            viewHolder.mTrouble.setVisibility(View.GONE);

            // The pin check only runs in pin mode, so with the flag off no users query is made.
            showMissingPinsIcon = checkForMissingPins(deviceId);
        }

        boolean showNewEvents = false;
        if(mShowNewEvents){
            // A null projection returns all columns, but only the row count matters: any receipt
            // row for this device turns the dot on.
            Cursor receiptCursor = App.getInstance().getContentResolver().query(NotificationReceiptsTable.CONTENT_URI,
                    null,
                    "device_id_fkey = ?",
                    new String[]{deviceId},
                    null);
            if(receiptCursor != null){
                if(receiptCursor.getCount() > 0){
                    // Show icon
                    showNewEvents = true;
                }
                receiptCursor.close();
            }
        }

        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        if(showMissingPinsIcon || showNewEvents){
            // Two spaces are appended, and the image span covers only the last one, so the first
            // space separates the name from the dot. For example, "Home" becomes "Home  " (length
            // 6), and the span covers index 5 to 6.
            SpannableString text = new SpannableString(name + "  ");
            ImageSpan image = new ImageSpan(mContext, R.drawable.orange_circle_12dp, DynamicDrawableSpan.ALIGN_BASELINE);

            text.setSpan(image, text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.mName.setText(text);
        } else {
            viewHolder.mName.setText(name);
        }
    }

    @Override
    public SystemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.list_item_system, parent, false);
        return new SystemViewHolder(rootView, mListener);
    }

    /**
     * This only stores the flag. It is read when rows are bound, so rows bound afterwards use the
     * new value.
     */
    public void setShowMissingPins(boolean showMissingPins) {
        mShowMissingPins = showMissingPins;
    }

    /**
     * This is read in onBindViewHolder, where true adds one receipts query per bound row.
     */
    public void setShowNewEvents(boolean showNewEvents) {
        mShowNewEvents = showNewEvents;
    }
}

/*
 * Lists alarm panels and cameras and lets the user pin a home screen shortcut to any of them.
 * Binding hides the status views, picks an icon from the is_panel column, and disables the
 * shortcut button when a known shortcut already has the row's device id, compared without case. A
 * button click reads the row at the position saved in the button's tag and builds a launch intent:
 * panels open the main activity with the device id, cameras open a live player chosen by the
 * camera's manufacturer. The shortcut is then offered to the launcher for pinning, with the device
 * id as its id.
 */
package com.telvilix.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.telvilix.R;
import com.telvilix.activities.EzVizLivePlayerActivity;
import com.telvilix.activities.JSWLivePlayerActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.adapters.viewholders.SystemViewHolder;
import com.telvilix.content.CamerasTable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ShortcutCursorAdapter
        extends SystemsCursorAdapter
        implements View.OnClickListener {

    /**
     * Starts empty, so every shortcut button is enabled until setShortcuts supplies the existing
     * ones.
     */
    private List<ShortcutInfoCompat> mShortcuts;

    public ShortcutCursorAdapter(final Context context) {
        super(context, null);
        mShortcuts = new ArrayList<>();
    }

    /**
     * Looks up the camera row by appending the device id to the cameras URI and returns null when
     * there is no cursor or no row, which makes the click do nothing. A manufacturer of "jsw" in
     * any case picks the JSW player; any other value, including null, picks the EzViz player. Each
     * call puts a new random clip id in the extras.
     */
    private Intent createCameraIntent(final String deviceId) {
        final ContentResolver resolver = mContext.getContentResolver();
        final Uri uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, deviceId);
        final Cursor cursor = resolver.query(uri,
                new String[] {"serial_number",
                        "manuf",
                        "key_code"},
                null,
                null,
                null);

        Intent intent = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final String serialNumber = cursor.getString(
                        cursor.getColumnIndexOrThrow("serial_number"));
                final String keyCode = cursor.getString(
                        cursor.getColumnIndexOrThrow("key_code"));
                final String manufacturer = cursor.getString(
                        cursor.getColumnIndexOrThrow("manuf"));

                if ("jsw".equalsIgnoreCase(manufacturer))
                    intent = new Intent(mContext, JSWLivePlayerActivity.class);
                else
                    intent = new Intent(mContext, EzVizLivePlayerActivity.class);

                intent.putExtra("EXTRA_CLIP_ID", UUID.randomUUID().toString());
                intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                intent.putExtra("EXTRA_CAMERA_SERIAL_NUMBER", serialNumber);
                intent.putExtra("EXTRA_CAMERA_KEY_CODE", keyCode);
            }
            cursor.close();
        }

        return intent;
    }

    @Override
    public void onBindViewHolder(final SystemViewHolder holder, final Cursor cursor) {
        holder.processCursor(cursor);
        holder.mStatus.setVisibility(View.GONE);
        holder.mTrouble.setVisibility(View.GONE);
        holder.mOnline.setVisibility(View.GONE);
        final String deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));
        final boolean isPanel = cursor.getInt(cursor.getColumnIndexOrThrow("is_panel")) == 1;

        if (isPanel)
            holder.mIcon.setImageResource(R.drawable.alarm_panel_outline);
        else
            holder.mIcon.setImageResource(R.drawable.cctv);

        // Linear scan of the known shortcuts; a match on device id means this system is already
        // pinned.
        boolean exists = false;
        for (final ShortcutInfoCompat info : mShortcuts)
            if (info.getId().equalsIgnoreCase(deviceId)) {
                exists = true;
                break;
            }

        holder.mShortcut.setEnabled(!exists);
        // The row's cursor position is kept on the button so onClick can find the same row later.
        holder.mShortcut.setTag(cursor.getPosition());
    }

    @Override
    public void onClick(final View v) {
        final Cursor cursor = getCursor();
        // Moves the shared cursor to the tagged row, so this relies on the cursor being the one
        // that was bound.
        final int position = (int) v.getTag();
        cursor.moveToPosition(position);
        final String id = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));
        final String shortLabel = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        final boolean isPanel = cursor.getInt(cursor.getColumnIndexOrThrow("is_panel")) == 1;

        Intent intent;
        IconCompat iconCompat;

        if (isPanel) {
            intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("deviceId", id);
            iconCompat = IconCompat.createWithResource(mContext, R.drawable.alarm_panel_outline_shortcut);
        } else {
            intent = createCameraIntent(id);

            if (intent == null)
                return;

            iconCompat = IconCompat.createWithResource(mContext, R.drawable.cctv_shortcut);
        }

        // Both panel and camera intents get ACTION_MAIN and the shortCut extra.
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("shortCut", true);

        // The shortcut id is the device id, the same value onBindViewHolder compares against.
        final ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(mContext, id)
                .setShortLabel(shortLabel)
                .setIcon(iconCompat)
                .setIntent(intent)
                .build();

        // No callback is passed, so the button stays enabled until setShortcuts is called with an
        // updated list.
        ShortcutManagerCompat.requestPinShortcut(mContext, shortcut, null);
    }

    @Override
    public SystemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Each new holder shows the shortcut button with this adapter as its click handler and
        // hides the online indicator.
        final SystemViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.mOnline.setVisibility(View.GONE);
        holder.mShortcut.setVisibility(View.VISIBLE);
        holder.mShortcut.setOnClickListener(this);
        return holder;
    }

    public void setShortcuts(final List<ShortcutInfoCompat> shortcuts) {
        mShortcuts = shortcuts;
        notifyDataSetChanged();
    }

}

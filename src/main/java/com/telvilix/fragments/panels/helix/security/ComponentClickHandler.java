/*
 * Builds and handles the options popup for one zone row of a Helix security list. The list
 * fragment first feeds it the online state and arming level through the setters, then calls
 * handleZoneLongClick. That call reads the zone's row, keeps its index, partition, name, chime and
 * bypass state in the mSelected fields, and shows the menu with each item enabled or disabled. A
 * later menu click acts on those saved fields: it sends the request (or a demo update) and writes
 * the expected result into the same zones row at once. destroy dismisses any open rename dialog.
 */
package com.telvilix.fragments.panels.helix.security;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.util.Demo;
import com.telvilix.branding.BrandablePopupMenu;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.enums.helix.ArmingLevel;
import com.telvilix.fragments.panels.helix.groups.GroupPickerDialogFragment;
import com.telvilix.network.remote.SharedWebSocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The options of a zone row: rename it, turn its chime on or off, bypass it (while the system is
 * disarmed), and tag it into groups.
 */
public class ComponentClickHandler implements PopupMenu.OnMenuItemClickListener {

    private final Context mContext;
    private final FragmentManager mFragMan;
    private final String mDeviceId;
    private final ContentResolver mResolver;
    /**
     * Whether requests can reach the panel; the caller decides this, and the chime, bypass and
     * rename items are only enabled while it is true.
     */
    private boolean mOnline;
    /**
     * Starts at LEVEL_0, so bypass stays disabled until setArmingLevel reports LEVEL_1.
     */
    private ArmingLevel mArmingLevel = ArmingLevel.LEVEL_0;
    /**
     * Kept only so that destroy can dismiss a rename dialog that is still open.
     */
    private AlertDialog mAlert;

    /**
     * The zone last opened by handleZoneLongClick; every menu action and the rename dialog act on
     * these values.
     */
    private int mSelectedZone;
    private int mSelectedPartition;
    private String mSelectedName;
    private boolean mSelectedChime;
    private boolean mSelectedBypassed;

    public ComponentClickHandler(Context context, FragmentManager fragMan, String deviceId) {
        mContext = context;
        mFragMan = fragMan;
        mDeviceId = deviceId;
        mResolver = context.getContentResolver();
    }

    public void setOnline(boolean online) {
        mOnline = online;
    }

    public void setArmingLevel(ArmingLevel level) {
        mArmingLevel = level;
    }

    public void destroy() {
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    /**
     * Shows the options of zone {@code zoneIndex}, anchored at {@code view}.
     *
     * @param chimeOn whether the panel's chime is on; a zone's own chime only sounds then
     */
    public void handleZoneLongClick(boolean chimeOn, View view, int partition, long zoneIndex) {
        // The caller passes the row id as the zone index, and the cast keeps its low 32 bits.
        mSelectedZone = (int) zoneIndex;
        mSelectedPartition = partition;
        // Stays false when no row matches, so bypass is then offered disabled.
        boolean bypassAllowed = false;
        Cursor c = mResolver.query(HelixZonesTable.CONTENT_URI,
                new String[]{"name", "chime_open", "bypassed", "bypass_allowed"},
                "device_id_fkey = ? AND zone_index = ?", new String[]{mDeviceId, String.valueOf(mSelectedZone)}, null);
        // The name, chime and bypass fields are only overwritten when a row is found.
        if (c != null) {
            if (c.moveToFirst()) {
                mSelectedName = c.getString(c.getColumnIndexOrThrow("name"));
                mSelectedChime = c.getInt(c.getColumnIndexOrThrow("chime_open")) == 1;
                mSelectedBypassed = c.getInt(c.getColumnIndexOrThrow("bypassed")) == 1;
                bypassAllowed = c.getInt(c.getColumnIndexOrThrow("bypass_allowed")) == 1;
            }
            c.close();
        }

        BrandablePopupMenu menu = new BrandablePopupMenu(mContext, view);
        menu.inflate(R.menu.zone_popup_menu);
        MenuItem chime = menu.getMenu().findItem(R.id.zone_chime);
        // The check mark shows the zone's own chime, and a click sends its inverse.
        chime.setChecked(mSelectedChime);
        // A zone chime can only be changed while the panel's chime mode is on and the panel is
        // reachable.
        chime.setEnabled(mOnline && chimeOn);
        MenuItem bypass = menu.getMenu().findItem(R.id.bypass_zone);
        // One item toggles: a bypassed zone offers unbypass and sends false, and any other zone
        // offers bypass and sends true.
        bypass.setTitle(mSelectedBypassed ? R.string.unbypass_zone : R.string.bypass_zone);
        // All three conditions are needed; for example, an online zone that allows bypass stays
        // disabled at LEVEL_0.
        bypass.setEnabled(mOnline && bypassAllowed && mArmingLevel == ArmingLevel.LEVEL_1);
        menu.getMenu().findItem(R.id.rename_zone).setEnabled(mOnline);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.rename_zone) {
            showRenameDialog();
            return true;
        } else if (id == R.id.zone_chime) {
            // Sets the inverse of the state read when the menu opened, not of the current row.
            setZoneChime(!mSelectedChime);
            return true;
        } else if (id == R.id.bypass_zone) {
            boolean bypass = !mSelectedBypassed;
            // In demo mode the change goes through Demo and no network request is sent.
            if (App.sDemoMode) {
                Demo.updateZoneBypass(mResolver, mSelectedZone, bypass);
            } else {
                SharedWebSocket.getInstance().requestZoneBypassNew(mDeviceId, mSelectedZone, bypass, mSelectedPartition);
            }
            // Only desired_bypassed is written here, in both modes; the bypassed column is left as
            // it is.
            ContentValues values = new ContentValues();
            values.put("desired_bypassed", bypass);
            updateZone(values);
            return true;
        } else if (id == R.id.groups) {
            // Group tagging needs no online check. The picker is keyed by device, zone index and
            // the ZONE item type.
            GroupPickerDialogFragment f = new GroupPickerDialogFragment();
            f.setDeviceId(mDeviceId);
            f.setItemId(mSelectedZone);
            f.setItemType(TaggedItemType.ZONE);
            f.show(mFragMan, "group_picker_dialog");
            return true;
        }
        // Returns false for any other item so that the click is not treated as handled.
        return false;
    }

    /**
     * A single switch drives both the open and the close chime, so the two are always sent and
     * stored equal.
     */
    private void setZoneChime(boolean on) {
        JSONObject options = new JSONObject();
        try {
            options.put("chimeOpen", on);
            options.put("chimeClose", on);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        SharedWebSocket.getInstance().requestZoneOptionsUpdate(mDeviceId, mSelectedZone, options);
        ContentValues values = new ContentValues();
        values.put("chime_open", on);
        values.put("chime_close", on);
        updateZone(values);
    }

    /**
     * Uses the same device and zone selection as the query in handleZoneLongClick, so it touches
     * only that one zone's row.
     */
    private void updateZone(ContentValues values) {
        mResolver.update(HelixZonesTable.CONTENT_URI, values, "device_id_fkey = ? AND zone_index = ?",
                new String[]{mDeviceId, String.valueOf(mSelectedZone)});
    }

    private void showRenameDialog() {
        View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_zwave_node_input, null);
        final EditText input = content.findViewById(R.id.text_input_box);
        // Prefills the current name so the user edits it instead of retyping it.
        if (!TextUtils.isEmpty(mSelectedName)) {
            input.setText(mSelectedName);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(content);
        builder.setTitle(R.string.dialog_rename_zone_title);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String text = input.getText().toString().trim();
            // Blank input, or a name equal to the old one after trimming, closes the dialog
            // without sending anything.
            if (TextUtils.isEmpty(text) || text.equals(mSelectedName)) {
                return;
            }
            SharedWebSocket.getInstance().requestZoneRename(mDeviceId, mSelectedZone, text);
            ContentValues values = new ContentValues();
            values.put("name", text);
            // Also stores a lower-cased copy, because the zone list sorts on name_sort.
            values.put("name_sort", text.toLowerCase());
            updateZone(values);
        });
        mAlert = builder.create();
        // Branding is applied once the dialog is showing.
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }
}

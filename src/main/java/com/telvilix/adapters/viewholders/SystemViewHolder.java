/*
 * Binds one system row from a cursor row. processCursor sets the name, tints the online dot, and,
 * for security devices, shows the MAC, the arming icon and a trouble marker. hasTrouble supplies
 * that marker by querying a joined partitions table through the ContentResolver. Devices that are
 * not security devices get a camera icon, and their MAC, status and trouble views are hidden.
 */
package com.telvilix.adapters.viewholders;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.ArmingLevel;
import com.telvilix.listeners.OnItemClickListener;

public class SystemViewHolder extends BaseViewHolder {
    public final ImageView mIcon;
    public final ImageView mOnline;
    public final ImageView mStatus;
    public final ImageView mTrouble;
    public final Button mShortcut;
    public final TextView mName;
    public final TextView mMac;
    private final Context mContext;

    public SystemViewHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener, null);
        mContext = itemView.getContext();
        mIcon = itemView.findViewById(R.id.nav_icon);
        mMac = itemView.findViewById(R.id.system_mac);
        mName = itemView.findViewById(R.id.system_name);
        mOnline = itemView.findViewById(R.id.online);
        mShortcut = itemView.findViewById(R.id.shortcut);
        mStatus = itemView.findViewById(R.id.status);
        mTrouble = itemView.findViewById(R.id.trouble);
    }

    /**
     * Returns true when at least one joined row for this device has any of the listed trouble
     * flags set to 1. A null cursor counts as no trouble.
     */
    private boolean hasTrouble(String deviceId) {
        final ContentResolver contentResolver = App.getInstance().getContentResolver();
        final Cursor cursor = contentResolver.query(Uri.withAppendedPath(HelixesTable.CONTENT_URI, "join_partitions"),
                new String[]{"A.device_id_fkey"},
                "A.device_id_fkey = ? AND (A.ac_failure = 1 OR A.alarm_panel_cover_tamper = 1"
                        + " OR A.alarm_panel_wall_tamper = 1 OR A.bus_type_trouble = 1 OR A.cell_intef_trouble = 1"
                        + " OR A.cs_comm_fail = 1 OR A.daughter_brd_trouble = 1 OR A.dealer_code_out_of_sync = 1"
                        + " OR A.expansion_slot_1_trouble = 1 OR A.expansion_slot_2_trouble = 1"
                        + " OR A.expansion_slot_3_trouble = 1 OR A.helipad_trouble = 1"
                        + " OR A.local_security_app_device_trouble = 1 OR A.low_battery = 1"
                        + " OR A.low_battery_shutdown = 1 OR A.low_power_mode = 1 OR A.master_code_out_of_sync = 1"
                        + " OR A.missing_battery = 1 OR A.mobile_dev_trouble = 1 OR A.onboard_ethernet_trouble = 1"
                        + " OR A.panel_generic_trouble = 1 OR A.power_boost_failed = 1 OR A.receiver_jam = 1"
                        + " OR A.server_comm_fail = 1 OR B.fire_trouble = 1 OR B.hardwire_trouble = 1"
                        + " OR B.keyfob_trouble = 1 OR B.keypad_lockout = 1 OR B.keystroke_tamper = 1"
                        + " OR B.low_batt_zones = 1 OR B.pinpad_trouble = 1 OR B.siren_trouble = 1"
                        + " OR B.supervisory_zones = 1 OR B.tamper_zones = 1 OR B.trouble_zones = 1)",
                new String[]{deviceId}, null);

        boolean isEmpty = true;
        if (cursor != null) {
            isEmpty = cursor.getCount() <= 0;
            // Closed right after counting, because only the row count is needed.
            cursor.close();
        }
        return !isEmpty;
    }

    /**
     * The cursor must already be on a row with the name, program_id, auto_cfg and online columns.
     * Security devices also need mac and device_id, and legacy devices need arming_level. A
     * missing column makes getColumnIndexOrThrow throw.
     */
    public void processCursor(Cursor cursor) {
        mName.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));

        final DeviceType deviceType = DeviceType.determineDeviceType(
                cursor.getInt(cursor.getColumnIndexOrThrow("program_id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("auto_cfg")));

        Drawable drawable = mOnline.getDrawable();
        // Wrapping and mutating gives this view its own drawable state, so the tint does not
        // spread to other views that share the same drawable resource.
        drawable = DrawableCompat.wrap(drawable);
        drawable = drawable.mutate();

        final boolean isOnline = cursor.getInt(cursor.getColumnIndexOrThrow("online")) == 1;

        if (isOnline) {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, android.R.color.holo_green_light));
        } else {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, android.R.color.holo_red_light));
        }

        // Security devices show panel details; every other type gets the camera icon in the else
        // branch.
        if (DeviceType.isSecurityDevice(deviceType)) {
            mIcon.setImageResource(R.drawable.alarm_panel_outline);
            String mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));
            if (TextUtils.isEmpty(mac)) {
                mMac.setText(null);
                // INVISIBLE keeps the layout space for the MAC, whereas non-security rows use GONE
                // and drop the space.
                mMac.setVisibility(View.INVISIBLE);
            } else {
                mMac.setText(mac);
                mMac.setVisibility(View.VISIBLE);
            }

            String armingLevel;
            final String deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));
            // Helix devices get their arming level from ArmingLevel, legacy devices from the
            // cursor, and all other security types are treated as disarmed.
            if (DeviceType.isHelixFamily(deviceType)) {
                armingLevel = ArmingLevel.getCurrentArmingLevel(deviceId);
            } else if (DeviceType.isLegacyDevice(deviceType)) {
                armingLevel = cursor.getString(cursor.getColumnIndexOrThrow("arming_level"));
            } else {
                armingLevel = "disarm";
            }

            // The trouble query runs only for online devices, and it runs again on every bind. An
            // offline device hides both the status icon and the trouble marker.
            if (isOnline) {
                mStatus.setVisibility(View.VISIBLE);
                if (hasTrouble(deviceId)) {
                    mTrouble.setVisibility(View.VISIBLE);
                } else {
                    mTrouble.setVisibility(View.INVISIBLE);
                }
            } else {
                mStatus.setVisibility(View.INVISIBLE);
                mTrouble.setVisibility(View.INVISIBLE);
            }

            int iconResource;
            // Maps both named and numbered levels onto one icon set. For example, "level3" and
            // "night" share the night icon, and any value not listed falls back to the generic arm
            // icon.
            switch (armingLevel) {
                case "level1":
                case "disarm":
                case "level5":
                case "allOff":
                    iconResource = R.drawable.disarm;
                    break;
                case "stay":
                case "level2":
                    iconResource = R.drawable.stay;
                    break;
                case "level3":
                case "night":
                    iconResource = R.drawable.night;
                    break;
                case "motion":
                    iconResource = R.drawable.motion_arm;
                    break;
                case "away":
                case "level4":
                    iconResource = R.drawable.away;
                    break;
                default:
                    iconResource = R.drawable.arm;
                    break;
            }

            // The disarm icon keeps its own colours, and every other arming icon takes the
            // branding tint.
            if (iconResource == R.drawable.disarm) {
                mStatus.setImageTintList(null);
            } else {
                Branding.getInstance().applyBranding(mStatus);
            }
            mStatus.setImageResource(iconResource);
        } else {
            mIcon.setImageResource(R.drawable.cctv);
            mMac.setVisibility(View.GONE);
            mStatus.setVisibility(View.INVISIBLE);
            mTrouble.setVisibility(View.INVISIBLE);
        }
    }
}

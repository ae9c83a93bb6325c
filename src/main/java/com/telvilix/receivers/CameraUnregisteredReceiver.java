/*
 * Removes a device row when the camera-unregistered broadcast arrives. The "deviceId" extra is
 * appended as a path segment to DevicesTable.CONTENT_URI, and that URI is deleted through the
 * ContentResolver. A wrong action or an empty extra does nothing.
 */
package com.telvilix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telvilix.content.DevicesTable;

public class CameraUnregisteredReceiver extends BroadcastReceiver {
    private static final String TAG = "CameraUnregisteredReceiver";

    public static final String ACTION_CAMERA_UNREGISTERED =
            "android.alula.net.action.CAMERA_UNREGISTERED";
    public static final String EXTRA_DEVICE_ID = "deviceId";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final String deviceSerialNumber = intent.getStringExtra(EXTRA_DEVICE_ID);
        if (TextUtils.isEmpty(action) || !ACTION_CAMERA_UNREGISTERED.equals(action) ||
                TextUtils.isEmpty(deviceSerialNumber)) {
            return;
        }

        // The device is identified only by the appended path segment, with no selection arguments.
        final Uri uri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceSerialNumber);
        context.getContentResolver().delete(uri, null, null);
    }
}

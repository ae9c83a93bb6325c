/*
 * Checks runtime permissions for one activity. When any permission is missing, it stores the
 * listener under the request code in a static map and asks the system. The static
 * onRequestPermissionsResult later removes that listener and reports either a grant or the names
 * that were denied.
 */
package com.syvolin.base.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and asks for runtime permissions. The answer reaches the listener through the screen's
 * onRequestPermissionsResult (SimpleBarRootActivity hands it on); permissions already held are
 * granted at once.
 */
public class PermissionUtil {
    /**
     * The map is static, so each request code has at most one pending listener across all screens,
     * and a second request with the same code replaces the first listener.
     */
    private static final SparseArray<PermissionRequestListener> sListeners = new SparseArray<>();
    private final Activity mActivity;

    private PermissionUtil(Activity activity) {
        mActivity = activity;
    }

    public static PermissionUtil newInstance(Activity activity) {
        return new PermissionUtil(activity);
    }

    public boolean hasPermission(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** @param caller who asks (kept for the reader; the answer goes to the listener) */
    public void requestPermission(Object caller, int requestCode, PermissionRequestListener listener, String... permissions) {
        if (hasPermission(permissions)) {
            // Runs synchronously, so the listener may be called before requestPermission returns.
            listener.onPermissionGranted(requestCode);
            return;
        }
        synchronized (sListeners) {
            sListeners.put(requestCode, listener);
        }
        ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequestListener listener;
        synchronized (sListeners) {
            listener = sListeners.get(requestCode);
            sListeners.remove(requestCode);
        }
        if (listener == null) return;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        // An empty permissions array is reported as denied with an empty list, never as granted.
        if (denied.isEmpty() && permissions.length > 0) {
            listener.onPermissionGranted(requestCode);
        } else {
            listener.onPermissionsDenied(requestCode, denied);
        }
    }
}

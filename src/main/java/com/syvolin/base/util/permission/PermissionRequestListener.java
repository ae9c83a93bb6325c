/*
 * Receives the outcome of one permission request, keyed by its request code.
 */
package com.syvolin.base.util.permission;

import java.util.List;

public interface PermissionRequestListener {
    void onPermissionGranted(int requestCode);

    void onPermissionsDenied(int requestCode, List<String> perms);
}

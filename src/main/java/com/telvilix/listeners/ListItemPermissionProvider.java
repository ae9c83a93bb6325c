package com.telvilix.listeners;

import java.util.Map;

public interface ListItemPermissionProvider {

    /**
     * @param requester The instance of the implementation that queued up the permission request
     * @param permissions The permissions to attempt to obtain
     */
    public void onPermissionRequest(ListItemPermissionProvider requester, String[] permissions);

    /**
     * Results are keyed by permission name, one Boolean per requested permission.
     */
    public void onPermissionResult(Map<String, Boolean> results);

}

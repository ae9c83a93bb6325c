package com.telvilix.fragments.cameras.jsw.setup;

public enum FailureReason {
    /** BLE device not found. */
    BLE_DEVICE_NOT_FOUND,
    /** BLE is not supported on this device. */
    BLE_NOT_SUPPORTED,
    /** BLE device scan failure. */
    BLE_SCAN_FAILED,
    /** Setup has not been prepared. */
    NOT_PREPARED,
    /** No session key obtained. */
    NO_SESSION_KEY,
    /**  Failed to write the Wifi network to the camera. */
    WIFI_WRITE_FAIL,
    /**  Failed to set the admin password. */
    ADMIN_PASSWORD_SET_FAIL
}

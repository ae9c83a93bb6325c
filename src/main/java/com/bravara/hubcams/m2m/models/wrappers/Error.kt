/*
 * Lists the app's errors: each entry pairs a numeric code with an Android string resource id for
 * its user-facing text and an ErrorType category. fromErrorCode turns a code reported by the
 * server into an entry. ServerResponseData then writes the server's own message and code onto that
 * entry's mutable fields. Enum entries are single shared instances, so those writes are seen by
 * every reference to the same entry, including ones taken earlier.
 */
package com.bravara.hubcams.m2m.models.wrappers

import com.bravara.hubcams.m2m.models.wrappers.ErrorType.HUB
import com.bravara.hubcams.m2m.models.wrappers.ErrorType.INTERNAL
import com.bravara.hubcams.m2m.models.wrappers.ErrorType.LIVESTREAM
import com.bravara.hubcams.m2m.models.wrappers.ErrorType.SNAPSHOT
import com.bravara.hubcams.m2m.models.wrappers.ErrorType.SUCCESS
import com.telvilix.R

/**
 * errorMessage holds a string resource id rather than text, so it has to be resolved through
 * Android resources before it is shown.
 */
enum class Error(val errorCode: Int,
                 val errorMessage: Int,
                 var errorType: ErrorType,
                 var originalErrorMessage: String? = "",
                 var originalErrorCode: Int = 1) {
    /**
     * Codes need to stay unique, because fromErrorCode returns only the first entry with a given
     * code and a later duplicate could never be found by lookup.
     */
    OK(0, R.string.text_success, SUCCESS),
    GENERIC(-1, R.string.text_internal_exception, INTERNAL),
    TOKEN_EXPIRED(-2000, R.string.text_token_expired, ErrorType.TOKEN_EXPIRED),
    NO_CONNECTION(-2014, R.string.text_no_connection, ErrorType.SERVER),
    USERNAME_TAKEN(-2111, R.string.text_username_already_taken, INTERNAL),
    HTTP_EXCEPTION(-2, R.string.invite_check_internet_connection, ErrorType.SERVER),
    NETWORK_ERROR(-3, R.string.text_cannot_establish_connection_with_servers, ErrorType.SERVER),
    USER_LOCKED_OUT(-2114, R.string.text_user_locked_out, INTERNAL),
    INVALID_USER(-2115, R.string.text_invalid_user, INTERNAL),
    GENERIC_ERROR(-9999, R.string.text_error_occurred, INTERNAL),
    NO_PERMISSION(-10001, R.string.error_no_permission_for_operation, INTERNAL),
    EMPTY_PIN(-10002, R.string.error_empty_remote_pin, INTERNAL),
    PASSWORD_MISMATCH(-10003, R.string.error_password_mismatch, INTERNAL),
    RECREATE_NOTIFICATIONS(-2127, R.string.text_could_not_recreate_notifications, INTERNAL),
    OLD_PASSWORD(-1060, R.string.text_old_password_is_incorrect, INTERNAL),
    PIN_MISMATCH(-10004, R.string.text_pin_codes_do_not_match, INTERNAL),
    PROGRAMMING_MODE(-1241, R.string.text_panel_is_in_programming_mode, INTERNAL),
    KEYBUS_USERS_NOT_SUPPORTED(-2150, R.string.text_alarm_panel_users_not_supported, INTERNAL),
    DEVICE_COMMAND_TIMEOUT(-2176, R.string.text_device_command_timed_out, INTERNAL),
    CONFIRMATION_NOT_RECEIVED(-2181, R.string.text_command_failed, INTERNAL),
    COMMAND_EXECUTION(-2182, R.string.text_command_execution_error, INTERNAL),
    NO_HUB_PLUGGED(-2134, R.string.text_error_no_hub_plugged, HUB),
    HUB_ALREADY_IN_LIVESTREAM(-2137, R.string.text_hub_already_in_active_livestream_session, LIVESTREAM),
    NO_ACTIVE_LIVESTREAM_SESSION(-2138, R.string.text_no_active_livestream_session, LIVESTREAM),
    COULD_NOT_START_LIVESTREAM(-2139, R.string.text_could_not_start_livestream, LIVESTREAM),
    SNAPSHOT_TIMEOUT_ERROR(-2305, R.string.text_error_snapshot_timeout, SNAPSHOT),
    SNAPSHOT_CREDITS_UNAVAILABLE(-2306, R.string.text_error_snapshot_credits_unavailable, SNAPSHOT),
    DEVICE_NOT_CONNECTED_TO_LAN(-2160, R.string.text_device_not_connected_to_lan, INTERNAL),
    MISSING_DEVICE_DATA(-1109, R.string.text_missing_device_data, INTERNAL),
    DEVICE_IS_OFFLINE(-2166, R.string.text_device_is_offline, INTERNAL),
    DEVICE_GENERAL_ERROR(-2122, R.string.text_device_general_error, INTERNAL),
    CAMERA_NOT_REACHABLE(-2143, R.string.text_camera_not_reachable_when_disconnected, INTERNAL),
    INVALID_MASTER_USERNAME_OR_PASSWORD(-2051, R.string.error_invalid_master_username_or_password, INTERNAL),
    FAILED_TO_DOWNLOAD_ACCOUNT_INFO(123456789, R.string.text_failed_to_download_account_info, INTERNAL),
    FAILED_TO_ADD_VOUCHER(-2112, R.string.text_failed_to_add_voucher, ErrorType.SERVER);

    companion object {
        fun fromErrorCode(errorCode: Int): Error {
            // Scans entries in declaration order. For example, -2138 gives
            // NO_ACTIVE_LIVESTREAM_SESSION and 0 gives OK. An unknown code such as 42 gives
            // GENERIC_ERROR (-9999), not GENERIC (-1).
            return entries.firstOrNull { it.errorCode == errorCode } ?: GENERIC_ERROR
        }
    }
}

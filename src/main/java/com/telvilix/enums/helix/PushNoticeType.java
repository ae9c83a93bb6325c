/*
 * Names the categories of push notice, each holding an endpoint string. getFromValue accepts
 * either the bare name or the same name with an "events-notifications-" prefix. For example, both
 * "locks" and "events-notifications-locks" give LOCKS.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

public enum PushNoticeType {

    CAMERAS("cameras"),
    CHATS("chats"),
    DOORBELLS("doorbells"),
    LOCKS("locks"),
    SIGNALS("signals"),
    ZONES("zones");

    private final String mEndpoint;

    public static PushNoticeType getFromValue(final String value) {
        // Null or empty input returns null here, before a null could make the switch throw.
        // Unknown strings also end in null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        switch (value) {
            case "cameras":
            case "events-notifications-cameras":
                return CAMERAS;
            case "chats":
            case "events-notifications-chats":
                return CHATS;
            case "doorbells":
            case "events-notifications-doorbells":
                return DOORBELLS;
            case "locks":
            case "events-notifications-locks":
                return LOCKS;
            case "signals":
            case "events-notifications-signals":
                return SIGNALS;
            case "zones":
            case "events-notifications-zones":
                return ZONES;
            default:
                return null;
        }
    }

    PushNoticeType(final String endpoint) {
        mEndpoint =  endpoint;
    }

    /**
     * Always returns the bare name, even when the constant was found through its prefixed form.
     */
    public String getEndpoint() {
        return mEndpoint;
    }
}

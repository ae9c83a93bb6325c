/*
 * Lists the push notification choices, each pairing an event name with a value inside that event.
 * Only the two together tell options apart, since many constants share an event name. It carries
 * no byte code and has no lookup method; it implements only Displayable, for its label.
 */
package com.telvilix.enums.helix;

import com.telvilix.R;

/**
 * A push notification choice: the event name and value that a notification's event JSON holds, and its label.
 */
public enum PushNoticeOptions implements Displayable {

	/**
	 * Eleven zone options share "zoneStatus" and differ only in value; for example, ZONE_OPEN
	 * gives the pair ("zoneStatus", "open").
	 */
	ZONE_OPEN("zoneStatus", "open", R.string.push_notice_zone_open),
	ZONE_CLOSED("zoneStatus", "closed", R.string.push_notice_zone_closed),
	ZONE_MOTION("zoneStatus", "motion", R.string.push_notice_zone_motion),
	ZONE_PANIC("zoneStatus", "panic", R.string.push_notice_zone_panic),
	ZONE_SMOKE("zoneStatus", "smoke", R.string.push_notice_zone_smoke),
	ZONE_CO("zoneStatus", "co", R.string.push_notice_zone_co),
	ZONE_HEAT("zoneStatus", "heat", R.string.push_notice_zone_heat),
	ZONE_HIGH_TEMP("zoneStatus", "highTemp", R.string.push_notice_zone_high_temp),
	ZONE_LOW_TEMP("zoneStatus", "lowTemp", R.string.push_notice_zone_low_temp),
	ZONE_LEAK("zoneStatus", "leak", R.string.push_notice_zone_leak),
	ZONE_GLASSBREAK("zoneStatus", "glassBreak", R.string.push_notice_zone_glassbreak),
	/**
	 * The three lock options share "lockStatus" in the same way, and the single scene option uses
	 * "sceneStatus".
	 */
	ZWAVE_LOCK_LOCKED("lockStatus", "locked", R.string.push_notice_zwave_lock_locked),
	ZWAVE_LOCK_UNLOCKED("lockStatus", "unlocked", R.string.push_notice_zwave_lock_unlocked),
	ZWAVE_LOCK_JAMMED("lockStatus", "jammed", R.string.push_notice_zwave_lock_jammed),
	SCENE_TRIGGERED("sceneStatus", "triggered", R.string.push_notice_scene_triggered);

	/**
	 * The event name; it is shared by several constants, so it is not a key on its own.
	 */
	private final String mJsonString;

	/**
	 * The value within the event; it picks out one constant only together with the event name.
	 */
	private final String mValue;

	private final int mStringResourceId;

	PushNoticeOptions(String jsonString, String value, int stringResourceId) {
		mJsonString = jsonString;
		mValue = value;
		mStringResourceId = stringResourceId;
	}

	public String getJsonString() {
		return mJsonString;
	}

	public String getValue() {
		return mValue;
	}

	@Override
	public int getStringResourceId() {
		return mStringResourceId;
	}
}

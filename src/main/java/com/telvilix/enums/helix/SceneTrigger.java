/*
 * Maps each scene trigger, conditions included, to its byte code, its trigger_type name, the kind
 * of value it takes, and its label. This mirrors SceneAction, so both can be handled through
 * SceneMember. getFromValue turns a trigger_type name back into a constant, and the value type
 * then tells what value that trigger carries.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

/**
 * A scene trigger (or condition) as the panel names it in trigger_type, with its value type and label.
 */
public enum SceneTrigger implements SceneMember {

	/**
	 * Byte codes do not follow declaration order. After 0x04 come the two trouble triggers at 0x51
	 * and 0x52, then 0x07 onward, and no constant uses 0x05 or 0x06. So ordinal() cannot stand in
	 * for getByteCode(): SYS_TROUBLE has ordinal 4 but code 0x51.
	 */
	ARM_LEVEL_CHANGE(0x01, "armLevelChange", SceneMemberValueType.ARM_LEVEL, R.string.scene_trigger_arm_level_change),
	ALARM(0x02, "alarm", SceneMemberValueType.ALARM_TYPE, R.string.scene_trigger_alarm),
	ACCESS_CODE_USED(0x03, "accessCodeUsed", SceneMemberValueType.ACCESS_CODE, R.string.scene_trigger_access_code_used),
	KEYFOB_BUTTON(0x04, "keyfobButton", SceneMemberValueType.KEYFOB, R.string.scene_trigger_keyfob_button),
	/**
	 * A trouble and its restore share the SYS_TROUBLE value type; only the name and byte code
	 * separate them.
	 */
	SYS_TROUBLE(0x51, "sysTrouble", SceneMemberValueType.SYS_TROUBLE, R.string.scene_trigger_sys_trouble),
	SYS_TROUBLE_RESTORE(0x52, "sysTroubleRestore", SceneMemberValueType.SYS_TROUBLE, R.string.scene_trigger_sys_trouble_restore),
	/**
	 * The time triggers run from 0x07 to 0x15 in order, each with a value type of its own.
	 */
	TIME(0x07, "time", SceneMemberValueType.TIME, R.string.scene_trigger_time),
	TIME_DAILY(0x08, "timeDaily", SceneMemberValueType.TIME_DAILY, R.string.scene_trigger_time_daily),
	TIME_WEEKLY(0x09, "timeWeekly", SceneMemberValueType.TIME_WEEKLY, R.string.scene_trigger_time_weekly),
	TIME_MONTHLY(0x0A, "timeMonthly", SceneMemberValueType.TIME_MONTHLY, R.string.scene_trigger_time_monthly),
	TIME_YEARLY(0x0B, "timeYearly", SceneMemberValueType.TIME_YEARLY, R.string.scene_trigger_time_yearly),
	TIME_INTERVAL(0x0C, "timeInterval", SceneMemberValueType.TIME_INTERVAL, R.string.scene_trigger_time_interval),
	TIME_FRAME(0x0D, "timeFrame", SceneMemberValueType.TIME_FRAME, R.string.scene_trigger_time_frame),
	TIME_BEFORE(0x0E, "timeBefore", SceneMemberValueType.TIME_BEFORE, R.string.scene_trigger_time_before),
	TIME_AFTER(0x0F, "timeAfter", SceneMemberValueType.TIME_AFTER, R.string.scene_trigger_time_after),
	TIME_SUNRISE(0x10, "timeSunrise", SceneMemberValueType.TIME_SUNRISE, R.string.scene_trigger_time_sunrise),
	TIME_SUNSET(0x11, "timeSunset", SceneMemberValueType.TIME_SUNSET, R.string.scene_trigger_time_sunset),
	TIME_BEFORE_SUNRISE(0x12, "timeBeforeSunrise", SceneMemberValueType.TIME_BEFORE_SUNRISE, R.string.scene_trigger_time_before_sunrise),
	TIME_AFTER_SUNRISE(0x13, "timeAfterSunrise", SceneMemberValueType.TIME_AFTER_SUNRISE, R.string.scene_trigger_time_after_sunrise),
	TIME_BEFORE_SUNSET(0x14, "timeBeforeSunset", SceneMemberValueType.TIME_BEFORE_SUNSET, R.string.scene_trigger_time_before_sunset),
	TIME_AFTER_SUNSET(0x15, "timeAfterSunset", SceneMemberValueType.TIME_AFTER_SUNSET, R.string.scene_trigger_time_after_sunset),
	/**
	 * Open and close share ZONE_OPEN_CLOSE, while ZONE at 0x1C takes a zone number rather than a
	 * state.
	 */
	ZONE_OPEN(0x16, "zoneOpen", SceneMemberValueType.ZONE_OPEN_CLOSE, R.string.scene_trigger_zone_open),
	ZONE_CLOSE(0x17, "zoneClose", SceneMemberValueType.ZONE_OPEN_CLOSE, R.string.scene_trigger_zone_close),
	ZONE_MOTION(0x18, "zoneMotion", SceneMemberValueType.ZONE_MOTION, R.string.scene_trigger_zone_motion),
	ZONE_INACTIVE(0x19, "zoneInactive", SceneMemberValueType.ZONE_INACTIVE, R.string.scene_trigger_zone_inactive),
	ZONE_TEMP(0x1A, "zoneTemp", SceneMemberValueType.ZONE_TEMP, R.string.scene_trigger_zone_temp),
	ZONE_HUMID(0x1B, "zoneHumid", SceneMemberValueType.ZONE_HUMID, R.string.scene_trigger_zone_humid),
	ZONE(0x1C, "zone", SceneMemberValueType.ZONE_NUMBER, R.string.scene_trigger_zone),
	/**
	 * These names also exist in SceneAction under other codes ("zwSwitchOn" is 0x1D here, 0x0C
	 * there), so a bare name does not say which enum should read it.
	 */
	ZW_SWITCH_ON(0x1D, "zwSwitchOn", SceneMemberValueType.ZW_NODE_ID, R.string.scene_trigger_zw_switch_on),
	ZW_SWITCH_OFF(0x1E, "zwSwitchOff", SceneMemberValueType.ZW_NODE_ID, R.string.scene_trigger_zw_switch_off),
	ZW_SWITCH_TOGGLE(0x1F, "zwSwitchToggle", SceneMemberValueType.ZW_NODE_ID, R.string.scene_trigger_zw_switch_toggle),
	/**
	 * The above and below pair share ZW_SW_LVL_TIMED and differ only by name and byte code.
	 */
	ZW_SWITCH_LEVEL_ABOVE_TIMED(0x20, "zwSwitchLevelAboveTimed", SceneMemberValueType.ZW_SW_LVL_TIMED, R.string.scene_trigger_zw_switch_level_above_timed),
	ZW_SWITCH_LEVEL_BELOW_TIMED(0x21, "zwSwitchLevelBelowTimed", SceneMemberValueType.ZW_SW_LVL_TIMED, R.string.scene_trigger_zw_switch_level_below_timed),
	/**
	 * The _fake pair take the two names above plus that suffix, use codes 0x22 and 0x23, and take
	 * ZW_SW_ON_OFF_TIMED, the value type SceneAction.ZW_SWITCH_ON_OFF_TIMED also uses.
	 */
	ZW_SWITCH_LEVEL_ABOVE_TIMED_FAKE(0x22, "zwSwitchLevelAboveTimed_fake", SceneMemberValueType.ZW_SW_ON_OFF_TIMED, R.string.scene_trigger_zw_switch_level_above_timed_fake),
	ZW_SWITCH_LEVEL_BELOW_TIMED_FAKE(0x23, "zwSwitchLevelBelowTimed_fake", SceneMemberValueType.ZW_SW_ON_OFF_TIMED, R.string.scene_trigger_zw_switch_level_below_timed_fake),
	ZW_BARRIER_OPEN(0x24, "zwBarrierOpen", SceneMemberValueType.ZW_NODE_ID, R.string.scene_trigger_zw_barrier_open),
	ZW_BARRIER_CLOSE(0x25, "zwBarrierClose", SceneMemberValueType.ZW_NODE_ID, R.string.scene_trigger_zw_barrier_close),
	ZW_LOCK(0x26, "zwLock", SceneMemberValueType.ZW_LOCK, R.string.scene_trigger_zw_lock),
	ZW_TEMP(0x27, "zwTemp", SceneMemberValueType.ZW_TEMP, R.string.scene_trigger_zw_temp),
	ZW_HUMID(0x28, "zwHumid", SceneMemberValueType.ZW_HUMID, R.string.scene_trigger_zw_humid),
	ZW_ALARM(0x29, "zwAlarm", SceneMemberValueType.ZW_ALARM, R.string.scene_trigger_zw_alarm),
	ZW_BATT_LO(0x2A, "zwBattLo", SceneMemberValueType.ZW_BATT_LO, R.string.scene_trigger_zw_batt_lo),
	/**
	 * The highest code, 0x2B; together with 0x51 and 0x52 above, codes are unique across the enum.
	 */
	ZW_SCENE_ACTIVATE(0x2B, "zwSceneActivate", SceneMemberValueType.ZW_SCENE_ACTIVATE, R.string.scene_trigger_zw_scene_activate);

	private final int mByteCode;

	private final String mJsonString;

	/**
	 * Decides what kind of value the trigger carries; several triggers share one.
	 */
	private final SceneMemberValueType mValueType;

	/**
	 * The label resource, handed out through getCondStringId.
	 */
	private final int mStringId;

	SceneTrigger(int byteCode, String jsonString, SceneMemberValueType valueType, int stringId) {
		mByteCode = byteCode;
		mJsonString = jsonString;
		mValueType = valueType;
		mStringId = stringId;
	}

	@Override
	public int getByteCode() {
		return mByteCode;
	}

	@Override
	public String getJsonString() {
		return mJsonString;
	}

	@Override
	public SceneMemberValueType getSceneMemberValueType() {
		return mValueType;
	}

	@Override
	public int getCondStringId() {
		return mStringId;
	}

	@Override
	public int getCondIconId() {
		// Every trigger returns the same drawable as SceneAction does, so the icon tells neither
		// triggers from each other nor triggers from actions.
		return R.drawable.scene_member;
	}

	/**
	 * The match is case-sensitive. Null, empty or unknown input gives null.
	 */
	public static SceneTrigger getFromValue(String jsonString) {
		// Keeps null and empty names out of the switch, which would throw on null; both end at
		// null.
		if (!TextUtils.isEmpty(jsonString)) {
			// All 43 constants have a case whose literal repeats the constant's JSON name, rather
			// than reading mJsonString. A new constant needs a case added here as well. For
			// example, "timeSunrise" gives TIME_SUNRISE (0x10), and "zwSwitchLevelAboveTimed_fake"
			// matches only with its exact suffix and case.
			switch (jsonString) {
				case "armLevelChange":
					return ARM_LEVEL_CHANGE;
				case "alarm":
					return ALARM;
				case "accessCodeUsed":
					return ACCESS_CODE_USED;
				case "keyfobButton":
					return KEYFOB_BUTTON;
				case "sysTrouble":
					return SYS_TROUBLE;
				case "sysTroubleRestore":
					return SYS_TROUBLE_RESTORE;
				case "time":
					return TIME;
				case "timeDaily":
					return TIME_DAILY;
				case "timeWeekly":
					return TIME_WEEKLY;
				case "timeMonthly":
					return TIME_MONTHLY;
				case "timeYearly":
					return TIME_YEARLY;
				case "timeInterval":
					return TIME_INTERVAL;
				case "timeFrame":
					return TIME_FRAME;
				case "timeBefore":
					return TIME_BEFORE;
				case "timeAfter":
					return TIME_AFTER;
				case "timeSunrise":
					return TIME_SUNRISE;
				case "timeSunset":
					return TIME_SUNSET;
				case "timeBeforeSunrise":
					return TIME_BEFORE_SUNRISE;
				case "timeAfterSunrise":
					return TIME_AFTER_SUNRISE;
				case "timeBeforeSunset":
					return TIME_BEFORE_SUNSET;
				case "timeAfterSunset":
					return TIME_AFTER_SUNSET;
				case "zoneOpen":
					return ZONE_OPEN;
				case "zoneClose":
					return ZONE_CLOSE;
				case "zoneMotion":
					return ZONE_MOTION;
				case "zoneInactive":
					return ZONE_INACTIVE;
				case "zoneTemp":
					return ZONE_TEMP;
				case "zoneHumid":
					return ZONE_HUMID;
				case "zone":
					return ZONE;
				case "zwSwitchOn":
					return ZW_SWITCH_ON;
				case "zwSwitchOff":
					return ZW_SWITCH_OFF;
				case "zwSwitchToggle":
					return ZW_SWITCH_TOGGLE;
				case "zwSwitchLevelAboveTimed":
					return ZW_SWITCH_LEVEL_ABOVE_TIMED;
				case "zwSwitchLevelBelowTimed":
					return ZW_SWITCH_LEVEL_BELOW_TIMED;
				case "zwSwitchLevelAboveTimed_fake":
					return ZW_SWITCH_LEVEL_ABOVE_TIMED_FAKE;
				case "zwSwitchLevelBelowTimed_fake":
					return ZW_SWITCH_LEVEL_BELOW_TIMED_FAKE;
				case "zwBarrierOpen":
					return ZW_BARRIER_OPEN;
				case "zwBarrierClose":
					return ZW_BARRIER_CLOSE;
				case "zwLock":
					return ZW_LOCK;
				case "zwTemp":
					return ZW_TEMP;
				case "zwHumid":
					return ZW_HUMID;
				case "zwAlarm":
					return ZW_ALARM;
				case "zwBattLo":
					return ZW_BATT_LO;
				case "zwSceneActivate":
					return ZW_SCENE_ACTIVATE;
			}
		}
		// Reached for any unmatched name, including one that differs only in case such as
		// "TimeDaily"; callers must check for null.
		return null;
	}
}

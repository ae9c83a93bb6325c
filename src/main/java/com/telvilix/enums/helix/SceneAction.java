/*
 * Maps each scene action to its byte code, its action_type name, the kind of value it takes, and
 * its label. Code that treats triggers and actions alike reads these through SceneMember.
 * getFromValue turns a name read from the panel back into a constant, and every action shows the
 * same icon.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

/**
 * A scene action as the panel names it in action_type, with its value type and label.
 */
public enum SceneAction implements SceneMember {

	/**
	 * Byte codes run without gaps in declaration order, from 0x01 for ARM to 0x1B for
	 * ZW_SCENE_ACTIVATE.
	 */
	ARM(0x01, "arm", SceneMemberValueType.ARM_LEVEL, R.string.scene_action_arm),
	ACTIVATE_SCENE(0x02, "activateScene", SceneMemberValueType.SCENE_NUMBER, R.string.scene_action_activate_scene),
	SOUND(0x03, "sound", SceneMemberValueType.SOUND_TYPE, R.string.scene_action_sound),
	AUDIO_PATTERN(0x04, "audioPattern", SceneMemberValueType.AUDIO_PATTERN, R.string.scene_action_audio_pattern),
	AUDIO_VOLUME(0x05, "audioVolume", SceneMemberValueType.AUDIO_VOLUME, R.string.scene_action_audio_volume),
	CAMERA_CAPTURE(0x06, "cameraCapture", SceneMemberValueType.CAMERA_NUMBER, R.string.scene_action_camera_capture),
	PINGER(0x07, "pinger", SceneMemberValueType.PINGER_NUMBER, R.string.scene_action_pinger),
	PINPAD(0x08, "pinpad", SceneMemberValueType.PINPAD, R.string.scene_action_pinpad),
	HELIPAD(0x09, "helipad", SceneMemberValueType.HELIPAD, R.string.scene_action_helipad),
	HELITOUCH(0x0A, "helitouch", SceneMemberValueType.HELITOUCH, R.string.scene_action_helitouch),
	/**
	 * DELAY takes the TIME_INTERVAL value type, the same one that SceneTrigger.TIME_INTERVAL uses.
	 */
	DELAY(0x0B, "delay", SceneMemberValueType.TIME_INTERVAL, R.string.scene_action_delay),
	/**
	 * Actions aimed at one Z-Wave node share ZW_NODE_ID, so only the name and byte code say what
	 * is done to the node. Names such as "zwSwitchOn" also exist in SceneTrigger under other codes
	 * (0x0C here, 0x1D there), so the caller must already know whether it is reading an action or
	 * a trigger.
	 */
	ZW_SWITCH_ON(0x0C, "zwSwitchOn", SceneMemberValueType.ZW_NODE_ID, R.string.scene_action_zw_switch_on),
	ZW_SWITCH_OFF(0x0D, "zwSwitchOff", SceneMemberValueType.ZW_NODE_ID, R.string.scene_action_zw_switch_off),
	ZW_SWITCH_TOGGLE(0x0E, "zwSwitchToggle", SceneMemberValueType.ZW_NODE_ID, R.string.scene_action_zw_switch_toggle),
	ZW_SWITCH_LEVEL(0x0F, "zwSwitchLevel", SceneMemberValueType.ZW_SW_LVL, R.string.scene_action_zw_switch_level),
	ZW_SWITCH_LEVEL_CHANGE(0x10, "zwSwitchLevelChange", SceneMemberValueType.ZW_SW_LVL_CHANGE, R.string.scene_action_zw_switch_level_change),
	ZW_SWITCH_MOMENTARY(0x11, "zwSwitchMomentary", SceneMemberValueType.ZW_SWITCH_MOM, R.string.scene_action_zw_switch_momentary),
	ZW_SWITCH_ON_OFF_TIMED(0x12, "zwSwitchOnOffTimed", SceneMemberValueType.ZW_SW_ON_OFF_TIMED, R.string.scene_action_zw_switch_on_off_timed),
	ZW_LOCK_LOCK(0x13, "zwLockLock", SceneMemberValueType.ZW_NODE_ID, R.string.scene_action_zw_lock_lock),
	ZW_LOCK_UNLOCK(0x14, "zwLockUnlock", SceneMemberValueType.ZW_NODE_ID, R.string.scene_action_zw_lock_unlock),
	ZW_BARRIER_OPEN(0x15, "zwBarrierOpen", SceneMemberValueType.ZW_NODE_ID, R.string.scene_action_zw_barrier_open),
	ZW_BARRIER_CLOSE(0x16, "zwBarrierClose", SceneMemberValueType.ZW_NODE_ID, R.string.scene_action_zw_barrier_close),
	ZW_TSTAT_MODE(0x17, "zwTstatMode", SceneMemberValueType.ZW_TSTAT_MODE, R.string.scene_action_zw_tstat_mode),
	ZW_TSTAT_FAN_MODE(0x18, "zwTstatFanMode", SceneMemberValueType.ZW_TSTAT_FAN_MODE, R.string.scene_action_zw_tstat_fan_mode),
	ZW_TSTAT_SETBACK(0x19, "zwTstatSetback", SceneMemberValueType.ZW_TSTAT_SETBACK, R.string.scene_action_zw_tstat_setback),
	ZW_TSTAT_RESTORE(0x1A, "zwTstatRestore", SceneMemberValueType.ZW_TSTAT_RESTORE, R.string.scene_action_zw_tstat_restore),
	ZW_SCENE_ACTIVATE(0x1B, "zwSceneActivate", SceneMemberValueType.ZW_SCENE_ACTIVATE, R.string.scene_action_zw_scene_activate);

	private final int mByteCode;

	private final String mJsonString;

	/**
	 * Several actions share one value type, so it cannot be used to tell actions apart.
	 */
	private final SceneMemberValueType mValueType;

	/**
	 * The label resource, handed out through getCondStringId.
	 */
	private final int mStringId;

	SceneAction(int byteCode, String jsonString, SceneMemberValueType valueType, int stringId) {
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
		// Every action returns this drawable, so the icon does not distinguish one action from
		// another.
		return R.drawable.scene_member;
	}

	/**
	 * The match is case-sensitive. Null, empty or unknown input gives null.
	 */
	public static SceneAction getFromValue(String jsonString) {
		// Checking first keeps null out of the switch, where a null String would throw a
		// NullPointerException; an empty name also ends at null.
		if (!TextUtils.isEmpty(jsonString)) {
			// The cases repeat each constant's JSON name as a literal instead of reading
			// mJsonString, so a new constant needs its own case here or its name comes back as
			// null. For example, "zwLockLock" gives ZW_LOCK_LOCK, but "ZwLockLock" falls through.
			switch (jsonString) {
				case "arm":
					return ARM;
				case "activateScene":
					return ACTIVATE_SCENE;
				case "sound":
					return SOUND;
				case "audioPattern":
					return AUDIO_PATTERN;
				case "audioVolume":
					return AUDIO_VOLUME;
				case "cameraCapture":
					return CAMERA_CAPTURE;
				case "pinger":
					return PINGER;
				case "pinpad":
					return PINPAD;
				case "helipad":
					return HELIPAD;
				case "helitouch":
					return HELITOUCH;
				case "delay":
					return DELAY;
				case "zwSwitchOn":
					return ZW_SWITCH_ON;
				case "zwSwitchOff":
					return ZW_SWITCH_OFF;
				case "zwSwitchToggle":
					return ZW_SWITCH_TOGGLE;
				case "zwSwitchLevel":
					return ZW_SWITCH_LEVEL;
				case "zwSwitchLevelChange":
					return ZW_SWITCH_LEVEL_CHANGE;
				case "zwSwitchMomentary":
					return ZW_SWITCH_MOMENTARY;
				case "zwSwitchOnOffTimed":
					return ZW_SWITCH_ON_OFF_TIMED;
				case "zwLockLock":
					return ZW_LOCK_LOCK;
				case "zwLockUnlock":
					return ZW_LOCK_UNLOCK;
				case "zwBarrierOpen":
					return ZW_BARRIER_OPEN;
				case "zwBarrierClose":
					return ZW_BARRIER_CLOSE;
				case "zwTstatMode":
					return ZW_TSTAT_MODE;
				case "zwTstatFanMode":
					return ZW_TSTAT_FAN_MODE;
				case "zwTstatSetback":
					return ZW_TSTAT_SETBACK;
				case "zwTstatRestore":
					return ZW_TSTAT_RESTORE;
				case "zwSceneActivate":
					return ZW_SCENE_ACTIVATE;
			}
		}
		// There is no fallback constant, so callers must handle null for any unmatched name.
		return null;
	}
}

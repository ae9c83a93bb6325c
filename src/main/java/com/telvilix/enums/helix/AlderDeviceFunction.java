/*
 * Lists the roles a device can be set up for. Each role ties a label string resource to a
 * Component type, one input index on that component and two zone profiles. The same component can
 * back more than one role: FLOOD and FREEZE both use HOME_DISASTER, each with its own input index.
 * A role is picked from a lowercase view tag with getFromViewTag, and its fields are then only
 * read back through getters.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

/**
 * Keeps track of the function and properties tied to different Helix Component types.
 * A single type of Helix Component can appear in several functions, each with its own
 * presentation and zone profiles.
 */
public enum AlderDeviceFunction
{
  /**
   * Arguments are the label string, the component, the input index and then the two zone profiles,
   * in the same order as the fields below. Most roles take the component's default input index,
   * which is computed when this enum is first initialized.
   */
  DOOR( R.string.door, Component.DWS, Component.DWS.getDefaultInputIndex(), ZoneProfile.ENTRY_EXIT_AlARM, ZoneProfile.ENTRY_EXIT_STANDARD ),
  WINDOW( R.string.window, Component.DWS, Component.DWS.getDefaultInputIndex(), ZoneProfile.PERIMETER_ALARM, ZoneProfile.PERIMETER ),
  MOTION( R.string.motion, Component.PIR, Component.PIR.getDefaultInputIndex(), ZoneProfile.MOTION_INTERIOR_ALARM, ZoneProfile.MOTION_FOLLOWER ),
  MEDICAL( R.string.medical, Component.PENDANT_PANIC, Component.PENDANT_PANIC.getDefaultInputIndex(), ZoneProfile.MEDICAL_ALARM, ZoneProfile.MEDICAL_ALARM ),
  SMOKE( R.string.smoke, Component.SMOKE, Component.SMOKE.getDefaultInputIndex(), ZoneProfile.SMOKE, ZoneProfile.FIRE ),
  CO( R.string.co, Component.CO, Component.CO.getDefaultInputIndex(), ZoneProfile.CO, ZoneProfile.CO ),
  FLOOD( R.string.flood, Component.HOME_DISASTER, Component.HOME_DISASTER.getDefaultInputIndex(), ZoneProfile.FLOOD, ZoneProfile.FLOOD ),
  /**
   * FREEZE takes the HOME_DISASTER input looked up by byte code 128 rather than the default index
   * that FLOOD uses.
   */
  FREEZE( R.string.freeze, Component.HOME_DISASTER, Component.HOME_DISASTER.getInputIndexByByteCode(128), ZoneProfile.LOW_TEMPERATURE, ZoneProfile.LOW_TEMPERATURE ),
  GLASS_BREAK( R.string.glassbreak, Component.GLASS_BREAK, Component.GLASS_BREAK.getDefaultInputIndex(), ZoneProfile.GLASS_BREAK, ZoneProfile.GLASS_BREAK ),
  HEAT( R.string.heat, Component.HEAT_SENSOR, Component.HEAT_SENSOR.getDefaultInputIndex(), ZoneProfile.HEAT_ALARM, ZoneProfile.HEAT ),
  /**
   * KEYFOB carries ZoneProfile.NULL for both profiles, so a caller asking for either profile gets
   * that constant, not a null reference.
   */
  KEYFOB( R.string.keyfob_5_btn, Component.KEYFOB_5_BTN, Component.KEYFOB_5_BTN.getDefaultInputIndex(), ZoneProfile.NULL, ZoneProfile.NULL );

  /**
   * Maps a view tag to its role by exact, case-sensitive match, so "Door" finds nothing. Null,
   * empty and unrecognised tags all return null, and callers must handle that result.
   */
  public static AlderDeviceFunction getFromViewTag( String tag )
  {
    AlderDeviceFunction alderDeviceFunction;

    if ( TextUtils.isEmpty( tag ) )
    {
      alderDeviceFunction = null;
    }
    else
    {
      switch ( tag )
      {
        case "door":
          alderDeviceFunction = DOOR;
          break;
        case "window":
          alderDeviceFunction = WINDOW;
          break;
        case "motion":
          alderDeviceFunction = MOTION;
          break;
        case "medical":
          alderDeviceFunction = MEDICAL;
          break;
        case "smoke":
          alderDeviceFunction = SMOKE;
          break;
        case "co":
          alderDeviceFunction = CO;
          break;
        case "flood":
          alderDeviceFunction = FLOOD;
          break;
        case "freeze":
          alderDeviceFunction = FREEZE;
          break;
        case "heat":
          alderDeviceFunction = HEAT;
          break;
        case "glassbreak":
          alderDeviceFunction = GLASS_BREAK;
          break;
        case "keyfob":
          alderDeviceFunction = KEYFOB;
          break;
        default:
          alderDeviceFunction = null;
          break;
      }
    }
    return alderDeviceFunction;
  }

  private final int mStringResourceId;
  /**
   * Component type the role is installed as; several roles can share the same component.
   */
  private final Component mHelixType;
  /**
   * The input on that component that this role uses.
   */
  private final Component.InputIndex mInputIndex;
  /**
   * Two zone profiles per role. Several roles, such as MEDICAL, CO and FLOOD, use the same profile
   * for both.
   */
  private final ZoneProfile mWtpZoneProfile;
  private final ZoneProfile mAlulaZoneProfile;

  AlderDeviceFunction( int stringResourceId, Component helixType, Component.InputIndex inputIndex, ZoneProfile wtpZoneProfile,
                       ZoneProfile alulaZoneProfile )
  {
    mStringResourceId = stringResourceId;
    mHelixType = helixType;
    mInputIndex = inputIndex;
    mWtpZoneProfile = wtpZoneProfile;
    mAlulaZoneProfile = alulaZoneProfile;
  }

  public Component getHelixType()
  {
    return mHelixType;
  }

  public Component.InputIndex getInputIndex()
  {
    return mInputIndex;
  }

  public int getStringResourceId()
  {
    return mStringResourceId;
  }

  public ZoneProfile getAlulaZoneProfile()
  {
    return mAlulaZoneProfile;
  }

  public ZoneProfile getWtpZoneProfile()
  {
    return mWtpZoneProfile;
  }
}

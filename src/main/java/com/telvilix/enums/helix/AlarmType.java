/*
 * Defines the alarm categories the app can show. Each category pairs a numeric byte code and a
 * JSON string with optional numeric event codes, a label string resource, an icon drawable and a
 * cancel-confirm flag. Three static lookups turn incoming data back into a constant: by byte code,
 * by JSON string, or by scanning the event code arrays in declaration order. The per-constant
 * fields are fixed at construction and afterwards only read through getters, some of which satisfy
 * the Mapable and Displayable interfaces.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

@SuppressWarnings( {"UnusedDeclaration"} )
public enum AlarmType implements Mapable, Displayable
{
  // Constructor arguments run byte code, JSON string, event codes (null when a type has none),
  // label string resource, icon resource and cancel-confirm flag, so the label comes before the
  // icon even though the fields are declared the other way round. Some event codes appear in more
  // than one constant, for example 120 in MEDICAL and PANIC and 137 in SMOKE and TAMPER, so the
  // order of these declarations decides which one getFromEventCode returns.
  AUXILIARY( 6, "Auxiliary", null, R.string.aux_alarm, R.drawable.ic_alarm_auxiliary, false ),
  CARBON_MONO( 2, "Carbon Monoxide", new int[] {162}, R.string.co_alarm, R.drawable.ic_alarm_carbon_monoxide, true ),
  FIRE( 1, "Fire", new int[] {110, 111, 112, 113, 114, 116, 117, 118}, R.string.fire_alarm, R.drawable.ic_alarm_fire, true ),
  FLAMMABLE_GAS( 12, "Flammable Gas", null, R.string.flammable_gas, R.drawable.ic_alarm_fire, false ),
  HI_TEMP( 8, "High Temperature", null, R.string.high_temp_alarm, R.drawable.ic_alarm_hi_temp, false ),
  HEAT( 18, "Heat", null, R.string.heat_alarm, R.drawable.ic_alarm_hi_temp, false ),
  INTRUSION( 4, "Intrusion", new int[] {130, 131, 132, 133, 134, 135, 136}, R.string.intrusion_alarm, R.drawable.ic_alarm_intruder, true ),
  INTRUSION_ENTRY_EXIT( 14, "Intrusion Entry/Exit", new int[] {134}, R.string.entry_exit_alarm, R.drawable.ic_alarm_intruder, true ),
  INTRUSION_PERIMETER( 15, "Intrusion Perimeter", new int[] {131}, R.string.perimeter_alarm, R.drawable.ic_alarm_intruder, true ),
  INTRUSION_INTERIOR( 16, "Intrusion Interior", new int[] {132}, R.string.interior_alarm, R.drawable.ic_alarm_intruder, true ),
  LOW_TEMP( 7, "Low Temperature", null, R.string.low_temp_alarm, R.drawable.ic_alarm_low_temp, false ),
  MEDICAL( 13, "Medical", new int[] {120}, R.string.medical_alarm, R.drawable.ic_alarm_panic, false ),
  NO_ALARM( 0, "No Alarm", null, R.string.no_alarm, 0, false ),
  PANIC( 3, "Panic", new int[] {120}, R.string.panic_alarm, R.drawable.ic_alarm_panic, false ),
  SILENT( 10, "Silent Panic", new int[] {122}, R.string.silent_panic, R.drawable.ic_alarm_silent_panic, false ),
  GENERIC( 11, "Generic Alarm", new int[] {140}, R.string.general_alarm, R.drawable.ic_alarm_fire, true ),
  SMOKE( 17, "Smoke", new int[] {137}, R.string.smoke_alarm, R.drawable.ic_alarm_fire, true ),
  TAMPER( 5, "Tamper", new int[] {137}, R.string.panel_tamper_alarm, R.drawable.ic_alarm_panel_tamper, true ),
  WATER_LEVEL( 9, "Water Level", null, R.string.water_level_alarm, R.drawable.ic_alarm_water_leak, false ),
  ANY_ALARM( 255, "any", null, R.string.any_alarm, 0, false );

  // Scans constants in declaration order and returns the first whose event code array holds the
  // value, or null when none does, so callers must check the result. Because of that order, 120
  // resolves to MEDICAL rather than PANIC, 137 to SMOKE rather than TAMPER, and 131, 132 and 134
  // to INTRUSION rather than to its narrower variants.
  public static AlarmType getFromEventCode( int value )
  {
    for ( AlarmType alarmType : values() )
    {
      // Types declared with null instead of an array are skipped here, since iterating over null
      // would throw.
      if ( alarmType.getEventCodes() != null )
      {
        int[] eventCodes = alarmType.getEventCodes();
        for ( int eventCode : eventCodes )
        {
          if ( eventCode == value )
          {
            return alarmType;
          }
        }
      }
    }
    return null;
  }

  // Maps a byte code to its constant through an explicit switch rather than a scan of values().
  // Codes outside 0 to 18 and 255 fall back to NO_ALARM instead of null, so 19 and -1 both give
  // NO_ALARM.
  public static AlarmType getFromValue( int byteValue )
  {
    AlarmType alarmType;

    switch ( byteValue )
    {
      case 0:
        alarmType = NO_ALARM;
        break;
      case 1:
        alarmType = FIRE;
        break;
      case 2:
        alarmType = CARBON_MONO;
        break;
      case 3:
        alarmType = PANIC;
        break;
      case 4:
        alarmType = INTRUSION;
        break;
      case 5:
        alarmType = TAMPER;
        break;
      case 6:
        alarmType = AUXILIARY;
        break;
      case 7:
        alarmType = LOW_TEMP;
        break;
      case 8:
        alarmType = HI_TEMP;
        break;
      case 9:
        alarmType = WATER_LEVEL;
        break;
      case 10:
        alarmType = SILENT;
        break;
      case 11:
        alarmType = GENERIC;
        break;
      case 12:
        alarmType = FLAMMABLE_GAS;
        break;
      case 13:
        alarmType = MEDICAL;
        break;
      case 14:
        alarmType = INTRUSION_ENTRY_EXIT;
        break;
      case 15:
        alarmType = INTRUSION_PERIMETER;
        break;
      case 16:
        alarmType = INTRUSION_INTERIOR;
        break;
      case 17:
        alarmType = SMOKE;
        break;
      case 18:
        alarmType = HEAT;
        break;
      case 255:
        alarmType = ANY_ALARM;
        break;
      default:
        alarmType = NO_ALARM;
        break;
    }

    return alarmType;
  }

  // Matches the exact, case-sensitive strings passed to the constructors, so "fire" in lower case
  // finds nothing. Unknown strings give NO_ALARM rather than null.
  public static AlarmType getFromValue( String jsonValue )
  {
    AlarmType alarmType;

    // TextUtils.isEmpty is true for null as well as an empty string, which keeps null out of the
    // string switch, where it would throw a NullPointerException.
    if ( TextUtils.isEmpty( jsonValue ))
    {
      alarmType = NO_ALARM;
    }
    else
    {
      switch ( jsonValue )
      {
        case "No Alarm":
          alarmType = NO_ALARM;
          break;
        case "Fire":
          alarmType = FIRE;
          break;
        case "Carbon Monoxide":
          alarmType = CARBON_MONO;
          break;
        case "Panic":
          alarmType = PANIC;
          break;
        case "Intrusion":
          alarmType = INTRUSION;
          break;
        case "Tamper":
          alarmType = TAMPER;
          break;
        case "Auxiliary":
          alarmType = AUXILIARY;
          break;
        case "Low Temperature":
          alarmType = LOW_TEMP;
          break;
        case "High Temperature":
          alarmType = HI_TEMP;
          break;
        case "Water Level":
          alarmType = WATER_LEVEL;
          break;
        case "Silent Panic":
          alarmType = SILENT;
          break;
        case "Generic Alarm":
          alarmType = GENERIC;
          break;
        case "Flammable Gas":
          alarmType = FLAMMABLE_GAS;
          break;
        case "Medical":
          alarmType = MEDICAL;
          break;
        case "Intrusion Entry/Exit":
          alarmType = INTRUSION_ENTRY_EXIT;
          break;
        case "Intrusion Perimeter":
          alarmType = INTRUSION_PERIMETER;
          break;
        case "Intrusion Interior":
          alarmType = INTRUSION_INTERIOR;
          break;
        case "Smoke":
          alarmType = SMOKE;
          break;
        case "Heat":
          alarmType = HEAT;
          break;
        case "any":
          alarmType = ANY_ALARM;
          break;
        default:
          alarmType = NO_ALARM;
          break;
      }
    }
    return alarmType;
  }

  // Byte code read back by getByteCode; getFromValue(int) holds its own copy of the same mapping
  // in its switch.
  private final int mByteCode;
  private final String mJsonString;
  // Null for types with no event codes.
  private final int[] mEventCodes;
  private final int mIconResourceId;
  private final int mStringResourceId;
  // True for fire, carbon monoxide, generic, smoke, tamper and all four intrusion types, and false
  // for the rest.
  private final boolean mCancelConfirm;

  AlarmType( int byteCode, String jsonString, int[] eventCodes, int stringResourceId, int iconResourceId, boolean cancelConfirm )
  {
    mByteCode = byteCode;
    mJsonString = jsonString;
    mEventCodes = eventCodes;
    mIconResourceId = iconResourceId;
    mCancelConfirm = cancelConfirm;
    mStringResourceId = stringResourceId;
  }

  @Override
  public int getByteCode()
  {
    return mByteCode;
  }

  // Returns the constant's own array, not a copy, or null. Callers should not modify it, because
  // getFromEventCode reads this same array.
  public int[] getEventCodes()
  {
    return mEventCodes;
  }

  // Not part of either interface. It returns 0 for NO_ALARM and ANY_ALARM, so check the value
  // before loading a drawable.
  public int getIconResourceId()
  {
    return mIconResourceId;
  }

  @Override
  public String getJsonString()
  {
    return mJsonString;
  }

  @Override
  public int getStringResourceId()
  {
    return mStringResourceId;
  }

  public boolean supportsCancelConfirm()
  {
    return mCancelConfirm;
  }
}

/*
 * Models the arming levels of a panel partition, LEVEL_0 to LEVEL_8 plus the wildcard ANY. Each
 * level has a byte code, a JSON name, string resources for status, action, button and permission
 * text, an icon, a hide flag and four arming option flags. Most of this state is mutable and
 * shared across the app: configureArmingNames renames levels and decides which are shown, and
 * setAvailableOptions sets which options each level allows. Static lookups turn byte codes and
 * JSON strings into levels, and getCurrentArmingLevel reads a partition's current level name from
 * the content provider.
 */
package com.telvilix.enums.helix;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.HelixesTable;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the Mapable and Displayable interfaces through getByteCode, getJsonString and
 * getStringResourceId.
 */
public enum ArmingLevel implements Mapable, Displayable
{
  /**
   * Arguments are the byte code, the JSON name, the status, action, button and permission string
   * resources, and the initial hide flag. The icon and option flags are not set here, so they
   * start at 0 and false. Until configureArmingNames runs, only LEVEL_1, LEVEL_2 and ANY are
   * visible, and LEVEL_0 has no string resources at all.
   */
  LEVEL_0( 0, "unknown", 0, 0, 0, 0, true ),
  LEVEL_1( 1, "level1", R.string.disarmed, R.string.disarm, R.string.disarm, R.string.can_disarm, false ),
  LEVEL_2( 2, "level2", R.string.armed, R.string.arm, R.string.arm, R.string.can_arm, false ),
  LEVEL_3( 3, "level3", R.string.armed, R.string.arm, R.string.arm, R.string.can_arm, true ),
  LEVEL_4( 4, "level4", R.string.armed, R.string.arm, R.string.arm, R.string.can_arm, true ),
  LEVEL_5( 5, "level5", R.string.armed, R.string.arm, R.string.arm, R.string.can_arm, true ),
  LEVEL_6( 6, "level6", R.string.armed, R.string.arm, R.string.arm, R.string.can_arm, true ),
  LEVEL_7( 7, "level7", R.string.armed, R.string.arm, R.string.arm, R.string.can_arm, true ),
  LEVEL_8( 8, "level8", R.string.armed, R.string.arm, R.string.arm, R.string.can_arm, true ),
  ANY( 255, "any", R.string.any_change, R.string.any_change, R.string.any_change, 0, false );

  /**
   * Hides every level, ANY included, and then shows again only the levels that the JSON names with
   * a recognised name, through setJsonString; a level missing from the array stays hidden. For
   * example, [{"level":1,"name":"disarm"},{"level":4,"name":"away"}] shows LEVEL_1 with disarm
   * texts and LEVEL_4 with away texts and hides everything else.
   */
  public static void configureArmingNames( String armingLevelNames )
  {
    ArmingLevel[] levels = values();

    // Hiding happens before parsing, so a parse failure leaves every level hidden rather than
    // keeping the previous configuration.
    for ( ArmingLevel armingLevel : levels )
    {
      armingLevel.mShouldHide = true;
    }

    try
    {
      JSONArray array = new JSONArray( armingLevelNames );

      JSONObject jsonObject;
      int level;
      String name;

      for ( int i = 0; i < array.length(); i++ )
      {
        // optJSONObject returns null for an entry that is not an object. The next line then
        // throws, the catch below logs the error, and the remaining entries are not applied.
        jsonObject = array.optJSONObject( i );
        // An entry without a numeric level reads as -1 and is skipped.
        level = jsonObject.optInt( "level", -1 );

        if ( level != -1 )
        {
          name = jsonObject.optString( "name" );
          // Levels outside 0 to 8 and 255 are mapped by getFromValue to LEVEL_1, so an entry for
          // level 9 would rename LEVEL_1.
          ArmingLevel.getFromValue( level ).setJsonString( name );
        }
      }
    }
    catch ( Exception jsonException )
    {
      jsonException.printStackTrace();
    }

  }

  /**
   * Shortcut for partition 0.
   */
  public static String getCurrentArmingLevel( String helixMac )
  {
    return getCurrentArmingLevel( helixMac, 0 );
  }

  /**
   * Queries the join_partitions path under the HelixesTable content URI for the given device and
   * partition. It returns the entry from the row's arming_level_names JSON whose level equals the
   * row's arming_level. With arming_level 4 and names [{"level":4,"name":"away"}], it returns
   * "away". The result stays "disarm" when there is no cursor or no row, when no entry matches, or
   * when the JSON fails to parse.
   */
  public static String getCurrentArmingLevel( String helixMac, int partitionIndex )
  {
    ContentResolver contentResolver = App.getInstance().getContentResolver();
    Uri armingLevelUri = Uri.withAppendedPath( HelixesTable.CONTENT_URI, "join_partitions" );
    Cursor armingLevelCursor = contentResolver.query( armingLevelUri, null, "A.device_id_fkey = ? AND B.partition_index = ?",
                                                     new String[] {helixMac, String.valueOf( partitionIndex )}, null );

    // Holds the level name, not a PIN; "disarm" is the fallback returned when no name is found.
    String pin = "disarm";

    if ( armingLevelCursor != null )
    {
      // Only the first matching row is read.
      if ( armingLevelCursor.moveToFirst() )
      {
        int armingLevel = armingLevelCursor.getInt( armingLevelCursor.getColumnIndexOrThrow( "arming_level" ) );
        String armingLevelNames = armingLevelCursor.getString( armingLevelCursor.getColumnIndexOrThrow( "arming_level_names" ) );

        try
        {
          JSONArray armingLevels = new JSONArray( armingLevelNames );
          JSONObject levelObject;

          for ( int i = 0; i < armingLevels.length(); i++ )
          {
            levelObject = armingLevels.getJSONObject( i );

            // getInt and getString throw on a missing level or name. The catch below then leaves
            // pin at "disarm", because pin is only assigned when a match is found.
            if ( levelObject.getInt( "level" ) == armingLevel )
            {
              pin = levelObject.getString( "name" );
              break;
            }
          }
        }
        catch ( Exception e )
        {
          e.printStackTrace();
        }
      }
      // The cursor is closed whether or not a row was found.
      armingLevelCursor.close();
    }
    return pin;
  }

  /**
   * Maps a byte code to its level. Any code other than 0 to 8 and 255 falls back to LEVEL_1, so 9
   * or -1 gives LEVEL_1 rather than null.
   */
  public static ArmingLevel getFromValue( int byteValue )
  {
    ArmingLevel armingLevel;
    switch ( byteValue )
    {
      case 0:
        armingLevel = LEVEL_0;
        break;
      case 1:
        armingLevel = LEVEL_1;
        break;
      case 2:
        armingLevel = LEVEL_2;
        break;
      case 3:
        armingLevel = LEVEL_3;
        break;
      case 4:
        armingLevel = LEVEL_4;
        break;
      case 5:
        armingLevel = LEVEL_5;
        break;
      case 6:
        armingLevel = LEVEL_6;
        break;
      case 7:
        armingLevel = LEVEL_7;
        break;
      case 8:
        armingLevel = LEVEL_8;
        break;
      case 255:
        armingLevel = ANY;
        break;
      default:
        armingLevel = LEVEL_1;
        break;
    }

    return armingLevel;
  }

  /**
   * Accepts both the levelN form and the named forms that setJsonString can install, matching
   * case-sensitively. Several names share a level: "arm" and "stay" both give LEVEL_2, and
   * "motion" and "night" both give LEVEL_3. Null, empty and unknown strings give LEVEL_1.
   */
  public static ArmingLevel getFromValue( String jsonValue )
  {
    ArmingLevel armingLevel;

    if ( TextUtils.isEmpty( jsonValue ) )
    {
      armingLevel = LEVEL_1;
    }
    else
    {
      switch ( jsonValue )
      {
        case "unknown":
        case "level0":
          armingLevel = LEVEL_0;
          break;
        case "disarm":
        case "level1":
          armingLevel = LEVEL_1;
          break;
        case "arm":
        case "stay":
        case "level2":
          armingLevel = LEVEL_2;
          break;
        case "motion":
        case "night":
        case "level3":
          armingLevel = LEVEL_3;
          break;
        case "away":
        case "level4":
          armingLevel = LEVEL_4;
          break;
        case "allOff":
        case "level5":
          armingLevel = LEVEL_5;
          break;
        case "level6":
          armingLevel = LEVEL_6;
          break;
        case "level7":
          armingLevel = LEVEL_7;
          break;
        case "level8":
          armingLevel = LEVEL_8;
          break;
        case "any":
          armingLevel = ANY;
          break;
        default:
          armingLevel = LEVEL_1;
          break;
      }
    }
    return armingLevel;
  }

  /**
   * True only for an exact, case-sensitive entry of the fixed comma-separated list, so "any" and
   * null both give false. The list is rebuilt on every call.
   */
  public static boolean isAllowed( String key )
  {
    return Arrays.asList( "disarm,arm,stay,away,night,motion,allOff,level0,level1,level2,level3,level4,level5,level6,level7,level8,unknown".split( "," ) )
                 .contains( key );
  }

  /**
   * First clears the four option flags on every level, so levels left out of the JSON end up
   * allowing none, and so does every level when options is null or empty. Then each object entry
   * for a level from 1 to 8 that has an options object sets all four flags from it, with a missing
   * key reading as false. For example, {"level":4,"options":{"forceArm":true}} lets LEVEL_4 force
   * arm and nothing else.
   */
  public static void setAvailableOptions( String options )
  {
    ArmingLevel[] levels = values();

    for ( ArmingLevel armingLevel : levels )
    {
      armingLevel.mArmSilent = false;
      armingLevel.mForceArm = false;
      armingLevel.mNoDelay = false;
      armingLevel.mSilentProtest = false;
    }

    if ( TextUtils.isEmpty( options ) )
    {
      return;
    }

    try
    {
      JSONArray array = new JSONArray( options );
      JSONObject object;
      JSONObject optionsObject;
      int level;
      ArmingLevel armingLevel;

      for ( int i = 0; i < array.length(); i++ )
      {

        object = array.optJSONObject( i );

        if ( object != null )
        {
          // A missing level reads as 0. Like 255 and any other value outside 1 to 8, it falls to
          // the default branch and the entry is skipped, so LEVEL_0 and ANY never get options.
          level = object.optInt( "level" );

          switch ( level )
          {
            case 1:
              armingLevel = ArmingLevel.LEVEL_1;
              break;
            case 2:
              armingLevel = ArmingLevel.LEVEL_2;
              break;
            case 3:
              armingLevel = ArmingLevel.LEVEL_3;
              break;
            case 4:
              armingLevel = ArmingLevel.LEVEL_4;
              break;
            case 5:
              armingLevel = ArmingLevel.LEVEL_5;
              break;
            case 6:
              armingLevel = ArmingLevel.LEVEL_6;
              break;
            case 7:
              armingLevel = ArmingLevel.LEVEL_7;
              break;
            case 8:
              armingLevel = ArmingLevel.LEVEL_8;
              break;
            default:
              armingLevel = null;
          }

          if ( armingLevel != null )
          {
            // An entry without an options object leaves that level's flags cleared. A later entry
            // with options for the same level overwrites the flags set by an earlier one.
            optionsObject = object.optJSONObject( "options" );

            if ( optionsObject != null )
            {
              armingLevel.mArmSilent = optionsObject.optBoolean( "armSilent" );
              armingLevel.mForceArm = optionsObject.optBoolean( "forceArm" );
              armingLevel.mNoDelay = optionsObject.optBoolean( "noEntryDelay" );
              armingLevel.mSilentProtest = optionsObject.optBoolean( "silentProtest" );
            }
          }
        }
      }
    }
    catch ( Exception jsonException )
    {
      jsonException.printStackTrace();
    }
  }

  /**
   * Only the byte code is final. The other fields are changed at runtime by configureArmingNames,
   * setAvailableOptions and setJsonString, so their values depend on which of those methods has
   * run.
   */
  private final int mByteCode;
  /**
   * The four option flags are written only by setAvailableOptions.
   */
  private boolean mArmSilent;
  private boolean mForceArm;
  private boolean mNoDelay;
  private boolean mSilentProtest;
  private String mJsonString;
  private int mStringResourceId;
  private int mActionStringResourceId;
  private int mButtonStringResourceId;
  private int mPermissionStringResourceId;
  /**
   * Written only by setJsonString. It stays 0 until a name other than "allOff" or "any" is
   * applied.
   */
  private int mIconResourceId;
  /**
   * Seeded by the constructor, set to true for every level by configureArmingNames, and then
   * cleared or set per level by setJsonString.
   */
  private boolean mShouldHide;

  ArmingLevel( int byteCode, String jsonString, int stringResourceId, int actionStringResourceId, int buttonStringResourceId,
               int permissionStringResourceId, boolean shouldHide )
  {
    mByteCode = byteCode;
    mJsonString = jsonString;
    mStringResourceId = stringResourceId;
    mActionStringResourceId = actionStringResourceId;
    mButtonStringResourceId = buttonStringResourceId;
    mPermissionStringResourceId = permissionStringResourceId;
    mShouldHide = shouldHide;
  }

  public boolean allowsArmSilent()
  {
    return mArmSilent;
  }

  public boolean allowsForceArm()
  {
    return mForceArm;
  }

  public boolean allowsNoDelay()
  {
    return mNoDelay;
  }

  public boolean allowsSilentProtest()
  {
    return mSilentProtest;
  }

  public int getActionStringResourceId()
  {
    return mActionStringResourceId;
  }

  public int getButtonStringResourceId()
  {
    return mButtonStringResourceId;
  }

  @Override
  public int getByteCode()
  {
    return mByteCode;
  }

  public int getIconResourceId()
  {
    return mIconResourceId;
  }

  @Override
  public String getJsonString()
  {
    return mJsonString;
  }

  public int getPermissionStringResourceId()
  {
    return mPermissionStringResourceId;
  }

  @Override
  public int getStringResourceId()
  {
    return mStringResourceId;
  }

  /**
   * For a recognised name, installs its texts and icon and marks the level visible. An
   * unrecognised name such as "level6" hides the level and leaves its texts and JSON string as
   * they were. Null or empty input returns at once, so the level keeps the hidden state
   * configureArmingNames just gave it.
   */
  private void setJsonString( String jsonString )
  {
    if (TextUtils.isEmpty( jsonString ))
    {
      return; // nothing to do here
    }

    switch ( jsonString )
    {
      case "disarm":
        mJsonString = jsonString;
        mStringResourceId = R.string.disarmed;
        mActionStringResourceId = R.string.disarm;
        mButtonStringResourceId = R.string.disarm;
        mPermissionStringResourceId = R.string.can_disarm;
        mIconResourceId = R.drawable.disarm;
        mShouldHide = false;
        break;
      case "arm":
        mJsonString = jsonString;
        mStringResourceId = R.string.armed;
        mActionStringResourceId = R.string.arm;
        mButtonStringResourceId = R.string.arm;
        mPermissionStringResourceId = R.string.can_arm;
        mIconResourceId = R.drawable.arm;
        mShouldHide = false;
        break;
      case "stay":
        mJsonString = jsonString;
        mStringResourceId = R.string.armed_stay;
        mActionStringResourceId = R.string.arm_stay_action;
        mButtonStringResourceId = R.string.arm_stay;
        mPermissionStringResourceId = R.string.can_arm_stay;
        mIconResourceId = R.drawable.stay;
        mShouldHide = false;
        break;
      case "away":
        mJsonString = jsonString;
        mStringResourceId = R.string.armed_away;
        mActionStringResourceId = R.string.arm_away_action;
        mButtonStringResourceId = R.string.arm_away;
        mPermissionStringResourceId = R.string.can_arm_away;
        mIconResourceId = R.drawable.away;
        mShouldHide = false;
        break;
      case "night":
        mJsonString = jsonString;
        mStringResourceId = R.string.armed_night;
        mActionStringResourceId = R.string.arm_night_action;
        mButtonStringResourceId = R.string.arm_night;
        mPermissionStringResourceId = R.string.can_arm_night;
        mIconResourceId = R.drawable.night;
        mShouldHide = false;
        break;
      case "motion":
        mJsonString = jsonString;
        mStringResourceId = R.string.armed_motion;
        mActionStringResourceId = R.string.arm_motion_action;
        mButtonStringResourceId = R.string.arm_motion;
        mPermissionStringResourceId = R.string.can_arm_motion;
        mIconResourceId = R.drawable.motion_arm;
        mShouldHide = false;
        break;
      // allOff sets no icon, so the level keeps the icon it already had, which is 0 unless an
      // earlier call set one.
      case "allOff":
        mJsonString = jsonString;
        mStringResourceId = R.string.disarmed_all_off;
        mActionStringResourceId = R.string.all_off;
        mButtonStringResourceId = R.string.all_off;
        mPermissionStringResourceId = R.string.can_arm_alloff;
        mShouldHide = false;
        break;
      // any leaves the permission text and the icon unchanged.
      case "any":
        mJsonString = jsonString;
        mStringResourceId = R.string.any_change;
        mActionStringResourceId = R.string.any_change;
        mButtonStringResourceId = R.string.any_change;
        mShouldHide = false;
        break;
      default:
        mShouldHide = true;
        break;
    }
  }

  /**
   * Reflects the constructor's seed until configureArmingNames runs, and after that the outcome of
   * the last setJsonString call for this level.
   */
  public boolean shouldHide()
  {
    return mShouldHide;
  }

}

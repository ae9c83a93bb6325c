/*
 * Turns one scene member, either a trigger or an action, into a Wizard holding the picker steps
 * needed to collect its value. The public entry points create the Wizard, store the starting JSON
 * through Wizard.setJsonData, then hand off to buildSteps, which switches on the member's value
 * type and adds steps in the order the user will see them. Some cases query the content provider
 * first: the thermostat cases ask over the shared web socket for supported-mode reports a row
 * lacks, and the sound type case checks for an outdoor siren. getZwaveDeviceType narrows the
 * Z-Wave device picker by the specific trigger or action.
 */
package com.telvilix.wizards.scenes;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvilix.content.HelixSirensTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.helix.SceneAction;
import com.telvilix.enums.helix.SceneMember;
import com.telvilix.enums.helix.SceneMemberValueType;
import com.telvilix.enums.helix.SceneTrigger;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.widgets.StyledToast;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.scenes.steps.AlarmTypePickerStep;
import com.telvilix.wizards.scenes.steps.ArmingLevelPickerStep;
import com.telvilix.wizards.scenes.steps.ArmingOptionsPickerStep;
import com.telvilix.wizards.scenes.steps.BatteryLevelSettingStep;
import com.telvilix.wizards.scenes.steps.DatePickerStep;
import com.telvilix.wizards.scenes.steps.HumiditySettingStep;
import com.telvilix.wizards.scenes.steps.KeyFobButtonPickerStep;
import com.telvilix.wizards.scenes.steps.KeyFobPickerStep;
import com.telvilix.wizards.scenes.steps.LockOperationPickerStep;
import com.telvilix.wizards.scenes.steps.MobDevButtonPickerStep;
import com.telvilix.wizards.scenes.steps.MobileDevicePickerStep;
import com.telvilix.wizards.scenes.steps.MomentaryStatePickerStep;
import com.telvilix.wizards.scenes.steps.MonthDayPickerStep;
import com.telvilix.wizards.scenes.steps.PinPadPickerStep;
import com.telvilix.wizards.scenes.steps.RestoreIdStep;
import com.telvilix.wizards.scenes.steps.SceneNumberPickerStep;
import com.telvilix.wizards.scenes.steps.SirenTypePickerStep;
import com.telvilix.wizards.scenes.steps.SoundTypePickerStep;
import com.telvilix.wizards.scenes.steps.SunriseSunsetOffsetPickerStep;
import com.telvilix.wizards.scenes.steps.SwitchLevelPercentChangeStep;
import com.telvilix.wizards.scenes.steps.SwitchSettingStep;
import com.telvilix.wizards.scenes.steps.SystemTroublePickerStep;
import com.telvilix.wizards.scenes.steps.TemperatureSettingStep;
import com.telvilix.wizards.scenes.steps.ThermostatFanModePickerStep;
import com.telvilix.wizards.scenes.steps.ThermostatModePickerStep;
import com.telvilix.wizards.scenes.steps.TimeOffsetPickerStep;
import com.telvilix.wizards.scenes.steps.TimePickerStep;
import com.telvilix.wizards.scenes.steps.UserPickerStep;
import com.telvilix.wizards.scenes.steps.WeekdayPickerStep;
import com.telvilix.wizards.scenes.steps.ZonePickerStep;
import com.telvilix.wizards.scenes.steps.ZwaveDevicePickerStep;

import org.json.JSONObject;

public class SceneWizardFactory {

    /**
     * Build a set of wizard steps based on the {@link SceneAction} or {@link SceneTrigger} of the
     * scene member passed in.
     *
     * @param context The application context
     * @param memberSerial The active alarm system
     * @param sceneId Used for doing lookups when doing things like "set active scene #29" (based on a {@link SceneMemberValueType#SCENE_NUMBER} value type).
     * @param item The {@link SceneAction} or {@link SceneTrigger} from the to be built scene.
     * @return The completed wizard with all steps populated.
     */
    public static Wizard getWizardSteps(Context context, String memberSerial, int sceneId, SceneMember item) {
        // Starts from an empty JSON object, so every step begins with no saved values.
        return getWizardSteps(context, memberSerial, sceneId, item, new JSONObject());
    }

    /**
     * Build a set of wizard steps based on the {@link SceneAction} or {@link SceneTrigger} of the
     * scene member passed in.
     *
     * @param context The application context
     * @param memberSerial The active alarm system
     * @param sceneId Used for doing lookups when doing things like "set active scene #29" (based on a {@link SceneMemberValueType#SCENE_NUMBER} value type).
     * @param item The {@link SceneAction} or {@link SceneTrigger} from the to be built scene.
     * @param jsonData The existing data for a scene action or trigger
     * @return The completed wizard with all steps populated.
     */
    public static Wizard getWizardSteps(Context context, String memberSerial, int sceneId, SceneMember item, JSONObject jsonData) {
        Wizard wizard = new Wizard();
        // Set on the Wizard class before buildSteps runs, so the data is in place before any step
        // is constructed.
        Wizard.setJsonData(jsonData);
        buildSteps(context, memberSerial, sceneId, item, wizard);
        return wizard;
    }

    private static void buildSteps(Context context, String serialNumber, int sceneId, SceneMember item, Wizard wizard) {
        SceneMemberValueType type = item.getSceneMemberValueType();
        // A member with no value type gets no steps, so the returned Wizard is empty.
        if (type == null) {
            return;
        }

        // Anything that is not a SceneTrigger is treated as an action, here and in
        // getZwaveDeviceType, which casts it to SceneAction.
        boolean isTrigger = item instanceof SceneTrigger;

        switch (type) {
            case ACCESS_CODE:
                wizard.addWizardStep(new UserPickerStep(context, serialNumber));
                break;

            case ARM_LEVEL:
                wizard.addWizardStep(new ArmingLevelPickerStep(context, serialNumber, isTrigger));
                // Arming options are asked for only when arming is an action; a trigger gets the
                // level picker alone.
                if (!isTrigger) {
                    wizard.addWizardStep(new ArmingOptionsPickerStep(context));
                }
                break;

            case SCENE_NUMBER:
                wizard.addWizardStep(new SceneNumberPickerStep(context, serialNumber, sceneId));
                break;

            case SYS_TROUBLE:
                // True only when the member's byte code equals 0x51; every other code passes
                // false.
                boolean isTrouble = item.getByteCode() == 0x51;
                wizard.addWizardStep(new SystemTroublePickerStep(context, isTrouble));
                break;

            case TIME_DAILY:
                wizard.addWizardStep(new TimePickerStep(context, serialNumber));
                break;

            case TIME_FRAME:
                // Two time pickers writing different JSON keys collect the frame's start and then
                // its end.
                wizard.addWizardStep(new TimePickerStep(context, serialNumber, "startHour", "startMinute"));
                wizard.addWizardStep(new TimePickerStep(context, serialNumber, "endHour", "endMinute"));
                break;

            case TIME_WEEKLY:
                wizard.addWizardStep(new WeekdayPickerStep(context));
                wizard.addWizardStep(new TimePickerStep(context, serialNumber));
                break;

            case TIME_MONTHLY:
                wizard.addWizardStep(new MonthDayPickerStep(context, serialNumber));
                wizard.addWizardStep(new TimePickerStep(context, serialNumber));
                break;

            case TIME_YEARLY:
                // A yearly time therefore gets two steps, date then time, while TIME_AFTER,
                // TIME_BEFORE and TIME get only the time picker.
                wizard.addWizardStep(new DatePickerStep(context, serialNumber));
                // falls through to add the time picker as well
            case TIME_AFTER:
            case TIME_BEFORE:
            case TIME:
                wizard.addWizardStep(new TimePickerStep(context, serialNumber));
                break;

            case TIME_AFTER_SUNRISE:
            case TIME_BEFORE_SUNRISE:
            case TIME_SUNRISE:
            case TIME_AFTER_SUNSET:
            case TIME_BEFORE_SUNSET:
            case TIME_SUNSET:
                // All six sun-relative types share these two steps in this order; the specific
                // type is not passed to either step.
                wizard.addWizardStep(new SunriseSunsetOffsetPickerStep(context));
                wizard.addWizardStep(new TimeOffsetPickerStep(context));
                break;

            case ALARM_TYPE:
                wizard.addWizardStep(new AlarmTypePickerStep(context, serialNumber));
                break;

            case KEYFOB:
                wizard.addWizardStep(new KeyFobPickerStep(context, serialNumber));
                wizard.addWizardStep(new KeyFobButtonPickerStep(context));
                break;

            case ZONE_NUMBER:
                // A null type list is passed here, while the other zone cases pass an array of
                // component JSON strings.
                wizard.addWizardStep(new ZonePickerStep(context, serialNumber, null));
                break;

            case ZONE_HUMID:
                // Humidity zones are limited to the temperature component, followed by the
                // humidity value.
                wizard.addWizardStep(new ZonePickerStep(context, serialNumber, new String[]{ Component.TEMPERATURE.getJsonString() }));
                wizard.addWizardStep(new HumiditySettingStep(context));
                break;

            case ZONE_INACTIVE:
                // The inactivity picker lists the widest set of components of any zone case, and
                // is followed by a time offset step.
                wizard.addWizardStep(new ZonePickerStep(context, serialNumber, new String[]{
                    Component.DWS.getJsonString(),
                    Component.LL_DWS.getJsonString(),
                    Component.MICRO.getJsonString(),
                    Component.PIR.getJsonString(),

                    Component.PENDANT_PANIC.getJsonString(),
                    Component.TILT.getJsonString(),
                    Component.MEMS_TILT.getJsonString(),
                    Component.SMOKE.getJsonString(),
                    Component.CO.getJsonString(),
                    Component.GLASS_BREAK.getJsonString(),
                    Component.HOME_DISASTER.getJsonString(),
                    Component.TEMPERATURE.getJsonString(),

                    Component.FLOOD_SENSOR.getJsonString(),
                    Component.OUTDOOR_PIR.getJsonString(),
                    Component.OPTEX_360_PIR.getJsonString(),
                    Component.ECOLINK_PIR.getJsonString(),
                    Component.EI_CO.getJsonString(),
                    Component.INDOOR_PIR.getJsonString(),
                    Component.OUTDOOR_DWS.getJsonString(),
                    Component.HEAT_SENSOR.getJsonString(),
                    Component.EIGHT_ZONE.getJsonString(),
                }));
                wizard.addWizardStep(new TimeOffsetPickerStep(context));
                break;

            case ZONE_MOTION:
                wizard.addWizardStep(new ZonePickerStep(context, serialNumber, new String[]{
                        Component.PIR.getJsonString(),
                        Component.OPTEX_360_PIR.getJsonString(),
                        Component.INDOOR_PIR.getJsonString(),
                        Component.ECOLINK_PIR.getJsonString(),
                        Component.OUTDOOR_PIR.getJsonString()
                }));
                break;

            case ZONE_OPEN_CLOSE:
                wizard.addWizardStep(new ZonePickerStep(context, serialNumber, new String[]{
                        Component.MICRO.getJsonString(),
                        Component.DWS.getJsonString(),
                        Component.LL_DWS.getJsonString(),
                        Component.OUTDOOR_DWS.getJsonString(),
                        Component.EIGHT_ZONE.getJsonString(),
                        Component.GLASS_BREAK.getJsonString(),
                        Component.TILT.getJsonString(),
                        Component.MEMS_TILT.getJsonString()
                }));
                break;

            case ZONE_TEMP:
                // Temperature zones accept temperature, flood and home disaster components; the
                // value step writes the same "temperature" key as ZW_TEMP.
                wizard.addWizardStep(new ZonePickerStep(context, serialNumber, new String[]{
                        Component.TEMPERATURE.getJsonString(),
                        Component.FLOOD_SENSOR.getJsonString(),
                        Component.HOME_DISASTER.getJsonString()
                }));
                wizard.addWizardStep(new TemperatureSettingStep(context, "temperature"));
                break;

            case PINGER_NUMBER:
                notImplemented(context);
                break;

            case CAMERA_NUMBER:
                notImplemented(context);
                break;

            case ZW_ALARM:
                notImplemented(context);
                break;

            case ZW_BATT_LO: {
                // No device type is given, so only the extra command_data filter narrows this
                // picker.
                ZwaveDevicePickerStep step = new ZwaveDevicePickerStep(context, serialNumber, null, isTrigger);
                // LIKE with % on both sides is a substring match, so any command_data text
                // containing "battery" anywhere qualifies.
                step.setAdditionalFilter("command_data LIKE '%battery%'");
                wizard.addWizardStep(step);
                wizard.addWizardStep(new BatteryLevelSettingStep(context));
                break;
            }

            case ZW_LOCK: {
                ZwaveDevicePickerStep step = new ZwaveDevicePickerStep(context, serialNumber, new String[]{"lock"}, isTrigger);
                // Leave out devices that also expose clock data
                step.setAdditionalFilter("command_data NOT LIKE '%clock%'");
                wizard.addWizardStep(step);
                wizard.addWizardStep(new LockOperationPickerStep(context, serialNumber));
                break;
            }

            case ZW_NODE_ID: {
                // Null when the member is not one of the barrier, switch or lock members mapped in
                // getZwaveDeviceType.
                String[] deviceType = getZwaveDeviceType(item);
                ZwaveDevicePickerStep step = new ZwaveDevicePickerStep(context, serialNumber, deviceType, isTrigger);
                // The null check comes first so a null array is never indexed; only lock actions
                // get the clock exclusion, because getZwaveDeviceType never returns lock for a
                // trigger.
                if (deviceType != null && "lock".equalsIgnoreCase(deviceType[0])) {
                    step.setAdditionalFilter("command_data NOT LIKE '%clock%'");
                }
                wizard.addWizardStep(step);
                break;
            }

            case ZW_TSTAT_RESTORE:
                // Restore uses RestoreIdStep in GETTER mode with no device picker, while setback
                // ends with SETTER mode.
                wizard.addWizardStep(new RestoreIdStep(context, serialNumber, RestoreIdStep.Mode.GETTER));
                break;

            case ZW_TSTAT_SETBACK:
                wizard.addWizardStep(new ZwaveDevicePickerStep(context, serialNumber, new String[]{"thermostat"}, isTrigger));
                // Six temperature steps write six distinct keys, the three cool values first, then
                // the three heat values.
                wizard.addWizardStep(new TemperatureSettingStep(context, "coolOffset"));
                wizard.addWizardStep(new TemperatureSettingStep(context, "coolMinimum"));
                wizard.addWizardStep(new TemperatureSettingStep(context, "coolMaximum"));
                wizard.addWizardStep(new TemperatureSettingStep(context, "heatOffset"));
                wizard.addWizardStep(new TemperatureSettingStep(context, "heatMinimum"));
                wizard.addWizardStep(new TemperatureSettingStep(context, "heatMaximum"));
                wizard.addWizardStep(new RestoreIdStep(context, serialNumber, RestoreIdStep.Mode.SETTER));
                break;

            case ZW_TSTAT_FAN_MODE: {
                // Scans every thermostat row for this serial number, not just the device the user
                // will pick, since the picker step comes afterwards.
                Cursor c = context.getContentResolver().query(ZWaveDevicesTable.CONTENT_URI_THERMOSTATS, new String[]{"_id", "static_state_data"}, "device_id_fkey = ?", new String[]{serialNumber}, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            String staticData = c.getString(c.getColumnIndexOrThrow("static_state_data"));
                            // A null or empty column becomes an empty object, so has() is false
                            // and a request is sent for that row.
                            if (TextUtils.isEmpty(staticData)) {
                                staticData = "{}";
                            }

                            // A parse failure in one row is caught below and printed, and the loop
                            // goes on to the next row.
                            try {
                                JSONObject json = new JSONObject(staticData);

                                // Only rows lacking a stored fan-mode report get a request, keyed
                                // by the row's _id; the steps below are added without waiting for
                                // any reply.
                                if (!json.has("thermostatFanModeSupportedReport")) {
                                    int zId = c.getInt(c.getColumnIndexOrThrow("_id"));
                                    SharedWebSocket.getInstance().requestZwaveThermostatFanModeSupported(serialNumber, zId);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        while (c.moveToNext());
                    }
                    c.close();
                }
                wizard.addWizardStep(new ZwaveDevicePickerStep(context, serialNumber, new String[]{"thermostat"}, isTrigger));
                wizard.addWizardStep(new ThermostatFanModePickerStep(context, serialNumber));
                break;
            }

            case ZW_TSTAT_MODE: {
                // Same scan as the fan mode case, but it checks for and requests the supported
                // thermostat mode report instead.
                Cursor c = context.getContentResolver().query(ZWaveDevicesTable.CONTENT_URI_THERMOSTATS, new String[]{"_id", "static_state_data"}, "device_id_fkey = ?", new String[]{serialNumber}, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            String staticData = c.getString(c.getColumnIndexOrThrow("static_state_data"));
                            if (TextUtils.isEmpty(staticData)) {
                                staticData = "{}";
                            }

                            try {
                                JSONObject json = new JSONObject(staticData);

                                if (!json.has("thermostatModeSupportedReport")) {
                                    int zId = c.getInt(c.getColumnIndexOrThrow("_id"));
                                    SharedWebSocket.getInstance().requestZwaveThermostatModeSupported(serialNumber, zId);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        while (c.moveToNext());
                    }
                    c.close();
                }
                wizard.addWizardStep(new ZwaveDevicePickerStep(context, serialNumber, new String[]{"thermostat"}, isTrigger));
                wizard.addWizardStep(new ThermostatModePickerStep(context, serialNumber));
                break;
            }

            case ZW_TEMP: {
                ZwaveDevicePickerStep step = new ZwaveDevicePickerStep(context, serialNumber, null, isTrigger);
                // Keeps devices whose command_data mentions sensorMultilevel but drops any that
                // also mention meter or barrier; ZW_HUMID uses the identical filter.
                step.setAdditionalFilter("command_data LIKE '%sensorMultilevel%' AND command_data NOT LIKE '%meter%' AND command_data NOT LIKE '%barrier%'");
                wizard.addWizardStep(step);
                wizard.addWizardStep(new TemperatureSettingStep(context, "temperature"));
                break;
            }

            case ZW_HUMID: {
                ZwaveDevicePickerStep step = new ZwaveDevicePickerStep(context, serialNumber, null, isTrigger);
                step.setAdditionalFilter("command_data LIKE '%sensorMultilevel%' AND command_data NOT LIKE '%meter%' AND command_data NOT LIKE '%barrier%'");
                wizard.addWizardStep(step);
                wizard.addWizardStep(new HumiditySettingStep(context));
                break;
            }

            case SOUND_TYPE:
                // The siren lookup runs only for CONNECT_PLUS devices; for any other type
                // hasOutdoorSiren stays false.
                boolean isConnectPlus = DeviceType.determineDeviceType(serialNumber) == DeviceType.CONNECT_PLUS;
                boolean hasOutdoorSiren = false;
                if (isConnectPlus) {
                    // The null projection returns all columns, but only the row count is used, so
                    // one matching outdoor siren is enough.
                    Cursor c = context.getContentResolver().query(HelixSirensTable.CONTENT_URI, null, "device_id_fkey = ? AND siren_type LIKE '%outdoor%'", new String[]{serialNumber}, null);
                    if (c != null) {
                        hasOutdoorSiren = c.getCount() > 0;
                        c.close();
                    }
                }
                // The sound picker gets the same flag that decides whether the siren type step
                // follows it.
                wizard.addWizardStep(new SoundTypePickerStep(context, hasOutdoorSiren));
                if (hasOutdoorSiren) {
                    wizard.addWizardStep(new SirenTypePickerStep(context));
                }
                break;

            case TIME_INTERVAL:
                notImplemented(context);
                break;

            case AUDIO_VOLUME:
                notImplemented(context);
                break;

            case AUDIO_PATTERN:
                notImplemented(context);
                break;

            case HELIPAD:
                // Helipad and helitouch both use MobileDevicePickerStep with different type
                // strings; only helipad adds the button step.
                wizard.addWizardStep(new MobileDevicePickerStep(context, serialNumber, "helipad"));
                wizard.addWizardStep(new MobDevButtonPickerStep(context));
                break;

            case PINPAD:
                // Pin pads share the button step with helipad after their own picker.
                wizard.addWizardStep(new PinPadPickerStep(context, serialNumber));
                wizard.addWizardStep(new MobDevButtonPickerStep(context));
                break;

            case HELITOUCH:
                wizard.addWizardStep(new MobileDevicePickerStep(context, serialNumber, "helitouch"));
                break;

            case ZW_SW_ON_OFF_TIMED:
                wizard.addWizardStep(new ZwaveDevicePickerStep(context, serialNumber, new String[]{"switch"}, isTrigger));
                wizard.addWizardStep(new TimeOffsetPickerStep(context));
                break;

            case ZW_SWITCH_MOM:
                // The momentary case filters on switchBinary, while the timed on/off case filters
                // on switch.
                wizard.addWizardStep(new ZwaveDevicePickerStep(context, serialNumber, new String[]{"switchBinary"}, isTrigger));
                wizard.addWizardStep(new MomentaryStatePickerStep(context));
                break;

            case ZW_SCENE_ACTIVATE:
                notImplemented(context);
                break;

            case ZW_SW_LVL:
                // The three level cases share the switchMulti picker; the change case collects a
                // percent change instead of a level.
                wizard.addWizardStep(new ZwaveDevicePickerStep(context, serialNumber, new String[]{"switchMulti"}, isTrigger));
                wizard.addWizardStep(new SwitchSettingStep(context));
                break;

            case ZW_SW_LVL_CHANGE:
                wizard.addWizardStep(new ZwaveDevicePickerStep(context, serialNumber, new String[]{"switchMulti"}, isTrigger));
                wizard.addWizardStep(new SwitchLevelPercentChangeStep(context));
                break;

            case ZW_SW_LVL_TIMED:
                wizard.addWizardStep(new ZwaveDevicePickerStep(context, serialNumber, new String[]{"switchMulti"}, isTrigger));
                // The timed level case asks for the level first, then the time offset.
                wizard.addWizardStep(new SwitchSettingStep(context));
                wizard.addWizardStep(new TimeOffsetPickerStep(context));
                break;

            // Value types with no case add no steps.
            default:

                break;
        }
    }

    /**
     * Maps a member to the one-element type array used by the Z-Wave picker: barrier for
     * open/close, switch for on/off/toggle, and lock only for the lock and unlock actions. Every
     * other member, trigger or action, returns null.
     */
    private static String[] getZwaveDeviceType(SceneMember item) {
        boolean isTrigger = item instanceof SceneTrigger;
        String[] deviceType = null;

        if (isTrigger) {
            // This cast holds because of the instanceof check above.
            SceneTrigger trig = (SceneTrigger) item;
            switch (trig) {
                case ZW_BARRIER_OPEN:
                case ZW_BARRIER_CLOSE:
                    deviceType = new String[]{"barrier"};
                    break;

                case ZW_SWITCH_ON:
                case ZW_SWITCH_OFF:
                case ZW_SWITCH_TOGGLE:
                    deviceType = new String[]{"switch"};
                    break;

                default:
                    break;
            }
        }
        else {
            // Precondition: a member that is not a SceneTrigger must be a SceneAction, or this
            // cast throws ClassCastException.
            SceneAction act = (SceneAction) item;
            switch (act) {
                case ZW_BARRIER_OPEN:
                case ZW_BARRIER_CLOSE:
                    deviceType = new String[]{"barrier"};
                    break;

                case ZW_LOCK_LOCK:
                case ZW_LOCK_UNLOCK:
                    deviceType = new String[]{"lock"};
                    break;

                case ZW_SWITCH_ON:
                case ZW_SWITCH_OFF:
                case ZW_SWITCH_TOGGLE:
                    deviceType = new String[]{"switch"};
                    break;

                default:
                    break;
            }
        }

        return deviceType;
    }

    private static void notImplemented(Context context) {
        StyledToast.makeText(context, "Not implemented yet", Toast.LENGTH_LONG).show();
    }

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private SceneWizardFactory() { }
}

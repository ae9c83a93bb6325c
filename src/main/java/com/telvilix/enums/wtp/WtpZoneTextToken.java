/*
 * Maps the numeric text codes "0" to "320" onto Android string resources for zone-name words, and
 * builds a readable zone name from a comma-separated code list. A static initializer runs once
 * when the enum is first used. It fills a lookup map from code to constant, and a set of constants
 * whose resolved label is digits only. Labels are resolved through App.getInstance(), so the enum
 * must not be first touched before that call can return a usable Context. getZoneName relies on
 * the lookup map for each code and on the same Context for each word, while getNumeric maps
 * selected integers straight onto number-word constants without using either collection.
 */
package com.telvilix.enums.wtp;

import android.content.Context;
import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.enums.TokenInterface;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Each constant carries a code and a resource id, and TokenInterface sees it through getId, which
 * returns the code, and getLabel, which returns the resolved text.
 */
public enum WtpZoneTextToken implements TokenInterface {
    // Each token maps a value string to the string resource used as its label.

    NONE("0", R.string.wtp_none),
    ABORT("1", R.string.wtp_abort),
    ACCESS("2", R.string.wtp_access),
    AIRCON("3", R.string.wtp_air_conditioner),
    AND("4", R.string.wtp_and),
    APARTMENT("5", R.string.wtp_apartment),
    AREA("6", R.string.wtp_area),
    AT("7", R.string.wtp_at),
    ATTIC("8", R.string.wtp_attic),
    AUTO("9", R.string.wtp_auto),
    AUXILIARY("10", R.string.wtp_auxiliary),
    BABYS("11", R.string.wtp_babys),
    BACK("12", R.string.wtp_back),
    BACK_BEDROOM_CARBON_MONOXIDE("13", R.string.wtp_back_bedroom_carbon_monoxide),
    BACK_BEDROOM_SMOKE("14", R.string.wtp_back_bedroom_smoke),
    BACK_DOOR("15", R.string.wtp_back_door),
    BACK_GLASS("16", R.string.wtp_back_glass),
    BACK_MOTION("17", R.string.wtp_back_motion),
    BACK_WINDOW("18", R.string.wtp_back_window),
    BALCONY("19", R.string.wtp_balcony),
    BASEMENT("20", R.string.wtp_basement),
    BASEMENT_CARBON_MONOXIDE("21", R.string.wtp_basement_carbon_monoxide),
    BASEMENT_DOOR("22", R.string.wtp_basement_door),
    BASEMENT_FLOOD("23", R.string.wtp_basement_flood),
    BASEMENT_GLASS("24", R.string.wtp_basement_glass),
    BASEMENT_SMOKE_DETECTOR("25", R.string.wtp_basement_smoke_detector),
    BASEMENT_WINDOW("26", R.string.wtp_basement_window),
    BATHROOM("27", R.string.wtp_bathroom),
    BATHROOM_FLOOD("28", R.string.wtp_bathroom_flood),
    BATHROOM_SINK_FLOOD("29", R.string.wtp_bathroom_sink_flood),
    BATHROOM_WINDOW("30", R.string.wtp_bathroom_window),
    BATTERY("31", R.string.wtp_battery),
    BEDROOM("32", R.string.wtp_bedroom),
    BEDROOM_CARBON_MONOXIDE("33", R.string.wtp_bedroom_carbon_monoxide),
    BEDROOM_DOOR("34", R.string.wtp_bedroom_door),
    BEDROOM_GLASS("35", R.string.wtp_bedroom_glass),
    BEDROOM_MOTION_DETECTOR("36", R.string.wtp_bedroom_motion_detector),
    BEDROOM_SMOKE_DETECTOR("37", R.string.wtp_bedroom_smoke_detector),
    BEDROOM_WINDOW("38", R.string.wtp_bedroom_window),
    BELL("39", R.string.wtp_bell),
    BONUS("40", R.string.wtp_bonus),
    BOYS("41", R.string.wtp_boys),
    BREAK("42", R.string.wtp_break),
    BUTTON("43", R.string.wtp_button),
    CABINET("44", R.string.wtp_cabinet),
    CAMERA("45", R.string.wtp_camera),
    CARBON_MONOXIDE("46", R.string.wtp_carbon_monoxide),
    CAVE("47", R.string.wtp_cave),
    CELLAR("48", R.string.wtp_cellar),
    CENTER("49", R.string.wtp_center),
    CHEST("50", R.string.wtp_chest),
    CHILDRENS("51", R.string.wtp_childrens),
    CHILDS_ROOM_WINDOW("52", R.string.wtp_childs_room_window),
    CHIME("53", R.string.wtp_chime),
    CLOSET("54", R.string.wtp_closet),
    CODE("55", R.string.wtp_code),
    COMPUTER("56", R.string.wtp_computer),
    COOL("57", R.string.wtp_cool),
    CORNER("58", R.string.wtp_corner),
    COURTYARD("59", R.string.wtp_courtyard),
    CRAWL("60", R.string.wtp_crawl),
    DAUGHTERS("61", R.string.wtp_daughters),
    DAY("62", R.string.wtp_day),
    DECK("63", R.string.wtp_deck),
    DEGREES("64", R.string.wtp_degrees),
    DEN("65", R.string.wtp_den),
    DETACHED("66", R.string.wtp_detached),
    DETECTOR("67", R.string.wtp_detector),
    DIM("68", R.string.wtp_dim),
    DINING("69", R.string.wtp_dining),
    DINING_ROOM_GLASS("70", R.string.wtp_dining_room_glass),
    DINING_ROOM_MOTION_DETECTOR("71", R.string.wtp_dining_room_motion_detector),
    DINING_ROOM_WINDOW("72", R.string.wtp_dining_room_window),
    DOCK("73", R.string.wtp_dock),
    DOOR("74", R.string.wtp_door),
    DOORBELL("75", R.string.wtp_doorbell),
    DOWNSTAIRS("76", R.string.wtp_downstairs),
    DOWNSTAIRS_CARBON_MONOXIDE("77", R.string.wtp_downstairs_carbon_monoxide),
    DOWNSTAIRS_GLASS("78", R.string.wtp_downstairs_glass),
    DOWNSTAIRS_MOTION_DETECTOR("79", R.string.wtp_downstairs_motion_detector),
    DOWNSTAIRS_SMOKE_DETECTOR("80", R.string.wtp_downstairs_smoke_detector),
    DRIVEWAY("81", R.string.wtp_driveway),
    DRIVEWAY_DOOR("82", R.string.wtp_driveway_door),
    DRIVEWAY_MOTION_DETECTOR("83", R.string.wtp_driveway_motion_detector),
    EAST("84", R.string.wtp_east),
    EIGHT("85", R.string.wtp_eight),
    EIGHTEEN("86", R.string.wtp_eighteen),
    EIGHTY("87", R.string.wtp_eighty),
    ELECTRIC("88", R.string.wtp_electric),
    ELEVEN("89", R.string.wtp_eleven),
    EMERGENCY("90", R.string.wtp_emergency),
    ENTER("91", R.string.wtp_enter),
    ENTRANCE("92", R.string.wtp_entrance),
    ENTRY("93", R.string.wtp_entry),
    ERROR("94", R.string.wtp_error),
    EXERCISE("95", R.string.wtp_exercise),
    EXIT("96", R.string.wtp_exit),
    EXIT_NOW("97", R.string.wtp_exit_now),
    EXTERIOR("98", R.string.wtp_exterior),
    EXTERNAL("99", R.string.wtp_external),
    FAILURE("100", R.string.wtp_failure),
    FAMILY("101", R.string.wtp_family),
    FAMILY_ROOM_CARBON_MONOXIDE("102", R.string.wtp_family_room_carbon_monoxide),
    FAMILY_ROOM_GLASS("103", R.string.wtp_family_room_glass),
    FAMILY_ROOM_MOTION_DETECTOR("104", R.string.wtp_family_room_motion_detector),
    FAMILY_ROOM_SMOKE_DETECTOR("105", R.string.wtp_family_room_smoke_detector),
    FAMILY_ROOM_WINDOW("106", R.string.wtp_family_room_window),
    FAN("107", R.string.wtp_fan),
    FIFTEEN("108", R.string.wtp_fifteen),
    FIFTY("109", R.string.wtp_fifty),
    FIRE("110", R.string.wtp_fire),
    FIRE_ALERT("111", R.string.wtp_fire_alert),
    FIRE_DETECTOR("112", R.string.wtp_fire_detector),
    FIRST("113", R.string.onest),
    FIVE("114", R.string.wtp_five),
    FLOOD("115", R.string.wtp_flood),
    FLOOR("116", R.string.wtp_floor),
    FLUID("117", R.string.wtp_fluid),
    FOR("118", R.string.wtp_for),
    FORTY("119", R.string.wtp_forty),
    FOUR("120", R.string.wtp_four),
    FOURTEEN("121", R.string.wtp_fourteen),
    FOURTH("122", R.string.fourth),
    FOYER("123", R.string.wtp_foyer),
    FREEZE("124", R.string.wtp_freeze),
    FREEZER("125", R.string.wtp_freezer),
    FRONT("126", R.string.wtp_front),
    FRONT_CARBON_MONOXIDE("127", R.string.wtp_front_carbon_monoxide),
    FRONT_DOOR("128", R.string.wtp_front_door),
    FRONT_DOOR_MOTION_DETECTOR("129", R.string.wtp_front_door_motion_detector),
    FRONT_GLASS("130", R.string.wtp_front_glass),
    FRONT_MOTION("131", R.string.wtp_front_motion),
    FRONT_SMOKE_DETECTOR("132", R.string.wtp_front_smoke_detector),
    FRONT_WINDOW("133", R.string.wtp_front_window),
    FURNACE("134", R.string.wtp_furnace),
    GAME_ROOM("135", R.string.wtp_game_room),
    GARAGE("136", R.string.wtp_garage),
    GARAGE_DOOR("137", R.string.wtp_garage_door),
    GARAGE_GLASS("138", R.string.wtp_garage_glass),
    GARAGE_MOTION_DETECTOR("139", R.string.wtp_garage_motion_detector),
    GARAGE_WINDOW("140", R.string.wtp_garage_window),
    GAS("141", R.string.wtp_gas),
    GATE("142", R.string.wtp_gate),
    GIRLS("143", R.string.wtp_girls),
    GLASS("144", R.string.wtp_glass),
    GLASS_BREAK("145", R.string.wtp_glass_break),
    GUEST("146", R.string.wtp_guest),
    GUN("147", R.string.wtp_gun),
    HALL("148", R.string.wtp_hall),
    HALL_GLASS("149", R.string.wtp_hall_glass),
    HALLWAY("150", R.string.wtp_hallway),
    HALLWAY_CARBON_MONOXIDE("151", R.string.wtp_hallway_carbon_monoxide),
    HALLWAY_MOTION_DETECTOR("152", R.string.wtp_hallway_motion_detector),
    HALLWAY_SMOKE_DETECTOR("153", R.string.wtp_hallway_smoke_detector),
    HANGING("154", R.string.wtp_hanging),
    HEAT("155", R.string.wtp_heat),
    HEATER("156", R.string.wtp_heater),
    HIGH("157", R.string.wtp_high),
    HOME("158", R.string.wtp_home),
    HOUSE("159", R.string.wtp_house),
    ICE("160", R.string.wtp_ice),
    INSIDE("161", R.string.wtp_inside),
    INSTANT("162", R.string.wtp_instant),
    INTERIOR("163", R.string.wtp_interior),
    INTRUSION("164", R.string.wtp_intrusion),
    IS("165", R.string.wtp_is),
    KEY("166", R.string.wtp_key),
    KEYFOB("167", R.string.wtp_keyfob),
    KEYPAD("168", R.string.wtp_keypad),
    KIDS("169", R.string.wtp_kids),
    KITCHEN("170", R.string.wtp_kitchen),
    KITCHEN_DOOR("171", R.string.wtp_kitchen_door),
    KITCHEN_FLOOD("172", R.string.wtp_kitchen_flood),
    KITCHEN_GLASS("173", R.string.wtp_kitchen_glass),
    KITCHEN_SINK_FLOOD("174", R.string.wtp_kitchen_sink_flood),
    KITCHEN_WINDOW("175", R.string.wtp_kitchen_window),
    LAUNDRY("176", R.string.wtp_laundry),
    LAUNDRY_ROOM_DOOR("177", R.string.wtp_laundry_room_door),
    LAUNDRY_ROOM_FLOOD("178", R.string.wtp_laundry_room_flood),
    LAUNDRY_WINDOW("179", R.string.wtp_laundry_window),
    LEFT("180", R.string.wtp_left),
    LIBRARY("181", R.string.wtp_library),
    LIQUOR("182", R.string.wtp_liquor),
    LIVING("183", R.string.wtp_living),
    LIVING_ROOM_CARBON_MONOXIDE("184", R.string.wtp_living_room_carbon_monoxide),
    LIVING_ROOM_DOOR("185", R.string.wtp_living_room_door),
    LIVING_ROOM_GLASS("186", R.string.wtp_living_room_glass),
    LIVING_ROOM_MOTION_DETECTOR("187", R.string.wtp_living_room_motion_detector),
    LIVING_ROOM_SMOKE_DETECTOR("188", R.string.wtp_living_room_smoke_detector),
    LIVING_ROOM_WINDOW("189", R.string.wtp_living_room_window),
    LOADING("190", R.string.wtp_loading),
    LOCK("191", R.string.wtp_lock),
    LOFT("192", R.string.wtp_loft),
    LOW("193", R.string.wtp_low),
    MAILBOX("194", R.string.wtp_mailbox),
    MAIN("195", R.string.wtp_main),
    MAN("196", R.string.wtp_man),
    MASTER("197", R.string.wtp_master),
    MASTER_BATH_FLOOD("198", R.string.wtp_master_bathroom_flood),
    MASTER_BEDROOM_DOOR("199", R.string.wtp_master_bedroom_door),
    MASTER_BEDROOM_GLASS("200", R.string.wtp_master_bedroom_glass),
    MASTER_BEDROOM_MOTION_DETECTOR("201", R.string.wtp_master_bedroom_motion_detector),
    MASTER_BEDROOM_WINDOW("202", R.string.wtp_master_bedroom_window),
    MEDICAL("203", R.string.wtp_medical),
    MEDICINE("204", R.string.wtp_medicine),
    MIDDLE("205", R.string.wtp_middle),
    MONITOR("206", R.string.wtp_monitor),
    MOTION("207", R.string.wtp_motion),
    MOTION_DETECTOR("208", R.string.wtp_motion_detector),
    MUD("209", R.string.wtp_mud),
    NINE("210", R.string.wtp_nine),
    NINETEEN("211", R.string.wtp_nineteen),
    NINETY("212", R.string.wtp_ninety),
    NORTH("213", R.string.wtp_north),
    NOT("214", R.string.wtp_not),
    NURSERY("215", R.string.wtp_nursery),
    OF("216", R.string.wtp_of),
    OFF("217", R.string.wtp_off),
    OFFICE("218", R.string.wtp_office),
    OFFICE_GLASS("219", R.string.wtp_office_glass),
    OFFICE_MOTION_DETECTOR("220", R.string.wtp_office_motion_detector),
    OFFICE_WINDOW("221", R.string.wtp_office_window),
    ON("222", R.string.wtp_on),
    ONE("223", R.string.wtp_one),
    ONE_HUNDRED("224", R.string.wtp_one_hundred),
    OUTSIDE("225", R.string.wtp_outside),
    OVERHEAD("226", R.string.wtp_overhead),
    PANEL("227", R.string.wtp_panel),
    PANIC("228", R.string.wtp_panic),
    PANTRY("229", R.string.wtp_pantry),
    PATIO("230", R.string.wtp_patio),
    PATIO_DOOR("231", R.string.wtp_patio_door),
    PENDANT("232", R.string.wtp_pendant),
    PERIMETER("233", R.string.wtp_perimeter),
    PLAY("234", R.string.wtp_play),
    POLICE("235", R.string.wtp_police),
    POOL("236", R.string.wtp_pool),
    PORCH("237", R.string.wtp_porch),
    POWER("238", R.string.wtp_power),
    PUMP("239", R.string.wtp_pump),
    REAR("240", R.string.wtp_rear),
    REFRIGERATOR("241", R.string.wtp_refrigerator),
    RELAY("242", R.string.wtp_relay),
    REMOTE("243", R.string.wtp_remote),
    REPEAT("244", R.string.wtp_repeat),
    RIGHT("245", R.string.wtp_right),
    ROOM("246", R.string.wtp_room),
    SAFE("247", R.string.wtp_safe),
    SCREEN("248", R.string.wtp_screen),
    SECOND("249", R.string.twond),
    SECURITY("250", R.string.wtp_security),
    SENSOR("251", R.string.wtp_sensor),
    SENSORS("252", R.string.wtp_sensors),
    SERVICE("253", R.string.wtp_service),
    SET("254", R.string.wtp_set),
    SEVEN("255", R.string.wtp_seven),
    SEVENTEEN("256", R.string.wtp_seventeen),
    SEVENTY("257", R.string.wtp_seventy),
    SHED("258", R.string.wtp_shed),
    SHED_DOOR("259", R.string.wtp_shed_door),
    SHED_FLOOD("260", R.string.wtp_shed_flood),
    SHOP("261", R.string.wtp_shop),
    SHOP_MOTION_DETECTOR("262", R.string.wtp_shop_motion_detector),
    SIDE("263", R.string.wtp_side),
    SIDE_DOOR("264", R.string.wtp_side_door),
    SIDE_GLASS("265", R.string.wtp_side_glass),
    SIDE_MOTION_DETECTOR("266", R.string.wtp_side_motion_detector),
    SIDE_WINDOW("267", R.string.wtp_side_window),
    SINK("268", R.string.wtp_sink),
    SIX("269", R.string.wtp_six),
    SIXTEEN("270", R.string.wtp_sixteen),
    SIXTY("271", R.string.wtp_sixty),
    SKYLIGHT("272", R.string.wtp_skylight),
    SLIDING("273", R.string.wtp_sliding),
    SLIDING_DOOR("274", R.string.wtp_sliding_door),
    SMOKE("275", R.string.wtp_smoke),
    SONS("276", R.string.wtp_sons),
    SOUTH("277", R.string.wtp_south),
    SPACE("278", R.string.wtp_space),
    SPARE("279", R.string.wtp_spare),
    SPARE_BEDROOM("280", R.string.wtp_spare_bedroom),
    SPARE_BEDROOM_WINDOW("281", R.string.wtp_spare_bedroom_window),
    STAIRS("282", R.string.wtp_stairs),
    STORAGE("283", R.string.wtp_storage),
    STORAGE_ROOM_FLOOD("284", R.string.wtp_storage_room_flood),
    STUDY("285", R.string.wtp_study),
    SUMP("286", R.string.wtp_sump),
    SUNROOM("287", R.string.wtp_sunroom),
    SUNROOM_GLASS("288", R.string.wtp_sunroom_glass),
    TEMPERATURE("289", R.string.wtp_temperature),
    TEN("290", R.string.wtp_ten),
    THEATER("291", R.string.wtp_theater),
    THIRD("292", R.string.third),
    THIRTEEN("293", R.string.wtp_thirteen),
    THIRTY("294", R.string.wtp_thirty),
    THREE("295", R.string.wtp_three),
    TO("296", R.string.wtp_to),
    TOOL("297", R.string.wtp_tool),
    TV("298", R.string.wtp_tv),
    TWELVE("299", R.string.wtp_twelve),
    TWENTY("300", R.string.wtp_twenty),
    TWO("301", R.string.wtp_two),
    UPPER("302", R.string.wtp_upper),
    UPSTAIRS("303", R.string.wtp_upstairs),
    UPSTAIRS_CARBON_MONOXIDE("304", R.string.wtp_upstairs_carbon_monoxide),
    UPSTAIRS_GLASS("305", R.string.wtp_upstairs_glass),
    UPSTAIRS_MOTION_DETECTOR("306", R.string.wtp_upstairs_motion_detector),
    UPSTAIRS_SMOKE_DETECTOR("307", R.string.wtp_upstairs_smoke_detector),
    UTILITY("308", R.string.wtp_utility),
    UTILITY_DOOR("309", R.string.wtp_utility_door),
    UTILITY_ROOM_FLOOD("310", R.string.wtp_utility_room_flood),
    VALVE("311", R.string.wtp_valve),
    VOICE("312", R.string.wtp_voice),
    WALL("313", R.string.wtp_wall),
    WATER("314", R.string.wtp_water),
    WATER_HEATER_FLOOD("315", R.string.wtp_water_heater_flood),
    WEST("316", R.string.wtp_west),
    WINDOW("317", R.string.wtp_window),
    YARD("318", R.string.wtp_yard),
    /**
     * ZERO is also the fallback of getNumeric, so it is returned for 0 and for every integer that
     * has no case there.
     */
    ZERO("319", R.string.wtp_zero),
    /**
     * ZONE ends the declared list, and values() visits the constants in this order when the static
     * block registers them.
     */
    ZONE("320", R.string.wtp_zone);

    /**
     * The code string is the key in sValueMap and the value returned as the token id. If two
     * constants ever shared a code, the one declared later would replace the earlier one in the
     * map, because registration follows declaration order.
     */
    private final String mValueString;
    /**
     * Only the resource id is stored, not the text, so getLabel and getZoneName resolve it on
     * every call against the App context's current resources.
     */
    private final int mStringResourceId;
    /**
     * Filled once by the static block and never changed afterwards, so lookups of any code outside
     * the declared set return null.
     */
    private static final HashMap<String, WtpZoneTextToken> sValueMap = new HashMap<>();
    /**
     * Computed once, at class initialization, from the labels as resolved at that moment. It is
     * not rebuilt later, so it reflects the resources in effect when the enum was first loaded.
     */
    private static final HashSet<WtpZoneTextToken> sNumberSet = new HashSet<>();

    /**
     * Only instance fields are set here because, in Java, an enum constructor cannot refer to the
     * non-constant static fields, which are not yet initialized while the constants are being
     * built. Registration in the maps is therefore left to the static block that follows.
     */
    WtpZoneTextToken(String value, int stringResourceId) {
        mValueString = value;
        mStringResourceId = stringResourceId;
    }

    static {
        // If App.getInstance() returned null, the getString call below would throw inside class
        // initialization. Java reports that as ExceptionInInitializerError, and every later use of
        // the enum would then fail.
        Context context = App.getInstance();
        // values() returns a fresh array in declaration order, so each constant is registered
        // exactly once.
        for (WtpZoneTextToken token : WtpZoneTextToken.values()) {
            // Keyed by the code rather than the label, so lookups do not depend on locale.
            sValueMap.put(token.getValueString(), token);
            // Tokens whose label consists only of digits are treated as numbers
            if (TextUtils.isDigitsOnly(context.getString(token.getStringResourceId()))) {
                // The test runs on the resolved text, not on the constant. For example, if TWENTY
                // resolved to "20" it would be added, but if it resolved to "twenty" it would not.
                sNumberSet.add(token);
            }
        }
    }

    /**
     * Looks up the code exactly as given, with no trimming or number parsing. "74" gives DOOR,
     * while " 74", "074", "321" or null give null, so callers must handle a null result.
     */
    public static WtpZoneTextToken getFromValueString(String valueString) {
        return sValueMap.get(valueString);
    }

    /**
     * Only 1 to 20 and the tens from 30 to 100 have cases. Any other value, such as 0, 21, 45, 101
     * or -3, falls to the default, so a ZERO result cannot tell an input of 0 apart from an
     * unsupported one.
     */
    public static WtpZoneTextToken getNumeric(int number) {
        switch (number) {
            case 1:
                return ONE;
            case 2:
                return TWO;
            case 3:
                return THREE;
            case 4:
                return FOUR;
            case 5:
                return FIVE;
            case 6:
                return SIX;
            case 7:
                return SEVEN;
            case 8:
                return EIGHT;
            case 9:
                return NINE;
            case 10:
                return TEN;
            case 11:
                return ELEVEN;
            case 12:
                return TWELVE;
            case 13:
                return THIRTEEN;
            case 14:
                return FOURTEEN;
            case 15:
                return FIFTEEN;
            case 16:
                return SIXTEEN;
            case 17:
                return SEVENTEEN;
            case 18:
                return EIGHTEEN;
            case 19:
                return NINETEEN;
            case 20:
                return TWENTY;
            case 30:
                return THIRTY;
            case 40:
                return FORTY;
            case 50:
                return FIFTY;
            case 60:
                return SIXTY;
            case 70:
                return SEVENTY;
            case 80:
                return EIGHTY;
            case 90:
                return NINETY;
            case 100:
                return ONE_HUNDRED;
            default:
                // Returns a real constant instead of null, so callers of getNumeric never receive
                // null.
                return WtpZoneTextToken.ZERO;
        }
    }

    /**
     * Hands out the static set itself, not a copy. Any change a caller makes to it is seen by
     * every later caller for the rest of the process.
     */
    public static HashSet<WtpZoneTextToken> getNumberSet() {
        return sNumberSet;
    }

    /**
     * Returns "" for null or empty input. Otherwise it walks fields 1 to 5, skips blanks, "0" and
     * unknown codes, and joins the remaining labels with single spaces. Example: "5,136,74,0,,9"
     * skips "5" as field 0, maps "136" to GARAGE and "74" to DOOR, skips "0" and "", and maps
     * field 5, "9", to AUTO. The result is the labels of GARAGE, DOOR and AUTO separated by
     * spaces.
     */
    public static String getZoneName(String csvZoneTextFlags) {
        if (TextUtils.isEmpty(csvZoneTextFlags)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // String.split drops trailing empty strings, so "5,136,," yields two elements and the loop
        // simply ends early. Fields are not trimmed, so a space around a code makes that code fail
        // the lookup.
        String[] flags = csvZoneTextFlags.split(",");
        // The i < 6 bound caps the name at five words, from fields 1 to 5. Anything after the
        // sixth field is ignored, even when it holds valid codes.
        for (int i = 0; i < flags.length && i < 6; i++) {
            if (i == 0)        // The first field is not a name token
                continue;
            // "0" is NONE's code, so NONE never contributes a word. Empty fields from consecutive
            // commas are passed over the same way, without leaving a gap.
            if (TextUtils.isEmpty(flags[i]) || flags[i].equals("0")) {
                continue;
            }
            // A null result means the code is not declared. That field is dropped silently rather
            // than failing the whole name.
            WtpZoneTextToken name = WtpZoneTextToken.getFromValueString(flags[i]);
            if (name != null) {
                // The separator is added only once a word is already present, so skipped or
                // unknown fields never leave leading, trailing or doubled spaces.
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                // Resolves the label the same way getLabel does, against the current resources of
                // the App context at call time.
                sb.append(App.getInstance().getString(name.getStringResourceId()));
            }
        }
        return sb.toString();
    }

    @Override
    public String getLabel() {
        // The text is resolved fresh on each call, so it follows the App context's current
        // resources rather than the state at class load.
        return App.getInstance().getString(mStringResourceId);
    }

    /**
     * Exposes the raw resource id for callers that resolve the text with their own Context instead
     * of the App instance.
     */
    public int getStringResourceId() {
        return mStringResourceId;
    }

    @Override
    public String getId() {
        // The id under TokenInterface is the same code string that getFromValueString accepts, so
        // passing getId() back in returns this constant.
        return mValueString;
    }

    /**
     * Returns the same string as getId; the static block uses this accessor to key sValueMap.
     */
    public String getValueString() {
        return mValueString;
    }
}

/*
 * Decodes tokenized zone names, which are short codes joined by '^', into localized text. Each
 * constant pairs a code with a string resource. A static map built from values() at class load
 * lets getFromValueString find a constant by exact, case-sensitive code, and getZoneName splits
 * the input, looks up each piece and concatenates the resolved strings. Label lookups go through
 * App.getInstance(), so the application instance must exist before they run.
 */
package com.telvilix.enums.igm;

import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.enums.TokenInterface;

import java.util.HashMap;

/**
 * Class representation of available tokens in the constructed String for every available zone name
 */
public enum IgmZoneTextToken implements TokenInterface {

    // Words (then their translation string maps)
    KEYCHAIN("key", R.string.keychain),
    /**
     * The first argument is the code expected inside a tokenized name and the second is the
     * resource shown for it, so a new word needs both a constant and a matching string resource.
     */
    TOUCHPAD("pad", R.string.touchpad),
    FRONTDOOR("frtDr", R.string.frontDoor),
    FRONTWINDOW("frtWin", R.string.frontWindow),
    BACKDOOR("bkDr", R.string.backDoor),
    BACKWINDOW("bkWin", R.string.backWindow),
    GARAGEDOOR("grgDr", R.string.garageDoor),
    GARAGEWINDOW("grgWin", R.string.garageWindow),
    MASTERBEDROOM("mstrBr", R.string.masterBedroom),
    MASTERBEDROOMWINDOW("mstrBrWin", R.string.masterBedroomWindow),
    BEDROOM("br", R.string.bedroom),
    BEDROOMWINDOW("brWin", R.string.bedroomWindow),
    GUESTROOM("gstRm", R.string.guestRoom),
    GUESTROOMWINDOW("gstRmWin", R.string.guestRoomWindow),
    CHILDSROOM("chldRm", R.string.childsRoom),
    CHILDSROOMWINDOW("chldRmWin", R.string.childsRoomWindow),
    UTILITYROOM("utRm", R.string.utilityRoom),
    LIVINGROOM("lvgRm", R.string.livingRoom),
    LIVINGROOMWINDOW("lvgRmWin", R.string.livingRoomWindow),
    KITCHEN("kt", R.string.kitchen),
    KITCHENWINDOW("ktWin", R.string.kitchenWindow),
    PORCH("prch", R.string.porch),
    PORCHWINDOW("prchWin", R.string.porchWindow),
    PATIODOOR("patDr", R.string.patioDoor),
    OFFICE("ofc", R.string.office),
    OFFICEWINDOW("ofcWin", R.string.officeWindow),
    DEN("den", R.string.den),
    DENWINDOW("denWin", R.string.denWindow),
    GARAGE("grg", R.string.garage),
    SPECIALCHIME("spclChm", R.string.specialChime),
    BASEMENT("bsmt", R.string.basement),
    BASEMENTWINDOW("bsmntWin", R.string.basementWindow),
    UPSTAIRS("upstr", R.string.upstairs),
    UPSTAIRSWINDOW("upstrWin", R.string.upstairsWindow),
    DOWNSTAIRS("dnstr", R.string.downstairs),
    DOWNSTAIRSWINDOW("dnstrWin", R.string.downstairsWindow),
    HALLWAY("hlwy", R.string.hallway),
    MEDICINECABINET("medCab", R.string.medicineCabinet),
    CLOSET("clst", R.string.closet),
    ATTIC("atc", R.string.attic),
    SYSTEMPANIC("sysPnc", R.string.systemPanic),
    MODULE("mod", R.string.module),
    PHONEMODULE("phnMod", R.string.phoneModule),

    // Single characters (then their translation string maps)
    CAPITAL_A("A", R.string.capital_a),
    CAPITAL_B("B", R.string.capital_b),
    CAPITAL_C("C", R.string.capital_c),
    CAPITAL_D("D", R.string.capital_d),
    CAPITAL_E("E", R.string.capital_e),
    CAPITAL_F("F", R.string.capital_f),
    CAPITAL_G("G", R.string.capital_g),
    CAPITAL_H("H", R.string.capital_h),
    CAPITAL_I("I", R.string.capital_i),
    CAPITAL_J("J", R.string.capital_j),
    CAPITAL_K("K", R.string.capital_k),
    CAPITAL_L("L", R.string.capital_l),
    CAPITAL_M("M", R.string.capital_m),
    CAPITAL_N("N", R.string.capital_n),
    CAPITAL_O("O", R.string.capital_o),
    CAPITAL_P("P", R.string.capital_p),
    CAPITAL_Q("Q", R.string.capital_q),
    CAPITAL_R("R", R.string.capital_r),
    CAPITAL_S("S", R.string.capital_s),
    CAPITAL_T("T", R.string.capital_t),
    CAPITAL_U("U", R.string.capital_u),
    CAPITAL_V("V", R.string.capital_v),
    CAPITAL_W("W", R.string.capital_w),
    CAPITAL_X("X", R.string.capital_x),
    CAPITAL_Y("Y", R.string.capital_y),
    CAPITAL_Z("Z", R.string.capital_z),
    ZERO("0", R.string.zero),
    ONE("1", R.string.one),
    TWO("2", R.string.two),
    THREE("3", R.string.three),
    FOUR("4", R.string.four),
    FIVE("5", R.string.five),
    SIX("6", R.string.six),
    SEVEN("7", R.string.seven),
    EIGHT("8", R.string.eight),
    NINE("9", R.string.nine),
    RIGHTSLASH("/", R.string.rightslash),
    LEFTSLASH("\\", R.string.leftslash),
    EXCLAMATION("!", R.string.exclamation),
    AT("@", R.string.at),
    POUND("#", R.string.pound),
    DOLLAR("$", R.string.dollar),
    PERCENT("%", R.string.percent),
    AMPERSAND("&", R.string.ampersand),
    STAR("*", R.string.star),
    LEFTPAREN("(", R.string.leftparen),
    RIGHTPAREN(")", R.string.rightparen),
    DOUBLEQUOTE("\"", R.string.doublequote),
    DASH("-", R.string.dash),
    UNDERSCORE("_", R.string.underscore),
    PLUS("+", R.string.plus),
    EQUAL("=", R.string.equal),
    LEFTBRACE("{", R.string.leftbrace),
    RIGHTBRACE("}", R.string.rightbrace),
    PIPE("|", R.string.pipe),
    PERIOD(".", R.string.period),
    LESSTHAN("<", R.string.lessthan),
    GREATERTHAN(">", R.string.greaterthan),
    QUESTION("?", R.string.question),
    /**
     * getZoneName inserts nothing between pieces, so any gap between words in the output comes
     * only from this token.
     */
    SPACE(" ", R.string.space),
    LOWER_A("a", R.string.lower_a),
    LOWER_B("b", R.string.lower_b),
    LOWER_C("c", R.string.lower_c),
    LOWER_D("d", R.string.lower_d),
    LOWER_E("e", R.string.lower_e),
    LOWER_F("f", R.string.lower_f),
    LOWER_G("g", R.string.lower_g),
    LOWER_H("h", R.string.lower_h),
    LOWER_I("i", R.string.lower_i),
    LOWER_J("j", R.string.lower_j),
    LOWER_K("k", R.string.lower_k),
    LOWER_L("l", R.string.lower_l),
    LOWER_M("m", R.string.lower_m),
    LOWER_N("n", R.string.lower_n),
    LOWER_O("o", R.string.lower_o),
    LOWER_P("p", R.string.lower_p),
    LOWER_Q("q", R.string.lower_q),
    LOWER_R("r", R.string.lower_r),
    LOWER_S("s", R.string.lower_s),
    LOWER_T("t", R.string.lower_t),
    LOWER_U("u", R.string.lower_u),
    LOWER_V("v", R.string.lower_v),
    LOWER_W("w", R.string.lower_w),
    LOWER_X("x", R.string.lower_x),
    LOWER_Y("y", R.string.lower_y),
    LOWER_Z("z", R.string.lower_z),

    // Generic words
    DININGROOM("dngRm", R.string.diningRoom),
    FAMILYROOM("famRm", R.string.familyRoom),
    LAUNDRY("lndry", R.string.laundry),
    SLIDINGDOOR("sldDr", R.string.slidingDoor),
    PATIO("pat", R.string.patio),
    POOL("pool", R.string.pool),
    WINDOW("win", R.string.window),
    DOOR("dr", R.string.door),
    BABY("baby", R.string.baby),
    TOYROOM("tyRm", R.string.toyRoom),
    ROOM("rm", R.string.room),
    BOYS("boys", R.string.boys),
    GIRLS("grls", R.string.girls),
    FIRE("fire", R.string.fire),
    SUNROOM("sunRm", R.string.sunRoom),
    BATHROOM("bathrm", R.string.bathroom),
    SIDEDOOR("sdDr", R.string.sideDoor),
    PENDANT("pndt", R.string.pendant),
    OUTSIDE("outsd", R.string.outside),
    DRIVEWAY("drvwy", R.string.driveway),
    SHOP("shop", R.string.shop),
    MUDROOM("mudRm", R.string.mudRoom),
    NURSERY("nrsry", R.string.nursery),
    LIBRARY("lib", R.string.library),
    SHED("shed", R.string.shed),
    YARD("yard", R.string.yard),
    GUN("gun", R.string.gun),

    HALL("hall", R.string.hall),
    INSIDE("insd", R.string.inside),
    ENTRY("entry", R.string.entry),
    KEYFOB("fob", R.string.keyfob),

    // Sensor type words
    DELAYDOOR("dlyDr", R.string.delayDoor),
    CARBONMONOXIDE("co", R.string.carbonMonoxide),
    MOTIONDETECTOR("motnDet", R.string.motionDetector),
    SMOKEDETECTOR("smokeDet", R.string.smokeDetector),
    GLASSBREAK("glass", R.string.glassBreak),
    WATERSENSOR("wtr", R.string.waterSensor),
    FREEZESENSOR("frz", R.string.freezeSensor),

    // Other words
    MEDICAL("mdcl", R.string.medical),
    DETECTOR("dtctr", R.string.detector),
    SMOKE("smoke", R.string.smoke),
    SENSOR("snsr", R.string.sensor),
    ALARM("alrm", R.string.alarm),
    EMERGENCY("emerg", R.string.emergency),
    PANIC("pnc", R.string.panic),
    MOTION("motn", R.string.motion),
    ALERT("alrt", R.string.alert),
    POLICE("pol", R.string.police),
    SILENTPOLICE("slntPol", R.string.silentPolice),
    TRANSMITTER("xmtr", R.string.transmitter),
    MAIN("main", R.string.main),
    MASTER("mstr", R.string.master),

    // Directional words
    NORTH("north", R.string.north),
    SOUTH("south", R.string.south),
    EAST("east", R.string.east),
    WEST("west", R.string.west),
    FRONT("frnt", R.string.front),
    BACK("back", R.string.back),
    REAR("rear", R.string.rear),
    SIDE("side", R.string.side),


    // Number words
    FIRST("frst", R.string.first),
    /**
     * Digit-led codes such as "1st" coexist with single-digit codes like "1" because each split
     * piece is looked up whole, so "1st" matches one key rather than "1" followed by "st".
     */
    ONEST("1st", R.string.onest),
    SECOND("scnd", R.string.second),
    TWOND("2nd", R.string.twond),
    THIRD("3rd", R.string.third),
    FOURTH("4th", R.string.fourth),
    FLOOR("flr", R.string.floor),

    //Special cases
    FIRSTFLOOR("1stFlr", R.string.firstFloor),
    SECONDFLOOR("2ndFlr", R.string.secondFloor),
    THIRDFLOOR("3rdFlr", R.string.thirdFloor);


    /**
     * Keyed by value string; if two constants shared a code, put would keep the one declared
     * later.
     */
    private static final HashMap<String, IgmZoneTextToken> sValueMap = new HashMap<>();

    static {
        for (IgmZoneTextToken token : values()) {
            sValueMap.put(token.getValueString(), token);
        }
    }

    private final int mStringResourceId;
    private final String mValueString;

    IgmZoneTextToken(String valueString, int stringResourceId) {
        mValueString = valueString;
        mStringResourceId = stringResourceId;
    }

    /**
     * Returns null for any code without a constant, including null input, since no key is null;
     * callers must check the result.
     */
    public static IgmZoneTextToken getFromValueString(String valueString) {
        return sValueMap.get(valueString);
    }

    /**
     * Decodes a '^'-separated string of token values into a human-readable string.
     *
     * @param tokenizedZoneName string with value strings
     * @return The standard un-tokenized String
     */
    public static String getZoneName(String tokenizedZoneName) {

        // Null or empty input returns "" without touching App.getInstance().
        if (TextUtils.isEmpty(tokenizedZoneName)) {
            return "";
        }

        StringBuilder translationBuilder = new StringBuilder();
        // The caret is escaped because split takes a regex in which ^ is an anchor. Trailing empty
        // pieces are dropped by split, and inner empty pieces match no key.
        String[] split = tokenizedZoneName.split("\\^");
        for (String oneTokenValue : split) {
            IgmZoneTextToken token = IgmZoneTextToken.getFromValueString(oneTokenValue);
            // Unknown pieces are skipped silently. For example, "frtDr^xyz^^1st" yields the
            // frontDoor text followed directly by the onest text.
            if (token != null) {
                translationBuilder.append(App.getInstance().getString(token.getStringResourceId()));
            }
        }
        return translationBuilder.toString();
    }

    @Override
    public String getId() {
        return mValueString;
    }

    @Override
    public String getLabel() {
        // Resolved on every call from the current application resources, so the text follows the
        // app's active locale.
        return App.getInstance().getString(mStringResourceId);
    }

    public int getStringResourceId() {
        return mStringResourceId;
    }

    public String getValueString() {
        return mValueString;
    }
}

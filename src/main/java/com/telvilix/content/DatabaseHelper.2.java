package com.telvilix.content;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the on-device schema; SQLiteOpenHelper runs onUpgrade inside one transaction, so an
 * exception from any step rolls back every step and leaves the stored version unchanged.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Steps the schema forward one version at a time until it reaches the latest version.
    @Override
    public void onUpgrade(SQLiteDatabase db, int currentVersion, int newVersion) {
        // These are deliberately separate ifs, not else-ifs: each block bumps currentVersion, so
        // the next test matches and the steps chain. A database at version 10 runs 10→11, 11→12,
        // and on through 100→101. Reordering the blocks skips steps. A starting value below 1 or
        // above 100 matches no block and changes nothing.
        if (currentVersion == 1) {
            upgradeFrom1to2(db);
            currentVersion += 1;
        }
        if (currentVersion == 2) {
            upgradeFrom2to3(db);
            currentVersion += 1;
        }
        if (currentVersion == 3) {
            upgradeFrom3to4(db);
            currentVersion += 1;
        }
        if (currentVersion == 4) {
            upgradeFrom4to5(db);
            currentVersion += 1;
        }
        if (currentVersion == 5) {
            upgradeFrom5to6(db);
            currentVersion += 1;
        }
        if (currentVersion == 6) {
            upgradeFrom6to7(db);
            currentVersion += 1;
        }
        if (currentVersion == 7) {
            upgradeFrom7to8(db);
            currentVersion += 1;
        }
        if (currentVersion == 8) {
            upgradeFrom8to9(db);
            currentVersion += 1;
        }
        if (currentVersion == 9) {
            upgradeFrom9to10(db);
            currentVersion += 1;
        }
        if (currentVersion == 10) {
            upgradeFrom10to11(db);
            currentVersion += 1;
        }
        if (currentVersion == 11) {
            upgradeFrom11to12(db);
            currentVersion += 1;
        }
        if (currentVersion == 12) {
            upgradeFrom12to13(db);
            currentVersion += 1;
        }
        if (currentVersion == 13) {
            upgradeFrom13to14(db);
            currentVersion += 1;
        }
        if (currentVersion == 14) {
            upgradeFrom14to15(db);
            currentVersion += 1;
        }
        if (currentVersion == 15) {
            upgradeFrom15to16(db);
            currentVersion += 1;
        }
        if (currentVersion == 16) {
            upgradeFrom16to17(db);
            currentVersion += 1;
        }
        if (currentVersion == 17) {
            upgradeFrom17to18(db);
            currentVersion += 1;
        }
        if (currentVersion == 18) {
            upgradeFrom18to19(db);
            currentVersion += 1;
        }
        if (currentVersion == 19) {
            upgradeFrom19to20(db);
            currentVersion += 1;
        }
        if (currentVersion == 20) {
            upgradeFrom20to21(db);
            currentVersion += 1;
        }
        if (currentVersion == 21) {
            upgradeFrom21to22(db);
            currentVersion += 1;
        }
        if (currentVersion == 22) {
            upgradeFrom22to23(db);
            currentVersion += 1;
        }
        if (currentVersion == 23) {
            upgradeFrom23to24(db);
            currentVersion += 1;
        }
        if (currentVersion == 24) {
            upgradeFrom24to25(db);
            currentVersion += 1;
        }
        if (currentVersion == 25) {
            upgradeFrom25to26(db);
            currentVersion += 1;
        }
        if (currentVersion == 26) {
            upgradeFrom26to27(db);
            currentVersion += 1;
        }
        if (currentVersion == 27) {
            upgradeFrom27to28(db);
            currentVersion += 1;
        }
        if (currentVersion == 28) {
            upgradeFrom28to29(db);
            currentVersion += 1;
        }
        if (currentVersion == 29) {
            upgradeFrom29to30(db);
            currentVersion += 1;
        }
        if (currentVersion == 30) {
            upgradeFrom30to31(db);
            currentVersion += 1;
        }
        if (currentVersion == 31) {
            upgradeFrom31to32(db);
            currentVersion += 1;
        }
        if (currentVersion == 32) {
            upgradeFrom32to33(db);
            currentVersion += 1;
        }
        if (currentVersion == 33) {
            upgradeFrom33to34(db);
            currentVersion += 1;
        }
        if (currentVersion == 34) {
            upgradeFrom34to35(db);
            currentVersion += 1;
        }
        if (currentVersion == 35) {
            upgradeFrom35to36(db);
            currentVersion += 1;
        }
        if (currentVersion == 36) {
            upgradeFrom36to37(db);
            currentVersion += 1;
        }
        if (currentVersion == 37) {
            upgradeFrom37to38(db);
            currentVersion += 1;
        }
        if (currentVersion == 38) {
            upgradeFrom38to39(db);
            currentVersion += 1;
        }
        if (currentVersion == 39) {
            upgradeFrom39to40(db);
            currentVersion += 1;
        }
        if (currentVersion == 40) {
            upgradeFrom40to41(db);
            currentVersion += 1;
        }
        if (currentVersion == 41) {
            upgradeFrom41to42(db);
            currentVersion += 1;
        }
        if (currentVersion == 42) {
            upgradeFrom42to43(db);
            currentVersion += 1;
        }
        if (currentVersion == 43) {
            upgradeFrom43to44(db);
            currentVersion += 1;
        }
        if (currentVersion == 44) {
            upgradeFrom44to45(db);
            currentVersion += 1;
        }
        if (currentVersion == 45) {
            upgradeFrom45to46(db);
            currentVersion += 1;
        }
        if (currentVersion == 46) {
            upgradeFrom46to47(db);
            currentVersion += 1;
        }
        if (currentVersion == 47) {
            upgradeFrom47to48(db);
            currentVersion += 1;
        }
        if (currentVersion == 48) {
            upgradeFrom48to49(db);
            currentVersion += 1;
        }
        if (currentVersion == 49) {
            upgradeFrom49to50(db);
            currentVersion += 1;
        }
        if (currentVersion == 50) {
            upgradeFrom50to51(db);
            currentVersion += 1;
        }
        if (currentVersion == 51) {
            upgradeFrom51to52(db);
            currentVersion += 1;
        }
        if (currentVersion == 52) {
            upgradeFrom52to53(db);
            currentVersion += 1;
        }
        if (currentVersion == 53) {
            upgradeFrom53to54(db);
            currentVersion += 1;
        }
        if (currentVersion == 54) {
            upgradeFrom54to55(db);
            currentVersion += 1;
        }
        if (currentVersion == 55) {
            upgradeFrom55to56(db);
            currentVersion += 1;
        }
        if (currentVersion == 56) {
            upgradeFrom56to57(db);
            currentVersion += 1;
        }
        if (currentVersion == 57) {
            upgradeFrom57to58(db);
            currentVersion += 1;
        }
        if (currentVersion == 58) {
            upgradeFrom58to59(db);
            currentVersion += 1;
        }
        if (currentVersion == 59) {
            upgradeFrom59to60(db);
            currentVersion += 1;
        }
        if (currentVersion == 60) {
            upgradeFrom60to61(db);
            currentVersion += 1;
        }
        if (currentVersion == 61) {
            upgradeFrom61to62(db);
            currentVersion += 1;
        }
        if (currentVersion == 62) {
            upgradeFrom62to63(db);
            currentVersion += 1;
        }
        if (currentVersion == 63) {
            upgradeFrom63to64(db);
            currentVersion += 1;
        }
        if (currentVersion == 64) {
            upgradeFrom64to65(db);
            currentVersion += 1;
        }
        if (currentVersion == 65) {
            upgradeFrom65to66(db);
            currentVersion += 1;
        }
        if (currentVersion == 66) {
            upgradeFrom66to67(db);
            currentVersion += 1;
        }
        if (currentVersion == 67) {
            upgradeFrom67to68(db);
            currentVersion += 1;
        }
        if (currentVersion == 68) {
            upgradeFrom68to69(db);
            currentVersion += 1;
        }
        if (currentVersion == 69) {
            upgradeFrom69to70(db);
            currentVersion += 1;
        }
        if (currentVersion == 70) {
            upgradeFrom70to71(db);
            currentVersion += 1;
        }
        if (currentVersion == 71) {
            upgradeFrom71to72(db);
            currentVersion += 1;
        }
        if (currentVersion == 72) {
            upgradeFrom72to73(db);
            currentVersion += 1;
        }
        if (currentVersion == 73) {
            upgradeFrom73to74(db);
            currentVersion += 1;
        }
        if (currentVersion == 74) {
            upgradeFrom74to75(db);
            currentVersion += 1;
        }
        if (currentVersion == 75) {
            upgradeFrom75to76(db);
            currentVersion += 1;
        }
        if (currentVersion == 76) {
            upgradeFrom76to77(db);
            currentVersion += 1;
        }
        if (currentVersion == 77) {
            upgradeFrom77to78(db);
            currentVersion += 1;
        }
        if (currentVersion == 78) {
            upgradeFrom78to79(db);
            currentVersion += 1;
        }
        if (currentVersion == 79) {
            upgradeFrom79to80(db);
            currentVersion += 1;
        }
        if (currentVersion == 80) {
            upgradeFrom80to81(db);
            currentVersion += 1;
        }
        if (currentVersion == 81) {
            upgradeFrom81to82(db);
            currentVersion += 1;
        }
        if (currentVersion == 82) {
            upgradeFrom82to83(db);
            currentVersion += 1;
        }
        if (currentVersion == 83) {
            upgradeFrom83to84(db);
            currentVersion += 1;
        }
        if (currentVersion == 84) {
            upgradeFrom84to85(db);
            currentVersion += 1;
        }
        if (currentVersion == 85) {
            upgradeFrom85to86(db);
            currentVersion += 1;
        }
        if (currentVersion == 86) {
            upgradeFrom86to87(db);
            currentVersion += 1;
        }
        if (currentVersion == 87) {
            upgradeFrom87to88(db);
            currentVersion += 1;
        }
        if (currentVersion == 88) {
            upgradeFrom88to89(db);
            currentVersion += 1;
        }
        if (currentVersion == 89) {
            upgradeFrom89to90(db);
            currentVersion += 1;
        }
        if (currentVersion == 90) {
            upgradeFrom90to91(db);
            currentVersion += 1;
        }
        if (currentVersion == 91) {
            upgradeFrom91to92(db);
            currentVersion += 1;
        }
        if (currentVersion == 92) {
            upgradeFrom92to93(db);
            currentVersion += 1;
        }
        if (currentVersion == 93) {
            upgradeFrom93to94(db);
            currentVersion += 1;
        }
        if (currentVersion == 94) {
            upgradeFrom94to95(db);
            currentVersion += 1;
        }
        if (currentVersion == 95) {
            upgradeFrom95to96(db);
            currentVersion += 1;
        }
        if (currentVersion == 96) {
            upgradeFrom96to97(db);
            currentVersion += 1;
        }
        if (currentVersion == 97) {
            upgradeFrom97to98(db);
            currentVersion += 1;
        }
        if (currentVersion == 98) {
            upgradeFrom98to99(db);
            currentVersion += 1;
        }
        if (currentVersion == 99) {
            upgradeFrom99to100(db);
            currentVersion += 1;
        }
        // Last step, so there is no increment. A new step needs an increment here and a new block
        // after this one.
        if (currentVersion == 100) {
            upgradeFrom100to101(db);
        }
    }

    /*
     * DATABASE UPGRADE METHODS
     */

    private void upgradeFrom10to11(SQLiteDatabase db) {
        // Dropping first makes the CREATE below always build a fresh table, so every zone row
        // stored before this step is lost.
        db.execSQL("DROP TABLE IF EXISTS helix_zones");
        // ON CONFLICT IGNORE on the NOT NULL and on (device_id_fkey, partition_index_fkey,
        // zone_index) means a row with no device id, or a second row for the same zone, is skipped
        // silently rather than raising an error; the first row stored wins.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_zones (_id INTEGER, _id_hex TEXT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, active_level_0 INTEGER DEFAULT 0, active_level_1 INTEGER DEFAULT 0, active_level_2 INTEGER DEFAULT 0, active_level_3 INTEGER DEFAULT 0, active_level_4 INTEGER DEFAULT 0, active_level_5 INTEGER DEFAULT 0, active_level_6 INTEGER DEFAULT 0, active_level_7 INTEGER DEFAULT 0, ac_fail INTEGER DEFAULT 0, alarm INTEGER DEFAULT 0, alarm_memory INTEGER DEFAULT 0, alarm_report_delay_enabled INTEGER DEFAULT 0, alarm_type TEXT, announcement INTEGER DEFAULT 0, auto_bypass_enabled INTEGER DEFAULT 0, bypass_allowed INTEGER DEFAULT 1, bypassed INTEGER DEFAULT 0, chatty INTEGER DEFAULT 0, chime_close INTEGER DEFAULT 0, chime_open INTEGER DEFAULT 0, cross_zoning_enabled INTEGER DEFAULT 0, desired_bypassed INTEGER DEFAULT -1, device_type TEXT, device_type_data INTEGER DEFAULT 0, device_data TEXT DEFAULT '{}', entry_delay INTEGER DEFAULT 0, entry_delay_type TEXT, eol_resistor_size TEXT, fire_alarm_verify INTEGER DEFAULT 0, follower_zone INTEGER DEFAULT 0, general_trouble INTEGER DEFAULT 0, high_temp INTEGER DEFAULT 0, input_index INTEGER DEFAULT 0, installed INTEGER DEFAULT 0, low_battery_detect_enabled INTEGER DEFAULT 1, low_battery_trouble INTEGER DEFAULT 0, low_temp INTEGER DEFAULT 0, momentary_open INTEGER DEFAULT 0, name TEXT COLLATE NOCASE, name_sort TEXT COLLATE NOCASE, nano_low_temp INTEGER DEFAULT 0, normally_open INTEGER DEFAULT 0, no_resistor INTEGER DEFAULT 0, open INTEGER DEFAULT 0, partition_index_fkey INTEGER DEFAULT 0, protesting INTEGER DEFAULT 0, report_code INTEGER, requires_reset_in_alarm INTEGER DEFAULT 0, restoral_report_needed INTEGER DEFAULT 0, sensor_eol_trouble INTEGER DEFAULT 0, sensor_malfunction_trouble INTEGER DEFAULT 0, seq_num_out_of_sync INTEGER DEFAULT 0, siren_type TEXT, supervision_type TEXT, supervisory_trouble INTEGER DEFAULT 0, signal_level INTEGER DEFAULT 0, supervisory_received INTEGER DEFAULT 0, swinger_bypass_threshold INTEGER DEFAULT 0, tamper INTEGER DEFAULT 0, tamper_alarm INTEGER DEFAULT 0, tamper_detection_enabled INTEGER DEFAULT 1, test_button INTEGER DEFAULT 0, two_wire_smoke_loop INTEGER DEFAULT 0, zone_inactive INTEGER DEFAULT 0, zone_source INTEGER DEFAULT 0, ui_type TEXT, ui_type_user TEXT, zone_index INTEGER, zone_profile TEXT, sort_order INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)");
        // devices is altered rather than rebuilt, so its rows survive and mac is NULL for them.
        // SQLite rejects adding a column that already exists, which would abort the whole upgrade.
        db.execSQL("ALTER TABLE devices ADD COLUMN mac TEXT");
        // users is rebuilt, so all stored accounts are discarded and must be written again.
        db.execSQL("DROP TABLE IF EXISTS users");
        // user is NOCASE and unique with IGNORE, so "Bob" after "bob" is dropped silently. api_id
        // must stay unique because device_users.user_id_fkey references it; several rows with a
        // NULL api_id are still allowed.
        db.execSQL("CREATE TABLE IF NOT EXISTS users (_id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE UNIQUE ON CONFLICT IGNORE, api_id TEXT UNIQUE ON CONFLICT IGNORE, first_name TEXT COLLATE NOCASE, last_name TEXT COLLATE NOCASE, dealer_id TEXT, email TEXT, last_login TEXT, current INTEGER DEFAULT 0, user_type INTEGER DEFAULT 0, user_type_alt TEXT COLLATE NOCASE, parent_id TEXT, cell_phone TEXT, prime_phone TEXT, second_phone TEXT, street_number TEXT COLLATE NOCASE, addr_line_1 TEXT COLLATE NOCASE, addr_line_2 TEXT COLLATE NOCASE, city TEXT COLLATE NOCASE, state TEXT COLLATE NOCASE, zip_code TEXT COLLATE NOCASE, eula_version INTEGER DEFAULT 0, updated INTEGER DEFAULT 1)");
        db.execSQL("DROP TABLE IF EXISTS device_users");
        // The two UNIQUE constraints use REPLACE: inserting an existing device/user pair deletes
        // the old row and keeps the new one, for example with a new panel_user_index. The _id
        // primary key has no conflict clause, so a repeated _id on a different pair aborts the
        // insert instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS device_users (_id TEXT PRIMARY KEY NOT NULL ON CONFLICT IGNORE, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, panel_user_index INTEGER, user_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (user_id_fkey) REFERENCES users (api_id) ON DELETE CASCADE, UNIQUE (device_id_fkey, user_id_fkey) ON CONFLICT REPLACE, UNIQUE (device_id_fkey, user_id_fkey, panel_user_index) ON CONFLICT REPLACE)");
        db.execSQL("DROP TABLE IF EXISTS helix_users");
        // A second row with the same device and user_number is ignored, not replaced. Rows with a
        // NULL user_number never collide with each other.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_users (_id TEXT PRIMARY KEY, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, display_name TEXT COLLATE NOCASE, fob_index_fkey INTEGER DEFAULT -1, user_pin TEXT, updated INTEGER DEFAULT 1, user_number INTEGER, version INTEGER, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE)");
    }

    /**
     * Runs straight after the 10→11 step when upgrading from 10, so helix_users may be dropped and
     * rebuilt twice in one upgrade.
     */
    private void upgradeFrom11to12(SQLiteDatabase db) {
        // The definition below is the same as in the 10→11 step; dropping first still discards any
        // helix_users rows stored at version 11.
        db.execSQL("DROP TABLE IF EXISTS helix_users");
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_users (_id TEXT PRIMARY KEY, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, display_name TEXT COLLATE NOCASE, fob_index_fkey INTEGER DEFAULT -1, user_pin TEXT, updated INTEGER DEFAULT 1, user_number INTEGER, version INTEGER, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE)");
        db.execSQL("DROP TABLE IF EXISTS helix_key_fobs");
        // No primary key is declared, so uniqueness rests only on (device_id_fkey,
        // partition_index_fkey, fob_index), and duplicates are ignored. A fob with no type or no
        // _id is skipped silently because of the NOT NULL ... IGNORE clauses. signal_level is
        // declared NUMBER, so it gets numeric affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_key_fobs (fob_index INTEGER NOT NULL ON CONFLICT IGNORE, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, _id INTEGER NOT NULL ON CONFLICT IGNORE, _id_hex TEXT, name TEXT COLLATE NOCASE, name_sort TEXT COLLATE NOCASE, fob_type TEXT NOT NULL ON CONFLICT IGNORE, ac_fail INTEGER DEFAULT 0, low_batt INTEGER DEFAULT 0, panel_seq_sync INTEGER DEFAULT 0, partition_index_fkey INTEGER DEFAULT 0, power_up INTEGER DEFAULT 0, receiver_sup_fail INTEGER DEFAULT 0, signal_level NUMBER, fob_seq_sync INTEGER DEFAULT 0, superv_fail INTEGER DEFAULT 0, tamper INTEGER DEFAULT 0, installed INTEGER DEFAULT 0, open INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, UNIQUE (device_id_fkey, partition_index_fkey, fob_index) ON CONFLICT IGNORE)");
    }

}

/*
 * Writes and deletes rows of the ObjDetectionInfo table through a SqlDriver. insert takes a whole
 * ObjDetectionInfo and turns its Int fields into Long with the adapter given at construction. Each
 * method runs its statement first, then calls notifyQueries with the table name, so listeners on
 * ObjDetectionInfo queries re-run against the changed data.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class ObjDetectionInfoQueries(
    driver: SqlDriver,
    private val ObjDetectionInfoAdapter: ObjDetectionInfo.Adapter,
) : TransacterImpl(driver) {
    public fun insert(ObjDetectionInfo: ObjDetectionInfo) {
        // Values are bound by position with no column list, so the bind order must match the
        // table's column order. A row that clashes on a unique key is replaced, not rejected.
        driver.execute(813988442, """INSERT OR REPLACE INTO ObjDetectionInfo VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 12) {
            bindString(0, ObjDetectionInfo.station_sn)
            bindLong(1, ObjDetectionInfo.record_id)
            bindLong(2, ObjDetectionInfoAdapter.detection_typeAdapter.encode(ObjDetectionInfo.detection_type))
            bindLong(3, ObjDetectionInfoAdapter.start_frm_idxAdapter.encode(ObjDetectionInfo.start_frm_idx))
            bindLong(4, ObjDetectionInfoAdapter.end_frm_idxAdapter.encode(ObjDetectionInfo.end_frm_idx))
            bindString(5, ObjDetectionInfo.start_time_stamp)
            bindString(6, ObjDetectionInfo.end_time_stamp)
            bindLong(7, ObjDetectionInfoAdapter.storage_typeAdapter.encode(ObjDetectionInfo.storage_type))
            bindLong(8, ObjDetectionInfoAdapter.storage_statusAdapter.encode(ObjDetectionInfo.storage_status))
            bindString(9, ObjDetectionInfo.storage_label)
            bindString(10, ObjDetectionInfo.table_version)
            bindString(11, ObjDetectionInfo.update_time)
        }
        notifyQueries(813988442) { emit ->
            emit("ObjDetectionInfo")
        }
    }

    public fun deleteByStationSn(station_sn: String) {
        driver.execute(-1166411988, """DELETE FROM ObjDetectionInfo WHERE station_sn = ?""", 1) {
            bindString(0, station_sn)
        }
        notifyQueries(-1166411988) { emit ->
            emit("ObjDetectionInfo")
        }
    }

    public fun deleteByRecordIds(station_sn: String, record_id: Collection<Long>) {
        // Builds one placeholder per id. The SQL text changes with the collection size, so execute
        // gets a null identifier and the statement is not cached under a fixed id.
        val record_idIndexes = createArguments(count = record_id.size)
        driver.execute(null, """DELETE FROM ObjDetectionInfo WHERE station_sn = ? AND record_id IN $record_idIndexes""", 1 + record_id.size) {
            bindString(0, station_sn)
            // Slot 0 holds station_sn, so ids shift by one. For example, ids [7, 9] bind to slots
            // 1 and 2 of three.
            record_id.forEachIndexed { index, record_id_ ->
                bindLong(index + 1, record_id_)
            }
        }
        notifyQueries(1908501796) { emit ->
            emit("ObjDetectionInfo")
        }
    }

    public fun deleteAll() {
        driver.execute(170143925, """DELETE FROM ObjDetectionInfo""", 0)
        notifyQueries(170143925) { emit ->
            emit("ObjDetectionInfo")
        }
    }
}

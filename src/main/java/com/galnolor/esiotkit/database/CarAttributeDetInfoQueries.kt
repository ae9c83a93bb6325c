/*
 * Writes and deletes rows of the CarAttributeDetInfo table through a SqlDriver. Each method runs
 * one statement and then calls notifyQueries with that table name, so queries observing the table
 * re-run. The constructor's Adapter is used only by insert.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class CarAttributeDetInfoQueries(
  driver: SqlDriver,
  internal val CarAttributeDetInfoAdapter: CarAttributeDetInfo.Adapter,
) : TransacterImpl(driver) {
  public fun insert(CarAttributeDetInfo: CarAttributeDetInfo) {
    // Values are bound by position with no column list, so indexes 0 to 15 must follow the table's
    // column order; a row that conflicts on a unique key is replaced instead of failing.
    driver.execute(1851159561, """INSERT OR REPLACE INTO CarAttributeDetInfo VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 16) {
          bindString(0, CarAttributeDetInfo.station_sn)
          bindLong(1, CarAttributeDetInfo.car_attr_idx)
          bindLong(2, CarAttributeDetInfo.record_id)
          bindLong(3, CarAttributeDetInfoAdapter.colorAdapter.encode(CarAttributeDetInfo.color))
          bindString(4, CarAttributeDetInfo.brand)
          bindLong(5, CarAttributeDetInfoAdapter.modelAdapter.encode(CarAttributeDetInfo.model))
          bindString(6, CarAttributeDetInfo.license_plate)
          bindLong(7, CarAttributeDetInfoAdapter.start_frm_idxAdapter.encode(CarAttributeDetInfo.start_frm_idx))
          bindLong(8, CarAttributeDetInfoAdapter.end_frm_idxAdapter.encode(CarAttributeDetInfo.end_frm_idx))
          bindString(9, CarAttributeDetInfo.start_time_stamp)
          bindString(10, CarAttributeDetInfo.end_time_stamp)
          bindLong(11,
              CarAttributeDetInfoAdapter.storage_typeAdapter.encode(CarAttributeDetInfo.storage_type))
          bindLong(12,
              CarAttributeDetInfoAdapter.storage_statusAdapter.encode(CarAttributeDetInfo.storage_status))
          bindString(13, CarAttributeDetInfo.storage_label)
          bindString(14, CarAttributeDetInfo.table_version)
          bindString(15, CarAttributeDetInfo.update_time)
        }
    notifyQueries(1851159561) { emit ->
      emit("CarAttributeDetInfo")
    }
  }

  public fun deleteByStationSn(station_sn: String) {
    driver.execute(1817340445, """DELETE FROM CarAttributeDetInfo WHERE station_sn = ?""", 1) {
          bindString(0, station_sn)
        }
    notifyQueries(1817340445) { emit ->
      emit("CarAttributeDetInfo")
    }
  }

  public fun deleteByIds(station_sn: String, record_id: Collection<Long>) {
    // One placeholder per id, so three ids give three slots and 4 parameters in total: station_sn
    // at index 0, ids at 1 to 3.
    val index0 = createArguments(count = record_id.size)
    // The identifier is null because this SQL text changes with the id count, so it cannot be
    // cached under one fixed identifier.
    driver.execute(null, """DELETE FROM CarAttributeDetInfo WHERE station_sn = ? AND record_id IN ${index0}""", 1 + record_id.size) {
          bindString(0, station_sn)
          // Offset by one because index 0 already holds station_sn.
          record_id.forEachIndexed { index, record_id_ ->
            bindLong(index + 1, record_id_)
          }
        }
    notifyQueries(-535815002) { emit ->
      emit("CarAttributeDetInfo")
    }
  }

  public fun deleteAll() {
    // No parameters, so no binder block; rows of every station are removed.
    driver.execute(540222630, """DELETE FROM CarAttributeDetInfo""", 0)
    notifyQueries(540222630) { emit ->
      emit("CarAttributeDetInfo")
    }
  }
}

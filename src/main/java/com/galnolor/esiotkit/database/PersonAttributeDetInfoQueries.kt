/*
 * Writes and deletes rows of the PersonAttributeDetInfo table through a SqlDriver. The adapter
 * bundle passed in turns each Int-typed field into the Long value that is bound to the statement.
 * Each method runs one statement and then calls notifyQueries with the table name, so any query
 * watching that table is told to run again. The notify comes after the execute, so listeners only
 * re-read once the change is in place.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Every numeric field except record_id passes through one of this bundle's column adapters on
 * insert; record_id is already a Long and is bound as is.
 */
class PersonAttributeDetInfoQueries(
  driver: SqlDriver,
  internal val PersonAttributeDetInfoAdapter: PersonAttributeDetInfo.Adapter,
) : TransacterImpl(driver) {
  public fun insert(PersonAttributeDetInfo: PersonAttributeDetInfo) {
    // VALUES names no columns, so the 20 bindings must follow the table's column order exactly. A
    // row that clashes on a unique key is replaced instead of failing.
    driver.execute(1_124_854_040, """INSERT OR REPLACE INTO PersonAttributeDetInfo VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 20) {
          bindString(0, PersonAttributeDetInfo.station_sn)
          bindLong(1, PersonAttributeDetInfo.record_id)
          bindLong(2, PersonAttributeDetInfoAdapter.person_idAdapter.encode(PersonAttributeDetInfo.person_id))
          bindLong(3, PersonAttributeDetInfoAdapter.genderAdapter.encode(PersonAttributeDetInfo.gender))
          bindLong(4, PersonAttributeDetInfoAdapter.ageAdapter.encode(PersonAttributeDetInfo.age))
          bindLong(5, PersonAttributeDetInfoAdapter.moodAdapter.encode(PersonAttributeDetInfo.mood))
          bindLong(6, PersonAttributeDetInfoAdapter.glassesAdapter.encode(PersonAttributeDetInfo.glasses))
          bindLong(7, PersonAttributeDetInfoAdapter.hatAdapter.encode(PersonAttributeDetInfo.hat))
          bindLong(8, PersonAttributeDetInfoAdapter.maskAdapter.encode(PersonAttributeDetInfo.mask))
          bindLong(9, PersonAttributeDetInfoAdapter.up_cloth_colorAdapter.encode(PersonAttributeDetInfo.up_cloth_color))
          bindLong(10, PersonAttributeDetInfoAdapter.pants_colorAdapter.encode(PersonAttributeDetInfo.pants_color))
          bindLong(11, PersonAttributeDetInfoAdapter.start_frm_idxAdapter.encode(PersonAttributeDetInfo.start_frm_idx))
          bindLong(12, PersonAttributeDetInfoAdapter.end_frm_idxAdapter.encode(PersonAttributeDetInfo.end_frm_idx))
          bindString(13, PersonAttributeDetInfo.start_time_stamp)
          bindString(14, PersonAttributeDetInfo.end_time_stamp)
          bindLong(15, PersonAttributeDetInfoAdapter.storage_typeAdapter.encode(PersonAttributeDetInfo.storage_type))
          bindLong(16, PersonAttributeDetInfoAdapter.storage_statusAdapter.encode(PersonAttributeDetInfo.storage_status))
          bindString(17, PersonAttributeDetInfo.storage_label)
          bindString(18, PersonAttributeDetInfo.table_version)
          bindString(19, PersonAttributeDetInfo.update_time)
        }
    notifyQueries(1_124_854_040) { emit ->
      emit("PersonAttributeDetInfo")
    }
  }

  public fun deleteByStationSn(station_sn: String) {
    // Removes every row for one station. The same identifier is passed to notifyQueries below.
    driver.execute(-1_468_365_394, """DELETE FROM PersonAttributeDetInfo WHERE station_sn = ?""", 1) {
          bindString(0, station_sn)
        }
    notifyQueries(-1_468_365_394) { emit ->
      emit("PersonAttributeDetInfo")
    }
  }

  public fun deleteByRecords(station_sn: String, record_id: Collection<Long>) {
    // createArguments builds one placeholder per id, so three ids give a list of three question
    // marks and the SQL text changes with the collection size.
    val recordIdIndexes = createArguments(count = record_id.size)
    // The identifier is null because the SQL text differs for each id count, so there is no single
    // fixed statement to key on. The bind count is station_sn plus one per id.
    driver.execute(null, """DELETE FROM PersonAttributeDetInfo WHERE station_sn = ? AND record_id IN $recordIdIndexes""", 1 + record_id.size) {
          bindString(0, station_sn)
          // Index 0 already holds station_sn, so the ids are shifted up by one: ids [7, 9] bind at
          // positions 1 and 2.
          record_id.forEachIndexed { index, record_id_ ->
            bindLong(index + 1, record_id_)
          }
        }
    notifyQueries(1_355_860_225) { emit ->
      emit("PersonAttributeDetInfo")
    }
  }

  public fun deleteAll() {
    // No parameters are bound, and rows for every station are removed.
    driver.execute(1_217_683_767, """DELETE FROM PersonAttributeDetInfo""", 0)
    notifyQueries(1_217_683_767) { emit ->
      emit("PersonAttributeDetInfo")
    }
  }
}

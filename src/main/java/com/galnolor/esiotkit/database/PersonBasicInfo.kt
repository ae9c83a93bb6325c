/*
 * Holds one row of the PersonBasicInfo table as an immutable data class. Its nested Adapter
 * supplies the column adapters that convert the Int fields to and from the Long values stored in
 * the database.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.ColumnAdapter

data class PersonBasicInfo(
  val station_sn: String,
  val person_id: Int,
  val group_id: Int,
  val house: String,
  val name: String,
  val gender: Int,
  val age: Int,
  val relation: String,
  val notice_flag: Int,
  val ignore_flag: Int,
  val location_flag: Int,
  val table_version: String,
  val update_time: String,
) {
  /**
   * Only the seven Int fields have adapters; the String fields need no conversion.
   */
  class Adapter(
    val person_idAdapter: ColumnAdapter<Int, Long>,
    val group_idAdapter: ColumnAdapter<Int, Long>,
    val genderAdapter: ColumnAdapter<Int, Long>,
    val ageAdapter: ColumnAdapter<Int, Long>,
    val notice_flagAdapter: ColumnAdapter<Int, Long>,
    val ignore_flagAdapter: ColumnAdapter<Int, Long>,
    val location_flagAdapter: ColumnAdapter<Int, Long>,
  )
}

/*
 * Reads, writes and deletes rows of the ReidFeatureInfo table through a SqlDriver, converting Int
 * columns through the Adapter's per-column encoders and decoders. Reads build a
 * SelectByPersonIdQuery whose cursor mapper decodes columns by position, into either a
 * caller-supplied mapper or a ReidFeatureInfo. Writes bind all nineteen columns by position and
 * then notify listeners on the ReidFeatureInfo table, so live queries re-run. Because the SQL uses
 * VALUES and SELECT * without column names, these positions must match the table's column order.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ReidFeatureInfoQueries(
  driver: SqlDriver,
  internal val ReidFeatureInfoAdapter: ReidFeatureInfo.Adapter,
) : TransacterImpl(driver) {
  /**
   * Column i of SELECT * feeds the mapper's i-th parameter, and Int columns are read as Long and
   * then decoded by the matching adapter; for example, column 2 goes through
   * person_idAdapter.decode. Every getter is asserted non-null with !!, so a NULL in any column
   * throws NullPointerException when that row is mapped.
   */
  public fun <T : Any> selectByPersonId(
    station_sn: String,
    person_id: Int,
    mapper: (
    station_sn: String,
    reid_id: Long,
    person_id: Int,
    reid_name: String,
    reid_tag: Int,
    feature_lib_type: Int,
    reid_feature_file_path: String,
    reid_picture_content: String,
    feature_ver: Int,
    similarity: Int,
    recognize_cnt: Int,
    create_time: String,
    int_reserve: Int,
    str_reserve: String,
    table_version: String,
    update_time: String,
    good_cnt: Int,
    bad_cnt: Int,
    hit_bad_cnt: Int,
  ) -> T,
  ): Query<T> = SelectByPersonIdQuery(station_sn, person_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      ReidFeatureInfoAdapter.person_idAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      ReidFeatureInfoAdapter.reid_tagAdapter.decode(cursor.getLong(4)!!),
      ReidFeatureInfoAdapter.feature_lib_typeAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      ReidFeatureInfoAdapter.feature_verAdapter.decode(cursor.getLong(8)!!),
      ReidFeatureInfoAdapter.similarityAdapter.decode(cursor.getLong(9)!!),
      ReidFeatureInfoAdapter.recognize_cntAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)!!,
      ReidFeatureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!),
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      ReidFeatureInfoAdapter.good_cntAdapter.decode(cursor.getLong(16)!!),
      ReidFeatureInfoAdapter.bad_cntAdapter.decode(cursor.getLong(17)!!),
      ReidFeatureInfoAdapter.hit_bad_cntAdapter.decode(cursor.getLong(18)!!),
    )
  }

  /**
   * Passes each decoded column straight into the ReidFeatureInfo constructor in the same order.
   */
  public fun selectByPersonId(station_sn: String, person_id: Int): Query<ReidFeatureInfo> =
      selectByPersonId(station_sn, person_id) { station_sn, reid_id, person_id, reid_name, reid_tag, feature_lib_type, reid_feature_file_path, reid_picture_content, feature_ver, similarity, recognize_cnt, create_time, int_reserve, str_reserve, table_version, update_time, good_cnt, bad_cnt, hit_bad_cnt ->
    ReidFeatureInfo(
      station_sn,
      reid_id,
      person_id,
      reid_name,
      reid_tag,
      feature_lib_type,
      reid_feature_file_path,
      reid_picture_content,
      feature_ver,
      similarity,
      recognize_cnt,
      create_time,
      int_reserve,
      str_reserve,
      table_version,
      update_time,
      good_cnt,
      bad_cnt,
      hit_bad_cnt,
    )
  }

  public fun insert(ReidFeatureInfo: ReidFeatureInfo) {
    // With INSERT OR REPLACE, a row that conflicts on the table's key overwrites the existing row
    // instead of failing. Bind indexes run from 0 to 18, one for each of the 19 placeholders.
    driver.execute(-327611258, """INSERT OR REPLACE INTO ReidFeatureInfo VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 19) {
          bindString(0, ReidFeatureInfo.station_sn)
          bindLong(1, ReidFeatureInfo.reid_id)
          bindLong(2, ReidFeatureInfoAdapter.person_idAdapter.encode(ReidFeatureInfo.person_id))
          bindString(3, ReidFeatureInfo.reid_name)
          bindLong(4, ReidFeatureInfoAdapter.reid_tagAdapter.encode(ReidFeatureInfo.reid_tag))
          bindLong(5, ReidFeatureInfoAdapter.feature_lib_typeAdapter.encode(ReidFeatureInfo.feature_lib_type))
          bindString(6, ReidFeatureInfo.reid_feature_file_path)
          bindString(7, ReidFeatureInfo.reid_picture_content)
          bindLong(8, ReidFeatureInfoAdapter.feature_verAdapter.encode(ReidFeatureInfo.feature_ver))
          bindLong(9, ReidFeatureInfoAdapter.similarityAdapter.encode(ReidFeatureInfo.similarity))
          bindLong(10, ReidFeatureInfoAdapter.recognize_cntAdapter.encode(ReidFeatureInfo.recognize_cnt))
          bindString(11, ReidFeatureInfo.create_time)
          bindLong(12, ReidFeatureInfoAdapter.int_reserveAdapter.encode(ReidFeatureInfo.int_reserve))
          bindString(13, ReidFeatureInfo.str_reserve)
          bindString(14, ReidFeatureInfo.table_version)
          bindString(15, ReidFeatureInfo.update_time)
          bindLong(16, ReidFeatureInfoAdapter.good_cntAdapter.encode(ReidFeatureInfo.good_cnt))
          bindLong(17, ReidFeatureInfoAdapter.bad_cntAdapter.encode(ReidFeatureInfo.bad_cnt))
          bindLong(18, ReidFeatureInfoAdapter.hit_bad_cntAdapter.encode(ReidFeatureInfo.hit_bad_cnt))
        }
    // Notifying after the statement runs lets table listeners, such as SelectByPersonIdQuery,
    // re-query and see the written row.
    notifyQueries(-327611258) { emit ->
      emit("ReidFeatureInfo")
    }
  }

  /**
   * Removes every row for one station; when no row matches, nothing is deleted, but listeners are
   * still notified.
   */
  public fun deleteByStationSn(station_sn: String) {
    driver.execute(1625198976, """DELETE FROM ReidFeatureInfo WHERE station_sn = ?""", 1) {
          bindString(0, station_sn)
        }
    notifyQueries(1625198976) { emit ->
      emit("ReidFeatureInfo")
    }
  }

  /**
   * Has no WHERE clause, so it clears the whole table and then notifies the same table listeners.
   */
  public fun deleteAll() {
    driver.execute(-1675469047, """DELETE FROM ReidFeatureInfo""", 0)
    notifyQueries(-1675469047) { emit ->
      emit("ReidFeatureInfo")
    }
  }

  /**
   * Keeps both filter values so that each execute binds them again; the mapper turns one cursor
   * row into T.
   */
  internal inner class SelectByPersonIdQuery<out T : Any>(
    public val station_sn: String,
    public val person_id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering under the table name ties this query to the notifyQueries calls in insert and in
     * both deletes.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("ReidFeatureInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ReidFeatureInfo", listener = listener)
    }

    /**
     * person_id is encoded with the same adapter that insert uses, so stored and queried values
     * compare equal.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1163821168, """SELECT * FROM ReidFeatureInfo WHERE station_sn = ? AND person_id = ?""", mapper, 2) {
      bindString(0, station_sn)
      bindLong(1, ReidFeatureInfoAdapter.person_idAdapter.encode(person_id))
    }

    override fun toString(): String = "ReidFeatureInfo.sq:selectByPersonId"
  }
}

package com.galnolor.esiotkit.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Each query registers its listeners on the tables it reads, and each write notifies those tables.
 * That lets a live Query re-run when its data changes.
 */
class FaceFeatureInfoQueries(
  driver: SqlDriver,
  private val FaceFeatureInfoAdapter: FaceFeatureInfo.Adapter,
  private val ReidFeatureInfoAdapter: ReidFeatureInfo.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, 0 to 18, which holds only while SELECT * returns the table's
   * columns in this order. Every `!!` throws on a NULL column. Each toInt() drops the high bits of
   * a value outside the Int range.
   */
  public fun <T : Any> selectByPerson(
    station_sn: String,
    person_id: Int,
    mapper: (
      station_sn: String,
      person_id: Int,
      creeate_time: Long,
      face_tag: String,
      feature_lib_type: Int,
      reserve2: Int,
      from_who: String,
      add_from: String,
      en_realtime_info: Int,
      en_alarm: Int,
      en_low_mem_space: Int,
      face_id: String,
      face_cnts: Int,
      thumbnail_face_url: String,
      thumbnail_face: String,
      reserve1: String,
      reserve5: Int,
      reserve6: Int,
      update_time: Int,
    ) -> T,
  ): Query<T> = SelectByPersonQuery(station_sn, person_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      FaceFeatureInfoAdapter.person_idAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!!.toInt(),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!.toInt(),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)!!.toInt(),
      cursor.getString(11)!!,
      cursor.getLong(12)!!.toInt(),
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getLong(16)!!.toInt(),
      cursor.getLong(17)!!.toInt(),
      cursor.getLong(18)!!.toInt()
    )
  }

  /**
   * This overload builds a FaceFeatureInfo row from the same column mapping. The trailing
   * underscores keep the lambda parameters from shadowing the method's own arguments.
   */
  public fun selectByPerson(station_sn: String, person_id: Int):
   Query<FaceFeatureInfo> = selectByPerson(station_sn, person_id) { station_sn_, person_id_, creeate_time, face_tag, feature_lib_type, reserve2, from_who, add_from, en_realtime_info, en_alarm, en_low_mem_space, face_id, face_cnts, thumbnail_face_url, thumbnail_face, reserve1, reserve5, reserve6, update_time ->
    FaceFeatureInfo(
      station_sn_,
      person_id_,
      creeate_time,
      face_tag,
      feature_lib_type,
      reserve2,
      from_who,
      add_from,
      en_realtime_info,
      en_alarm,
      en_low_mem_space,
      face_id,
      face_cnts,
      thumbnail_face_url,
      thumbnail_face,
      reserve1,
      reserve5,
      reserve6,
      update_time
    )
  }

  public fun <T : Any> selectByPersonLimit(
    station_sn: String,
    person_id: Int,
    value: Long,
    mapper: (
      station_sn: String,
      person_id: Int,
      creeate_time: Long,
      face_tag: String,
      feature_lib_type: Int,
      reserve2: Int,
      from_who: String,
      add_from: String,
      en_realtime_info: Int,
      en_alarm: Int,
      en_low_mem_space: Int,
      face_id: String,
      face_cnts: Int,
      thumbnail_face_url: String,
      thumbnail_face: String,
      reserve1: String,
      reserve5: Int,
      reserve6: Int,
      update_time: Int,
    ) -> T,
  ): Query<T> = SelectByPersonLimitQuery(station_sn, person_id, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      FaceFeatureInfoAdapter.person_idAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!!.toInt(),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!.toInt(),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)!!.toInt(),
      cursor.getString(11)!!,
      cursor.getLong(12)!!.toInt(),
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getLong(16)!!.toInt(),
      cursor.getLong(17)!!.toInt(),
      cursor.getLong(18)!!.toInt()
    )
  }

  /**
   * value_ is passed as the LIMIT, so the same bounds apply: 0 gives no rows and a negative value
   * gives all rows.
   */
  public fun selectByPersonLimit(
    station_sn: String,
    person_id: Int,
    value_: Long,
  ): Query<FaceFeatureInfo> = selectByPersonLimit(station_sn, person_id, value_) { station_sn_, person_id_, creeate_time, face_tag, feature_lib_type, reserve2, from_who, add_from, en_realtime_info, en_alarm, en_low_mem_space, face_id, face_cnts, thumbnail_face_url, thumbnail_face, reserve1, reserve5, reserve6, update_time ->
    FaceFeatureInfo(
      station_sn_,
      person_id_,
      creeate_time,
      face_tag,
      feature_lib_type,
      reserve2,
      from_who,
      add_from,
      en_realtime_info,
      en_alarm,
      en_low_mem_space,
      face_id,
      face_cnts,
      thumbnail_face_url,
      thumbnail_face,
      reserve1,
      reserve5,
      reserve6,
      update_time
    )
  }

  public fun selectFacePicture(station_sn: String, person_id: Int): Query<String> =
      SelectFacePictureQuery(station_sn, person_id) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * A person is included if any of their face rows, or their ReidFeatureInfo rows, meet the
   * self-learning filter. Results are ordered by person_id descending.
   */
  public fun <T : Any> selectAllSelfLearning(
    sn: String,
    mapper: (
      station_sn: String,
      person_id: Int,
      creeate_time: Long,
      face_tag: String,
      feature_lib_type: Int,
      reserve2: Int,
      from_who: String,
      add_from: String,
      en_realtime_info: Int,
      en_alarm: Int,
      en_low_mem_space: Int,
      face_id: String,
      face_cnts: Int,
      thumbnail_face_url: String,
      thumbnail_face: String,
      reserve1: String,
      reserve5: Int,
      reserve6: Int,
      update_time: Int,
    ) -> T,
  ): Query<T> = SelectAllSelfLearningQuery(sn) { cursor ->
    mapper(
      cursor.getString(0)!!,
      FaceFeatureInfoAdapter.person_idAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!!.toInt(),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!.toInt(),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)!!.toInt(),
      cursor.getString(11)!!,
      cursor.getLong(12)!!.toInt(),
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getLong(16)!!.toInt(),
      cursor.getLong(17)!!.toInt(),
      cursor.getLong(18)!!.toInt()
    )
  }

  public fun selectAllSelfLearning(sn: String): Query<FaceFeatureInfo> = selectAllSelfLearning(sn)
      { station_sn, person_id, creeate_time, face_tag, feature_lib_type, reserve2, from_who,
      add_from, en_realtime_info, en_alarm, en_low_mem_space, face_id, face_cnts,
      thumbnail_face_url, thumbnail_face, reserve1, reserve5, reserve6, update_time ->
    FaceFeatureInfo(
      station_sn,
      person_id,
      creeate_time,
      face_tag,
      feature_lib_type,
      reserve2,
      from_who,
      add_from,
      en_realtime_info,
      en_alarm,
      en_low_mem_space,
      face_id,
      face_cnts,
      thumbnail_face_url,
      thumbnail_face,
      reserve1,
      reserve5,
      reserve6,
      update_time
    )
  }

  /**
   * The mapper takes a nullable Long because the column comes from an aggregate.
   */
  public fun <T : Any> selectSelfLearningCount(
    station_sn: String,
    personId: Int,
    mapper: (_sum: Long?) -> T,
  ): Query<T> = SelectSelfLearningCountQuery(station_sn, personId) { cursor ->
    mapper(
      cursor.getLong(0)
    )
  }

  public fun selectSelfLearningCount(station_sn: String, personId: Int):
      Query<SelectSelfLearningCount> = selectSelfLearningCount(station_sn, personId) { _sum ->
    SelectSelfLearningCount(
      _sum
    )
  }

  public fun <T : Any> selectByStationSn(
    station_sn: String,
    mapper: (
      station_sn: String,
      person_id: Int,
      creeate_time: Long,
      face_tag: String,
      feature_lib_type: Int,
      reserve2: Int,
      from_who: String,
      add_from: String,
      en_realtime_info: Int,
      en_alarm: Int,
      en_low_mem_space: Int,
      face_id: String,
      face_cnts: Int,
      thumbnail_face_url: String,
      thumbnail_face: String,
      reserve1: String,
      reserve5: Int,
      reserve6: Int,
      update_time: Int,
    ) -> T,
  ): Query<T> = SelectByStationSnQuery(station_sn) { cursor ->
    mapper(
      cursor.getString(0)!!,
      FaceFeatureInfoAdapter.person_idAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!!.toInt(),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!.toInt(),
      cursor.getLong(9)!!.toInt(),
      cursor.getLong(10)!!.toInt(),
      cursor.getString(11)!!,
      cursor.getLong(12)!!.toInt(),
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getLong(16)!!.toInt(),
      cursor.getLong(17)!!.toInt(),
      cursor.getLong(18)!!.toInt()
    )
  }

  public fun selectByStationSn(station_sn: String): Query<FaceFeatureInfo> =
      selectByStationSn(station_sn) { station_sn_, person_id, creeate_time, face_tag,
      feature_lib_type, reserve2, from_who, add_from, en_realtime_info, en_alarm, en_low_mem_space,
      face_id, face_cnts, thumbnail_face_url, thumbnail_face, reserve1, reserve5, reserve6,
      update_time ->
    FaceFeatureInfo(
      station_sn_,
      person_id,
      creeate_time,
      face_tag,
      feature_lib_type,
      reserve2,
      from_who,
      add_from,
      en_realtime_info,
      en_alarm,
      en_low_mem_space,
      face_id,
      face_cnts,
      thumbnail_face_url,
      thumbnail_face,
      reserve1,
      reserve5,
      reserve6,
      update_time
    )
  }

  /**
   * On a uniqueness conflict, INSERT OR REPLACE deletes the existing row and writes this one in
   * its place, so calling it twice with the same key leaves one row.
   */
  public fun insert(info: FaceFeatureInfo) {
    // The statement has no column list, so the 19 bound values must follow the table's own column
    // order; adding or reordering a table column without changing the binds below shifts every
    // value into the wrong column.
    driver.execute(-1819584489, """
        |INSERT OR REPLACE INTO FaceFeatureInfo VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 19) {
          bindString(0, info.station_sn)
          // person_id is stored through the adapter. Every query that filters on it must bind the
          // encoded value the same way, or stored rows will not match.
          bindLong(1, FaceFeatureInfoAdapter.person_idAdapter.encode(info.person_id))
          bindLong(2, info.creeate_time)
          bindString(3, info.face_tag)
          bindLong(4, info.feature_lib_type.toLong())
          bindLong(5, info.reserve2.toLong())
          bindString(6, info.from_who)
          bindString(7, info.add_from)
          bindLong(8, info.en_realtime_info.toLong())
          bindLong(9, info.en_alarm.toLong())
          bindLong(10, info.en_low_mem_space.toLong())
          bindString(11, info.face_id)
          bindLong(12, info.face_cnts.toLong())
          bindString(13, info.thumbnail_face_url)
          bindString(14, info.thumbnail_face)
          bindString(15, info.reserve1)
          bindLong(16, info.reserve5.toLong())
          bindLong(17, info.reserve6.toLong())
          bindLong(18, info.update_time.toLong())
        }
    // Listeners registered on "FaceFeatureInfo" re-run after this write. That includes the
    // self-learning queries, which also watch "ReidFeatureInfo".
    notifyQueries(-1819584489) { emit ->
      emit("FaceFeatureInfo")
    }
  }

  /**
   * This removes every row for one station. Listeners on FaceFeatureInfo are notified even when no
   * row matched.
   */
  public fun deleteByStationSn(station_sn: String) {
    driver.execute(1637749071, """DELETE FROM FaceFeatureInfo WHERE station_sn = ?""", 1) {
          bindString(0, station_sn)
        }
    notifyQueries(1637749071) { emit ->
      emit("FaceFeatureInfo")
    }
  }

  /**
   * This clears the whole table regardless of station. With zero parameters, no binder is needed.
   */
  public fun deleteAll() {
    driver.execute(-433447464, """DELETE FROM FaceFeatureInfo""", 0)
    notifyQueries(-433447464) { emit ->
      emit("FaceFeatureInfo")
    }
  }

  private inner class SelectByPersonQuery<out T : Any>(
    public val station_sn: String,
    public val person_id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The listener stays attached to the table until removeListener is called with the same
     * instance.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("FaceFeatureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FaceFeatureInfo", listener = listener)
    }

    /**
     * Rows come back oldest update_time first. trimMargin removes the leading "|" from each line
     * of the SQL.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-236524794,
        """
        |SELECT * FROM FaceFeatureInfo
        |WHERE station_sn = ?
        |AND person_id = ?
        |ORDER BY update_time ASC
        """.trimMargin(), mapper, 2) {
      bindString(0, station_sn)
      bindLong(1, FaceFeatureInfoAdapter.person_idAdapter.encode(person_id))
    }

    /**
     * This text names the statement when the query is printed, for example in logs.
     */
    override fun toString(): String = "FaceFeatureInfo.sq:selectByPerson"
  }

  private inner class SelectByPersonLimitQuery<out T : Any>(
    public val station_sn: String,
    public val person_id: Int,
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("FaceFeatureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FaceFeatureInfo", listener = listener)
    }

    /**
     * Rows are sorted by update_time ascending before LIMIT, so the limit keeps the oldest
     * entries. In SQLite a LIMIT of 0 returns no rows and a negative one returns all rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1599169621,
        """
        |SELECT * FROM FaceFeatureInfo
        |WHERE station_sn = ?
        |AND person_id = ?
        |ORDER BY update_time ASC
        |LIMIT ?
        """.trimMargin(), mapper, 3) {
      bindString(0, station_sn)
      bindLong(1, FaceFeatureInfoAdapter.person_idAdapter.encode(person_id))
      bindLong(2, value)
    }

    override fun toString(): String = "FaceFeatureInfo.sq:selectByPersonLimit"
  }

  private inner class SelectFacePictureQuery<out T : Any>(
    public val station_sn: String,
    public val person_id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("FaceFeatureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FaceFeatureInfo", listener = listener)
    }

    /**
     * With no ORDER BY, SQLite decides which row is returned when several match. An empty result
     * or a NULL column value makes the `!!` in selectFacePicture throw.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1129616089,
        """
        |SELECT face_picture_content FROM FaceFeatureInfo
        |WHERE station_sn = ?
        |AND person_id = ?
        |AND face_tag IN (0,1,6)
        |LIMIT 1
        """.trimMargin(), mapper, 2) {
      bindString(0, station_sn)
      bindLong(1, FaceFeatureInfoAdapter.person_idAdapter.encode(person_id))
    }

    override fun toString(): String = "FaceFeatureInfo.sq:selectFacePicture"
  }

  private inner class SelectAllSelfLearningQuery<out T : Any>(
    public val sn: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * This query also reads ReidFeatureInfo, so it listens on both tables. Otherwise a change to
     * ReidFeatureInfo alone would leave its results stale.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("FaceFeatureInfo", "ReidFeatureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FaceFeatureInfo", "ReidFeatureInfo", listener = listener)
    }

    /**
     * The inner union may list a person_id more than once; IN ignores the duplicates. Only rows
     * whose face_tag is 0, 1 or 6 come back, even though a person qualifies through the other
     * tags.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1735437585,
        """
        |SELECT * FROM FaceFeatureInfo
        |WHERE station_sn = ?
        |AND person_id IN (
        |  SELECT person_id FROM FaceFeatureInfo
        |  WHERE station_sn = ? AND face_tag IN (2,3,4,5,7) AND feature_lib_type > 1
        |  UNION ALL
        |  SELECT person_id FROM ReidFeatureInfo
        |  WHERE station_sn = ? AND reid_tag > 1 AND reid_tag < 5 AND feature_lib_type >1
        |)
        |AND face_tag IN (0,1,6)
        |ORDER BY person_id DESC
        """.trimMargin(), mapper, 3) {
      // The same serial number fills all three placeholders, so the outer row and both inner
      // sources are limited to one station.
      bindString(0, sn)
      bindString(1, sn)
      bindString(2, sn)
    }

    override fun toString(): String = "FaceFeatureInfo.sq:selectAllSelfLearning"
  }

  private inner class SelectSelfLearningCountQuery<out T : Any>(
    public val station_sn: String,
    public val personId: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("FaceFeatureInfo", "ReidFeatureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FaceFeatureInfo", "ReidFeatureInfo", listener = listener)
    }

    /**
     * Each COUNT(*) returns one row even when nothing matches, so the outer SUM adds exactly two
     * numbers, e.g. 3 face rows plus 2 reid rows gives 5, and no matches gives 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-261781,
        """
        |SELECT SUM(count) FROM(
        |    SELECT COUNT(*) AS count FROM FaceFeatureInfo
        |    WHERE face_tag IN (2,3,4,5,7) AND station_sn = ? AND feature_lib_type > 1 AND person_id = ?
        |    UNION ALL
        |    SELECT COUNT(*) AS count FROM ReidFeatureInfo
        |    WHERE reid_tag > 1 AND reid_tag < 5 AND station_sn = ? AND feature_lib_type > 1 AND person_id = ?
        |)
        """.trimMargin(), mapper, 4) {
      // Placeholders 0 and 2 take the same serial number, and 1 and 3 the same encoded person id,
      // because each half of the union filters separately.
      bindString(0, station_sn)
      bindLong(1, FaceFeatureInfoAdapter.person_idAdapter.encode(personId))
      bindString(2, station_sn)
      bindLong(3, FaceFeatureInfoAdapter.person_idAdapter.encode(personId))
    }

    override fun toString(): String = "FaceFeatureInfo.sq:selectSelfLearningCount"
  }

  private inner class SelectByStationSnQuery<out T : Any>(
    public val station_sn: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("FaceFeatureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FaceFeatureInfo", listener = listener)
    }

    /**
     * There is no ORDER BY, so row order is left to SQLite.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1203284642,
        """
        |SELECT * FROM FaceFeatureInfo
        |WHERE station_sn = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, station_sn)
    }

    override fun toString(): String = "FaceFeatureInfo.sq:selectByStationSn"
  }
}

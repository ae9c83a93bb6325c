/*
 * Reads and writes rows of the FaceFeatureInfo table through a SqlDriver. Int columns are stored
 * as Long, so every value passes through the FaceFeatureInfoAdapter column adapters: decode on
 * read, encode on write. Each select has two overloads. The generic one builds a Query from an
 * inner query class plus a lambda that hands the 19 cursor columns, by position, to a caller
 * mapper. The other overload uses that mapper to build FaceFeatureInfo objects. The inner query
 * classes hold the bound arguments, run their SQL when the Query executes, and register listeners
 * on the tables they read. Insert and the deletes call notifyQueries after writing so those
 * listeners re-run.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The driver reaches the inner query classes and the write methods through TransacterImpl.
 * FaceFeatureInfoAdapter must supply an adapter for every Int column, because each read and each
 * write of those columns goes through it.
 */
class FaceFeatureInfoQueries(
  driver: SqlDriver,
  internal val FaceFeatureInfoAdapter: FaceFeatureInfo.Adapter,
  internal val ReidFeatureInfoAdapter: ReidFeatureInfo.Adapter,
) : TransacterImpl(driver) {
  /**
   * The lambda reads columns by index 0 to 18, which SELECT * returns in table declaration order,
   * so reordering or adding table columns shifts every index here. Each !! throws
   * NullPointerException if that column holds NULL. Integer columns arrive as Long and are turned
   * into Int by the matching adapter; face_id is passed on as a Long unchanged. Rows come ordered
   * by update_time ascending.
   */
  public fun <T : Any> selectByPerson(
    station_sn: String,
    person_id: Int,
    mapper: (
    station_sn: String,
    person_id: Int,
    face_id: Long,
    face_name: String,
    face_tag: Int,
    feature_lib_type: Int,
    face_feature_file_path: String,
    face_picture_content: String,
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
  ): Query<T> = SelectByPersonQuery(station_sn, person_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      FaceFeatureInfoAdapter.person_idAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      FaceFeatureInfoAdapter.face_tagAdapter.decode(cursor.getLong(4)!!),
      FaceFeatureInfoAdapter.feature_lib_typeAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      FaceFeatureInfoAdapter.feature_verAdapter.decode(cursor.getLong(8)!!),
      FaceFeatureInfoAdapter.similarityAdapter.decode(cursor.getLong(9)!!),
      FaceFeatureInfoAdapter.recognize_cntAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)!!,
      FaceFeatureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!),
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      FaceFeatureInfoAdapter.good_cntAdapter.decode(cursor.getLong(16)!!),
      FaceFeatureInfoAdapter.bad_cntAdapter.decode(cursor.getLong(17)!!),
      FaceFeatureInfoAdapter.hit_bad_cntAdapter.decode(cursor.getLong(18)!!),
    )
  }

  /**
   * Passes a mapper that copies the 19 values straight into FaceFeatureInfo in the same order, so
   * the Query yields whole row objects.
   */
  public fun selectByPerson(station_sn: String, person_id: Int):
   Query<FaceFeatureInfo> = selectByPerson(station_sn, person_id) { station_sn, person_id, face_id, face_name, face_tag, feature_lib_type, face_feature_file_path, face_picture_content, feature_ver, similarity, recognize_cnt, create_time, int_reserve, str_reserve, table_version, update_time, good_cnt, bad_cnt, hit_bad_cnt ->
    FaceFeatureInfo(
      station_sn,
      person_id,
      face_id,
      face_name,
      face_tag,
      feature_lib_type,
      face_feature_file_path,
      face_picture_content,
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

  /**
   * Mapping is identical to selectByPerson; value is bound to LIMIT, capping how many rows come
   * back after ordering by update_time ascending. For example, value 3 with five matching rows
   * returns the three with the earliest update_time strings. In SQLite a negative LIMIT means no
   * cap.
   */
  public fun <T : Any> selectByPersonLimit(
    station_sn: String,
    person_id: Int,
    value: Long,
    mapper: (
    station_sn: String,
    person_id: Int,
    face_id: Long,
    face_name: String,
    face_tag: Int,
    feature_lib_type: Int,
    face_feature_file_path: String,
    face_picture_content: String,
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
  ): Query<T> = SelectByPersonLimitQuery(station_sn, person_id, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      FaceFeatureInfoAdapter.person_idAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      FaceFeatureInfoAdapter.face_tagAdapter.decode(cursor.getLong(4)!!),
      FaceFeatureInfoAdapter.feature_lib_typeAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      FaceFeatureInfoAdapter.feature_verAdapter.decode(cursor.getLong(8)!!),
      FaceFeatureInfoAdapter.similarityAdapter.decode(cursor.getLong(9)!!),
      FaceFeatureInfoAdapter.recognize_cntAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)!!,
      FaceFeatureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!),
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      FaceFeatureInfoAdapter.good_cntAdapter.decode(cursor.getLong(16)!!),
      FaceFeatureInfoAdapter.bad_cntAdapter.decode(cursor.getLong(17)!!),
      FaceFeatureInfoAdapter.hit_bad_cntAdapter.decode(cursor.getLong(18)!!),
    )
  }

  /**
   * value_ is forwarded positionally, so it becomes the generic overload's value and ends up bound
   * to LIMIT.
   */
  public fun selectByPersonLimit(
    station_sn: String,
    person_id: Int,
    value_: Long,
  ): Query<FaceFeatureInfo> = selectByPersonLimit(station_sn, person_id, value_) { station_sn, person_id, face_id, face_name, face_tag, feature_lib_type, face_feature_file_path, face_picture_content, feature_ver, similarity, recognize_cnt, create_time, int_reserve, str_reserve, table_version, update_time, good_cnt, bad_cnt, hit_bad_cnt ->
    FaceFeatureInfo(
      station_sn,
      person_id,
      face_id,
      face_name,
      face_tag,
      feature_lib_type,
      face_feature_file_path,
      face_picture_content,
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

  /**
   * The query ends in LIMIT 1, so this Query yields zero or one string, and the caller decides how
   * to treat the no-row case. A NULL face_picture_content would fail on the !!.
   */
  public fun selectFacePicture(station_sn: String, person_id: Int): Query<String> =
      SelectFacePictureQuery(station_sn, person_id) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns full rows for one station. sn is bound to all three placeholders in the query, so the
   * outer filter and both subqueries look at the same station.
   */
  public fun <T : Any> selectAllSelfLearning(
    sn: String,
    mapper: (
    station_sn: String,
    person_id: Int,
    face_id: Long,
    face_name: String,
    face_tag: Int,
    feature_lib_type: Int,
    face_feature_file_path: String,
    face_picture_content: String,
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
  ): Query<T> = SelectAllSelfLearningQuery(sn) { cursor ->
    mapper(
      cursor.getString(0)!!,
      FaceFeatureInfoAdapter.person_idAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      FaceFeatureInfoAdapter.face_tagAdapter.decode(cursor.getLong(4)!!),
      FaceFeatureInfoAdapter.feature_lib_typeAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      FaceFeatureInfoAdapter.feature_verAdapter.decode(cursor.getLong(8)!!),
      FaceFeatureInfoAdapter.similarityAdapter.decode(cursor.getLong(9)!!),
      FaceFeatureInfoAdapter.recognize_cntAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)!!,
      FaceFeatureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!),
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      FaceFeatureInfoAdapter.good_cntAdapter.decode(cursor.getLong(16)!!),
      FaceFeatureInfoAdapter.bad_cntAdapter.decode(cursor.getLong(17)!!),
      FaceFeatureInfoAdapter.hit_bad_cntAdapter.decode(cursor.getLong(18)!!),
    )
  }

  /**
   * Same row-to-object mapping as the other typed overloads, applied to the self-learning result
   * set, which is ordered by person_id descending.
   */
  public fun selectAllSelfLearning(sn: String): Query<FaceFeatureInfo> = selectAllSelfLearning(sn)
      { station_sn, person_id, face_id, face_name, face_tag, feature_lib_type, face_feature_file_path, face_picture_content, feature_ver, similarity, recognize_cnt, create_time, int_reserve, str_reserve, table_version, update_time, good_cnt, bad_cnt, hit_bad_cnt ->
    FaceFeatureInfo(
      station_sn,
      person_id,
      face_id,
      face_name,
      face_tag,
      feature_lib_type,
      face_feature_file_path,
      face_picture_content,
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

  /**
   * The mapper takes a nullable Long because the cursor value is read without !!. Each COUNT(*)
   * subquery always yields exactly one row, so SUM adds two non-null counts.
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

  /**
   * Wraps the single summed value in SelectSelfLearningCount, keeping its nullable type.
   */
  public fun selectSelfLearningCount(station_sn: String, personId: Int):
      Query<SelectSelfLearningCount> = selectSelfLearningCount(station_sn, personId) { _sum ->
    SelectSelfLearningCount(
      _sum
    )
  }

  /**
   * The query has no ORDER BY, so the row order is whatever SQLite returns and callers must not
   * depend on it.
   */
  public fun <T : Any> selectByStationSn(
    station_sn: String,
    mapper: (
    station_sn: String,
    person_id: Int,
    face_id: Long,
    face_name: String,
    face_tag: Int,
    feature_lib_type: Int,
    face_feature_file_path: String,
    face_picture_content: String,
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
  ): Query<T> = SelectByStationSnQuery(station_sn) { cursor ->
    mapper(
      cursor.getString(0)!!,
      FaceFeatureInfoAdapter.person_idAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      FaceFeatureInfoAdapter.face_tagAdapter.decode(cursor.getLong(4)!!),
      FaceFeatureInfoAdapter.feature_lib_typeAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      FaceFeatureInfoAdapter.feature_verAdapter.decode(cursor.getLong(8)!!),
      FaceFeatureInfoAdapter.similarityAdapter.decode(cursor.getLong(9)!!),
      FaceFeatureInfoAdapter.recognize_cntAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)!!,
      FaceFeatureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!),
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      FaceFeatureInfoAdapter.good_cntAdapter.decode(cursor.getLong(16)!!),
      FaceFeatureInfoAdapter.bad_cntAdapter.decode(cursor.getLong(17)!!),
      FaceFeatureInfoAdapter.hit_bad_cntAdapter.decode(cursor.getLong(18)!!),
    )
  }

  public fun selectByStationSn(station_sn: String): Query<FaceFeatureInfo> =
      selectByStationSn(station_sn) { station_sn, person_id, face_id, face_name, face_tag, feature_lib_type, face_feature_file_path, face_picture_content, feature_ver, similarity, recognize_cnt, create_time, int_reserve, str_reserve, table_version, update_time, good_cnt, bad_cnt, hit_bad_cnt ->
    FaceFeatureInfo(
      station_sn,
      person_id,
      face_id,
      face_name,
      face_tag,
      feature_lib_type,
      face_feature_file_path,
      face_picture_content,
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

  /**
   * VALUES has no column list, so the 19 bindings must follow the table's column order exactly,
   * using indices 0 to 18. OR REPLACE means a row that clashes on a unique or primary key
   * constraint is deleted and replaced instead of raising an error.
   */
  public fun insert(info: FaceFeatureInfo) {
    driver.execute(-1819584489, """
        |INSERT OR REPLACE INTO FaceFeatureInfo VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 19) {
          bindString(0, info.station_sn)
          bindLong(1, FaceFeatureInfoAdapter.person_idAdapter.encode(info.person_id))
          bindLong(2, info.face_id)
          bindString(3, info.face_name)
          bindLong(4, FaceFeatureInfoAdapter.face_tagAdapter.encode(info.face_tag))
          bindLong(5, FaceFeatureInfoAdapter.feature_lib_typeAdapter.encode(info.feature_lib_type))
          bindString(6, info.face_feature_file_path)
          bindString(7, info.face_picture_content)
          bindLong(8, FaceFeatureInfoAdapter.feature_verAdapter.encode(info.feature_ver))
          bindLong(9, FaceFeatureInfoAdapter.similarityAdapter.encode(info.similarity))
          bindLong(10, FaceFeatureInfoAdapter.recognize_cntAdapter.encode(info.recognize_cnt))
          bindString(11, info.create_time)
          bindLong(12, FaceFeatureInfoAdapter.int_reserveAdapter.encode(info.int_reserve))
          bindString(13, info.str_reserve)
          bindString(14, info.table_version)
          bindString(15, info.update_time)
          bindLong(16, FaceFeatureInfoAdapter.good_cntAdapter.encode(info.good_cnt))
          bindLong(17, FaceFeatureInfoAdapter.bad_cntAdapter.encode(info.bad_cnt))
          bindLong(18, FaceFeatureInfoAdapter.hit_bad_cntAdapter.encode(info.hit_bad_cnt))
        }
    // Notification comes after the write so that listening queries re-run against the new data.
    notifyQueries(-1819584489, InsertEmitter)
  }

  public fun deleteByStationSn(station_sn: String) {
    // Removes every row whose station_sn matches; a station with no rows simply deletes nothing.
    driver.execute(1637749071, """DELETE FROM FaceFeatureInfo WHERE station_sn = ?""", 1) {
          bindString(0, station_sn)
        }
    // Emits the table name "FaceFeatureInfo", the same key the query classes pass to addListener.
    // This is what makes those queries refresh after the delete.
    notifyQueries(1637749071) { emit ->
      emit("FaceFeatureInfo")
    }
  }

  public fun deleteAll() {
    // No WHERE clause and no arguments, so the bind count is 0 and the whole table is emptied.
    // Listeners are then told through the same table key.
    driver.execute(-433447464, """DELETE FROM FaceFeatureInfo""", 0)
    notifyQueries(-433447464) { emit ->
      emit("FaceFeatureInfo")
    }
  }

  /**
   * Listens only on FaceFeatureInfo, so only writes that notify that table cause it to re-run. The
   * two bound values are held as fields so that each execute binds the same arguments.
   */
  internal inner class SelectByPersonQuery<out T : Any>(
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

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-236524794,
        """
        |SELECT * FROM FaceFeatureInfo
        |WHERE station_sn = ?
        |AND person_id = ?
        |ORDER BY update_time ASC
        """.trimMargin(), mapper, 2) {
      // The bind indices follow the order of the ? marks: station_sn first, then person_id encoded
      // to Long through the same adapter used on insert.
      bindString(0, station_sn)
      bindLong(1, FaceFeatureInfoAdapter.person_idAdapter.encode(person_id))
    }

    override fun toString(): String = "FaceFeatureInfo.sq:selectByPerson"
  }

  /**
   * Carries a third argument that fills the LIMIT placeholder. The row count is therefore fixed
   * per Query instance.
   */
  internal inner class SelectByPersonLimitQuery<out T : Any>(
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
      // value is bound raw as a Long, with no adapter, because LIMIT takes an integer directly.
      bindLong(2, value)
    }

    override fun toString(): String = "FaceFeatureInfo.sq:selectByPersonLimit"
  }

  /**
   * The query keeps only rows whose face_tag is 0, 1 or 6 and stops at one row. With no ORDER BY,
   * which matching row is picked when several exist is not fixed.
   */
  internal inner class SelectFacePictureQuery<out T : Any>(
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

  internal inner class SelectAllSelfLearningQuery<out T : Any>(
    public val sn: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on both FaceFeatureInfo and ReidFeatureInfo, because the SQL reads both. A write
     * to either table therefore refreshes the result.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("FaceFeatureInfo", "ReidFeatureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FaceFeatureInfo", "ReidFeatureInfo", listener = listener)
    }

    /**
     * The inner UNION ALL collects person_ids that have a FaceFeatureInfo row with face_tag 2, 3,
     * 4, 5 or 7, or a ReidFeatureInfo row with reid_tag 2 to 4. Both branches also require
     * feature_lib_type above 1. The outer query then returns only that person's face_tag 0, 1 or 6
     * rows. For example, if person 7 has a tag-3 row with feature_lib_type 2 and a tag-1 row, only
     * the tag-1 row comes back. Duplicate ids from UNION ALL do not change the IN result.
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
      bindString(0, sn)
      bindString(1, sn)
      bindString(2, sn)
    }

    override fun toString(): String = "FaceFeatureInfo.sq:selectAllSelfLearning"
  }

  /**
   * personId is encoded through the FaceFeatureInfo person_id adapter for both placeholders,
   * including the one that filters ReidFeatureInfo.
   */
  internal inner class SelectSelfLearningCountQuery<out T : Any>(
    public val station_sn: String,
    public val personId: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      // Like selectAllSelfLearning, this listens on both tables so the count refreshes when either
      // changes.
      driver.addListener("FaceFeatureInfo", "ReidFeatureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FaceFeatureInfo", "ReidFeatureInfo", listener = listener)
    }

    /**
     * The result is one row: the count of matching face rows plus the count of matching reid rows
     * for the given station and person. For example, two qualifying face rows and one qualifying
     * reid row give SUM 3; no matches in either table give 0.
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
      // The four bindings alternate station_sn and person_id because each UNION branch uses its
      // own pair of placeholders in that order.
      bindString(0, station_sn)
      bindLong(1, FaceFeatureInfoAdapter.person_idAdapter.encode(personId))
      bindString(2, station_sn)
      bindLong(3, FaceFeatureInfoAdapter.person_idAdapter.encode(personId))
    }

    override fun toString(): String = "FaceFeatureInfo.sq:selectSelfLearningCount"
  }

  /**
   * Takes only the station serial and returns every row for that station, unordered. It listens
   * only on FaceFeatureInfo.
   */
  internal inner class SelectByStationSnQuery<out T : Any>(
    public val station_sn: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("FaceFeatureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FaceFeatureInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1203284642,
        """
        |SELECT * FROM FaceFeatureInfo
        |WHERE station_sn = ?
        """.trimMargin(), mapper, 1) {
      // This is the single placeholder, bound as a string.
      bindString(0, station_sn)
    }

    override fun toString(): String = "FaceFeatureInfo.sq:selectByStationSn"
  }
}

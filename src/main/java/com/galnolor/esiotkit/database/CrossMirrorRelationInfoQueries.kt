/*
 * Reads and writes the CrossMirrorRelationInfo SQLite table through a SqlDelight SqlDriver. Each
 * station's relations (keyed by station_sn) are linked into chains through pre_relation_id,
 * next_relation_id and picture_id. Each select method builds an inner Query subclass that holds
 * its bound arguments and runs its SQL only when the Query is executed. It maps each cursor row
 * through a caller-supplied lambda or, in the convenience overloads, the CrossMirrorRelationInfo
 * constructor. Every Query listens under the table name, and every write calls notifyQueries with
 * that same name, so live queries re-run after inserts and deletes.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The adapter converts between stored Long values and the typed person_id, storage_status and
 * event_type columns; it is used both when binding (insert, selectByEventType) and when decoding
 * rows in every full-row mapper.
 */
class CrossMirrorRelationInfoQueries(
  driver: SqlDriver,
  internal val CrossMirrorRelationInfoAdapter: CrossMirrorRelationInfo.Adapter,
) : TransacterImpl(driver) {
  /**
   * Selects full rows for one station on one calendar day, newest start_time first, and passes the
   * 17 columns of each row to mapper by position. value must equal what SQLite's DATE() yields for
   * start_time, a YYYY-MM-DD string, or no row matches. Every column is read with !!, so a NULL in
   * any column throws when that row is mapped. Columns 4, 11 and 13 are decoded through the
   * adapter before mapper sees them.
   */
  public fun <T : Any> selectByDate(
    station_sn: String,
    `value`: String,
    mapper: (
      station_sn: String,
      record_id: Long,
      pre_relation_id: Long,
      next_relation_id: Long,
      event_type: Int,
      start_time: String,
      end_time: String,
      start_ms: Long,
      end_ms: Long,
      start_filename: String,
      end_filename: String,
      end_strength: Int,
      group_info: String,
      control_swicth: Int,
      picture_id: Long,
      mirror_noop_ms: Long,
      relation_id: Long
    ) -> T,
  ): Query<T> = SelectByDateQuery(station_sn, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      CrossMirrorRelationInfoAdapter.person_idAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      CrossMirrorRelationInfoAdapter.storage_statusAdapter.decode(cursor.getLong(11)!!),
      cursor.getString(12)!!,
      CrossMirrorRelationInfoAdapter.event_typeAdapter.decode(cursor.getLong(13)!!),
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
    )
  }

  /**
   * Same query as the generic overload, building each row into a CrossMirrorRelationInfo through
   * its constructor reference.
   */
  public fun selectByDate(
    station_sn: String,
    value_: String,
  ): Query<CrossMirrorRelationInfo> = selectByDate(station_sn, value_, ::CrossMirrorRelationInfo)

  /**
   * Returns only the relation_id of rows whose pre_relation_id is 0 for that station and day, i.e.
   * the heads of chains, newest first.
   */
  public fun selectStartRelationIdsByDate(station_sn: String, `value`: String): Query<Long> =
      SelectStartRelationIdsByDateQuery(station_sn, value) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Narrows the day's rows to a set of event types. The collection's size decides how many
   * placeholders the SQL gets, so the statement text changes with the size. An empty collection
   * yields an empty IN list, which SQLite treats as matching no rows.
   */
  public fun <T : Any> selectByEventType(
    station_sn: String,
    `value`: String,
    event_type: Collection<Int>,
    mapper: (
      station_sn: String,
      record_id: Long,
      pre_relation_id: Long,
      next_relation_id: Long,
      event_type: Int,
      start_time: String,
      end_time: String,
      start_ms: Long,
      end_ms: Long,
      start_filename: String,
      end_filename: String,
      end_strength: Int,
      group_info: String,
      control_swicth: Int,
      picture_id: Long,
      mirror_noop_ms: Long,
      relation_id: Long
    ) -> T,
  ): Query<T> = SelectByEventTypeQuery(station_sn, value, event_type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      CrossMirrorRelationInfoAdapter.person_idAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      CrossMirrorRelationInfoAdapter.storage_statusAdapter.decode(cursor.getLong(11)!!),
      cursor.getString(12)!!,
      CrossMirrorRelationInfoAdapter.event_typeAdapter.decode(cursor.getLong(13)!!),
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
    )
  }

  /**
   * Convenience overload mapping the rows of selectByEventType into CrossMirrorRelationInfo.
   */
  public fun selectByEventType(
    station_sn: String,
    value_: String,
    event_type: Collection<Int>,
  ): Query<CrossMirrorRelationInfo> = selectByEventType(station_sn, value_, event_type,
      ::CrossMirrorRelationInfo)

  /**
   * Yields the event_type of one relation, decoded by event_typeAdapter. With no matching row the
   * Query has no results, so executeAsOne throws while executeAsOneOrNull returns null.
   */
  public fun selectEventTypeById(station_sn: String, relation_id: Long): Query<Int> =
      SelectEventTypeByIdQuery(station_sn, relation_id) { cursor ->
    CrossMirrorRelationInfoAdapter.event_typeAdapter.decode(cursor.getLong(0)!!)
  }

  /**
   * Lists the relation_ids of the chain that starts at relation_id and follows next_relation_id
   * forward; the traversal is traced on SelectGroupByRelationIdQuery.
   */
  public fun selectGroupByRelationId(station_sn: String, relation_id: Long): Query<Long> =
      SelectGroupByRelationIdQuery(station_sn, relation_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Like selectGroupByRelationId, but each step locates the following row by its picture_id
   * instead of its relation_id.
   */
  public fun selectGroupByRelationIdLinkPictureId(station_sn: String, relation_id: Long):
      Query<Long> = SelectGroupByRelationIdLinkPictureIdQuery(station_sn, relation_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Fetches full rows for a set of relation_ids of one station, newest start_time first. Ids with
   * no row are simply absent, and an id repeated in the collection still matches its row only
   * once, since IN only tests membership.
   */
  public fun <T : Any> selectByIds(
    station_sn: String,
    relation_id: Collection<Long>,
    mapper: (
      station_sn: String,
      record_id: Long,
      pre_relation_id: Long,
      next_relation_id: Long,
      event_type: Int,
      start_time: String,
      end_time: String,
      start_ms: Long,
      end_ms: Long,
      start_filename: String,
      end_filename: String,
      end_strength: Int,
      group_info: String,
      control_swicth: Int,
      picture_id: Long,
      mirror_noop_ms: Long,
      relation_id: Long
    ) -> T,
  ): Query<T> = SelectByIdsQuery(station_sn, relation_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      CrossMirrorRelationInfoAdapter.person_idAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      CrossMirrorRelationInfoAdapter.storage_statusAdapter.decode(cursor.getLong(11)!!),
      cursor.getString(12)!!,
      CrossMirrorRelationInfoAdapter.event_typeAdapter.decode(cursor.getLong(13)!!),
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
    )
  }

  /**
   * Convenience overload mapping the rows of selectByIds into CrossMirrorRelationInfo.
   */
  public fun selectByIds(station_sn: String, relation_id: Collection<Long>):
      Query<CrossMirrorRelationInfo> = selectByIds(station_sn, relation_id,
      ::CrossMirrorRelationInfo)

  /**
   * Runs the same SQL as selectByIds through its own Query class, which differs only in its
   * toString label.
   */
  public fun <T : Any> selectByRelationIds(
    station_sn: String,
    relation_id: Collection<Long>,
    mapper: (
      station_sn: String,
      record_id: Long,
      pre_relation_id: Long,
      next_relation_id: Long,
      event_type: Int,
      start_time: String,
      end_time: String,
      start_ms: Long,
      end_ms: Long,
      start_filename: String,
      end_filename: String,
      end_strength: Int,
      group_info: String,
      control_swicth: Int,
      picture_id: Long,
      mirror_noop_ms: Long,
      relation_id: Long
    ) -> T,
  ): Query<T> = SelectByRelationIdsQuery(station_sn, relation_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      CrossMirrorRelationInfoAdapter.person_idAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      CrossMirrorRelationInfoAdapter.storage_statusAdapter.decode(cursor.getLong(11)!!),
      cursor.getString(12)!!,
      CrossMirrorRelationInfoAdapter.event_typeAdapter.decode(cursor.getLong(13)!!),
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
    )
  }

  /**
   * Convenience overload mapping the rows of selectByRelationIds into CrossMirrorRelationInfo.
   */
  public fun selectByRelationIds(station_sn: String, relation_id: Collection<Long>):
      Query<CrossMirrorRelationInfo> = selectByRelationIds(station_sn, relation_id,
      ::CrossMirrorRelationInfo)

  /**
   * Returns every relation_id of the station's rows on that day, newest first, without the
   * chain-head filter used by selectStartRelationIdsByDate.
   */
  public fun selectIdsByDate(station_sn: String, `value`: String): Query<Long> =
      SelectIdsByDateQuery(station_sn, value) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * COUNT(*) always produces exactly one row, so this Query yields a single value, 0 when nothing
   * matches.
   */
  public fun selectCountByDate(station_sn: String, `value`: String): Query<Long> =
      SelectCountByDateQuery(station_sn, value) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Takes pictureId before stationSn, the reverse of the other methods, and binds them in that
   * order; yields at most one relation_id.
   */
  public fun selectStartRelationIdByPictureId(pictureId: Long, stationSn: String): Query<Long> =
      SelectStartRelationIdByPictureIdQuery(pictureId, stationSn) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * INSERT OR REPLACE makes a row that conflicts with an existing key replace it instead of
   * failing. The statement names no columns, so the 17 bindings must follow the table's declared
   * column order exactly; adding or reordering a column means changing both.
   */
  public fun insert(info: CrossMirrorRelationInfo) {
    // The number is the identifier the driver may use to cache this fixed prepared statement; 17
    // is the count of placeholders.
    driver.execute(-654495495,
        """INSERT OR REPLACE INTO CrossMirrorRelationInfo VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""",
        17) {
      // Binding indexes are 0-based, so index 16 below is the 17th and last placeholder.
      bindString(0, info.station_sn)
      bindLong(1, info.relation_id)
      bindLong(2, info.record_id)
      bindLong(3, info.picture_id)
      // Typed values pass through the adapter's encode so the stored form matches what the select
      // mappers decode.
      bindLong(4, CrossMirrorRelationInfoAdapter.person_idAdapter.encode(info.person_id))
      bindString(5, info.start_time)
      bindString(6, info.end_time)
      bindLong(7, info.pre_relation_id)
      bindLong(8, info.next_relation_id)
      bindString(9, info.table_version)
      bindString(10, info.update_time)
      bindLong(11, CrossMirrorRelationInfoAdapter.storage_statusAdapter.encode(info.storage_status))
      bindString(12, info.storage_label)
      bindLong(13, CrossMirrorRelationInfoAdapter.event_typeAdapter.encode(info.event_type))
      bindLong(14, info.start_timestamp)
      bindLong(15, info.end_timestamp)
      bindLong(16, info.update_timestamp)
    }
    // Wakes every listener registered under the table name, which covers every Query class in this
    // file; inside a transaction TransacterImpl holds the notification until commit.
    notifyQueries(-654495495) { emit ->
      emit("CrossMirrorRelationInfo")
    }
  }

  /**
   * Removes every row belonging to one station.
   */
  public fun deleteByStationSn(station_sn: String) {
    driver.execute(-1444333779,
        """DELETE FROM CrossMirrorRelationInfo WHERE station_sn = ?""", 1) {
          bindString(0, station_sn)
        }
    notifyQueries(-1444333779) { emit ->
      emit("CrossMirrorRelationInfo")
    }
  }

  /**
   * The placeholder count depends on the collection size, so null is passed as the identifier and
   * the driver does not reuse a cached statement.
   */
  public fun deleteByRecordIds(station_sn: String, record_id: Collection<Long>) {
    // createArguments builds a parenthesised list of question marks; for example 3 ids give (?, ?,
    // ?), making 4 bound arguments together with station_sn.
    val record_idIndexes = createArguments(count = record_id.size)
    driver.execute(null,
        """DELETE FROM CrossMirrorRelationInfo WHERE station_sn = ? AND record_id IN $record_idIndexes""",
        1 + record_id.size) {
      bindString(0, station_sn)
      // Ids take indexes 1 onward because index 0 already holds station_sn.
      record_id.forEachIndexed { index, record_id_ ->
          bindLong(index + 1, record_id_)
      }
    }
    // The notification uses a fixed number even though execute received null; listeners are
    // matched by the emitted table name.
    notifyQueries(1630580005) { emit ->
      emit("CrossMirrorRelationInfo")
    }
  }

  /**
   * Empties the table for all stations; the statement has no parameters, so no binder is passed.
   */
  public fun deleteAll() {
    driver.execute(1102053814, """DELETE FROM CrossMirrorRelationInfo""", 0)
    notifyQueries(1102053814) { emit ->
      emit("CrossMirrorRelationInfo")
    }
  }

  /**
   * Deletes by relation_id instead of record_id; the placeholder list, null identifier and binding
   * offsets work as in deleteByRecordIds.
   */
  public fun deleteByRelationIds(station_sn: String, relation_id: Collection<Long>) {
    val relation_idIndexes = createArguments(count = relation_id.size)
    driver.execute(null,
        """DELETE FROM CrossMirrorRelationInfo WHERE station_sn = ? AND relation_id IN $relation_idIndexes""",
        1 + relation_id.size) {
      bindString(0, station_sn)
      relation_id.forEachIndexed { index, relation_id_ ->
          bindLong(index + 1, relation_id_)
      }
    }
    notifyQueries(-733899750) { emit ->
      emit("CrossMirrorRelationInfo")
    }
  }

  /**
   * Keeps the arguments of selectByDate; the SQL runs anew on each execution, so rows written
   * later appear the next time the Query is executed.
   */
  internal inner class SelectByDateQuery<out T : Any>(
    public val station_sn: String,
    public val `value`: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listening on the table name ties this query to the notifyQueries call of every write method
     * in this class.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CrossMirrorRelationInfo", listener = listener)
    }

    /**
     * ORDER BY start_time DESC compares the stored text, so the order is chronological only while
     * the start_time strings sort the same way as their times.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-899375359,
        """SELECT * FROM CrossMirrorRelationInfo WHERE station_sn = ? AND DATE(start_time) = ? ORDER BY start_time DESC""",
        mapper, 2) {
      bindString(0, station_sn)
      bindString(1, value)
    }

    /**
     * The label names the source statement and is what shows when the Query is printed or logged.
     */
    override fun toString(): String = "CrossMirrorRelationInfo.sq:selectByDate"
  }

  /**
   * Keeps the arguments of selectStartRelationIdsByDate; its rows are single relation_id values.
   */
  internal inner class SelectStartRelationIdsByDateQuery<out T : Any>(
    public val station_sn: String,
    public val `value`: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CrossMirrorRelationInfo", listener = listener)
    }

    /**
     * pre_relation_id = 0 marks a row with no predecessor, which is how chain heads are told
     * apart.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1095314683, """SELECT relation_id FROM CrossMirrorRelationInfo WHERE station_sn = ? AND DATE(start_time) = ? AND pre_relation_id = 0 ORDER BY start_time DESC""",
        mapper, 2) {
      bindString(0, station_sn)
      bindString(1, value)
    }

    override fun toString(): String = "CrossMirrorRelationInfo.sq:selectStartRelationIdsByDate"
  }

  /**
   * Keeps the arguments of selectByEventType, including the event type collection whose size
   * shapes the SQL.
   */
  internal inner class SelectByEventTypeQuery<out T : Any>(
    public val station_sn: String,
    public val `value`: String,
    public val event_type: Collection<Int>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CrossMirrorRelationInfo", listener = listener)
    }

    /**
     * The SQL text is rebuilt on every execution because its placeholder count follows
     * event_type.size, so no cache identifier is given.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // For example, event types [1, 3] give IN (?, ?) and 4 arguments in total.
      val event_typeIndexes = createArguments(count = event_type.size)
      // trimMargin strips the leading whitespace and | markers, leaving plain SQL.
      return driver.executeQuery(null, """
      |SELECT * FROM CrossMirrorRelationInfo
      |WHERE station_sn = ? AND DATE(start_time) = ? AND event_type IN $event_typeIndexes ORDER BY start_time DESC
      """.trimMargin(), mapper, 2 + event_type.size) {
        bindString(0, station_sn)
        bindString(1, value)
        // Event types start at index 2, after station_sn and value, and are encoded with
        // event_typeAdapter so they compare against the stored form.
        event_type.forEachIndexed { index, event_type_ ->
            bindLong(index + 2, CrossMirrorRelationInfoAdapter.event_typeAdapter.encode(event_type_))
        }
      }
    }

    override fun toString(): String = "CrossMirrorRelationInfo.sq:selectByEventType"
  }

  /**
   * Query for the single event_type column of one row addressed by station and relation_id.
   */
  internal inner class SelectEventTypeByIdQuery<out T : Any>(
    public val station_sn: String,
    public val relation_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-315523830,
        """SELECT event_type FROM CrossMirrorRelationInfo WHERE station_sn = ? AND relation_id = ?""",
        mapper, 2) {
      bindString(0, station_sn)
      bindLong(1, relation_id)
    }

    override fun toString(): String = "CrossMirrorRelationInfo.sq:selectEventTypeById"
  }

  /**
   * The recursive CTE starts from the row matching station_sn and relation_id. Each step joins the
   * row of the same station whose relation_id equals the previous next_relation_id, ending when
   * that value is 0 or no row matches. Example: rows 5 with next 8 and 8 with next 0 give 5 then
   * 8. An unknown start relation gives an empty result, and the output has no ORDER BY.
   */
  internal inner class SelectGroupByRelationIdQuery<out T : Any>(
    public val station_sn: String,
    public val relation_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CrossMirrorRelationInfo", listener = listener)
    }

    // Walks the chain of relations from the given one by following next_relation_id.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(326671409, """
    |WITH RECURSIVE cte(relation_id, next_relation_id, station_sn) AS (
    |    SELECT relation_id, next_relation_id, station_sn FROM CrossMirrorRelationInfo WHERE station_sn = ? AND relation_id = ?
    |    UNION ALL
    |    SELECT CrossMirrorRelationInfo.relation_id, CrossMirrorRelationInfo.next_relation_id, CrossMirrorRelationInfo.station_sn
    |    FROM CrossMirrorRelationInfo JOIN cte ON CrossMirrorRelationInfo.relation_id = cte.next_relation_id AND CrossMirrorRelationInfo.station_sn = cte.station_sn
    |    AND cte.next_relation_id != 0
    |)
    |SELECT cte.relation_id FROM cte
    """.trimMargin(), mapper, 2) {
      // These two bindings fill the anchor SELECT; the recursive part of the CTE has no
      // placeholders.
      bindString(0, station_sn)
      bindLong(1, relation_id)
    }

    override fun toString(): String = "CrossMirrorRelationInfo.sq:selectGroupByRelationId"
  }

  /**
   * Each step joins the row whose picture_id equals the previous next_relation_id; rows with
   * picture_id 0 are never joined, and a next_relation_id of 0 ends the walk. Example: relation 5
   * with next_relation_id 30, followed by a row with picture_id 30, relation_id 9 and
   * next_relation_id 0, gives 5 then 9.
   */
  internal inner class SelectGroupByRelationIdLinkPictureIdQuery<out T : Any>(
    public val station_sn: String,
    public val relation_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CrossMirrorRelationInfo", listener = listener)
    }

    // Walks the chain by matching next_relation_id against picture_id of the following row.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-269380818, """
    |WITH RECURSIVE cte(relation_id, next_relation_id, station_sn) AS (
    |    SELECT relation_id, next_relation_id, station_sn FROM CrossMirrorRelationInfo WHERE station_sn = ? AND relation_id = ?
    |    UNION ALL
    |    SELECT CrossMirrorRelationInfo.relation_id, CrossMirrorRelationInfo.next_relation_id, CrossMirrorRelationInfo.station_sn
    |    FROM CrossMirrorRelationInfo JOIN cte ON CrossMirrorRelationInfo.picture_id = cte.next_relation_id AND CrossMirrorRelationInfo.station_sn = cte.station_sn
    |    AND CrossMirrorRelationInfo.picture_id != 0 AND cte.next_relation_id != 0
    |)
    |SELECT cte.relation_id FROM cte
    """.trimMargin(), mapper, 2) {
      // Bindings fill the anchor SELECT only: station first, then the starting relation_id.
      bindString(0, station_sn)
      bindLong(1, relation_id)
    }

    override fun toString(): String =
        "CrossMirrorRelationInfo.sq:selectGroupByRelationIdLinkPictureId"
  }

  /**
   * Query behind selectByIds; its SQL depends on relation_id.size and is therefore run with a null
   * identifier.
   */
  internal inner class SelectByIdsQuery<out T : Any>(
    public val station_sn: String,
    public val relation_id: Collection<Long>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // For example, 2 ids give IN (?, ?) and 3 bound arguments including station_sn.
      val relation_idIndexes = createArguments(count = relation_id.size)
      return driver.executeQuery(null, """SELECT * FROM CrossMirrorRelationInfo WHERE station_sn = ? AND relation_id IN $relation_idIndexes ORDER BY start_time DESC""",
          mapper, 1 + relation_id.size) {
        bindString(0, station_sn)
        // relation_ids bind from index 1 onward because index 0 holds station_sn.
        relation_id.forEachIndexed { index, relation_id_ ->
            bindLong(index + 1, relation_id_)
        }
      }
    }

    override fun toString(): String = "CrossMirrorRelationInfo.sq:selectByIds"
  }

  /**
   * Same SQL and bindings as SelectByIdsQuery; only the toString label differs.
   */
  internal inner class SelectByRelationIdsQuery<out T : Any>(
    public val station_sn: String,
    public val relation_id: Collection<Long>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Placeholder list sized to relation_id; an empty collection yields an empty IN list and no
      // rows.
      val relation_idIndexes = createArguments(count = relation_id.size)
      return driver.executeQuery(null, """SELECT * FROM CrossMirrorRelationInfo WHERE station_sn = ? AND relation_id IN $relation_idIndexes ORDER BY start_time DESC""",
          mapper, 1 + relation_id.size) {
        bindString(0, station_sn)
        relation_id.forEachIndexed { index, relation_id_ ->
            bindLong(index + 1, relation_id_)
        }
      }
    }

    override fun toString(): String = "CrossMirrorRelationInfo.sq:selectByRelationIds"
  }

  /**
   * Keeps the arguments of selectIdsByDate; its rows are relation_id values for the day.
   */
  internal inner class SelectIdsByDateQuery<out T : Any>(
    public val station_sn: String,
    public val `value`: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CrossMirrorRelationInfo", listener = listener)
    }

    /**
     * Same station and DATE(start_time) filter and ordering as selectByDate, returning only
     * relation_id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1117690463,
        """SELECT relation_id FROM CrossMirrorRelationInfo WHERE station_sn = ? AND DATE(start_time) = ? ORDER BY start_time DESC""",
        mapper, 2) {
      bindString(0, station_sn)
      bindString(1, value)
    }

    override fun toString(): String = "CrossMirrorRelationInfo.sq:selectIdsByDate"
  }

  /**
   * Keeps the arguments of selectCountByDate.
   */
  internal inner class SelectCountByDateQuery<out T : Any>(
    public val station_sn: String,
    public val `value`: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CrossMirrorRelationInfo", listener = listener)
    }

    /**
     * Uses the same station and DATE(start_time) filter as selectByDate, so the count equals the
     * number of rows selectByDate would return.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-453359176,
        """SELECT COUNT(*) FROM CrossMirrorRelationInfo WHERE station_sn = ? AND DATE(start_time) = ?""",
        mapper, 2) {
      bindString(0, station_sn)
      bindString(1, value)
    }

    override fun toString(): String = "CrossMirrorRelationInfo.sq:selectCountByDate"
  }

  /**
   * The CTE seeds with that station's rows whose picture_id is pictureId and whose stored
   * event_type is 0, compared raw rather than through event_typeAdapter. It then repeatedly joins
   * the row whose picture_id equals the current pre_relation_id and whose next_relation_id is not
   * 0. Only rows with pre_relation_id 0 are returned, and LIMIT 1 keeps one, with no ORDER BY
   * deciding which. Example: a seed with pre_relation_id 30, then a row with picture_id 30,
   * next_relation_id 40 and pre_relation_id 0, returns that row's relation_id.
   */
  internal inner class SelectStartRelationIdByPictureIdQuery<out T : Any>(
    public val pictureId: Long,
    public val stationSn: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("CrossMirrorRelationInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("CrossMirrorRelationInfo", listener = listener)
    }

    // Walks backwards via pre_relation_id until the first relation of the chain is reached.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1709291387, """
    |WITH RECURSIVE cte AS (
    |  SELECT relation_id, pre_relation_id, picture_id, next_relation_id, station_sn
    |  FROM CrossMirrorRelationInfo
    |  WHERE picture_id = ? AND station_sn = ? AND event_type = 0
    |  UNION ALL
    |  SELECT t.relation_id, t.pre_relation_id, t.picture_id, t.next_relation_id, t.station_sn
    |  FROM CrossMirrorRelationInfo t
    |  JOIN cte ON t.picture_id = cte.pre_relation_id AND t.next_relation_id!=0 AND t.station_sn = cte.station_sn
    |)
    |SELECT relation_id
    |FROM cte
    |WHERE pre_relation_id = 0 LIMIT 1
    """.trimMargin(), mapper, 2) {
      // Placeholders follow the SQL text: picture_id is the first, station_sn the second.
      bindLong(0, pictureId)
      bindString(1, stationSn)
    }

    /**
     * Label naming the source statement, shown when the Query is printed.
     */
    override fun toString(): String = "CrossMirrorRelationInfo.sq:selectStartRelationIdByPictureId"
  }
}

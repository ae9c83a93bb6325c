/*
 * Reads and writes per-station person records in the PersonBasicInfo table through a SQLDelight
 * driver. The select methods return Query objects that run their SQL only when executed, and they
 * turn each row into a caller-chosen value by reading 13 columns by position. Integer columns pass
 * through the adapter in both directions. The insert and delete methods run their SQL and then
 * notify the listeners registered on "PersonBasicInfo", so any live query built here runs again.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The adapter converts each Int field of PersonBasicInfo to the Long the driver stores, and back
 * again when reading.
 */
public class PersonBasicInfoQueries(
  driver: SqlDriver,
  internal val PersonBasicInfoAdapter: PersonBasicInfo.Adapter,
) : TransacterImpl(driver) {
  /**
   * Builds a SelectAllQuery whose row mapper reads columns 0 to 12 by index, so the table's column
   * order must match the mapper's parameter order. Each !! throws if that column holds NULL.
   */
  public fun <T : Any> selectAll(station_sn: String, mapper: (
    station_sn: String,
    person_id: Int,
    group_id: Int,
    house: String,
    name: String,
    gender: Int,
    age: Int,
    relation: String,
    notice_flag: Int,
    ignore_flag: Int,
    location_flag: Int,
    table_version: String,
    update_time: String,
  ) -> T): Query<T> = SelectAllQuery(station_sn) { cursor ->
    mapper(
      cursor.getString(0)!!,
      PersonBasicInfoAdapter.person_idAdapter.decode(cursor.getLong(1)!!),
      PersonBasicInfoAdapter.group_idAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      PersonBasicInfoAdapter.genderAdapter.decode(cursor.getLong(5)!!),
      PersonBasicInfoAdapter.ageAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7)!!,
      PersonBasicInfoAdapter.notice_flagAdapter.decode(cursor.getLong(8)!!),
      PersonBasicInfoAdapter.ignore_flagAdapter.decode(cursor.getLong(9)!!),
      PersonBasicInfoAdapter.location_flagAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)!!,
      cursor.getString(12)!!,
    )
  }

  /**
   * Overload that maps every row straight into a PersonBasicInfo instance.
   */
  public fun selectAll(station_sn: String): Query<PersonBasicInfo> = selectAll(station_sn) { station_sn, person_id, group_id, house, name, gender, age, relation, notice_flag, ignore_flag, location_flag, table_version, update_time ->
    PersonBasicInfo(
      station_sn,
      person_id,
      group_id,
      house,
      name,
      gender,
      age,
      relation,
      notice_flag,
      ignore_flag,
      location_flag,
      table_version,
      update_time,
    )
  }

  /**
   * Decodes rows the same way as selectAll, but restricts them to the given person ids. The query
   * keeps a reference to the collection, so each execution binds whatever the collection holds at
   * that moment.
   */
  public fun <T : Any> selectByIds(
    station_sn: String,
    person_id: Collection<Int>,
    mapper: (
    station_sn: String,
    person_id: Int,
    group_id: Int,
    house: String,
    name: String,
    gender: Int,
    age: Int,
    relation: String,
    notice_flag: Int,
    ignore_flag: Int,
    location_flag: Int,
    table_version: String,
    update_time: String,
  ) -> T,
  ): Query<T> = SelectByIdsQuery(station_sn, person_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      PersonBasicInfoAdapter.person_idAdapter.decode(cursor.getLong(1)!!),
      PersonBasicInfoAdapter.group_idAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      PersonBasicInfoAdapter.genderAdapter.decode(cursor.getLong(5)!!),
      PersonBasicInfoAdapter.ageAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7)!!,
      PersonBasicInfoAdapter.notice_flagAdapter.decode(cursor.getLong(8)!!),
      PersonBasicInfoAdapter.ignore_flagAdapter.decode(cursor.getLong(9)!!),
      PersonBasicInfoAdapter.location_flagAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)!!,
      cursor.getString(12)!!,
    )
  }

  /**
   * Overload that maps every row straight into a PersonBasicInfo instance.
   */
  public fun selectByIds(station_sn: String, person_id: Collection<Int>): Query<PersonBasicInfo> =
      selectByIds(station_sn, person_id) { station_sn, person_id, group_id, house, name, gender, age, relation, notice_flag, ignore_flag, location_flag, table_version, update_time ->
    PersonBasicInfo(
      station_sn,
      person_id,
      group_id,
      house,
      name,
      gender,
      age,
      relation,
      notice_flag,
      ignore_flag,
      location_flag,
      table_version,
      update_time,
    )
  }

  /**
   * INSERT OR REPLACE replaces an existing row that conflicts on a unique or primary key instead
   * of failing. This makes the method act as an upsert.
   */
  public fun insert(info: PersonBasicInfo) {
    driver.execute(-918838249, """
        |INSERT OR REPLACE INTO PersonBasicInfo(station_sn, person_id, group_id, house, name, gender, age, relation, notice_flag, ignore_flag, location_flag, table_version, update_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
          // Binding indexes 0 to 12 follow the column list in the SQL, which matches the declared
          // parameter count of 13.
          bindString(0, info.station_sn)
          bindLong(1, PersonBasicInfoAdapter.person_idAdapter.encode(info.person_id))
          bindLong(2, PersonBasicInfoAdapter.group_idAdapter.encode(info.group_id))
          bindString(3, info.house)
          bindString(4, info.name)
          bindLong(5, PersonBasicInfoAdapter.genderAdapter.encode(info.gender))
          bindLong(6, PersonBasicInfoAdapter.ageAdapter.encode(info.age))
          bindString(7, info.relation)
          bindLong(8, PersonBasicInfoAdapter.notice_flagAdapter.encode(info.notice_flag))
          bindLong(9, PersonBasicInfoAdapter.ignore_flagAdapter.encode(info.ignore_flag))
          bindLong(10, PersonBasicInfoAdapter.location_flagAdapter.encode(info.location_flag))
          bindString(11, info.table_version)
          bindString(12, info.update_time)
        }
    // Emitting the table name wakes every listener added by the query classes below, so their
    // results reload after the write.
    notifyQueries(-918838249) { emit ->
      emit("PersonBasicInfo")
    }
  }

  /**
   * Removes every row belonging to one station and leaves other stations' rows in place.
   */
  public fun deleteByStationSn(station_sn: String) {
    driver.execute(2064008527, """DELETE FROM PersonBasicInfo WHERE station_sn = ?""", 1) {
          bindString(0, station_sn)
        }
    notifyQueries(2064008527) { emit ->
      emit("PersonBasicInfo")
    }
  }

  /**
   * Clears the whole table. It binds nothing, which is why the parameter count is 0.
   */
  public fun deleteAll() {
    driver.execute(-1257877032, """DELETE FROM PersonBasicInfo""", 0)
    notifyQueries(-1257877032) { emit ->
      emit("PersonBasicInfo")
    }
  }

  /**
   * Query that keeps the station filter and registers its listeners on the table name. Because of
   * that, any notify from this class's writes marks it stale.
   */
  internal inner class SelectAllQuery<out T : Any>(
    public val station_sn: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener) {
      driver.addListener("PersonBasicInfo", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("PersonBasicInfo", listener = listener)
    }

    /**
     * The SQL runs only here, with station_sn bound as the single parameter at index 0.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1679824103, """SELECT * FROM PersonBasicInfo WHERE station_sn = ?""",
        mapper, 1) {
      bindString(0, station_sn)
    }

    public override fun toString(): String = "PersonBasicInfo.sq:selectAll"
  }

  /**
   * Query whose SQL text depends on how many ids it holds, so the text is rebuilt on every
   * execution.
   */
  internal inner class SelectByIdsQuery<out T : Any>(
    public val station_sn: String,
    public val person_id: Collection<Int>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener) {
      driver.addListener("PersonBasicInfo", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("PersonBasicInfo", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Creates one placeholder per id in parentheses; for example, three ids give "(?, ?, ?)".
      val personIdIndexes = createArguments(count = person_id.size)
      // A null identifier asks the driver not to cache the prepared statement, because the SQL
      // text changes with the id count.
      return driver.executeQuery(null,
          """SELECT * FROM PersonBasicInfo WHERE station_sn = ? AND person_id IN $personIdIndexes""",
          mapper, 1 + person_id.size) {
        bindString(0, station_sn)
        // The ids fill indexes 1 to n in the collection's iteration order, after station_sn at
        // index 0.
        person_id.forEachIndexed { index, person_id_ ->
          bindLong(index + 1, PersonBasicInfoAdapter.person_idAdapter.encode(person_id_))
        }
      }
    }

    public override fun toString(): String = "PersonBasicInfo.sq:selectByIds"
  }
}

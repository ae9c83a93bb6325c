/*
 * Wraps the RecordCropPictureInfo table in SQLDelight calls: typed reads keyed by station serial
 * plus record id, picture id, day or time window, and writes that insert, replace or delete rows.
 * Each read method builds one of the inner Query classes, which keeps the bound arguments, runs
 * its SQL through the shared driver whenever it is executed, and turns each cursor row into a
 * value with a row mapper. Int fields pass through RecordCropPictureInfoAdapter, encoded to Long
 * when bound and decoded when read, so the cursor positions used by the mappers must follow the
 * table's column order. Every write calls notifyQueries with the table name afterwards, so live
 * queries registered through addListener learn that the data changed and can re-run.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Holds the driver through TransacterImpl and the column adapters that turn the table's Int fields
 * into the Long values SQLite stores and back; every read mapper and write binding in this class
 * goes through this one adapter instance.
 */
class RecordCropPictureInfoQueries(
  driver: SqlDriver,
  internal val RecordCropPictureInfoAdapter: RecordCropPictureInfo.Adapter,
) : TransacterImpl(driver) {
  /**
   * Builds a query for the rows with the given station serial and record id, passing each row
   * through the caller's mapper. The lambda reads the 33 columns by position 0 to 32 in table
   * order and decodes the Int columns with their adapters; a NULL in any column makes its !! throw
   * a NullPointerException while that row is read. Nothing touches the database until the returned
   * Query is executed.
   */
  public fun <T : Any> selectByRecordId(
    station_sn: String,
    record_id: Long,
    mapper: (
    station_sn: String,
    picture_id: Long,
    record_id: Long,
    storage_type: Int,
    detection_type: Int,
    person_id: Int,
    crop_path: String,
    str_reserve: String,
    person_recog_flag: Int,
    crop_pic_quality: Int,
    pic_marking_flag: Int,
    group_id: Int,
    int_reserve: Int,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    crop_id: Long,
    recorg_id: Long,
    body_pic_marking_flag: Int,
    start_time: String,
    end_time: String,
    feature_path: String,
    bbox_ul_x: Int,
    bbox_ul_y: Int,
    bbox_bd_x: Int,
    bbox_bd_y: Int,
    property_: Int,
    up_color: Int,
    down_color: Int,
    start_timestamp: Long,
    end_timestamp: Long,
    update_timestamp: Long,
  ) -> T,
  ): Query<T> = SelectByRecordIdQuery(station_sn, record_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      RecordCropPictureInfoAdapter.storage_typeAdapter.decode(cursor.getLong(3)!!),
      RecordCropPictureInfoAdapter.detection_typeAdapter.decode(cursor.getLong(4)!!),
      RecordCropPictureInfoAdapter.person_idAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      RecordCropPictureInfoAdapter.person_recog_flagAdapter.decode(cursor.getLong(8)!!),
      RecordCropPictureInfoAdapter.crop_pic_qualityAdapter.decode(cursor.getLong(9)!!),
      RecordCropPictureInfoAdapter.pic_marking_flagAdapter.decode(cursor.getLong(10)!!),
      RecordCropPictureInfoAdapter.group_idAdapter.decode(cursor.getLong(11)!!),
      RecordCropPictureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!),
      RecordCropPictureInfoAdapter.storage_statusAdapter.decode(cursor.getLong(13)!!),
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      RecordCropPictureInfoAdapter.body_pic_marking_flagAdapter.decode(cursor.getLong(19)!!),
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      RecordCropPictureInfoAdapter.bbox_ul_xAdapter.decode(cursor.getLong(23)!!),
      RecordCropPictureInfoAdapter.bbox_ul_yAdapter.decode(cursor.getLong(24)!!),
      RecordCropPictureInfoAdapter.bbox_bd_xAdapter.decode(cursor.getLong(25)!!),
      RecordCropPictureInfoAdapter.bbox_bd_yAdapter.decode(cursor.getLong(26)!!),
      RecordCropPictureInfoAdapter.property_Adapter.decode(cursor.getLong(27)!!),
      RecordCropPictureInfoAdapter.up_colorAdapter.decode(cursor.getLong(28)!!),
      RecordCropPictureInfoAdapter.down_colorAdapter.decode(cursor.getLong(29)!!),
      cursor.getLong(30)!!,
      cursor.getLong(31)!!,
      cursor.getLong(32)!!,
    )
  }

  /**
   * Convenience form whose mapper builds RecordCropPictureInfo from the 33 decoded values in the
   * same order, so callers get the table's data class directly.
   */
  public fun selectByRecordId(station_sn: String, record_id: Long): Query<RecordCropPictureInfo> =
      selectByRecordId(station_sn, record_id) { station_sn, picture_id, record_id, storage_type, detection_type, person_id, crop_path, str_reserve, person_recog_flag, crop_pic_quality, pic_marking_flag, group_id, int_reserve, storage_status, storage_label, table_version, update_time, crop_id, recorg_id, body_pic_marking_flag, start_time, end_time, feature_path, bbox_ul_x, bbox_ul_y, bbox_bd_x, bbox_bd_y, property_, up_color, down_color, start_timestamp, end_timestamp, update_timestamp ->
    RecordCropPictureInfo(
      station_sn,
      picture_id,
      record_id,
      storage_type,
      detection_type,
      person_id,
      crop_path,
      str_reserve,
      person_recog_flag,
      crop_pic_quality,
      pic_marking_flag,
      group_id,
      int_reserve,
      storage_status,
      storage_label,
      table_version,
      update_time,
      crop_id,
      recorg_id,
      body_pic_marking_flag,
      start_time,
      end_time,
      feature_path,
      bbox_ul_x,
      bbox_ul_y,
      bbox_bd_x,
      bbox_bd_y,
      property_,
      up_color,
      down_color,
      start_timestamp,
      end_timestamp,
      update_timestamp,
    )
  }

  /**
   * Same shape as selectByRecordId but filters on station serial and picture id; the cursor lambda
   * reads identical positions, so the two must change together if the table's columns move.
   */
  public fun <T : Any> selectByPictureId(
    station_sn: String,
    picture_id: Long,
    mapper: (
    station_sn: String,
    picture_id: Long,
    record_id: Long,
    storage_type: Int,
    detection_type: Int,
    person_id: Int,
    crop_path: String,
    str_reserve: String,
    person_recog_flag: Int,
    crop_pic_quality: Int,
    pic_marking_flag: Int,
    group_id: Int,
    int_reserve: Int,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    crop_id: Long,
    recorg_id: Long,
    body_pic_marking_flag: Int,
    start_time: String,
    end_time: String,
    feature_path: String,
    bbox_ul_x: Int,
    bbox_ul_y: Int,
    bbox_bd_x: Int,
    bbox_bd_y: Int,
    property_: Int,
    up_color: Int,
    down_color: Int,
    start_timestamp: Long,
    end_timestamp: Long,
    update_timestamp: Long,
  ) -> T,
  ): Query<T> = SelectByPictureIdQuery(station_sn, picture_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      RecordCropPictureInfoAdapter.storage_typeAdapter.decode(cursor.getLong(3)!!),
      RecordCropPictureInfoAdapter.detection_typeAdapter.decode(cursor.getLong(4)!!),
      RecordCropPictureInfoAdapter.person_idAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      RecordCropPictureInfoAdapter.person_recog_flagAdapter.decode(cursor.getLong(8)!!),
      RecordCropPictureInfoAdapter.crop_pic_qualityAdapter.decode(cursor.getLong(9)!!),
      RecordCropPictureInfoAdapter.pic_marking_flagAdapter.decode(cursor.getLong(10)!!),
      RecordCropPictureInfoAdapter.group_idAdapter.decode(cursor.getLong(11)!!),
      RecordCropPictureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!),
      RecordCropPictureInfoAdapter.storage_statusAdapter.decode(cursor.getLong(13)!!),
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      RecordCropPictureInfoAdapter.body_pic_marking_flagAdapter.decode(cursor.getLong(19)!!),
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      RecordCropPictureInfoAdapter.bbox_ul_xAdapter.decode(cursor.getLong(23)!!),
      RecordCropPictureInfoAdapter.bbox_ul_yAdapter.decode(cursor.getLong(24)!!),
      RecordCropPictureInfoAdapter.bbox_bd_xAdapter.decode(cursor.getLong(25)!!),
      RecordCropPictureInfoAdapter.bbox_bd_yAdapter.decode(cursor.getLong(26)!!),
      RecordCropPictureInfoAdapter.property_Adapter.decode(cursor.getLong(27)!!),
      RecordCropPictureInfoAdapter.up_colorAdapter.decode(cursor.getLong(28)!!),
      RecordCropPictureInfoAdapter.down_colorAdapter.decode(cursor.getLong(29)!!),
      cursor.getLong(30)!!,
      cursor.getLong(31)!!,
      cursor.getLong(32)!!,
    )
  }

  /**
   * Wraps the generic selectByPictureId with a mapper that builds RecordCropPictureInfo, keeping
   * the argument order identical to the constructor.
   */
  public fun selectByPictureId(station_sn: String, picture_id: Long):
      Query<RecordCropPictureInfo> = selectByPictureId(station_sn, picture_id) { station_sn, picture_id, record_id, storage_type, detection_type, person_id, crop_path, str_reserve, person_recog_flag, crop_pic_quality, pic_marking_flag, group_id, int_reserve, storage_status, storage_label, table_version, update_time, crop_id, recorg_id, body_pic_marking_flag, start_time, end_time, feature_path, bbox_ul_x, bbox_ul_y, bbox_bd_x, bbox_bd_y, property_, up_color, down_color, start_timestamp, end_timestamp, update_timestamp ->
    RecordCropPictureInfo(
      station_sn,
      picture_id,
      record_id,
      storage_type,
      detection_type,
      person_id,
      crop_path,
      str_reserve,
      person_recog_flag,
      crop_pic_quality,
      pic_marking_flag,
      group_id,
      int_reserve,
      storage_status,
      storage_label,
      table_version,
      update_time,
      crop_id,
      recorg_id,
      body_pic_marking_flag,
      start_time,
      end_time,
      feature_path,
      bbox_ul_x,
      bbox_ul_y,
      bbox_bd_x,
      bbox_bd_y,
      property_,
      up_color,
      down_color,
      start_timestamp,
      end_timestamp,
      update_timestamp,
    )
  }

  /**
   * Selects the rows of one station whose record id is in the given collection. The collection is
   * kept in the query object and the SQL is assembled when it executes, with one placeholder per
   * element.
   */
  public fun <T : Any> selectByRecordIds(
    station_sn: String,
    record_id: Collection<Long>,
    mapper: (
    station_sn: String,
    picture_id: Long,
    record_id: Long,
    storage_type: Int,
    detection_type: Int,
    person_id: Int,
    crop_path: String,
    str_reserve: String,
    person_recog_flag: Int,
    crop_pic_quality: Int,
    pic_marking_flag: Int,
    group_id: Int,
    int_reserve: Int,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    crop_id: Long,
    recorg_id: Long,
    body_pic_marking_flag: Int,
    start_time: String,
    end_time: String,
    feature_path: String,
    bbox_ul_x: Int,
    bbox_ul_y: Int,
    bbox_bd_x: Int,
    bbox_bd_y: Int,
    property_: Int,
    up_color: Int,
    down_color: Int,
    start_timestamp: Long,
    end_timestamp: Long,
    update_timestamp: Long,
  ) -> T,
  ): Query<T> = SelectByRecordIdsQuery(station_sn, record_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      RecordCropPictureInfoAdapter.storage_typeAdapter.decode(cursor.getLong(3)!!),
      RecordCropPictureInfoAdapter.detection_typeAdapter.decode(cursor.getLong(4)!!),
      RecordCropPictureInfoAdapter.person_idAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      RecordCropPictureInfoAdapter.person_recog_flagAdapter.decode(cursor.getLong(8)!!),
      RecordCropPictureInfoAdapter.crop_pic_qualityAdapter.decode(cursor.getLong(9)!!),
      RecordCropPictureInfoAdapter.pic_marking_flagAdapter.decode(cursor.getLong(10)!!),
      RecordCropPictureInfoAdapter.group_idAdapter.decode(cursor.getLong(11)!!),
      RecordCropPictureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!),
      RecordCropPictureInfoAdapter.storage_statusAdapter.decode(cursor.getLong(13)!!),
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      RecordCropPictureInfoAdapter.body_pic_marking_flagAdapter.decode(cursor.getLong(19)!!),
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      RecordCropPictureInfoAdapter.bbox_ul_xAdapter.decode(cursor.getLong(23)!!),
      RecordCropPictureInfoAdapter.bbox_ul_yAdapter.decode(cursor.getLong(24)!!),
      RecordCropPictureInfoAdapter.bbox_bd_xAdapter.decode(cursor.getLong(25)!!),
      RecordCropPictureInfoAdapter.bbox_bd_yAdapter.decode(cursor.getLong(26)!!),
      RecordCropPictureInfoAdapter.property_Adapter.decode(cursor.getLong(27)!!),
      RecordCropPictureInfoAdapter.up_colorAdapter.decode(cursor.getLong(28)!!),
      RecordCropPictureInfoAdapter.down_colorAdapter.decode(cursor.getLong(29)!!),
      cursor.getLong(30)!!,
      cursor.getLong(31)!!,
      cursor.getLong(32)!!,
    )
  }

  /**
   * Typed form of selectByRecordIds that yields RecordCropPictureInfo objects.
   */
  public fun selectByRecordIds(station_sn: String, record_id: Collection<Long>):
      Query<RecordCropPictureInfo> = selectByRecordIds(station_sn, record_id) { station_sn, picture_id, record_id, storage_type, detection_type, person_id, crop_path, str_reserve, person_recog_flag, crop_pic_quality, pic_marking_flag, group_id, int_reserve, storage_status, storage_label, table_version, update_time, crop_id, recorg_id, body_pic_marking_flag, start_time, end_time, feature_path, bbox_ul_x, bbox_ul_y, bbox_bd_x, bbox_bd_y, property_, up_color, down_color, start_timestamp, end_timestamp, update_timestamp ->
    RecordCropPictureInfo(
      station_sn,
      picture_id,
      record_id,
      storage_type,
      detection_type,
      person_id,
      crop_path,
      str_reserve,
      person_recog_flag,
      crop_pic_quality,
      pic_marking_flag,
      group_id,
      int_reserve,
      storage_status,
      storage_label,
      table_version,
      update_time,
      crop_id,
      recorg_id,
      body_pic_marking_flag,
      start_time,
      end_time,
      feature_path,
      bbox_ul_x,
      bbox_ul_y,
      bbox_bd_x,
      bbox_bd_y,
      property_,
      up_color,
      down_color,
      start_timestamp,
      end_timestamp,
      update_timestamp,
    )
  }

  /**
   * Filters one station's rows by the calendar day of start_time: value is compared with
   * DATE(start_time), which SQLite gives as YYYY-MM-DD text, so value must use that form, and a
   * start_time SQLite cannot parse gives NULL and never matches. Rows are read by position as in
   * the other select mappers.
   */
  public fun <T : Any> selectByDate(
    station_sn: String,
    value: String,
    mapper: (
    station_sn: String,
    picture_id: Long,
    record_id: Long,
    storage_type: Int,
    detection_type: Int,
    person_id: Int,
    crop_path: String,
    str_reserve: String,
    person_recog_flag: Int,
    crop_pic_quality: Int,
    pic_marking_flag: Int,
    group_id: Int,
    int_reserve: Int,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    crop_id: Long,
    recorg_id: Long,
    body_pic_marking_flag: Int,
    start_time: String,
    end_time: String,
    feature_path: String,
    bbox_ul_x: Int,
    bbox_ul_y: Int,
    bbox_bd_x: Int,
    bbox_bd_y: Int,
    property_: Int,
    up_color: Int,
    down_color: Int,
    start_timestamp: Long,
    end_timestamp: Long,
    update_timestamp: Long,
  ) -> T,
  ): Query<T> = SelectByDateQuery(station_sn, value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      RecordCropPictureInfoAdapter.storage_typeAdapter.decode(cursor.getLong(3)!!),
      RecordCropPictureInfoAdapter.detection_typeAdapter.decode(cursor.getLong(4)!!),
      RecordCropPictureInfoAdapter.person_idAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      RecordCropPictureInfoAdapter.person_recog_flagAdapter.decode(cursor.getLong(8)!!),
      RecordCropPictureInfoAdapter.crop_pic_qualityAdapter.decode(cursor.getLong(9)!!),
      RecordCropPictureInfoAdapter.pic_marking_flagAdapter.decode(cursor.getLong(10)!!),
      RecordCropPictureInfoAdapter.group_idAdapter.decode(cursor.getLong(11)!!),
      RecordCropPictureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!),
      RecordCropPictureInfoAdapter.storage_statusAdapter.decode(cursor.getLong(13)!!),
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      RecordCropPictureInfoAdapter.body_pic_marking_flagAdapter.decode(cursor.getLong(19)!!),
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      RecordCropPictureInfoAdapter.bbox_ul_xAdapter.decode(cursor.getLong(23)!!),
      RecordCropPictureInfoAdapter.bbox_ul_yAdapter.decode(cursor.getLong(24)!!),
      RecordCropPictureInfoAdapter.bbox_bd_xAdapter.decode(cursor.getLong(25)!!),
      RecordCropPictureInfoAdapter.bbox_bd_yAdapter.decode(cursor.getLong(26)!!),
      RecordCropPictureInfoAdapter.property_Adapter.decode(cursor.getLong(27)!!),
      RecordCropPictureInfoAdapter.up_colorAdapter.decode(cursor.getLong(28)!!),
      RecordCropPictureInfoAdapter.down_colorAdapter.decode(cursor.getLong(29)!!),
      cursor.getLong(30)!!,
      cursor.getLong(31)!!,
      cursor.getLong(32)!!,
    )
  }

  /**
   * Typed selectByDate built on a different path: for each row a new SelectByDateCursorMapper
   * decodes the 33 columns into an array and passes it to SelectByDateRowMapper, and the result is
   * cast to RecordCropPictureInfo, which fails at run time if that mapper returns anything else.
   */
  public fun selectByDate(station_sn: String, value_: String): Query<RecordCropPictureInfo> =
      SelectByDateQuery(station_sn, value_) { cursor ->
    SelectByDateCursorMapper(SelectByDateRowMapper, this)(cursor) as RecordCropPictureInfo
  }


  /**
   * Adds a person filter to the day query. Instead of an inline lambda it wraps the mapper in
   * SelectByDateWithPersonCursorMapper, which reads the same 33 positions, and the query encodes
   * person_id with the adapter before binding so it compares with the stored form.
   */
  public fun <T : Any> selectByDateWithPerson(
    station_sn: String,
    value: String,
    person_id: Int,
    mapper: (
    station_sn: String,
    picture_id: Long,
    record_id: Long,
    storage_type: Int,
    detection_type: Int,
    person_id: Int,
    crop_path: String,
    str_reserve: String,
    person_recog_flag: Int,
    crop_pic_quality: Int,
    pic_marking_flag: Int,
    group_id: Int,
    int_reserve: Int,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    crop_id: Long,
    recorg_id: Long,
    body_pic_marking_flag: Int,
    start_time: String,
    end_time: String,
    feature_path: String,
    bbox_ul_x: Int,
    bbox_ul_y: Int,
    bbox_bd_x: Int,
    bbox_bd_y: Int,
    property_: Int,
    up_color: Int,
    down_color: Int,
    start_timestamp: Long,
    end_timestamp: Long,
    update_timestamp: Long,
  ) -> T,
  ): Query<T> = SelectByDateWithPersonQuery(station_sn, value, person_id,
      SelectByDateWithPersonCursorMapper(mapper, this))

  /**
   * Typed form; the lambda renames the parameters that would clash with this method's own
   * station_sn and person_id arguments, so the row values, not the filter arguments, reach the
   * constructor.
   */
  public fun selectByDateWithPerson(
    station_sn: String,
    value_: String,
    person_id: Int,
  ): Query<RecordCropPictureInfo> = selectByDateWithPerson(station_sn, value_, person_id) {
      // These names are positional only: the 33 values arrive in cursor order whatever they are
      // called, so property here receives the decoded value of column 27.
      station_sn_, picture_id, record_id, storage_type, detection_type, person_id_, crop_path,
      str_reserve, person_recog_flag, crop_pic_quality, pic_marking_flag, group_id, int_reserve,
      storage_status, storage_label, table_version, update_time, crop_id, recorg_id,
      body_pic_marking_flag, start_time, end_time, feature_path, bbox_ul_x, bbox_ul_y, bbox_bd_x,
      bbox_bd_y, property, up_color, down_color, start_timestamp, end_timestamp, update_timestamp ->
    RecordCropPictureInfo(
      station_sn_,
      picture_id,
      record_id,
      storage_type,
      detection_type,
      person_id_,
      crop_path,
      str_reserve,
      person_recog_flag,
      crop_pic_quality,
      pic_marking_flag,
      group_id,
      int_reserve,
      storage_status,
      storage_label,
      table_version,
      update_time,
      crop_id,
      recorg_id,
      body_pic_marking_flag,
      start_time,
      end_time,
      feature_path,
      bbox_ul_x,
      bbox_ul_y,
      bbox_bd_x,
      bbox_bd_y,
      property,
      up_color,
      down_color,
      start_timestamp,
      end_timestamp,
      update_timestamp
    )
  }

  /**
   * Returns each distinct person_id seen on the given day for a station, decoded from the stored
   * Long with the person adapter; the SQL has no ORDER BY, so the order is left to SQLite.
   */
  public fun selectPersonIdsByDate(station_sn: String, value: String): Query<Int> =
      SelectPersonIdsByDateQuery(station_sn, value) { cursor ->
    RecordCropPictureInfoAdapter.person_idAdapter.decode(cursor.getLong(0)!!)
  }

  /**
   * Counts the rows for one person on one day; COUNT(*) always yields exactly one row, so the
   * result is 0 rather than empty when nothing matches, and the !! on column 0 never meets a NULL.
   */
  public fun selectPersonAppearCountByDate(
    station_sn: String,
    value: String,
    person_id: Int,
  ): Query<Long> = SelectPersonAppearCountByDateQuery(station_sn, value, person_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Counts one person's rows whose record belongs to a HistoryRecordInfo entry from the listed
   * devices within the time window; SelectPersonAppearCountByTimeRangeQuery shows how the
   * arguments are placed.
   */
  public fun selectPersonAppearCountByTimeRange(
    stationSn: String,
    startTime: String,
    endTime: String,
    deviceSnList: Collection<String>,
    personId: Int,
  ): Query<Long> = SelectPersonAppearCountByTimeRangeQuery(stationSn, startTime, endTime,
      deviceSnList, personId) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns the picture_id of every row of the station on the given day, read from column 0 of the
   * single-column result.
   */
  public fun selectIdsByDate(station_sn: String, value: String): Query<Long> =
      SelectIdsByDateQuery(station_sn, value) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns the picture ids of all rows in the same group as the given picture. The two station
   * serials are bound separately, the first to the outer filter and the second to the lookup of
   * the picture's group, so passing different values finds the group in one station and lists
   * pictures from another.
   */
  public fun selectPictureIdsByPictureId(
    station_sn: String,
    station_sn_: String,
    picture_id: Long,
  ): Query<Long> = SelectPictureIdsByPictureIdQuery(station_sn, station_sn_, picture_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Writes one row with the columns named explicitly, so the statement does not depend on the
   * table's declared column order. With INSERT OR REPLACE, an existing row that clashes with a
   * uniqueness constraint of the table is deleted and this one takes its place, so inserting the
   * same key twice leaves one row.
   */
  public fun insert(info: RecordCropPictureInfo) {
    // The fixed identifier lets the driver reuse this prepared statement; 33 is the parameter
    // count, which must equal both the placeholders in the text and the bind calls below.
    driver.execute(1535302587,
        """INSERT OR REPLACE INTO RecordCropPictureInfo (station_sn, picture_id, record_id, storage_type, detection_type, person_id, crop_path, str_reserve, person_recog_flag, crop_pic_quality, pic_marking_flag, group_id, int_reserve, storage_status, storage_label, table_version, update_time, crop_id, recorg_id, body_pic_marking_flag, start_time, end_time, feature_path, bbox_ul_x, bbox_ul_y, bbox_bd_x, bbox_bd_y, property, up_color, down_color, start_timestamp, end_timestamp, update_timestamp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimIndent(), 33) {
      // Bind indexes are zero-based and follow the column list in the SQL text; String and Long
      // fields are bound as they are.
      bindString(0, info.station_sn)
      bindLong(1, info.picture_id)
      bindLong(2, info.record_id)
      // Int fields become Long values through their adapters' encode; the read mappers undo this
      // with decode, so an adapter that changes its encoding must change both ways together.
      bindLong(3, RecordCropPictureInfoAdapter.storage_typeAdapter.encode(info.storage_type))
      bindLong(4, RecordCropPictureInfoAdapter.detection_typeAdapter.encode(info.detection_type))
      // person_id is encoded with the same adapter the day-with-person and count queries use on
      // their filter value, so stored and searched forms agree.
      bindLong(5, RecordCropPictureInfoAdapter.person_idAdapter.encode(info.person_id))
      bindString(6, info.crop_path)
      bindString(7, info.str_reserve)
      bindLong(8, RecordCropPictureInfoAdapter.person_recog_flagAdapter.encode(info.person_recog_flag))
      bindLong(9, RecordCropPictureInfoAdapter.crop_pic_qualityAdapter.encode(info.crop_pic_quality))
      bindLong(10, RecordCropPictureInfoAdapter.pic_marking_flagAdapter.encode(info.pic_marking_flag))
      bindLong(11, RecordCropPictureInfoAdapter.group_idAdapter.encode(info.group_id))
      bindLong(12, RecordCropPictureInfoAdapter.int_reserveAdapter.encode(info.int_reserve))
      bindLong(13, RecordCropPictureInfoAdapter.storage_statusAdapter.encode(info.storage_status))
      bindString(14, info.storage_label)
      bindString(15, info.table_version)
      bindString(16, info.update_time)
      bindLong(17, info.crop_id)
      bindLong(18, info.recorg_id)
      bindLong(19, RecordCropPictureInfoAdapter.body_pic_marking_flagAdapter.encode(info.body_pic_marking_flag))
      bindString(20, info.start_time)
      bindString(21, info.end_time)
      bindString(22, info.feature_path)
      bindLong(23, RecordCropPictureInfoAdapter.bbox_ul_xAdapter.encode(info.bbox_ul_x))
      bindLong(24, RecordCropPictureInfoAdapter.bbox_ul_yAdapter.encode(info.bbox_ul_y))
      bindLong(25, RecordCropPictureInfoAdapter.bbox_bd_xAdapter.encode(info.bbox_bd_x))
      bindLong(26, RecordCropPictureInfoAdapter.bbox_bd_yAdapter.encode(info.bbox_bd_y))
      bindLong(27, RecordCropPictureInfoAdapter.property_Adapter.encode(info.property_))
      bindLong(28, RecordCropPictureInfoAdapter.up_colorAdapter.encode(info.up_color))
      bindLong(29, RecordCropPictureInfoAdapter.down_colorAdapter.encode(info.down_color))
      // The last three fields are Long and bound directly, ending at index 32, the 33rd parameter.
      bindLong(30, info.start_timestamp)
      bindLong(31, info.end_timestamp)
      bindLong(32, info.update_timestamp)
    }
    // Listeners are told only after the statement ran without throwing; InsertEmitter reports the
    // table name, so each query registered on RecordCropPictureInfo is notified.
    notifyQueries(1535302587, InsertEmitter)
  }

  /**
   * Binds the same data as insert but into an unnamed VALUES list, so the 33 values must follow
   * the table's declared column order exactly. It also uses INSERT OR REPLACE, so a row that does
   * not exist yet is created rather than skipped.
   */
  public fun update(info: RecordCropPictureInfo) {
    // Uses its own statement identifier, separate from insert's, because the SQL text differs.
    driver.execute(1880248779,
        """INSERT OR REPLACE INTO RecordCropPictureInfo VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimIndent(), 33) {
      // Bindings match insert index for index; index 0 fills the table's first declared column.
      bindString(0, info.station_sn)
      bindLong(1, info.picture_id)
      bindLong(2, info.record_id)
      bindLong(3, RecordCropPictureInfoAdapter.storage_typeAdapter.encode(info.storage_type))
      bindLong(4, RecordCropPictureInfoAdapter.detection_typeAdapter.encode(info.detection_type))
      bindLong(5, RecordCropPictureInfoAdapter.person_idAdapter.encode(info.person_id))
      bindString(6, info.crop_path)
      bindString(7, info.str_reserve)
      bindLong(8, RecordCropPictureInfoAdapter.person_recog_flagAdapter.encode(info.person_recog_flag))
      bindLong(9, RecordCropPictureInfoAdapter.crop_pic_qualityAdapter.encode(info.crop_pic_quality))
      bindLong(10, RecordCropPictureInfoAdapter.pic_marking_flagAdapter.encode(info.pic_marking_flag))
      bindLong(11, RecordCropPictureInfoAdapter.group_idAdapter.encode(info.group_id))
      bindLong(12, RecordCropPictureInfoAdapter.int_reserveAdapter.encode(info.int_reserve))
      bindLong(13, RecordCropPictureInfoAdapter.storage_statusAdapter.encode(info.storage_status))
      bindString(14, info.storage_label)
      bindString(15, info.table_version)
      bindString(16, info.update_time)
      bindLong(17, info.crop_id)
      bindLong(18, info.recorg_id)
      bindLong(19, RecordCropPictureInfoAdapter.body_pic_marking_flagAdapter.encode(info.body_pic_marking_flag))
      bindString(20, info.start_time)
      bindString(21, info.end_time)
      bindString(22, info.feature_path)
      bindLong(23, RecordCropPictureInfoAdapter.bbox_ul_xAdapter.encode(info.bbox_ul_x))
      bindLong(24, RecordCropPictureInfoAdapter.bbox_ul_yAdapter.encode(info.bbox_ul_y))
      bindLong(25, RecordCropPictureInfoAdapter.bbox_bd_xAdapter.encode(info.bbox_bd_x))
      bindLong(26, RecordCropPictureInfoAdapter.bbox_bd_yAdapter.encode(info.bbox_bd_y))
      bindLong(27, RecordCropPictureInfoAdapter.property_Adapter.encode(info.property_))
      bindLong(28, RecordCropPictureInfoAdapter.up_colorAdapter.encode(info.up_color))
      bindLong(29, RecordCropPictureInfoAdapter.down_colorAdapter.encode(info.down_color))
      bindLong(30, info.start_timestamp)
      bindLong(31, info.end_timestamp)
      bindLong(32, info.update_timestamp)
    }
    // Notifies with an inline emitter instead of InsertEmitter; both report the same table name.
    notifyQueries(1880248779) { emit ->
      emit("RecordCropPictureInfo")
    }
  }

  /**
   * Deletes one station's rows whose start_time lies between the two bounds, both inclusive. The
   * comparison is on text, so it follows time order only when start_time and both bounds share one
   * fixed-width format; for example '9:00' sorts after '10:00'.
   */
  public fun deleteByTimeRange(
    start_time: String,
    start_time_: String,
    station_sn: String,
  ) {
    driver.execute(473153260,
        """DELETE FROM RecordCropPictureInfo WHERE start_time >= ? AND start_time <= ? AND station_sn = ?""", 3) {
      // start_time is the lower bound and start_time_ the upper; if the lower is greater than the
      // upper, no row matches and nothing is deleted.
      bindString(0, start_time)
      bindString(1, start_time_)
      bindString(2, station_sn)
    }
    // Listeners are notified even when no row was deleted.
    notifyQueries(473153260) { emit ->
      emit("RecordCropPictureInfo")
    }
  }

  /**
   * Removes every row that belongs to one station serial.
   */
  public fun deleteByStationSn(station_sn: String) {
    driver.execute(-1632329941, """DELETE FROM RecordCropPictureInfo WHERE station_sn = ?""", 1) {
          bindString(0, station_sn)
        }
    notifyQueries(-1632329941) { emit ->
      emit("RecordCropPictureInfo")
    }
  }

  /**
   * Deletes the listed records of one station.
   */
  public fun deleteByIds(station_sn: String, record_id: Collection<Long>) {
    // createArguments builds a parenthesised list with one ? per element; for three ids the SQL
    // ends in IN (?, ?, ?).
    val record_idIndexes = createArguments(count = record_id.size)
    // The identifier is null because the SQL text changes with the collection's size, so there is
    // no single statement to cache; the parameter count is 1 for station_sn plus one per id.
    driver.execute(null, """DELETE FROM RecordCropPictureInfo WHERE station_sn = ? AND record_id IN $record_idIndexes""", 1 + record_id.size) {
          bindString(0, station_sn)
          // Ids fill indexes from 1 upward after the station serial at 0: ids [7, 8, 9] bind to 1,
          // 2 and 3, for 4 parameters in all.
          record_id.forEachIndexed { index, record_id_ ->
            bindLong(index + 1, record_id_)
          }
        }
    // The notification uses a fixed identifier even though execute was given null.
    notifyQueries(1095414836) { emit ->
      emit("RecordCropPictureInfo")
    }
  }

  /**
   * Empties the table for all stations at once.
   */
  public fun deleteAll() {
    // Zero parameters, so no binder block is passed.
    driver.execute(1118455732, """DELETE FROM RecordCropPictureInfo""", 0)
    notifyQueries(1118455732) { emit ->
      emit("RecordCropPictureInfo")
    }
  }

  /**
   * Same pattern as deleteByIds, matching on picture_id instead of record_id.
   */
  public fun deleteByPictureIds(station_sn: String, picture_id: Collection<Long>) {
    // For two picture ids the list is (?, ?) and the parameter count below is 3.
    val picture_idIndexes = createArguments(count = picture_id.size)
    driver.execute(null, """DELETE FROM RecordCropPictureInfo WHERE station_sn = ? AND picture_id IN $picture_idIndexes""", 1 + picture_id.size) {
          bindString(0, station_sn)
          picture_id.forEachIndexed { index, picture_id_ ->
            bindLong(index + 1, picture_id_)
          }
        }
    notifyQueries(-529221666) { emit ->
      emit("RecordCropPictureInfo")
    }
  }

  /**
   * Query object behind selectByRecordId: it keeps the two filter values and runs the same SQL
   * with them each time it is executed.
   */
  internal inner class SelectByRecordIdQuery<out T : Any>(
    public val station_sn: String,
    public val record_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the table name, which is what every write in this class emits, so any write to
     * the table fires this listener whichever station or record it touched.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RecordCropPictureInfo", listener = listener)
    }

    /**
     * Removes the given listener from the same table name it was added under.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RecordCropPictureInfo", listener = listener)
    }

    /**
     * Binds the stored filter values on each execution; the mapper given here is the one Query's
     * execution helpers pass in to walk the cursor with the row mapper from the constructor.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1292037279,
        """SELECT * FROM RecordCropPictureInfo WHERE station_sn = ? AND record_id = ?""", mapper, 2) {
      bindString(0, station_sn)
      bindLong(1, record_id)
    }

    /**
     * Label shown when the query is printed, naming the .sq source and the query.
     */
    override fun toString(): String = "RecordCropPictureInfo.sq:selectByRecordId"
  }

  /**
   * Same structure as SelectByRecordIdQuery, filtering on picture_id.
   */
  internal inner class SelectByPictureIdQuery<out T : Any>(
    public val station_sn: String,
    public val picture_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RecordCropPictureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RecordCropPictureInfo", listener = listener)
    }

    /**
     * SELECT * returns the columns in table order, which is what the positional mapper in
     * selectByPictureId relies on.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(744125252,
        """SELECT * FROM RecordCropPictureInfo WHERE station_sn = ? AND picture_id = ?""", mapper,
        2) {
      bindString(0, station_sn)
      bindLong(1, picture_id)
    }

    override fun toString(): String = "RecordCropPictureInfo.sq:selectByPictureId"
  }

  /**
   * Keeps the record id collection and builds its SQL per execution, since the placeholder count
   * depends on the collection's size.
   */
  internal inner class SelectByRecordIdsQuery<out T : Any>(
    public val station_sn: String,
    public val record_id: Collection<Long>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RecordCropPictureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RecordCropPictureInfo", listener = listener)
    }

    /**
     * Built on each run, so the placeholder list and the parameter count 1 + size come from the
     * collection as it is at that moment.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val record_idIndexes = createArguments(count = record_id.size)
      // The identifier is null because the SQL text varies with the number of ids.
      return driver.executeQuery(null,
          """SELECT * FROM RecordCropPictureInfo WHERE station_sn = ? AND record_id IN $record_idIndexes""",
          mapper, 1 + record_id.size) {
        bindString(0, station_sn)
        // For record ids [5, 6], station_sn sits at index 0 and the ids take 1 and 2.
        record_id.forEachIndexed { index, record_id_ ->
          bindLong(index + 1, record_id_)
        }
      }
    }

    override fun toString(): String = "RecordCropPictureInfo.sq:selectByRecordIds"
  }

  /**
   * Query object behind selectByDate; value is the day text compared against DATE(start_time).
   */
  internal inner class SelectByDateQuery<out T : Any>(
    public val station_sn: String,
    public val value: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RecordCropPictureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RecordCropPictureInfo", listener = listener)
    }

    /**
     * Matching on DATE(start_time) takes a whole day regardless of the time part stored in
     * start_time.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1896107965,
        """SELECT * FROM RecordCropPictureInfo WHERE station_sn = ? AND DATE(start_time) = ?""",
        mapper, 2) {
      bindString(0, station_sn)
      bindString(1, value)
    }

    override fun toString(): String = "RecordCropPictureInfo.sq:selectByDate"
  }

  /**
   * Query object behind selectByDateWithPerson, carrying the station, day and person filters.
   */
  internal inner class SelectByDateWithPersonQuery<out T : Any>(
    public val station_sn: String,
    public val value: String,
    public val person_id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RecordCropPictureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RecordCropPictureInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1994023006,
        """SELECT * FROM RecordCropPictureInfo WHERE station_sn = ? AND DATE(start_time) = ? AND person_id = ?""",
        mapper, 3) {
      bindString(0, station_sn)
      bindString(1, value)
      // person_id is encoded before binding, matching how insert stores it.
      bindLong(2, RecordCropPictureInfoAdapter.person_idAdapter.encode(person_id))
    }

    override fun toString(): String = "RecordCropPictureInfo.sq:selectByDateWithPerson"
  }

  /**
   * Query object for the distinct person ids of one station's day.
   */
  internal inner class SelectPersonIdsByDateQuery<out T : Any>(
    public val station_sn: String,
    public val value: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RecordCropPictureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RecordCropPictureInfo", listener = listener)
    }

    /**
     * DISTINCT collapses duplicates, so a person with many rows that day appears once.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-142317622,
        """SELECT DISTINCT person_id FROM RecordCropPictureInfo WHERE station_sn = ? AND DATE(start_time) = ?""",
        mapper, 2) {
      bindString(0, station_sn)
      bindString(1, value)
    }

    override fun toString(): String = "RecordCropPictureInfo.sq:selectPersonIdsByDate"
  }

  /**
   * Count query for one person on one day.
   */
  internal inner class SelectPersonAppearCountByDateQuery<out T : Any>(
    public val station_sn: String,
    public val value: String,
    public val person_id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RecordCropPictureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RecordCropPictureInfo", listener = listener)
    }

    /**
     * trimMargin strips each line up to and including its |, giving the SQL without the source
     * indentation.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1080024308, """
    |SELECT COUNT(*) FROM RecordCropPictureInfo
    |WHERE station_sn = ?
    |AND DATE(start_time) = ?
    |AND person_id = ?
    """.trimMargin(), mapper, 3) {
      bindString(0, station_sn)
      bindString(1, value)
      bindLong(2, RecordCropPictureInfoAdapter.person_idAdapter.encode(person_id))
    }

    override fun toString(): String = "RecordCropPictureInfo.sq:selectPersonAppearCountByDate"
  }

  /**
   * Counting query that reads two tables: a subquery on HistoryRecordInfo keeps only record ids
   * from the listed devices within the window, and the outer filter then adds the person and
   * start_time bounds.
   */
  internal inner class SelectPersonAppearCountByTimeRangeQuery<out T : Any>(
    public val stationSn: String,
    public val startTime: String,
    public val endTime: String,
    public val deviceSnList: Collection<String>,
    public val personId: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on both tables because a change to either can change the count; the listener fires
     * when a write emits either name.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RecordCropPictureInfo", "HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RecordCropPictureInfo", "HistoryRecordInfo", listener = listener)
    }

    /**
     * The SQL and its parameter count are assembled per execution, since the device list's size
     * sets the number of placeholders: 7 fixed parameters plus one per device.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // One placeholder per device serial, for example (?, ?) for two devices.
      val deviceSnListIndexes = createArguments(count = deviceSnList.size)
      // The device list placeholders sit between the fixed leading and trailing arguments
      return driver.executeQuery(null, """
          |SELECT COUNT(*) FROM RecordCropPictureInfo
          |WHERE station_sn = ?
          |AND record_id IN (
          |    SELECT record_id FROM HistoryRecordInfo
          |    WHERE station_sn = ?
          |    AND start_time >= ? AND start_time <= ?
          |    AND device_sn IN $deviceSnListIndexes
          |)
          |AND person_id = ?
          |AND start_time BETWEEN ? AND ?
          """.trimMargin(), mapper, 7 + deviceSnList.size) {
            // stationSn is bound twice, once for the outer table and once inside the subquery.
            bindString(0, stationSn)
            bindString(1, stationSn)
            // startTime and endTime bound the HistoryRecordInfo window here at indexes 2 and 3 and
            // are bound again at the end for the outer BETWEEN, which is inclusive on both sides.
            bindString(2, startTime)
            bindString(3, endTime)
            // Devices start at index 4. With two devices they take 4 and 5, the person id 6,
            // startTime 7 and endTime 8, and the count is 7 + 2 = 9.
            deviceSnList.forEachIndexed { index, device_sn ->
              bindString(index + 4, device_sn)
            }
            // The indexes after the device list shift by its size; with an empty list the person
            // id lands on index 4.
            bindLong(4 + deviceSnList.size, RecordCropPictureInfoAdapter.person_idAdapter.encode(personId))
            bindString(5 + deviceSnList.size, startTime)
            bindString(6 + deviceSnList.size, endTime)
          }
    }

    override fun toString(): String = "RecordCropPictureInfo.sq:selectPersonAppearCountByTimeRange"
  }

  /**
   * Query object behind selectIdsByDate; it selects only the picture_id column.
   */
  internal inner class SelectIdsByDateQuery<out T : Any>(
    public val station_sn: String,
    public val value: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RecordCropPictureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RecordCropPictureInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(625128735,
        """SELECT picture_id FROM RecordCropPictureInfo WHERE station_sn = ? AND DATE(start_time) = ?""",
        mapper, 2) {
      bindString(0, station_sn)
      bindString(1, value)
    }

    override fun toString(): String = "RecordCropPictureInfo.sq:selectIdsByDate"
  }

  /**
   * Query object behind selectPictureIdsByPictureId, holding separate station serials for the
   * outer filter and the group lookup.
   */
  internal inner class SelectPictureIdsByPictureIdQuery<out T : Any>(
    public val station_sn: String,
    public val station_sn_: String,
    public val picture_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RecordCropPictureInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RecordCropPictureInfo", listener = listener)
    }

    /**
     * The inner SELECT finds the group_id of the given picture. If no row matches it yields NULL,
     * and group_id = NULL is never true, so the result is empty; if several rows match, SQLite
     * uses the first one. The given picture itself is included in the result.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1896205430, """
    |SELECT picture_id FROM RecordCropPictureInfo WHERE station_sn = ?
    |AND group_id = (
    |  SELECT group_id
    |  FROM RecordCropPictureInfo
    |  WHERE station_sn = ?
    |  AND picture_id = ?
    |)
    """.trimMargin(), mapper, 3) {
      // station_sn filters the outer rows and station_sn_ the group lookup; the order follows the
      // placeholders in the text.
      bindString(0, station_sn)
      bindString(1, station_sn_)
      bindLong(2, picture_id)
    }

    override fun toString(): String = "RecordCropPictureInfo.sq:selectPictureIdsByPictureId"
  }

  // Reports the table touched by insert to query listeners
  private object InsertEmitter: ( (String) -> Unit ) -> Unit {
      /**
       * Called by notifyQueries with its emit function; reporting the name is what reaches the
       * listeners the inner query classes registered on this table.
       */
      override fun invoke(emit: (String) -> Unit) {
          emit("RecordCropPictureInfo")
      }
  }

  /**
   * Turns one cursor row into an array of the 33 decoded values and passes it to the given mapper.
   * It reaches the adapters through the queries reference because, as a nested class that is not
   * inner, it has no access to the outer instance.
   */
  private class SelectByDateCursorMapper(private val mapper: (Array<Any?>) -> Any?, private val queries: RecordCropPictureInfoQueries): (SqlCursor)->Any? {
      override fun invoke(cursor: SqlCursor): Any? {
          // Array order is column order, so index 5 holds the decoded person_id and index 27 the
          // decoded property_ value; a NULL in any column throws before the array is built.
          return mapper(arrayOf(
              cursor.getString(0)!!,
              cursor.getLong(1)!!,
              cursor.getLong(2)!!,
              queries.RecordCropPictureInfoAdapter.storage_typeAdapter.decode(cursor.getLong(3)!!),
              queries.RecordCropPictureInfoAdapter.detection_typeAdapter.decode(cursor.getLong(4)!!),
              queries.RecordCropPictureInfoAdapter.person_idAdapter.decode(cursor.getLong(5)!!),
              cursor.getString(6)!!,
              cursor.getString(7)!!,
              queries.RecordCropPictureInfoAdapter.person_recog_flagAdapter.decode(cursor.getLong(8)!!),
              queries.RecordCropPictureInfoAdapter.crop_pic_qualityAdapter.decode(cursor.getLong(9)!!),
              queries.RecordCropPictureInfoAdapter.pic_marking_flagAdapter.decode(cursor.getLong(10)!!),
              queries.RecordCropPictureInfoAdapter.group_idAdapter.decode(cursor.getLong(11)!!),
              queries.RecordCropPictureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!),
              queries.RecordCropPictureInfoAdapter.storage_statusAdapter.decode(cursor.getLong(13)!!),
              cursor.getString(14)!!,
              cursor.getString(15)!!,
              cursor.getString(16)!!,
              cursor.getLong(17)!!,
              cursor.getLong(18)!!,
              queries.RecordCropPictureInfoAdapter.body_pic_marking_flagAdapter.decode(cursor.getLong(19)!!),
              cursor.getString(20)!!,
              cursor.getString(21)!!,
              cursor.getString(22)!!,
              queries.RecordCropPictureInfoAdapter.bbox_ul_xAdapter.decode(cursor.getLong(23)!!),
              queries.RecordCropPictureInfoAdapter.bbox_ul_yAdapter.decode(cursor.getLong(24)!!),
              queries.RecordCropPictureInfoAdapter.bbox_bd_xAdapter.decode(cursor.getLong(25)!!),
              queries.RecordCropPictureInfoAdapter.bbox_bd_yAdapter.decode(cursor.getLong(26)!!),
              queries.RecordCropPictureInfoAdapter.property_Adapter.decode(cursor.getLong(27)!!),
              queries.RecordCropPictureInfoAdapter.up_colorAdapter.decode(cursor.getLong(28)!!),
              queries.RecordCropPictureInfoAdapter.down_colorAdapter.decode(cursor.getLong(29)!!),
              cursor.getLong(30)!!,
              cursor.getLong(31)!!,
              cursor.getLong(32)!!))
      }
  }

  // Reads one result row, decodes the adapted columns and hands all 33 values to the mapper.
  private class SelectByDateWithPersonCursorMapper<T : Any>(
    private val mapper: (
      station_sn_: String,
      created_at: Long,
      update_at: Long,
      storage_type: Int,
      detection_type: Int,
      person_id: Int,
      crop_path: String,
      str_reserve: String,
      person_recog_flag: Int,
      crop_pic_quality: Int,
      pic_marking_flag: Int,
      group_id: Int,
      int_reserve: Int,
      storage_status: Int,
      storage_label: String,
      table_version: String,
      update_time: String,
      table_index: Long,
      counter: Long,
      body_pic_marking_flag: Int,
      start_time: String,
      end_time: String,
      feature_path: String,
      bbox_ul_x: Int,
      bbox_ul_y: Int,
      bbox_bd_x: Int,
      bbox_bd_y: Int,
      property_: Int,
      up_color: Int,
      down_color: Int,
      audio_play_flag: Long,
      audio_play_time: Long,
      audio_type_id: Long
    ) -> T,
    private val queries: RecordCropPictureInfoQueries
  ) : (SqlCursor) -> T {
    /**
     * Returns the mapper's result for the row; the parameter names in the mapper's type are only
     * labels, and each value goes by position, so column 1 arrives as the second argument whatever
     * it is called.
     */
    public override fun invoke(cursor: SqlCursor) = mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      queries.RecordCropPictureInfoAdapter.storage_typeAdapter.decode(cursor.getLong(3)!!),
      queries.RecordCropPictureInfoAdapter.detection_typeAdapter.decode(cursor.getLong(4)!!),
      queries.RecordCropPictureInfoAdapter.person_idAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      queries.RecordCropPictureInfoAdapter.person_recog_flagAdapter.decode(cursor.getLong(8)!!),
      queries.RecordCropPictureInfoAdapter.crop_pic_qualityAdapter.decode(cursor.getLong(9)!!),
      queries.RecordCropPictureInfoAdapter.pic_marking_flagAdapter.decode(cursor.getLong(10)!!),
      queries.RecordCropPictureInfoAdapter.group_idAdapter.decode(cursor.getLong(11)!!),
      queries.RecordCropPictureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!),
      queries.RecordCropPictureInfoAdapter.storage_statusAdapter.decode(cursor.getLong(13)!!),
      cursor.getString(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      queries.RecordCropPictureInfoAdapter.body_pic_marking_flagAdapter.decode(cursor.getLong(19)!!),
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      queries.RecordCropPictureInfoAdapter.bbox_ul_xAdapter.decode(cursor.getLong(23)!!),
      queries.RecordCropPictureInfoAdapter.bbox_ul_yAdapter.decode(cursor.getLong(24)!!),
      queries.RecordCropPictureInfoAdapter.bbox_bd_xAdapter.decode(cursor.getLong(25)!!),
      queries.RecordCropPictureInfoAdapter.bbox_bd_yAdapter.decode(cursor.getLong(26)!!),
      queries.RecordCropPictureInfoAdapter.property_Adapter.decode(cursor.getLong(27)!!),
      queries.RecordCropPictureInfoAdapter.up_colorAdapter.decode(cursor.getLong(28)!!),
      queries.RecordCropPictureInfoAdapter.down_colorAdapter.decode(cursor.getLong(29)!!),
      cursor.getLong(30)!!,
      cursor.getLong(31)!!,
      cursor.getLong(32)!!
    )
  }
}

/*
 * Gives typed access to the HistoryRecordInfo table through SQLDelight: each select method wraps
 * one SQL statement in a Query whose row mapper turns cursor columns into either a caller's mapper
 * result or a HistoryRecordInfo. The insert, update and delete methods run their statement at
 * once. Int fields cross the database boundary through the column adapters passed to the
 * constructor, decoded on read and encoded on write. Each query listens on the tables its SQL
 * reads, and every write then calls notifyQueries for HistoryRecordInfo, so live queries over the
 * table re-run. Statements with IN lists build their placeholder text on each run from the
 * collection sizes and bind values at computed indexes.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Holds the driver through TransacterImpl, plus two adapter sets. HistoryRecordInfoAdapter
 * converts a record's Int fields in every read mapper and in both writes.
 * RecordCropPictureInfoAdapter is used only to encode person_id and detection_type values that are
 * bound into subqueries and joins against RecordCropPictureInfo. The query classes below are inner
 * classes, so they reach driver and both adapters through this instance and have no state of their
 * own beyond their arguments.
 */
class HistoryRecordInfoQueries(
  driver: SqlDriver,
  internal val RecordCropPictureInfoAdapter: RecordCropPictureInfo.Adapter,
  internal val HistoryRecordInfoAdapter: HistoryRecordInfo.Adapter,
) : TransacterImpl(driver) {
  /**
   * Column reads are positional: index n must be the nth column of the table as SELECT * returns
   * it, so changing the table's column order breaks every mapper here. Columns read with !! throw
   * if the row holds NULL; dual_cam_mode is the only nullable column. The query keeps rows of the
   * station whose DATE(start_time) equals value.
   */
  public fun <T : Any> selectByDate(station_sn: String, `value`: String, mapper: (
    record_id: Long,
    account: String,
    station_sn: String,
    device_sn: String,
    device_type: Int,
    start_time: String,
    end_time: String,
    frame_num: Int,
    storage_type: Int,
    storage_cloud: Int,
    cipher_id: Int,
    vision: Int,
    video_type: Int,
    has_lock: Int,
    automation_id: Int,
    trigger_type: Int,
    push_mode: Int,
    mic_status: Int,
    res_change: Int,
    res_best_width: Int,
    res_best_height: Int,
    self_learning: Int,
    int_reserve: Int,
    int_extra: Int,
    thumb_path: String,
    storage_path: String,
    write_status: Int,
    str_extra: String,
    cloud_path: String,
    folder_size: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    dual_cam_mode: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    start_timestamp: Long,
    end_timestamp: Long,
    hb_nas_event_correlation: String,
  ) -> T): Query<T> = SelectByDateQuery(station_sn, value) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
      HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
      HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
      HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
      HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
      HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
      HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
      HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
      HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
      HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
      HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
      HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
      HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
      HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
      HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
      HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
      HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
      cursor.getString(24)!!,
      cursor.getString(25)!!,
      HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getLong(29)!!,
      HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getString(34)!!,
      cursor.getString(35)!!,
      cursor.getString(36),
      cursor.getString(37)!!,
      HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
      cursor.getString(39)!!,
      cursor.getLong(40)!!,
      cursor.getLong(41)!!,
      cursor.getString(42)!!,
    )
  }

  /**
   * Passes a mapper that hands the decoded columns, in order, straight to the HistoryRecordInfo
   * constructor, so the record's field order must stay in step with the table's column order.
   * value_ is forwarded unchanged as the date string compared with DATE(start_time). Nothing runs
   * until the returned Query is executed.
   */
  public fun selectByDate(station_sn: String, value_: String): Query<HistoryRecordInfo> =
      selectByDate(station_sn, value_) { record_id, account, station_sn, device_sn, device_type, start_time, end_time, frame_num, storage_type, storage_cloud, cipher_id, vision, video_type, has_lock, automation_id, trigger_type, push_mode, mic_status, res_change, res_best_width, res_best_height, self_learning, int_reserve, int_extra, thumb_path, storage_path, write_status, str_extra, cloud_path, folder_size, storage_status, storage_label, table_version, update_time, mp4_cloud, snapshot_cloud, dual_cam_mode, device_name, detection_type, time_zone, start_timestamp, end_timestamp, hb_nas_event_correlation ->
    HistoryRecordInfo(
      record_id,
      account,
      station_sn,
      device_sn,
      device_type,
      start_time,
      end_time,
      frame_num,
      storage_type,
      storage_cloud,
      cipher_id,
      vision,
      video_type,
      has_lock,
      automation_id,
      trigger_type,
      push_mode,
      mic_status,
      res_change,
      res_best_width,
      res_best_height,
      self_learning,
      int_reserve,
      int_extra,
      thumb_path,
      storage_path,
      write_status,
      str_extra,
      cloud_path,
      folder_size,
      storage_status,
      storage_label,
      table_version,
      update_time,
      mp4_cloud,
      snapshot_cloud,
      dual_cam_mode,
      device_name,
      detection_type,
      time_zone,
      start_timestamp,
      end_timestamp,
      hb_nas_event_correlation,
    )
  }

  /**
   * Returns a station's rows for one calendar date that also have at least one
   * RecordCropPictureInfo row of the same station tagged with one of personIds, and whose
   * device_sn is in deviceSns. startTime is compared with DATE(start_time), so it must be a bare
   * date such as YYYY-MM-DD, not a full timestamp. If either collection is empty, its IN list is
   * empty and no row matches. The mapper receives the same positional decode as selectByDate.
   */
  public fun <T : Any> selectByDateWithPerson(
    stationSn: String,
    startTime: String,
    personIds: Collection<Int>,
    deviceSns: Collection<String>,
    mapper: (
    record_id: Long,
    account: String,
    station_sn: String,
    device_sn: String,
    device_type: Int,
    start_time: String,
    end_time: String,
    frame_num: Int,
    storage_type: Int,
    storage_cloud: Int,
    cipher_id: Int,
    vision: Int,
    video_type: Int,
    has_lock: Int,
    automation_id: Int,
    trigger_type: Int,
    push_mode: Int,
    mic_status: Int,
    res_change: Int,
    res_best_width: Int,
    res_best_height: Int,
    self_learning: Int,
    int_reserve: Int,
    int_extra: Int,
    thumb_path: String,
    storage_path: String,
    write_status: Int,
    str_extra: String,
    cloud_path: String,
    folder_size: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    dual_cam_mode: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    start_timestamp: Long,
    end_timestamp: Long,
    hb_nas_event_correlation: String,
  ) -> T
  ): Query<T> = SelectByDateWithPersonQuery(stationSn, startTime, personIds, deviceSns) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
      HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
      HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
      HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
      HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
      HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
      HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
      HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
      HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
      HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
      HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
      HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
      HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
      HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
      HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
      HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
      HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
      cursor.getString(24)!!,
      cursor.getString(25)!!,
      HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getLong(29)!!,
      HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getString(34)!!,
      cursor.getString(35)!!,
      cursor.getString(36),
      cursor.getString(37)!!,
      HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
      cursor.getString(39)!!,
      cursor.getLong(40)!!,
      cursor.getLong(41)!!,
      cursor.getString(42)!!,
    )
  }

  /**
   * Builds HistoryRecordInfo objects from the same filter. The returned Query re-runs when
   * HistoryRecordInfo or RecordCropPictureInfo changes, because its query class listens on both
   * tables.
   */
  public fun selectByDateWithPerson(
    stationSn: String,
    startTime: String,
    personIds: Collection<Int>,
    deviceSns: Collection<String>,
  ): Query<HistoryRecordInfo> = selectByDateWithPerson(stationSn, startTime, personIds, deviceSns) { record_id, account, station_sn, device_sn, device_type, start_time, end_time, frame_num, storage_type, storage_cloud, cipher_id, vision, video_type, has_lock, automation_id, trigger_type, push_mode, mic_status, res_change, res_best_width, res_best_height, self_learning, int_reserve, int_extra, thumb_path, storage_path, write_status, str_extra, cloud_path, folder_size, storage_status, storage_label, table_version, update_time, mp4_cloud, snapshot_cloud, dual_cam_mode, device_name, detection_type, time_zone, start_timestamp, end_timestamp, hb_nas_event_correlation ->
    HistoryRecordInfo(
      record_id,
      account,
      station_sn,
      device_sn,
      device_type,
      start_time,
      end_time,
      frame_num,
      storage_type,
      storage_cloud,
      cipher_id,
      vision,
      video_type,
      has_lock,
      automation_id,
      trigger_type,
      push_mode,
      mic_status,
      res_change,
      res_best_width,
      res_best_height,
      self_learning,
      int_reserve,
      int_extra,
      thumb_path,
      storage_path,
      write_status,
      str_extra,
      cloud_path,
      folder_size,
      storage_status,
      storage_label,
      table_version,
      update_time,
      mp4_cloud,
      snapshot_cloud,
      dual_cam_mode,
      device_name,
      detection_type,
      time_zone,
      start_timestamp,
      end_timestamp,
      hb_nas_event_correlation,
    )
  }

  /**
   * Returns a station's record ids whose start_time lies in the half-open range [startTime,
   * endTime), newest first. The bounds are compared as strings, so they must use the same
   * fixed-width format as the stored start_time values for the order to be chronological. For a
   * whole day, pass that day's start and the next day's start.
   */
  public fun selectIdsByDate(
    stationSn: String,
    startTime: String,
    endTime: String,
  ): Query<Long> = SelectIdsByDateQuery(stationSn, startTime, endTime) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Narrows a caller-supplied id set to the ids of that station whose trigger_type is in the given
   * set, newest first by start_time. Each trigger_type value is encoded through the column adapter
   * before binding. Ids that are not in the table, or that belong to another station, are dropped
   * silently, so the output can be passed on as the id list of another selectIdsBy filter.
   */
  public fun selectIdsByTriggerType(
    station_sn: String,
    record_id: Collection<Long>,
    trigger_type: Collection<Int>,
  ): Query<Long> = SelectIdsByTriggerTypeQuery(station_sn, record_id, trigger_type) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Keeps the ids from recordIds that belong to the station and have at least one
   * RecordCropPictureInfo row of the same station with a detection_type in detectionTypes. The
   * detection_type column of HistoryRecordInfo is not consulted; the match is made only in the
   * crop table.
   */
  public fun selectIdsByDetectionType(
    stationSn: String,
    recordIds: Collection<Long>,
    detectionTypes: Collection<Int>,
  ): Query<Long> = SelectIdsByDetectionTypeQuery(stationSn, recordIds, detectionTypes) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Narrows the same way as selectIdsByTriggerType, but tests storage_type, with each value
   * encoded through the storage_type adapter.
   */
  public fun selectIdsByStorageType(
    station_sn: String,
    record_id: Collection<Long>,
    storage_type: Collection<Int>,
  ): Query<Long> = SelectIdsByStorageTypeQuery(station_sn, record_id, storage_type) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Keeps the listed ids of that station whose storage_cloud equals one exact value, encoded
   * through the storage_cloud adapter. selectIdsByStorageCloudInclude is the variant that can
   * widen the match to every non-negative value.
   */
  public fun selectIdsByStorageCloud(
    station_sn: String,
    record_id: Collection<Long>,
    storage_cloud: Int,
  ): Query<Long> = SelectIdsByStorageCloudQuery(station_sn, record_id, storage_cloud) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Takes storageCloud as a Long and binds it raw, without the storage_cloud adapter, because the
   * SQL compares it with the literal 0 rather than with the column. A negative storageCloud makes
   * both OR branches false, so the result is empty. For example, -1 fails both "? = 0" and "? >
   * 0".
   */
  public fun selectIdsByStorageCloudInclude(
    stationSn: String,
    recordIds: Collection<Long>,
    storageCloud: Long,
  ): Query<Long> = SelectIdsByStorageCloudIncludeQuery(stationSn, recordIds, storageCloud) { cursor
      ->
    cursor.getLong(0)!!
  }

  /**
   * Keeps the listed ids whose device_sn is one of the given serials, newest first. Serials are
   * bound as plain strings with no adapter.
   */
  public fun selectIdsByDeviceSn(
    station_sn: String,
    record_id: Collection<Long>,
    device_sn: Collection<String>,
  ): Query<Long> = SelectIdsByDeviceSnQuery(station_sn, record_id, device_sn) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Keeps the listed ids that have a crop row of the same station tagged with one of personIds.
   * The person test runs in a RecordCropPictureInfo subquery, so the Query listens on both tables.
   */
  public fun selectIdsByPersonId(
    stationSn: String,
    recordIds: Collection<Long>,
    personIds: Collection<Int>,
  ): Query<Long> = SelectIdsByPersonIdQuery(stationSn, recordIds, personIds) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Keeps the listed ids whose has_lock value is in the has_lock collection, each value encoded
   * through the has_lock adapter. An empty has_lock collection returns nothing.
   */
  public fun selectIdsByFavourite(
    station_sn: String,
    record_id: Collection<Long>,
    has_lock: Collection<Int>,
  ): Query<Long> = SelectIdsByFavouriteQuery(station_sn, record_id, has_lock) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns the ids that appear in both collections and are stored for the station, which is their
   * intersection within the table. There is no ORDER BY, so the row order is whatever SQLite
   * produces, unlike the other id filters here, which sort by start_time descending.
   */
  public fun selectIdsInIds(
    station_sn: String,
    record_id: Collection<Long>,
    record_id_: Collection<Long>,
  ): Query<Long> = SelectIdsInIdsQuery(station_sn, record_id, record_id_) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Loads the full rows of one station whose device_sn is in device_sn and whose record_id is in
   * record_id, newest first. Both collections must be non-empty to get any row. The mapper
   * receives the same positional decode as selectByDate.
   */
  public fun <T : Any> selectByIds(
    station_sn: String,
    device_sn: Collection<String>,
    record_id: Collection<Long>,
    mapper: (
    record_id: Long,
    account: String,
    station_sn: String,
    device_sn: String,
    device_type: Int,
    start_time: String,
    end_time: String,
    frame_num: Int,
    storage_type: Int,
    storage_cloud: Int,
    cipher_id: Int,
    vision: Int,
    video_type: Int,
    has_lock: Int,
    automation_id: Int,
    trigger_type: Int,
    push_mode: Int,
    mic_status: Int,
    res_change: Int,
    res_best_width: Int,
    res_best_height: Int,
    self_learning: Int,
    int_reserve: Int,
    int_extra: Int,
    thumb_path: String,
    storage_path: String,
    write_status: Int,
    str_extra: String,
    cloud_path: String,
    folder_size: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    dual_cam_mode: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    start_timestamp: Long,
    end_timestamp: Long,
    hb_nas_event_correlation: String,
  ) -> T
  ): Query<T> = SelectByIdsQuery(station_sn, device_sn, record_id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
      HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
      HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
      HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
      HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
      HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
      HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
      HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
      HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
      HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
      HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
      HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
      HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
      HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
      HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
      HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
      HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
      cursor.getString(24)!!,
      cursor.getString(25)!!,
      HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getLong(29)!!,
      HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getString(34)!!,
      cursor.getString(35)!!,
      cursor.getString(36),
      cursor.getString(37)!!,
      HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
      cursor.getString(39)!!,
      cursor.getLong(40)!!,
      cursor.getLong(41)!!,
      cursor.getString(42)!!,
    )
  }

  /**
   * Maps each row of selectByIds to a HistoryRecordInfo in declared column order. The parameter
   * names shadow the outer arguments only inside the lambda.
   */
  public fun selectByIds(
    station_sn: String,
    device_sn: Collection<String>,
    record_id: Collection<Long>,
  ): Query<HistoryRecordInfo> = selectByIds(station_sn, device_sn, record_id) { record_id, account, station_sn, device_sn, device_type, start_time, end_time, frame_num, storage_type, storage_cloud, cipher_id, vision, video_type, has_lock, automation_id, trigger_type, push_mode, mic_status, res_change, res_best_width, res_best_height, self_learning, int_reserve, int_extra, thumb_path, storage_path, write_status, str_extra, cloud_path, folder_size, storage_status, storage_label, table_version, update_time, mp4_cloud, snapshot_cloud, dual_cam_mode, device_name, detection_type, time_zone, start_timestamp, end_timestamp, hb_nas_event_correlation ->
    HistoryRecordInfo(
      record_id,
      account,
      station_sn,
      device_sn,
      device_type,
      start_time,
      end_time,
      frame_num,
      storage_type,
      storage_cloud,
      cipher_id,
      vision,
      video_type,
      has_lock,
      automation_id,
      trigger_type,
      push_mode,
      mic_status,
      res_change,
      res_best_width,
      res_best_height,
      self_learning,
      int_reserve,
      int_extra,
      thumb_path,
      storage_path,
      write_status,
      str_extra,
      cloud_path,
      folder_size,
      storage_status,
      storage_label,
      table_version,
      update_time,
      mp4_cloud,
      snapshot_cloud,
      dual_cam_mode,
      device_name,
      detection_type,
      time_zone,
      start_timestamp,
      end_timestamp,
      hb_nas_event_correlation,
    )
  }

  /**
   * Unlike selectByIds, this takes a set of stations and no device filter, and caps the result at
   * value rows after sorting newest first, so it returns the newest value records among the ids.
   * SQLite treats a negative LIMIT as no limit, and a LIMIT of 0 returns nothing.
   */
  public fun <T : Any> selectByIdsLimit(
    station_sn: Collection<String>,
    record_id: Collection<Long>,
    `value`: Long,
    mapper: (
    record_id: Long,
    account: String,
    station_sn: String,
    device_sn: String,
    device_type: Int,
    start_time: String,
    end_time: String,
    frame_num: Int,
    storage_type: Int,
    storage_cloud: Int,
    cipher_id: Int,
    vision: Int,
    video_type: Int,
    has_lock: Int,
    automation_id: Int,
    trigger_type: Int,
    push_mode: Int,
    mic_status: Int,
    res_change: Int,
    res_best_width: Int,
    res_best_height: Int,
    self_learning: Int,
    int_reserve: Int,
    int_extra: Int,
    thumb_path: String,
    storage_path: String,
    write_status: Int,
    str_extra: String,
    cloud_path: String,
    folder_size: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    dual_cam_mode: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    start_timestamp: Long,
    end_timestamp: Long,
    hb_nas_event_correlation: String,
  ) -> T
  ): Query<T> = SelectByIdsLimitQuery(station_sn, record_id, `value`) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
      HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
      HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
      HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
      HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
      HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
      HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
      HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
      HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
      HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
      HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
      HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
      HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
      HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
      HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
      HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
      HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
      cursor.getString(24)!!,
      cursor.getString(25)!!,
      HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getLong(29)!!,
      HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getString(34)!!,
      cursor.getString(35)!!,
      cursor.getString(36),
      cursor.getString(37)!!,
      HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
      cursor.getString(39)!!,
      cursor.getLong(40)!!,
      cursor.getLong(41)!!,
      cursor.getString(42)!!,
    )
  }

  /**
   * Maps each capped row to a HistoryRecordInfo. value_ is forwarded as the LIMIT.
   */
  public fun selectByIdsLimit(
    station_sn: Collection<String>,
    record_id: Collection<Long>,
    value_: Long,
  ): Query<HistoryRecordInfo> = selectByIdsLimit(station_sn, record_id, value_) { record_id, account, station_sn, device_sn, device_type, start_time, end_time, frame_num, storage_type, storage_cloud, cipher_id, vision, video_type, has_lock, automation_id, trigger_type, push_mode, mic_status, res_change, res_best_width, res_best_height, self_learning, int_reserve, int_extra, thumb_path, storage_path, write_status, str_extra, cloud_path, folder_size, storage_status, storage_label, table_version, update_time, mp4_cloud, snapshot_cloud, dual_cam_mode, device_name, detection_type, time_zone, start_timestamp, end_timestamp, hb_nas_event_correlation ->
    HistoryRecordInfo(
      record_id,
      account,
      station_sn,
      device_sn,
      device_type,
      start_time,
      end_time,
      frame_num,
      storage_type,
      storage_cloud,
      cipher_id,
      vision,
      video_type,
      has_lock,
      automation_id,
      trigger_type,
      push_mode,
      mic_status,
      res_change,
      res_best_width,
      res_best_height,
      self_learning,
      int_reserve,
      int_extra,
      thumb_path,
      storage_path,
      write_status,
      str_extra,
      cloud_path,
      folder_size,
      storage_status,
      storage_label,
      table_version,
      update_time,
      mp4_cloud,
      snapshot_cloud,
      dual_cam_mode,
      device_name,
      detection_type,
      time_zone,
      start_timestamp,
      end_timestamp,
      hb_nas_event_correlation,
    )
  }

  /**
   * Returns the station's ids in the inclusive range [startId, endId] in no defined order. If
   * startId is greater than endId, the result is empty.
   */
  public fun selectIdsByIdRange(
    stationSn: String,
    startId: Long,
    endId: Long,
  ): Query<Long> = SelectIdsByIdRangeQuery(stationSn, startId, endId) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Lists each distinct device_sn with at least one record of the station whose start date lies
   * between value and value_, both ends inclusive. The bounds are compared with DATE(start_time),
   * so they are bare date strings.
   */
  public fun selectDeviceSn(
    station_sn: String,
    `value`: String,
    `value_`: String,
  ): Query<String> = SelectDeviceSnQuery(station_sn, `value`, `value_`) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Counts the station's records on one date, leaving out rows whose storage_type is 4 or 5.
   * COUNT(*) always yields exactly one row, so the Query holds a single Long, which is 0 when
   * nothing matches.
   */
  public fun selectVideoEventCountByDate(station_sn: String, `value`: String): Query<Long> =
      SelectVideoEventCountByDateQuery(station_sn, `value`) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Counts all of the station's records on one date with no storage_type exclusion, so for the
   * same arguments it is never below selectVideoEventCountByDate.
   */
  public fun selectCountByDate(station_sn: String, `value`: String): Query<Long> =
      SelectCountByDateQuery(station_sn, `value`) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns the full rows of the station whose start_time lies in the closed range [startTime,
   * endTime], compared as strings, with no ORDER BY. Both ends are inclusive, unlike
   * selectIdsByDate, whose end is exclusive, so a record starting exactly at endTime is included
   * here but not there.
   */
  public fun <T : Any> selectByTimeRange(
    stationSn: String,
    startTime: String,
    endTime: String,
    mapper: (
    record_id: Long,
    account: String,
    station_sn: String,
    device_sn: String,
    device_type: Int,
    start_time: String,
    end_time: String,
    frame_num: Int,
    storage_type: Int,
    storage_cloud: Int,
    cipher_id: Int,
    vision: Int,
    video_type: Int,
    has_lock: Int,
    automation_id: Int,
    trigger_type: Int,
    push_mode: Int,
    mic_status: Int,
    res_change: Int,
    res_best_width: Int,
    res_best_height: Int,
    self_learning: Int,
    int_reserve: Int,
    int_extra: Int,
    thumb_path: String,
    storage_path: String,
    write_status: Int,
    str_extra: String,
    cloud_path: String,
    folder_size: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    dual_cam_mode: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    start_timestamp: Long,
    end_timestamp: Long,
    hb_nas_event_correlation: String,
  ) -> T
  ): Query<T> = SelectByTimeRangeQuery(stationSn, startTime, endTime) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
      HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
      HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
      HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
      HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
      HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
      HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
      HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
      HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
      HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
      HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
      HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
      HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
      HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
      HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
      HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
      HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
      cursor.getString(24)!!,
      cursor.getString(25)!!,
      HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getLong(29)!!,
      HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getString(34)!!,
      cursor.getString(35)!!,
      cursor.getString(36),
      cursor.getString(37)!!,
      HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
      cursor.getString(39)!!,
      cursor.getLong(40)!!,
      cursor.getLong(41)!!,
      cursor.getString(42)!!,
    )
  }

  /**
   * Maps each row of the time range to a HistoryRecordInfo. The order of the list follows SQLite,
   * not start_time.
   */
  public fun selectByTimeRange(
    stationSn: String,
    startTime: String,
    endTime: String,
  ): Query<HistoryRecordInfo> = selectByTimeRange(stationSn, startTime, endTime) { record_id, account, station_sn, device_sn, device_type, start_time, end_time, frame_num, storage_type, storage_cloud, cipher_id, vision, video_type, has_lock, automation_id, trigger_type, push_mode, mic_status, res_change, res_best_width, res_best_height, self_learning, int_reserve, int_extra, thumb_path, storage_path, write_status, str_extra, cloud_path, folder_size, storage_status, storage_label, table_version, update_time, mp4_cloud, snapshot_cloud, dual_cam_mode, device_name, detection_type, time_zone, start_timestamp, end_timestamp, hb_nas_event_correlation ->
    HistoryRecordInfo(
      record_id,
      account,
      station_sn,
      device_sn,
      device_type,
      start_time,
      end_time,
      frame_num,
      storage_type,
      storage_cloud,
      cipher_id,
      vision,
      video_type,
      has_lock,
      automation_id,
      trigger_type,
      push_mode,
      mic_status,
      res_change,
      res_best_width,
      res_best_height,
      self_learning,
      int_reserve,
      int_extra,
      thumb_path,
      storage_path,
      write_status,
      str_extra,
      cloud_path,
      folder_size,
      storage_status,
      storage_label,
      table_version,
      update_time,
      mp4_cloud,
      snapshot_cloud,
      dual_cam_mode,
      device_name,
      detection_type,
      time_zone,
      start_timestamp,
      end_timestamp,
      hb_nas_event_correlation,
    )
  }

  /**
   * Returns every id of one device of the station, newest first, with no list or range filter.
   */
  public fun selectAllIdsByDeviceSn(station_sn: String, device_sn: String): Query<Long> =
      SelectAllIdsByDeviceSnQuery(station_sn, device_sn) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns up to count newest rows for one device of the station that also match one
   * storage_cloud and one device_type. Both of those values are encoded through their adapters
   * before binding, and count goes straight to LIMIT.
   */
  public fun <T : Any> selectAllSensorData(
    stationSn: String,
    deviceSn: String,
    storageCloud: Int,
    deviceType: Int,
    count: Long,
    mapper: (
    record_id: Long,
    account: String,
    station_sn: String,
    device_sn: String,
    device_type: Int,
    start_time: String,
    end_time: String,
    frame_num: Int,
    storage_type: Int,
    storage_cloud: Int,
    cipher_id: Int,
    vision: Int,
    video_type: Int,
    has_lock: Int,
    automation_id: Int,
    trigger_type: Int,
    push_mode: Int,
    mic_status: Int,
    res_change: Int,
    res_best_width: Int,
    res_best_height: Int,
    self_learning: Int,
    int_reserve: Int,
    int_extra: Int,
    thumb_path: String,
    storage_path: String,
    write_status: Int,
    str_extra: String,
    cloud_path: String,
    folder_size: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    dual_cam_mode: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    start_timestamp: Long,
    end_timestamp: Long,
    hb_nas_event_correlation: String,
  ) -> T
  ): Query<T> = SelectAllSensorDataQuery(stationSn, deviceSn, storageCloud, deviceType, count) {
      // This lambda runs once per result row when the Query executes. It only reads columns and
      // never moves the cursor itself.
      cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
      HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
      HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
      HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
      HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
      HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
      HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
      HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
      HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
      HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
      HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
      HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
      HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
      HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
      HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
      HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
      HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
      cursor.getString(24)!!,
      cursor.getString(25)!!,
      HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getLong(29)!!,
      HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getString(34)!!,
      cursor.getString(35)!!,
      cursor.getString(36),
      cursor.getString(37)!!,
      HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
      cursor.getString(39)!!,
      cursor.getLong(40)!!,
      cursor.getLong(41)!!,
      cursor.getString(42)!!,
    )
  }

  /**
   * Maps the capped rows to HistoryRecordInfo. A count of 0 gives an empty list.
   */
  public fun selectAllSensorData(
    stationSn: String,
    deviceSn: String,
    storageCloud: Int,
    deviceType: Int,
    count: Long,
  ): Query<HistoryRecordInfo> = selectAllSensorData(stationSn, deviceSn, storageCloud, deviceType,
      count) { record_id, account, station_sn, device_sn, device_type, start_time, end_time, frame_num, storage_type, storage_cloud, cipher_id, vision, video_type, has_lock, automation_id, trigger_type, push_mode, mic_status, res_change, res_best_width, res_best_height, self_learning, int_reserve, int_extra, thumb_path, storage_path, write_status, str_extra, cloud_path, folder_size, storage_status, storage_label, table_version, update_time, mp4_cloud, snapshot_cloud, dual_cam_mode, device_name, detection_type, time_zone, start_timestamp, end_timestamp, hb_nas_event_correlation ->
    HistoryRecordInfo(
      record_id,
      account,
      station_sn,
      device_sn,
      device_type,
      start_time,
      end_time,
      frame_num,
      storage_type,
      storage_cloud,
      cipher_id,
      vision,
      video_type,
      has_lock,
      automation_id,
      trigger_type,
      push_mode,
      mic_status,
      res_change,
      res_best_width,
      res_best_height,
      self_learning,
      int_reserve,
      int_extra,
      thumb_path,
      storage_path,
      write_status,
      str_extra,
      cloud_path,
      folder_size,
      storage_status,
      storage_label,
      table_version,
      update_time,
      mp4_cloud,
      snapshot_cloud,
      dual_cam_mode,
      device_name,
      detection_type,
      time_zone,
      start_timestamp,
      end_timestamp,
      hb_nas_event_correlation,
    )
  }

  /**
   * Finds the newest record of a device whose cloud_path equals cloudPath. It returns at most one
   * row because of LIMIT 1, and the mapper decodes it as selectByDate does.
   */
  public fun <T : Any> selectByMonitorId(
    deviceSn: String,
    cloudPath: String,
    mapper: (
    record_id: Long,
    account: String,
    station_sn: String,
    device_sn: String,
    device_type: Int,
    start_time: String,
    end_time: String,
    frame_num: Int,
    storage_type: Int,
    storage_cloud: Int,
    cipher_id: Int,
    vision: Int,
    video_type: Int,
    has_lock: Int,
    automation_id: Int,
    trigger_type: Int,
    push_mode: Int,
    mic_status: Int,
    res_change: Int,
    res_best_width: Int,
    res_best_height: Int,
    self_learning: Int,
    int_reserve: Int,
    int_extra: Int,
    thumb_path: String,
    storage_path: String,
    write_status: Int,
    str_extra: String,
    cloud_path: String,
    folder_size: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    dual_cam_mode: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    start_timestamp: Long,
    end_timestamp: Long,
    hb_nas_event_correlation: String,
  ) -> T
  ): Query<T> = SelectByMonitorIdQuery(deviceSn, cloudPath) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
      HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
      HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
      HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
      HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
      HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
      HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
      HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
      HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
      HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
      HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
      HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
      HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
      HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
      HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
      HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
      HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
      cursor.getString(24)!!,
      cursor.getString(25)!!,
      HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getLong(29)!!,
      HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getString(34)!!,
      cursor.getString(35)!!,
      cursor.getString(36),
      cursor.getString(37)!!,
      HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
      cursor.getString(39)!!,
      cursor.getLong(40)!!,
      cursor.getLong(41)!!,
      cursor.getString(42)!!,
    )
  }

  public fun selectByMonitorId(deviceSn: String, cloudPath: String): Query<HistoryRecordInfo> =
      selectByMonitorId(deviceSn, cloudPath) { station_sn, record_id, account, device_type,
      device_sn, start_time, end_time, has_lock, storage_type, storage_cloud, vision, video_type,
      int_reserve, int_extra, thumb_path, storage_path, write_status, str_extra, cloud_path,
      folder_size, storage_status, storage_label, table_version, update_time, mp4_cloud,
      snapshot_cloud, frame_num, dual_cam_mode, device_name, automation_id, cipher_id,
      detection_type, res_change, res_best_width, res_best_height, self_learning, trigger_type,
      push_mode, end_time_stamp, start_time_stamp, time_zone, mic_status, hb_nas_event_correlation
      ->
    HistoryRecordInfo(
      station_sn,
      record_id,
      account,
      device_type,
      device_sn,
      start_time,
      end_time,
      has_lock,
      storage_type,
      storage_cloud,
      vision,
      video_type,
      int_reserve,
      int_extra,
      thumb_path,
      storage_path,
      write_status,
      str_extra,
      cloud_path,
      folder_size,
      storage_status,
      storage_label,
      table_version,
      update_time,
      mp4_cloud,
      snapshot_cloud,
      frame_num,
      dual_cam_mode,
      device_name,
      automation_id,
      cipher_id,
      detection_type,
      res_change,
      res_best_width,
      res_best_height,
      self_learning,
      trigger_type,
      push_mode,
      end_time_stamp,
      start_time_stamp,
      time_zone,
      mic_status,
      hb_nas_event_correlation,
    )
  }

  /**
   * Returns the ids of the station's records that started within [startTime, endTime] and have a
   * crop row for personId. The JOIN emits one row per matching crop row, so a record with several
   * crop rows for that person appears several times. Callers that need unique ids must remove the
   * duplicates themselves.
   */
  public fun selectRecordIdByPersonWithTimeRange(
    personId: Int,
    startTime: String,
    endTime: String,
    stationSn: String,
  ): Query<Long> = SelectRecordIdByPersonWithTimeRangeQuery(personId, startTime, endTime, stationSn)
      { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns at most one row: the newest record across all listed stations whose thumb_path is not
   * empty. An empty stationSnList gives an empty IN list and no row.
   */
  public fun <T : Any> selectRecentlyRecord(stationSnList: Collection<String>, mapper: (
    record_id: Long,
    account: String,
    station_sn: String,
    device_sn: String,
    device_type: Int,
    start_time: String,
    end_time: String,
    frame_num: Int,
    storage_type: Int,
    storage_cloud: Int,
    cipher_id: Int,
    vision: Int,
    video_type: Int,
    has_lock: Int,
    automation_id: Int,
    trigger_type: Int,
    push_mode: Int,
    mic_status: Int,
    res_change: Int,
    res_best_width: Int,
    res_best_height: Int,
    self_learning: Int,
    int_reserve: Int,
    int_extra: Int,
    thumb_path: String,
    storage_path: String,
    write_status: Int,
    str_extra: String,
    cloud_path: String,
    folder_size: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    dual_cam_mode: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    start_timestamp: Long,
    end_timestamp: Long,
    hb_nas_event_correlation: String,
  ) -> T): Query<T> = SelectRecentlyRecordQuery(stationSnList) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
      HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
      HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
      HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
      HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
      HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
      HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
      HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
      HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
      HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
      HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
      HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
      HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
      HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
      HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
      HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
      HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
      cursor.getString(24)!!,
      cursor.getString(25)!!,
      HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getLong(29)!!,
      HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getString(34)!!,
      cursor.getString(35)!!,
      cursor.getString(36),
      cursor.getString(37)!!,
      HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
      cursor.getString(39)!!,
      cursor.getLong(40)!!,
      cursor.getLong(41)!!,
      cursor.getString(42)!!,
    )
  }

  /**
   * Wraps the single newest record, if any, as a HistoryRecordInfo. executeAsOneOrNull fits the
   * at-most-one result.
   */
  public fun selectRecentlyRecord(stationSnList: Collection<String>): Query<HistoryRecordInfo> =
      selectRecentlyRecord(stationSnList) { record_id, account, station_sn, device_sn, device_type, start_time, end_time, frame_num, storage_type, storage_cloud, cipher_id, vision, video_type, has_lock, automation_id, trigger_type, push_mode, mic_status, res_change, res_best_width, res_best_height, self_learning, int_reserve, int_extra, thumb_path, storage_path, write_status, str_extra, cloud_path, folder_size, storage_status, storage_label, table_version, update_time, mp4_cloud, snapshot_cloud, dual_cam_mode, device_name, detection_type, time_zone, start_timestamp, end_timestamp, hb_nas_event_correlation ->
    HistoryRecordInfo(
      record_id,
      account,
      station_sn,
      device_sn,
      device_type,
      start_time,
      end_time,
      frame_num,
      storage_type,
      storage_cloud,
      cipher_id,
      vision,
      video_type,
      has_lock,
      automation_id,
      trigger_type,
      push_mode,
      mic_status,
      res_change,
      res_best_width,
      res_best_height,
      self_learning,
      int_reserve,
      int_extra,
      thumb_path,
      storage_path,
      write_status,
      str_extra,
      cloud_path,
      folder_size,
      storage_status,
      storage_label,
      table_version,
      update_time,
      mp4_cloud,
      snapshot_cloud,
      dual_cam_mode,
      device_name,
      detection_type,
      time_zone,
      start_timestamp,
      end_timestamp,
      hb_nas_event_correlation,
    )
  }

  /**
   * Looks up records by filtering on both station_sn and record_id, so an id stored under another
   * station is not returned. The mapper uses the same positional decode as selectByDate.
   */
  public fun <T : Any> selectById(
    stationSn: String,
    recordId: Long,
    mapper: (
    record_id: Long,
    account: String,
    station_sn: String,
    device_sn: String,
    device_type: Int,
    start_time: String,
    end_time: String,
    frame_num: Int,
    storage_type: Int,
    storage_cloud: Int,
    cipher_id: Int,
    vision: Int,
    video_type: Int,
    has_lock: Int,
    automation_id: Int,
    trigger_type: Int,
    push_mode: Int,
    mic_status: Int,
    res_change: Int,
    res_best_width: Int,
    res_best_height: Int,
    self_learning: Int,
    int_reserve: Int,
    int_extra: Int,
    thumb_path: String,
    storage_path: String,
    write_status: Int,
    str_extra: String,
    cloud_path: String,
    folder_size: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    dual_cam_mode: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    start_timestamp: Long,
    end_timestamp: Long,
    hb_nas_event_correlation: String,
  ) -> T
  ): Query<T> = SelectByIdQuery(stationSn, recordId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
      HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
      HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
      HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
      HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
      HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
      HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
      HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
      HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
      HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
      HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
      HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
      HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
      HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
      HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
      HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
      HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
      cursor.getString(24)!!,
      cursor.getString(25)!!,
      HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getLong(29)!!,
      HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getString(34)!!,
      cursor.getString(35)!!,
      cursor.getString(36),
      cursor.getString(37)!!,
      HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
      cursor.getString(39)!!,
      cursor.getLong(40)!!,
      cursor.getLong(41)!!,
      cursor.getString(42)!!,
    )
  }

  /**
   * Returns the looked-up record as a HistoryRecordInfo. The Query is empty when the station holds
   * no such id.
   */
  public fun selectById(stationSn: String, recordId: Long): Query<HistoryRecordInfo> =
      selectById(stationSn, recordId) { record_id, account, station_sn, device_sn, device_type, start_time, end_time, frame_num, storage_type, storage_cloud, cipher_id, vision, video_type, has_lock, automation_id, trigger_type, push_mode, mic_status, res_change, res_best_width, res_best_height, self_learning, int_reserve, int_extra, thumb_path, storage_path, write_status, str_extra, cloud_path, folder_size, storage_status, storage_label, table_version, update_time, mp4_cloud, snapshot_cloud, dual_cam_mode, device_name, detection_type, time_zone, start_timestamp, end_timestamp, hb_nas_event_correlation ->
    HistoryRecordInfo(
      record_id,
      account,
      station_sn,
      device_sn,
      device_type,
      start_time,
      end_time,
      frame_num,
      storage_type,
      storage_cloud,
      cipher_id,
      vision,
      video_type,
      has_lock,
      automation_id,
      trigger_type,
      push_mode,
      mic_status,
      res_change,
      res_best_width,
      res_best_height,
      self_learning,
      int_reserve,
      int_extra,
      thumb_path,
      storage_path,
      write_status,
      str_extra,
      cloud_path,
      folder_size,
      storage_status,
      storage_label,
      table_version,
      update_time,
      mp4_cloud,
      snapshot_cloud,
      dual_cam_mode,
      device_name,
      detection_type,
      time_zone,
      start_timestamp,
      end_timestamp,
      hb_nas_event_correlation,
    )
  }

  /**
   * Rows are matched on device_sn and on hb_nas_event_correlation, which is compared with the
   * cloudPath argument; the cloud_path column plays no part. Each row is decoded as in
   * selectByDate.
   */
  public fun <T : Any> selectRelatedRecordByCloudPath(
    deviceSn: String,
    cloudPath: String,
    mapper: (
    record_id: Long,
    account: String,
    station_sn: String,
    device_sn: String,
    device_type: Int,
    start_time: String,
    end_time: String,
    frame_num: Int,
    storage_type: Int,
    storage_cloud: Int,
    cipher_id: Int,
    vision: Int,
    video_type: Int,
    has_lock: Int,
    automation_id: Int,
    trigger_type: Int,
    push_mode: Int,
    mic_status: Int,
    res_change: Int,
    res_best_width: Int,
    res_best_height: Int,
    self_learning: Int,
    int_reserve: Int,
    int_extra: Int,
    thumb_path: String,
    storage_path: String,
    write_status: Int,
    str_extra: String,
    cloud_path: String,
    folder_size: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    dual_cam_mode: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    start_timestamp: Long,
    end_timestamp: Long,
    hb_nas_event_correlation: String,
  ) -> T
  ): Query<T> = SelectRelatedRecordByCloudPathQuery(deviceSn, cloudPath) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
      HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
      HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
      HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
      HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
      HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
      HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
      HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
      HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
      HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
      HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
      HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
      HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
      HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
      HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
      HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
      HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
      cursor.getString(24)!!,
      cursor.getString(25)!!,
      HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getLong(29)!!,
      HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getString(34)!!,
      cursor.getString(35)!!,
      cursor.getString(36),
      cursor.getString(37)!!,
      HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
      cursor.getString(39)!!,
      cursor.getLong(40)!!,
      cursor.getLong(41)!!,
      cursor.getString(42)!!,
    )
  }

  /**
   * Maps each related row to a HistoryRecordInfo, with no ordering or limit.
   */
  public fun selectRelatedRecordByCloudPath(deviceSn: String, cloudPath: String):
      Query<HistoryRecordInfo> = selectRelatedRecordByCloudPath(deviceSn, cloudPath) { record_id, account, station_sn, device_sn, device_type, start_time, end_time, frame_num, storage_type, storage_cloud, cipher_id, vision, video_type, has_lock, automation_id, trigger_type, push_mode, mic_status, res_change, res_best_width, res_best_height, self_learning, int_reserve, int_extra, thumb_path, storage_path, write_status, str_extra, cloud_path, folder_size, storage_status, storage_label, table_version, update_time, mp4_cloud, snapshot_cloud, dual_cam_mode, device_name, detection_type, time_zone, start_timestamp, end_timestamp, hb_nas_event_correlation ->
    HistoryRecordInfo(
      record_id,
      account,
      station_sn,
      device_sn,
      device_type,
      start_time,
      end_time,
      frame_num,
      storage_type,
      storage_cloud,
      cipher_id,
      vision,
      video_type,
      has_lock,
      automation_id,
      trigger_type,
      push_mode,
      mic_status,
      res_change,
      res_best_width,
      res_best_height,
      self_learning,
      int_reserve,
      int_extra,
      thumb_path,
      storage_path,
      write_status,
      str_extra,
      cloud_path,
      folder_size,
      storage_status,
      storage_label,
      table_version,
      update_time,
      mp4_cloud,
      snapshot_cloud,
      dual_cam_mode,
      device_name,
      detection_type,
      time_zone,
      start_timestamp,
      end_timestamp,
      hb_nas_event_correlation,
    )
  }

  /**
   * Returns the rows of one station and device whose storage_path equals storagePath exactly.
   * There is no ordering or limit, so several rows with the same path all come back.
   */
  public fun <T : Any> queryRelatedRecordByStoragePath(
    stationSn: String,
    deviceSn: String,
    storagePath: String,
    mapper: (
    record_id: Long,
    account: String,
    station_sn: String,
    device_sn: String,
    device_type: Int,
    start_time: String,
    end_time: String,
    frame_num: Int,
    storage_type: Int,
    storage_cloud: Int,
    cipher_id: Int,
    vision: Int,
    video_type: Int,
    has_lock: Int,
    automation_id: Int,
    trigger_type: Int,
    push_mode: Int,
    mic_status: Int,
    res_change: Int,
    res_best_width: Int,
    res_best_height: Int,
    self_learning: Int,
    int_reserve: Int,
    int_extra: Int,
    thumb_path: String,
    storage_path: String,
    write_status: Int,
    str_extra: String,
    cloud_path: String,
    folder_size: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    dual_cam_mode: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    start_timestamp: Long,
    end_timestamp: Long,
    hb_nas_event_correlation: String,
  ) -> T
  ): Query<T> = QueryRelatedRecordByStoragePathQuery(stationSn, deviceSn, storagePath) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
      HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
      HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
      HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
      HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
      HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
      HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
      HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
      HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
      HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
      HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
      HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
      HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
      HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
      HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
      HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
      HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
      cursor.getString(24)!!,
      cursor.getString(25)!!,
      HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
      cursor.getString(27)!!,
      cursor.getString(28)!!,
      cursor.getLong(29)!!,
      HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
      cursor.getString(31)!!,
      cursor.getString(32)!!,
      cursor.getString(33)!!,
      cursor.getString(34)!!,
      cursor.getString(35)!!,
      cursor.getString(36),
      cursor.getString(37)!!,
      HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
      cursor.getString(39)!!,
      cursor.getLong(40)!!,
      cursor.getLong(41)!!,
      cursor.getString(42)!!,
    )
  }

  /**
   * Maps each row whose storage path matches to a HistoryRecordInfo.
   */
  public fun queryRelatedRecordByStoragePath(
    stationSn: String,
    deviceSn: String,
    storagePath: String,
  ): Query<HistoryRecordInfo> = queryRelatedRecordByStoragePath(stationSn, deviceSn, storagePath)
      { record_id, account, station_sn, device_sn, device_type, start_time, end_time, frame_num, storage_type, storage_cloud, cipher_id, vision, video_type, has_lock, automation_id, trigger_type, push_mode, mic_status, res_change, res_best_width, res_best_height, self_learning, int_reserve, int_extra, thumb_path, storage_path, write_status, str_extra, cloud_path, folder_size, storage_status, storage_label, table_version, update_time, mp4_cloud, snapshot_cloud, dual_cam_mode, device_name, detection_type, time_zone, start_timestamp, end_timestamp, hb_nas_event_correlation ->
    HistoryRecordInfo(
      record_id,
      account,
      station_sn,
      device_sn,
      device_type,
      start_time,
      end_time,
      frame_num,
      storage_type,
      storage_cloud,
      cipher_id,
      vision,
      video_type,
      has_lock,
      automation_id,
      trigger_type,
      push_mode,
      mic_status,
      res_change,
      res_best_width,
      res_best_height,
      self_learning,
      int_reserve,
      int_extra,
      thumb_path,
      storage_path,
      write_status,
      str_extra,
      cloud_path,
      folder_size,
      storage_status,
      storage_label,
      table_version,
      update_time,
      mp4_cloud,
      snapshot_cloud,
      dual_cam_mode,
      device_name,
      detection_type,
      time_zone,
      start_timestamp,
      end_timestamp,
      hb_nas_event_correlation,
    )
  }

  /**
   * Returns each distinct ten-character prefix of start_time, which is the date part when
   * start_time is stored as YYYY-MM-DD followed by a time. Only records that start at or after
   * startTime and end at or before endTime count. A record that straddles either bound is left
   * out, because the low end tests start_time and the high end tests end_time.
   */
  public fun queryDaysWithEventByStation(
    stationSn: String,
    startTime: String,
    endTime: String,
  ): Query<String> = QueryDaysWithEventByStationQuery(stationSn, startTime, endTime) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Works like queryDaysWithEventByStation but is restricted to one device_sn, which is bound
   * second, after the station.
   */
  public fun queryDaysWithEventByDevice(
    stationSn: String,
    deviceSn: String,
    startTime: String,
    endTime: String,
  ): Query<String> = QueryDaysWithEventByDeviceQuery(stationSn, deviceSn, startTime, endTime) {
      // Column 0 is the SUBSTR result aliased as date. It is read with !!, so a NULL start_time
      // would throw here.
      cursor ->
    cursor.getString(0)!!
  }

  /**
   * Writes one record by named columns using INSERT OR REPLACE. When the row clashes with an
   * existing row on a unique or primary key, SQLite deletes the old row and stores this one, so
   * calling insert twice with the same key leaves one row holding the second values. Listeners are
   * notified only after the statement has run.
   */
  public fun insert(HistoryRecordInfo: HistoryRecordInfo): Unit {
    // The same statement identifier is passed to notifyQueries below. The argument 43 must equal
    // both the number of ? placeholders and the length of the column list, or binding goes out of
    // range.
    driver.execute(1204584707, """INSERT OR REPLACE INTO HistoryRecordInfo (record_id, account, station_sn, device_sn, device_type, start_time, end_time, frame_num, storage_type, storage_cloud, cipher_id, vision, video_type, has_lock, automation_id, trigger_type, push_mode, mic_status, res_change, res_best_width, res_best_height, self_learning, int_reserve, int_extra, thumb_path, storage_path, write_status, str_extra, cloud_path, folder_size, storage_status, storage_label, table_version, update_time, mp4_cloud, snapshot_cloud, dual_cam_mode, device_name, detection_type, time_zone, start_timestamp, end_timestamp, hb_nas_event_correlation) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""",
        43) {
          // These indexes pair with the named column list above, which follows the table's
          // declared order, the order the readers use.
          bindLong(0, HistoryRecordInfo.record_id)
          bindString(1, HistoryRecordInfo.account)
          bindString(2, HistoryRecordInfo.station_sn)
          bindString(3, HistoryRecordInfo.device_sn)
          // Int fields are encoded to Long through their adapters before binding, mirroring the
          // decode in the read mappers. Encode and decode must stay inverse, or a value read back
          // will differ from the value written.
          bindLong(4, HistoryRecordInfoAdapter.device_typeAdapter.encode(HistoryRecordInfo.device_type))
          bindString(5, HistoryRecordInfo.start_time)
          bindString(6, HistoryRecordInfo.end_time)
          bindLong(7, HistoryRecordInfoAdapter.frame_numAdapter.encode(HistoryRecordInfo.frame_num))
          bindLong(8, HistoryRecordInfoAdapter.storage_typeAdapter.encode(HistoryRecordInfo.storage_type))
          bindLong(9, HistoryRecordInfoAdapter.storage_cloudAdapter.encode(HistoryRecordInfo.storage_cloud))
          bindLong(10, HistoryRecordInfoAdapter.cipher_idAdapter.encode(HistoryRecordInfo.cipher_id))
          bindLong(11, HistoryRecordInfoAdapter.visionAdapter.encode(HistoryRecordInfo.vision))
          bindLong(12, HistoryRecordInfoAdapter.video_typeAdapter.encode(HistoryRecordInfo.video_type))
          bindLong(13, HistoryRecordInfoAdapter.has_lockAdapter.encode(HistoryRecordInfo.has_lock))
          bindLong(14, HistoryRecordInfoAdapter.automation_idAdapter.encode(HistoryRecordInfo.automation_id))
          bindLong(15, HistoryRecordInfoAdapter.trigger_typeAdapter.encode(HistoryRecordInfo.trigger_type))
          bindLong(16, HistoryRecordInfoAdapter.push_modeAdapter.encode(HistoryRecordInfo.push_mode))
          bindLong(17, HistoryRecordInfoAdapter.mic_statusAdapter.encode(HistoryRecordInfo.mic_status))
          bindLong(18, HistoryRecordInfoAdapter.res_changeAdapter.encode(HistoryRecordInfo.res_change))
          bindLong(19, HistoryRecordInfoAdapter.res_best_widthAdapter.encode(HistoryRecordInfo.res_best_width))
          bindLong(20, HistoryRecordInfoAdapter.res_best_heightAdapter.encode(HistoryRecordInfo.res_best_height))
          bindLong(21, HistoryRecordInfoAdapter.self_learningAdapter.encode(HistoryRecordInfo.self_learning))
          bindLong(22, HistoryRecordInfoAdapter.int_reserveAdapter.encode(HistoryRecordInfo.int_reserve))
          bindLong(23, HistoryRecordInfoAdapter.int_extraAdapter.encode(HistoryRecordInfo.int_extra))
          bindString(24, HistoryRecordInfo.thumb_path)
          bindString(25, HistoryRecordInfo.storage_path)
          bindLong(26, HistoryRecordInfoAdapter.write_statusAdapter.encode(HistoryRecordInfo.write_status))
          bindString(27, HistoryRecordInfo.str_extra)
          bindString(28, HistoryRecordInfo.cloud_path)
          // folder_size is already a Long and is bound directly, as are record_id and the two
          // timestamps.
          bindLong(29, HistoryRecordInfo.folder_size)
          bindLong(30, HistoryRecordInfoAdapter.storage_statusAdapter.encode(HistoryRecordInfo.storage_status))
          bindString(31, HistoryRecordInfo.storage_label)
          bindString(32, HistoryRecordInfo.table_version)
          bindString(33, HistoryRecordInfo.update_time)
          bindString(34, HistoryRecordInfo.mp4_cloud)
          bindString(35, HistoryRecordInfo.snapshot_cloud)
          // dual_cam_mode may be null. bindString then stores SQL NULL, which is the one column
          // value the readers accept as null.
          bindString(36, HistoryRecordInfo.dual_cam_mode)
          bindString(37, HistoryRecordInfo.device_name)
          bindLong(38,
              HistoryRecordInfoAdapter.detection_typeAdapter.encode(HistoryRecordInfo.detection_type))
          bindString(39, HistoryRecordInfo.time_zone)
          // The numeric timestamps are stored next to the string start_time and end_time. The
          // filters in this class compare only the string forms.
          bindLong(40, HistoryRecordInfo.start_timestamp)
          bindLong(41, HistoryRecordInfo.end_timestamp)
          bindString(42, HistoryRecordInfo.hb_nas_event_correlation)
        }
    // Notifies the listeners registered for HistoryRecordInfo. That includes every Query built in
    // this class, so their results are recomputed after the write.
    notifyQueries(1204584707) { emit ->
      emit("HistoryRecordInfo")
    }
  }

  /**
   * Despite its name, this runs the same INSERT OR REPLACE as insert. A row with a clashing key is
   * replaced, and a record not yet stored is inserted rather than ignored.
   */
  public fun update(HistoryRecordInfo: HistoryRecordInfo): Unit {
    // With no column list, the 43 values are taken in the table's declared column order. This
    // statement therefore depends on that order just as the positional readers do, while insert
    // names its columns.
    driver.execute(1549530899, """INSERT OR REPLACE INTO HistoryRecordInfo VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""",
        43) {
          bindLong(0, HistoryRecordInfo.record_id)
          bindString(1, HistoryRecordInfo.account)
          bindString(2, HistoryRecordInfo.station_sn)
          bindString(3, HistoryRecordInfo.device_sn)
          bindLong(4, HistoryRecordInfoAdapter.device_typeAdapter.encode(HistoryRecordInfo.device_type))
          bindString(5, HistoryRecordInfo.start_time)
          bindString(6, HistoryRecordInfo.end_time)
          bindLong(7, HistoryRecordInfoAdapter.frame_numAdapter.encode(HistoryRecordInfo.frame_num))
          bindLong(8, HistoryRecordInfoAdapter.storage_typeAdapter.encode(HistoryRecordInfo.storage_type))
          bindLong(9, HistoryRecordInfoAdapter.storage_cloudAdapter.encode(HistoryRecordInfo.storage_cloud))
          bindLong(10, HistoryRecordInfoAdapter.cipher_idAdapter.encode(HistoryRecordInfo.cipher_id))
          bindLong(11, HistoryRecordInfoAdapter.visionAdapter.encode(HistoryRecordInfo.vision))
          bindLong(12, HistoryRecordInfoAdapter.video_typeAdapter.encode(HistoryRecordInfo.video_type))
          bindLong(13, HistoryRecordInfoAdapter.has_lockAdapter.encode(HistoryRecordInfo.has_lock))
          bindLong(14, HistoryRecordInfoAdapter.automation_idAdapter.encode(HistoryRecordInfo.automation_id))
          bindLong(15, HistoryRecordInfoAdapter.trigger_typeAdapter.encode(HistoryRecordInfo.trigger_type))
          bindLong(16, HistoryRecordInfoAdapter.push_modeAdapter.encode(HistoryRecordInfo.push_mode))
          bindLong(17, HistoryRecordInfoAdapter.mic_statusAdapter.encode(HistoryRecordInfo.mic_status))
          bindLong(18, HistoryRecordInfoAdapter.res_changeAdapter.encode(HistoryRecordInfo.res_change))
          bindLong(19, HistoryRecordInfoAdapter.res_best_widthAdapter.encode(HistoryRecordInfo.res_best_width))
          bindLong(20, HistoryRecordInfoAdapter.res_best_heightAdapter.encode(HistoryRecordInfo.res_best_height))
          bindLong(21, HistoryRecordInfoAdapter.self_learningAdapter.encode(HistoryRecordInfo.self_learning))
          bindLong(22, HistoryRecordInfoAdapter.int_reserveAdapter.encode(HistoryRecordInfo.int_reserve))
          bindLong(23, HistoryRecordInfoAdapter.int_extraAdapter.encode(HistoryRecordInfo.int_extra))
          bindString(24, HistoryRecordInfo.thumb_path)
          bindString(25, HistoryRecordInfo.storage_path)
          bindLong(26, HistoryRecordInfoAdapter.write_statusAdapter.encode(HistoryRecordInfo.write_status))
          bindString(27, HistoryRecordInfo.str_extra)
          bindString(28, HistoryRecordInfo.cloud_path)
          bindLong(29, HistoryRecordInfo.folder_size)
          bindLong(30, HistoryRecordInfoAdapter.storage_statusAdapter.encode(HistoryRecordInfo.storage_status))
          bindString(31, HistoryRecordInfo.storage_label)
          bindString(32, HistoryRecordInfo.table_version)
          bindString(33, HistoryRecordInfo.update_time)
          bindString(34, HistoryRecordInfo.mp4_cloud)
          bindString(35, HistoryRecordInfo.snapshot_cloud)
          bindString(36, HistoryRecordInfo.dual_cam_mode)
          bindString(37, HistoryRecordInfo.device_name)
          bindLong(38,
              HistoryRecordInfoAdapter.detection_typeAdapter.encode(HistoryRecordInfo.detection_type))
          bindString(39, HistoryRecordInfo.time_zone)
          bindLong(40, HistoryRecordInfo.start_timestamp)
          bindLong(41, HistoryRecordInfo.end_timestamp)
          bindString(42, HistoryRecordInfo.hb_nas_event_correlation)
        }
    // Sends the same notification as insert, under this statement's own identifier.
    notifyQueries(1549530899) { emit ->
      emit("HistoryRecordInfo")
    }
  }

  /**
   * Deletes the station's records whose start_time lies in the closed range [start_time,
   * start_time_], compared as strings. start_time_ is the upper bound, not a second start value.
   */
  public fun deleteByTimeRange(
    start_time: String,
    start_time_: String,
    station_sn: String,
  ): Unit {
    driver.execute(-2116584284, """DELETE FROM HistoryRecordInfo WHERE start_time >= ? AND start_time <= ? AND station_sn = ?""",
        3) {
          // Bind order follows the placeholders: lower bound, upper bound, then station.
          bindString(0, start_time)
          bindString(1, start_time_)
          bindString(2, station_sn)
        }
    notifyQueries(-2116584284) { emit ->
      emit("HistoryRecordInfo")
    }
  }

  /**
   * Works like deleteByTimeRange, but the upper bound is exclusive, so a record starting exactly
   * at start_time_ survives. Deleting consecutive windows [a, b) and [b, c) therefore never
   * deletes a record twice and never skips one at b.
   */
  public fun deleteByTimeRangeExcludeEnd(
    start_time: String,
    start_time_: String,
    station_sn: String,
  ): Unit {
    driver.execute(748357733, """DELETE FROM HistoryRecordInfo WHERE start_time >= ? AND start_time < ? AND station_sn = ?""",
        3) {
          bindString(0, start_time)
          bindString(1, start_time_)
          bindString(2, station_sn)
        }
    notifyQueries(748357733) { emit ->
      emit("HistoryRecordInfo")
    }
  }

  /**
   * Deletes the listed ids of one station; ids stored under another station are untouched. An
   * empty collection deletes nothing.
   */
  public fun deleteByRecordIds(station_sn: String, record_id: Collection<Long>): Unit {
    // Builds a parenthesized list with one ? per id. For three ids that is three placeholders, and
    // the count passed to execute is 1 + 3 = 4.
    val record_idIndexes = createArguments(count = record_id.size)
    // The statement identifier is null because the SQL text changes with the collection size, so
    // there is no single prepared statement to reuse. notifyQueries below still takes a fixed
    // identifier.
    driver.execute(null, """DELETE FROM HistoryRecordInfo WHERE station_sn = ? AND record_id IN $record_idIndexes""",
        1 + record_id.size) {
          bindString(0, station_sn)
          // Ids are bound from index 1 because index 0 holds station_sn. The collection's
          // iteration order decides which id lands on which placeholder, and that has no effect on
          // an IN test.
          record_id.forEachIndexed { index, record_id_ ->
              bindLong(index + 1, record_id_)
          }
        }
    notifyQueries(-1147153701) { emit ->
      emit("HistoryRecordInfo")
    }
  }

  /**
   * Deletes every record of one station, with no time or id filter.
   */
  public fun deleteByStationSn(station_sn: String): Unit {
    driver.execute(72899811, """DELETE FROM HistoryRecordInfo WHERE station_sn = ?""", 1) {
          bindString(0, station_sn)
        }
    notifyQueries(72899811) { emit ->
      emit("HistoryRecordInfo")
    }
  }

  public fun deleteAll(): Unit {
    // Deletes every row of the table. There are no bound arguments, so the parameter count is 0
    // and no binder is passed; listeners are still notified.
    driver.execute(1357069676, """DELETE FROM HistoryRecordInfo""", 0)
    notifyQueries(1357069676) { emit ->
      emit("HistoryRecordInfo")
    }
  }

  /**
   * Query object for selectByDate. It keeps its arguments as fields, so each run after a table
   * change binds the same station and date again.
   */
  internal inner class SelectByDateQuery<out T : Any>(
    public val station_sn: String,
    public val `value`: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers the listener on the one table the SQL reads, so any notifyQueries that emits
     * HistoryRecordInfo marks this result stale.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * Must name the same tables as addListener, or a listener stays attached after its observer is
     * gone.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * DATE(start_time) reduces a stored timestamp to its YYYY-MM-DD part before the equality test.
     * A start_time that SQLite cannot parse as a date yields NULL and never matches. The fixed
     * identifier lets the driver reuse the prepared statement.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1518977141,
        """SELECT * FROM HistoryRecordInfo WHERE station_sn = ? AND DATE(start_time) = ?""", mapper,
        2) {
      bindString(0, station_sn)
      bindString(1, value)
    }

    /**
     * Names the .sq source and the label of the statement, which is what appears when this Query
     * is printed or logged.
     */
    override fun toString(): String = "HistoryRecordInfo.sq:selectByDate"
  }

  /**
   * Holds both collections by reference and reads them again on every run, so changing them after
   * the Query is created changes later results and placeholder counts.
   */
  internal inner class SelectByDateWithPersonQuery<out T : Any>(
    public val stationSn: String,
    public val startTime: String,
    public val personIds: Collection<Int>,
    public val deviceSns: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Also listens on RecordCropPictureInfo because the person subquery reads it; adding or
     * removing crop rows can change which records match.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", "RecordCropPictureInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", "RecordCropPictureInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Placeholder text is built on each run from the current sizes, which is why the identifier
      // passed below is null.
      val personIdsIndexes = createArguments(count = personIds.size)
      val deviceSnsIndexes = createArguments(count = deviceSns.size)
      // stationSn is bound twice, once for the outer table and once inside the subquery, so the
      // crop rows must belong to the same station as the records.
      return driver.executeQuery(null, """
      |SELECT * FROM HistoryRecordInfo
      |WHERE station_sn = ?
      |AND DATE(start_time) = ?
      |AND record_id IN (SELECT record_id FROM RecordCropPictureInfo WHERE station_sn = ? AND person_id IN $personIdsIndexes)
      |AND device_sn IN ${deviceSnsIndexes}
      """.trimMargin(), mapper, 3 + personIds.size + deviceSns.size) {
        // Worked layout with two person ids and three devices: indexes 0 to 2 take the station,
        // the date and the station again, 3 and 4 take the person ids, and 5 to 7 take the
        // devices, for 3 + 2 + 3 = 8 parameters.
        bindString(0, stationSn)
        bindString(1, startTime)
        bindString(2, stationSn)
        // Person ids go through the crop table's person_id adapter, not the history adapter,
        // because the subquery compares them with RecordCropPictureInfo.person_id.
        personIds.forEachIndexed { index, person_id ->
            bindLong(index + 3, RecordCropPictureInfoAdapter.person_idAdapter.encode(person_id))
        }
        // Device offsets start after all the person ids, so the two loops never bind the same
        // index.
        deviceSns.forEachIndexed { index, device_sn ->
            bindString(index + 3 + personIds.size, device_sn)
        }
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectByDateWithPerson"
  }

  internal inner class SelectIdsByDateQuery<out T : Any>(
    public val stationSn: String,
    public val startTime: String,
    public val endTime: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * The exclusive upper bound keeps adjacent windows disjoint, and ORDER BY start_time DESC puts
     * the newest id first.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(95060183, """
    |SELECT record_id FROM HistoryRecordInfo
    |WHERE station_sn = ?
    |AND start_time >= ?
    |AND start_time < ?
    |ORDER BY start_time DESC
    """.trimMargin(), mapper, 3) {
      bindString(0, stationSn)
      bindString(1, startTime)
      bindString(2, endTime)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectIdsByDate"
  }

  internal inner class SelectIdsByTriggerTypeQuery<out T : Any>(
    public val station_sn: String,
    public val record_id: Collection<Long>,
    public val trigger_type: Collection<Int>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * Worked layout with ids [7, 9] and trigger types [1, 2, 3]: index 0 is the station, 1 and 2
     * the ids, and 3 to 5 the encoded trigger types, for 1 + 2 + 3 = 6 parameters.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val record_idIndexes = createArguments(count = record_id.size)
      val trigger_typeIndexes = createArguments(count = trigger_type.size)
      return driver.executeQuery(null, """
      |SELECT record_id FROM HistoryRecordInfo
      |WHERE station_sn = ?
      |AND record_id IN $record_idIndexes
      |AND trigger_type IN $trigger_typeIndexes
      |ORDER BY start_time DESC
      """.trimMargin(), mapper, 1 + record_id.size + trigger_type.size) {
        bindString(0, station_sn)
        record_id.forEachIndexed { index, record_id_ ->
            bindLong(index + 1, record_id_)
        }
        // Trigger-type offsets start at 1 + record_id.size, right after the last id.
        trigger_type.forEachIndexed { index, trigger_type_ ->
            bindLong(index + 1 + record_id.size,
                    HistoryRecordInfoAdapter.trigger_typeAdapter.encode(trigger_type_))
        }
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectIdsByTriggerType"
  }

  internal inner class SelectIdsByDetectionTypeQuery<out T : Any>(
    public val stationSn: String,
    public val recordIds: Collection<Long>,
    public val detectionTypes: Collection<Int>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on both tables because the detection test is made in the crop-table subquery.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", "RecordCropPictureInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", "RecordCropPictureInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Both lists are variable, so the SQL text and the parameter count are rebuilt on each run.
      val recordIdsIndexes = createArguments(count = recordIds.size)
      val detectionTypesIndexes = createArguments(count = detectionTypes.size)
      return driver.executeQuery(null, """
      |SELECT record_id FROM HistoryRecordInfo
      |WHERE station_sn = ?
      |AND record_id IN $recordIdsIndexes
      |AND record_id IN (SELECT record_id FROM RecordCropPictureInfo WHERE station_sn = ? AND detection_type IN $detectionTypesIndexes)
      |ORDER BY start_time DESC
      """.trimMargin(), mapper, 2 + recordIds.size + detectionTypes.size) {
        // Worked layout with three ids and two detection types: index 0 is the station, 1 to 3 the
        // ids, 4 the station for the subquery, and 5 and 6 the types, for 2 + 3 + 2 = 7
        // parameters.
        bindString(0, stationSn)
        recordIds.forEachIndexed { index, record_id ->
            bindLong(index + 1, record_id)
        }
        // The second station binding sits between the two lists, so it goes at 1 + recordIds.size,
        // and the type offsets start one further on, at 2 + recordIds.size.
        bindString(1 + recordIds.size, stationSn)
        // Detection types are encoded with the crop table's adapter because they are compared with
        // RecordCropPictureInfo.detection_type.
        detectionTypes.forEachIndexed { index, detection_type ->
            bindLong(index + 2 + recordIds.size,
                    RecordCropPictureInfoAdapter.detection_typeAdapter.encode(detection_type))
        }
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectIdsByDetectionType"
  }

  internal inner class SelectIdsByStorageTypeQuery<out T : Any>(
    public val station_sn: String,
    public val record_id: Collection<Long>,
    public val storage_type: Collection<Int>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // One placeholder list per collection; an empty list on either side makes the query return
      // nothing.
      val record_idIndexes = createArguments(count = record_id.size)
      val storage_typeIndexes = createArguments(count = storage_type.size)
      return driver.executeQuery(null, """
      |SELECT record_id FROM HistoryRecordInfo
      |WHERE station_sn = ?
      |AND record_id IN $record_idIndexes
      |AND storage_type IN $storage_typeIndexes
      |ORDER BY start_time DESC
      """.trimMargin(), mapper, 1 + record_id.size + storage_type.size) {
        bindString(0, station_sn)
        record_id.forEachIndexed { index, record_id_ ->
            bindLong(index + 1, record_id_)
        }
        // Storage types follow the ids and are encoded with the storage_type adapter, as insert
        // stores them.
        storage_type.forEachIndexed { index, storage_type_ ->
            bindLong(index + 1 + record_id.size,
                    HistoryRecordInfoAdapter.storage_typeAdapter.encode(storage_type_))
        }
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectIdsByStorageType"
  }

  internal inner class SelectIdsByStorageCloudQuery<out T : Any>(
    public val station_sn: String,
    public val record_id: Collection<Long>,
    public val storage_cloud: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * Only the id list is variable, so the single storage_cloud value binds after it at 1 +
     * record_id.size. Two ids give indexes 0 to 3 and a count of 2 + 2 = 4.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val record_idIndexes = createArguments(count = record_id.size)
      return driver.executeQuery(null, """
      |SELECT record_id FROM HistoryRecordInfo
      |WHERE station_sn = ?
      |AND record_id IN $record_idIndexes
      |AND storage_cloud = ?
      |ORDER BY start_time DESC
      """.trimMargin(), mapper, 2 + record_id.size) {
        bindString(0, station_sn)
        record_id.forEachIndexed { index, record_id_ ->
            bindLong(index + 1, record_id_)
        }
        // The value is encoded with the storage_cloud adapter, matching how insert stores the
        // column.
        bindLong(1 + record_id.size, HistoryRecordInfoAdapter.storage_cloudAdapter.encode(storage_cloud))
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectIdsByStorageCloud"
  }

  internal inner class SelectIdsByStorageCloudIncludeQuery<out T : Any>(
    public val stationSn: String,
    public val recordIds: Collection<Long>,
    public val storageCloud: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val recordIdsIndexes = createArguments(count = recordIds.size)
      // storageCloud 0 keeps only records with storage_cloud 0; any positive value keeps all
      return driver.executeQuery(null, """
      |SELECT record_id FROM HistoryRecordInfo
      |WHERE station_sn = ?
      |AND record_id IN $recordIdsIndexes
      |AND ((storage_cloud = 0 AND ? = 0) OR (storage_cloud >= 0 AND ? > 0))
      |ORDER BY start_time DESC
      """.trimMargin(), mapper, 3 + recordIds.size) {
        // Worked layout with two ids: index 0 is the station, 1 and 2 the ids, and 3 and 4
        // storageCloud, for 3 + 2 = 5 parameters.
        bindString(0, stationSn)
        recordIds.forEachIndexed { index, record_id ->
            bindLong(index + 1, record_id)
        }
        bindLong(1 + recordIds.size, storageCloud)
        // The same value is bound a second time because the OR expression holds two separate ?
        // placeholders, and each takes its own index.
        bindLong(2 + recordIds.size, storageCloud)
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectIdsByStorageCloudInclude"
  }

  internal inner class SelectIdsByDeviceSnQuery<out T : Any>(
    public val station_sn: String,
    public val record_id: Collection<Long>,
    public val device_sn: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val record_idIndexes = createArguments(count = record_id.size)
      // The serial list follows the id list in both the SQL and the bind order.
      val device_snIndexes = createArguments(count = device_sn.size)
      return driver.executeQuery(null, """
      |SELECT record_id FROM HistoryRecordInfo
      |WHERE station_sn = ?
      |AND record_id IN $record_idIndexes
      |AND device_sn IN $device_snIndexes
      |ORDER BY start_time DESC
      """.trimMargin(), mapper, 1 + record_id.size + device_sn.size) {
        bindString(0, station_sn)
        record_id.forEachIndexed { index, record_id_ ->
            bindLong(index + 1, record_id_)
        }
        // Serials are plain strings and need no adapter; their offsets start at 1 +
        // record_id.size.
        device_sn.forEachIndexed { index, device_sn_ ->
            bindString(index + 1 + record_id.size, device_sn_)
        }
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectIdsByDeviceSn"
  }

  internal inner class SelectIdsByPersonIdQuery<out T : Any>(
    public val stationSn: String,
    public val recordIds: Collection<Long>,
    public val personIds: Collection<Int>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on both tables because the person test reads RecordCropPictureInfo.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", "RecordCropPictureInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", "RecordCropPictureInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val recordIdsIndexes = createArguments(count = recordIds.size)
      val personIdsIndexes = createArguments(count = personIds.size)
      return driver.executeQuery(null, """
      |SELECT record_id FROM HistoryRecordInfo
      |WHERE station_sn = ?
      |AND record_id IN $recordIdsIndexes
      |AND record_id IN (SELECT record_id FROM RecordCropPictureInfo WHERE station_sn = ? AND person_id IN $personIdsIndexes)
      |ORDER BY start_time DESC
      """.trimMargin(), mapper, 2 + recordIds.size + personIds.size) {
        // Worked layout with two ids and one person: index 0 is the station, 1 and 2 the ids, 3
        // the station again for the subquery, and 4 the person, for 2 + 2 + 1 = 5 parameters.
        bindString(0, stationSn)
        recordIds.forEachIndexed { index, record_id ->
            bindLong(index + 1, record_id)
        }
        bindString(1 + recordIds.size, stationSn)
        // Person ids are encoded with the crop table's person_id adapter and start at 2 +
        // recordIds.size, after the second station binding.
        personIds.forEachIndexed { index, person_id ->
            bindLong(index + 2 + recordIds.size,
                    RecordCropPictureInfoAdapter.person_idAdapter.encode(person_id))
        }
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectIdsByPersonId"
  }

  internal inner class SelectIdsByFavouriteQuery<out T : Any>(
    public val station_sn: String,
    public val record_id: Collection<Long>,
    public val has_lock: Collection<Int>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val record_idIndexes = createArguments(count = record_id.size)
      val has_lockIndexes = createArguments(count = has_lock.size)
      return driver.executeQuery(null, """
      |SELECT record_id FROM HistoryRecordInfo
      |WHERE station_sn = ?
      |AND record_id IN $record_idIndexes
      |AND has_lock IN $has_lockIndexes
      |ORDER BY start_time DESC
      """.trimMargin(), mapper, 1 + record_id.size + has_lock.size) {
        bindString(0, station_sn)
        record_id.forEachIndexed { index, record_id_ ->
            bindLong(index + 1, record_id_)
        }
        // has_lock values are encoded through the has_lock adapter and follow the ids.
        has_lock.forEachIndexed { index, has_lock_ ->
            bindLong(index + 1 + record_id.size, HistoryRecordInfoAdapter.has_lockAdapter.encode(has_lock_))
        }
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectIdsByFavourite"
  }

  internal inner class SelectIdsInIdsQuery<out T : Any>(
    public val station_sn: String,
    public val record_id: Collection<Long>,
    public val record_id_: Collection<Long>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val record_idIndexes = createArguments(count = record_id.size)
      val record_id_Indexes = createArguments(count = record_id_.size)
      // The same column is tested against both lists, so a row must appear in each; there is no
      // ORDER BY.
      return driver.executeQuery(null, """
      |SELECT record_id FROM HistoryRecordInfo
      |WHERE station_sn = ?
      |AND record_id IN $record_idIndexes
      |AND record_id IN $record_id_Indexes
      """.trimMargin(), mapper, 1 + record_id.size + record_id_.size) {
        bindString(0, station_sn)
        record_id.forEachIndexed { index, record_id_ ->
            bindLong(index + 1, record_id_)
        }
        // Both lists are bound as raw Long values with no adapter. The first occupies 1 through
        // record_id.size, and the second follows it.
        record_id_.forEachIndexed { index, record_id__ ->
            bindLong(index + 1 + record_id.size, record_id__)
        }
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectIdsInIds"
  }

  internal inner class SelectByIdsQuery<out T : Any>(
    public val station_sn: String,
    public val device_sn: Collection<String>,
    public val record_id: Collection<Long>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val device_snIndexes = createArguments(count = device_sn.size)
      val record_idIndexes = createArguments(count = record_id.size)
      // device_sn IN comes before record_id IN in this SQL, the reverse of the id filters above,
      // so the serials are bound first.
      return driver.executeQuery(null, """
      |SELECT * FROM HistoryRecordInfo
      |WHERE station_sn = ?
      |AND device_sn IN $device_snIndexes
      |AND record_id IN $record_idIndexes
      |ORDER BY start_time DESC
      """.trimMargin(), mapper, 1 + device_sn.size + record_id.size) {
        bindString(0, station_sn)
        device_sn.forEachIndexed { index, device_sn_ ->
            bindString(index + 1, device_sn_)
        }
        // Id offsets start at 1 + device_sn.size. For two serials and three ids, the ids land on 3
        // to 5, for 6 parameters.
        record_id.forEachIndexed { index, record_id_ ->
            bindLong(index + 1 + device_sn.size, record_id_)
        }
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectByIds"
  }

  internal inner class SelectByIdsLimitQuery<out T : Any>(
    public val station_sn: Collection<String>,
    public val record_id: Collection<Long>,
    public val `value`: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val station_snIndexes = createArguments(count = station_sn.size)
      val record_idIndexes = createArguments(count = record_id.size)
      // There is no single station argument here, so the station list starts at index 0.
      return driver.executeQuery(null, """
      |SELECT * FROM HistoryRecordInfo
      |WHERE station_sn IN $station_snIndexes
      |AND record_id IN $record_idIndexes
      |ORDER BY start_time DESC
      |LIMIT ?
      """.trimMargin(), mapper, station_sn.size + record_id.size + 1) {
        // Worked layout with two stations and three ids: indexes 0 and 1 are the stations, 2 to 4
        // the ids, and 5 the limit, for 2 + 3 + 1 = 6 parameters.
        station_sn.forEachIndexed { index, station_sn_ ->
            bindString(index, station_sn_)
        }
        record_id.forEachIndexed { index, record_id_ ->
            bindLong(index + station_sn.size, record_id_)
        }
        // The limit binds last, matching the final ? after ORDER BY.
        bindLong(station_sn.size + record_id.size, value)
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectByIdsLimit"
  }

  internal inner class SelectIdsByIdRangeQuery<out T : Any>(
    public val stationSn: String,
    public val startId: Long,
    public val endId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * Both bounds are inclusive Long comparisons on record_id, with no ordering.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1751492377, """
    |SELECT record_id FROM HistoryRecordInfo
    |WHERE station_sn = ?
    |AND record_id >= ?
    |AND record_id <= ?
    """.trimMargin(), mapper, 3) {
      bindString(0, stationSn)
      bindLong(1, startId)
      bindLong(2, endId)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectIdsByIdRange"
  }

  internal inner class SelectDeviceSnQuery<out T : Any>(
    public val station_sn: String,
    public val `value`: String,
    public val `value_`: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * BETWEEN is inclusive at both ends, and DISTINCT collapses repeated serials so each device
     * appears once, in no defined order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(610639031,
        """SELECT DISTINCT device_sn FROM HistoryRecordInfo
    |WHERE station_sn = ?
    |AND DATE(start_time) BETWEEN ? AND ?""".trimMargin(), mapper, 3) {
      bindString(0, station_sn)
      bindString(1, value)
      bindString(2, value_)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectDeviceSn"
  }

  internal inner class QueryDaysWithEventByStationQuery<out T : Any>(
    public val stationSn: String,
    public val startTime: String,
    public val endTime: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * SUBSTR counts from 1 in SQLite, so SUBSTR(start_time, 1, 10) keeps the first ten characters.
     * DISTINCT then gives one string per day that has a qualifying record, in no defined order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(134236510, """
    |SELECT DISTINCT SUBSTR(start_time, 1, 10) AS date
    |FROM HistoryRecordInfo
    |WHERE station_sn = ? AND start_time >= ? AND end_time <= ?
    """.trimMargin(), mapper, 3) {
      bindString(0, stationSn)
      bindString(1, startTime)
      bindString(2, endTime)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:queryDaysWithEventByStation"
  }

  internal inner class SelectByTimeRangeQuery<out T : Any>(
    public val stationSn: String,
    public val startTime: String,
    public val endTime: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * Compares start_time as a string at both ends, and has no ORDER BY.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-662650701,
        """SELECT * FROM HistoryRecordInfo WHERE station_sn = ? AND start_time >= ? AND start_time <= ?""",
        mapper, 3) {
      bindString(0, stationSn)
      bindString(1, startTime)
      bindString(2, endTime)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectByTimeRange"
  }

  internal inner class SelectVideoEventCountByDateQuery<out T : Any>(
    public val station_sn: String,
    public val `value`: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * The two exclusions are joined with AND, so a row is counted only when storage_type is
     * neither 4 nor 5.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(492444303, """
    |SELECT COUNT(*) FROM HistoryRecordInfo
    |WHERE station_sn = ? AND DATE(start_time) = ?
    |AND storage_type != 4 AND storage_type != 5
    """.trimMargin(), mapper, 2) {
      bindString(0, station_sn)
      bindString(1, value)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectVideoEventCountByDate"
  }

  internal inner class SelectCountByDateQuery<out T : Any>(
    public val station_sn: String,
    public val `value`: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * This is the same WHERE clause as the video count without the storage_type tests, so the two
     * counts differ by exactly the rows of those two types.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1063874414, """
    |SELECT COUNT(*) FROM HistoryRecordInfo
    |WHERE station_sn = ? AND DATE(start_time) = ?
    """.trimMargin(), mapper, 2) {
      bindString(0, station_sn)
      bindString(1, value)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectCountByDate"
  }

  internal inner class QueryDaysWithEventByDeviceQuery<out T : Any>(
    public val stationSn: String,
    public val deviceSn: String,
    public val startTime: String,
    public val endTime: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * Bind order is station, device, lower start bound, then upper end bound, following the WHERE
     * clause.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1224222956, """
    |SELECT DISTINCT SUBSTR(start_time, 1, 10) AS date
    |FROM HistoryRecordInfo
    |WHERE station_sn = ? AND device_sn = ? AND start_time >= ? AND end_time <= ?
    """.trimMargin(), mapper, 4) {
      bindString(0, stationSn)
      bindString(1, deviceSn)
      bindString(2, startTime)
      bindString(3, endTime)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:queryDaysWithEventByDevice"
  }

  internal inner class SelectByIdQuery<out T : Any>(
    public val stationSn: String,
    public val recordId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * Filters on both keys, so the same record_id under another station is not returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-6049736,
        """SELECT * FROM HistoryRecordInfo
          |WHERE station_sn = ? AND record_id = ?""".trimMargin(), mapper, 2) {
      bindString(0, stationSn)
      bindLong(1, recordId)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectById"
  }

  internal inner class SelectByMonitorIdQuery<out T : Any>(
    public val deviceSn: String,
    public val cloudPath: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * LIMIT 1 after ORDER BY start_time DESC keeps only the newest match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2005396056, """
    |SELECT * FROM HistoryRecordInfo
    |WHERE device_sn = ?
    |AND cloud_path != ""
    |AND cloud_path = ?
    |ORDER BY start_time DESC LIMIT 1
    """.trimMargin(), mapper, 2) {
      bindString(0, deviceSn)
      bindString(1, cloudPath)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectByMonitorId"
  }

  internal inner class SelectRecordIdByPersonWithTimeRangeQuery<out T : Any>(
    public val personId: Int,
    public val startTime: String,
    public val endTime: String,
    public val stationSn: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", "RecordCropPictureInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", "RecordCropPictureInfo", listener = listener)
    }

    /**
     * person_id is bound first because it is the first ? in the WHERE clause. The time and station
     * tests are qualified with HistoryRecordInfo, so they apply to the record, not to the crop
     * row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2110089844, """
    |SELECT HistoryRecordInfo.record_id FROM HistoryRecordInfo
    |JOIN RecordCropPictureInfo ON HistoryRecordInfo.record_id = RecordCropPictureInfo.record_id
    |WHERE person_id = ?
    |AND HistoryRecordInfo.start_time >= ?
    |AND HistoryRecordInfo.start_time <= ?
    |AND HistoryRecordInfo.station_sn = ?
    """.trimMargin(), mapper, 4) {
      // Encoded with the crop table's person_id adapter because the column belongs to
      // RecordCropPictureInfo.
      bindLong(0, RecordCropPictureInfoAdapter.person_idAdapter.encode(personId))
      bindString(1, startTime)
      bindString(2, endTime)
      bindString(3, stationSn)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectRecordIdByPersonWithTimeRange"
  }

  internal inner class SelectRecentlyRecordQuery<out T : Any>(
    public val stationSnList: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * Only station placeholders exist, so they bind from index 0 and the parameter count equals
     * the list size.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val stationSnListIndexes = createArguments(count = stationSnList.size)
      return driver.executeQuery(null, """
      |SELECT * FROM HistoryRecordInfo
      |WHERE station_sn IN $stationSnListIndexes
      |AND thumb_path != ""
      |ORDER BY start_time DESC LIMIT 1
      """.trimMargin(), mapper, stationSnList.size) {
        stationSnList.forEachIndexed { index, station_sn ->
            bindString(index, station_sn)
        }
      }
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectRecentlyRecord"
  }

  internal inner class SelectRelatedRecordByCloudPathQuery<out T : Any>(
    public val deviceSn: String,
    public val cloudPath: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens only on HistoryRecordInfo, since the SQL reads no other table.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1022366515, """
    |SELECT * FROM HistoryRecordInfo
    |WHERE device_sn = ? AND station_sn != ?
    |AND hb_nas_event_correlation = ?
    """.trimMargin(), mapper, 3) {
      bindString(0, deviceSn)
      bindString(1, deviceSn)
      bindString(2, cloudPath)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectRelatedRecordByCloudPath"
  }

  internal inner class QueryRelatedRecordByStoragePathQuery<out T : Any>(
    public val stationSn: String,
    public val deviceSn: String,
    public val storagePath: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * All three tests are exact equalities, and no LIMIT applies.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1654801739, """SELECT * FROM HistoryRecordInfo
    |WHERE station_sn = ? AND device_sn = ?
    |AND storage_path = ?""".trimMargin(), mapper, 3) {
      bindString(0, stationSn)
      bindString(1, deviceSn)
      bindString(2, storagePath)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:queryRelatedRecordByStoragePath"
  }

  internal inner class SelectAllIdsByDeviceSnQuery<out T : Any>(
    public val station_sn: String,
    public val device_sn: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * A fixed two-argument statement, so it carries an identifier and the driver can reuse it.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1701810405, """
    |SELECT record_id FROM HistoryRecordInfo
    |WHERE station_sn = ?
    |AND device_sn = ?
    |ORDER BY start_time DESC
    """.trimMargin(), mapper, 2) {
      bindString(0, station_sn)
      bindString(1, device_sn)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectAllIdsByDeviceSn"
  }

  internal inner class SelectAllSensorDataQuery<out T : Any>(
    public val stationSn: String,
    public val deviceSn: String,
    public val storageCloud: Int,
    public val deviceType: Int,
    public val count: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("HistoryRecordInfo", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("HistoryRecordInfo", listener = listener)
    }

    /**
     * Five fixed placeholders in the order of the WHERE clause, with LIMIT last.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1315768671, """
    |SELECT * FROM HistoryRecordInfo
    |WHERE station_sn = ?
    |AND device_sn = ?
    |AND storage_cloud = ?
    |AND device_type = ?
    |ORDER BY start_time DESC LIMIT ?
    """.trimMargin(), mapper, 5) {
      bindString(0, stationSn)
      bindString(1, deviceSn)
      // storageCloud and deviceType go through their adapters at indexes 2 and 3, while count is
      // bound raw at index 4 as the LIMIT.
      bindLong(2, HistoryRecordInfoAdapter.storage_cloudAdapter.encode(storageCloud))
      bindLong(3, HistoryRecordInfoAdapter.device_typeAdapter.encode(deviceType))
      bindLong(4, count)
    }

    override fun toString(): String = "HistoryRecordInfo.sq:selectAllSensorData"
  }
}

/*
 * Builds the database access layer for nine station tables over one SqlDriver, and supplies the
 * schema that creates those tables. The caller passes in a driver and one column adapter per
 * table. The constructor hands the driver and the matching adapter to each query object.
 * FaceFeatureInfoQueries and HistoryRecordInfoQueries also receive a second table's adapter. Every
 * query object and the TransacterImpl base share the same driver, so a transaction opened through
 * this object covers statements issued by any of the query objects. Schema.create must have run on
 * the database first, because the queries need these tables to exist.
 */
package com.galnolor.esiotkit.data.database.ESIotKit

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.database.CarAttributeDetInfo
import com.galnolor.esiotkit.database.CarAttributeDetInfoQueries
import com.galnolor.esiotkit.database.CrossMirrorRelationInfo
import com.galnolor.esiotkit.database.CrossMirrorRelationInfoQueries
import com.galnolor.esiotkit.database.FaceFeatureInfo
import com.galnolor.esiotkit.database.FaceFeatureInfoQueries
import com.galnolor.esiotkit.database.HistoryRecordInfo
import com.galnolor.esiotkit.database.HistoryRecordInfoQueries
import com.galnolor.esiotkit.database.ObjDetectionInfo
import com.galnolor.esiotkit.database.ObjDetectionInfoQueries
import com.galnolor.esiotkit.database.PersonAttributeDetInfo
import com.galnolor.esiotkit.database.PersonAttributeDetInfoQueries
import com.galnolor.esiotkit.database.PersonBasicInfo
import com.galnolor.esiotkit.database.PersonBasicInfoQueries
import com.galnolor.esiotkit.database.RecordCropPictureInfo
import com.galnolor.esiotkit.database.RecordCropPictureInfoQueries
import com.galnolor.esiotkit.database.ReidFeatureInfo
import com.galnolor.esiotkit.database.ReidFeatureInfoQueries

/**
 * The adapters are plain constructor parameters, not stored properties, so they are only used
 * while the query objects below are built. Each adapter has a distinct nested Adapter type, so
 * passing one table's adapter in another table's slot does not compile.
 */
internal class StationDbImpl(
  driver: SqlDriver,
  CarAttributeDetInfoAdapter: CarAttributeDetInfo.Adapter,
  CrossMirrorRelationInfoAdapter: CrossMirrorRelationInfo.Adapter,
  FaceFeatureInfoAdapter: FaceFeatureInfo.Adapter,
  HistoryRecordInfoAdapter: HistoryRecordInfo.Adapter,
  ObjDetectionInfoAdapter: ObjDetectionInfo.Adapter,
  PersonAttributeDetInfoAdapter: PersonAttributeDetInfo.Adapter,
  PersonBasicInfoAdapter: PersonBasicInfo.Adapter,
  RecordCropPictureInfoAdapter: RecordCropPictureInfo.Adapter,
  ReidFeatureInfoAdapter: ReidFeatureInfo.Adapter,
) : TransacterImpl(driver), StationDb {
  /**
   * All nine query objects are built eagerly when the class is constructed and never replaced
   * afterwards, so each property returns the same instance on every read.
   */
  public override val carAttributeDetInfoQueries: CarAttributeDetInfoQueries =
      CarAttributeDetInfoQueries(driver, CarAttributeDetInfoAdapter)

  public override val crossMirrorRelationInfoQueries: CrossMirrorRelationInfoQueries =
      CrossMirrorRelationInfoQueries(driver, CrossMirrorRelationInfoAdapter)

  /**
   * This also takes ReidFeatureInfoAdapter, so any change to how that adapter maps columns affects
   * face queries as well as reid queries.
   */
  public override val faceFeatureInfoQueries: FaceFeatureInfoQueries =
      FaceFeatureInfoQueries(driver, FaceFeatureInfoAdapter, ReidFeatureInfoAdapter)

  /**
   * The crop-picture adapter comes before the history adapter here, and both are positional; they
   * have different types, so only this order compiles.
   */
  public override val historyRecordInfoQueries: HistoryRecordInfoQueries =
      HistoryRecordInfoQueries(driver, RecordCropPictureInfoAdapter, HistoryRecordInfoAdapter)

  public override val objDetectionInfoQueries: ObjDetectionInfoQueries =
      ObjDetectionInfoQueries(driver, ObjDetectionInfoAdapter)

  public override val personAttributeDetInfoQueries: PersonAttributeDetInfoQueries =
      PersonAttributeDetInfoQueries(driver, PersonAttributeDetInfoAdapter)

  public override val personBasicInfoQueries: PersonBasicInfoQueries =
      PersonBasicInfoQueries(driver, PersonBasicInfoAdapter)

  public override val recordCropPictureInfoQueries: RecordCropPictureInfoQueries =
      RecordCropPictureInfoQueries(driver, RecordCropPictureInfoAdapter)

  /**
   * This is the same ReidFeatureInfoAdapter instance that was passed to faceFeatureInfoQueries
   * above.
   */
  public override val reidFeatureInfoQueries: ReidFeatureInfoQueries =
      ReidFeatureInfoQueries(driver, ReidFeatureInfoAdapter)

  /**
   * This is a singleton whose results are QueryResult.Value, so create and migrate finish
   * synchronously and return their result directly instead of suspending.
   */
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // A driver that tracks schema versions compares its stored version with this value. It calls
    // create for a new database and migrate when the two values differ.
    public override val version: Long
      get() = 1

    // Each statement is sent with a null identifier, so none is cached as a prepared statement,
    // and with 0 bound parameters. trimMargin removes everything up to and including each leading
    // '|'. There is no IF NOT EXISTS, so running create against a database that already has
    // CarAttributeDetInfo fails on that first statement.
    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // The key is (station_sn, record_id), and car_attr_idx is not part of it. Two rows for the
      // same station and record, such as car_attr_idx 0 and 1, therefore conflict on the primary
      // key.
      driver.execute(null, """
          |CREATE TABLE CarAttributeDetInfo (
          |    station_sn TEXT NOT NULL,
          |    car_attr_idx INTEGER NOT NULL,
          |    record_id INTEGER NOT NULL,
          |    color INTEGER NOT NULL,
          |    brand TEXT NOT NULL,
          |    model INTEGER NOT NULL,
          |    license_plate TEXT NOT NULL,
          |    start_frm_idx INTEGER NOT NULL,
          |    end_frm_idx INTEGER NOT NULL,
          |    start_time_stamp TEXT NOT NULL,
          |    end_time_stamp TEXT NOT NULL,
          |    storage_type INTEGER NOT NULL,
          |    storage_status INTEGER NOT NULL,
          |    storage_label TEXT NOT NULL,
          |    table_version TEXT NOT NULL,
          |    update_time TEXT NOT NULL,
          |    PRIMARY KEY (station_sn, record_id)
          |)
          """.trimMargin(), 0)
      // pre_relation_id and next_relation_id are plain integers with no foreign key, so SQLite
      // does not check the chain they form. The three integer timestamp columns default to 0, so
      // an insert that leaves them out still succeeds.
      driver.execute(null, """
          |CREATE TABLE CrossMirrorRelationInfo (
          |    station_sn TEXT NOT NULL,
          |    relation_id INTEGER NOT NULL,
          |    record_id INTEGER NOT NULL,
          |    picture_id INTEGER NOT NULL,
          |    person_id INTEGER NOT NULL,
          |    start_time TEXT NOT NULL,
          |    end_time TEXT NOT NULL,
          |    pre_relation_id INTEGER NOT NULL,
          |    next_relation_id INTEGER NOT NULL,
          |    table_version TEXT NOT NULL,
          |    update_time TEXT NOT NULL,
          |    storage_status INTEGER NOT NULL,
          |    storage_label TEXT NOT NULL,
          |    event_type INTEGER NOT NULL,
          |    start_timestamp INTEGER NOT NULL DEFAULT 0,
          |    end_timestamp INTEGER NOT NULL DEFAULT 0,
          |    update_timestamp INTEGER NOT NULL DEFAULT 0,
          |    PRIMARY KEY (station_sn, relation_id)
          |)
          """.trimMargin(), 0)
      // The key has three columns, so one person_id can hold several face_id rows per station. The
      // same face_id under two different persons is also allowed.
      driver.execute(null, """
          |CREATE TABLE FaceFeatureInfo (
          |    station_sn TEXT NOT NULL,
          |    person_id INTEGER NOT NULL,
          |    face_id INTEGER NOT NULL,
          |    face_name TEXT NOT NULL,
          |    face_tag INTEGER NOT NULL,
          |    feature_lib_type INTEGER NOT NULL,
          |    face_feature_file_path TEXT NOT NULL,
          |    face_picture_content TEXT NOT NULL,
          |    feature_ver INTEGER NOT NULL,
          |    similarity INTEGER NOT NULL,
          |    recognize_cnt INTEGER NOT NULL,
          |    create_time TEXT NOT NULL,
          |    int_reserve INTEGER NOT NULL,
          |    str_reserve TEXT NOT NULL,
          |    table_version TEXT NOT NULL,
          |    update_time TEXT NOT NULL,
          |    good_cnt INTEGER NOT NULL,
          |    bad_cnt INTEGER NOT NULL,
          |    hit_bad_cnt INTEGER NOT NULL,
          |    PRIMARY KEY (station_sn, person_id, face_id)
          |)
          """.trimMargin(), 0)
      // The key lists record_id before station_sn, the reverse of the other tables. dual_cam_mode
      // is the only nullable column in all nine tables, so its Kotlin field is the only one that
      // can be null. The last seven columns have defaults, so an insert that omits them succeeds.
      driver.execute(null, """
          |CREATE TABLE HistoryRecordInfo (
          |    record_id INTEGER NOT NULL,
          |    account TEXT NOT NULL,
          |    station_sn TEXT NOT NULL,
          |    device_sn TEXT NOT NULL,
          |    device_type INTEGER NOT NULL,
          |    start_time TEXT NOT NULL,
          |    end_time TEXT NOT NULL,
          |    frame_num INTEGER NOT NULL,
          |    storage_type INTEGER NOT NULL,
          |    storage_cloud INTEGER NOT NULL,
          |    cipher_id INTEGER NOT NULL,
          |    vision INTEGER NOT NULL,
          |    video_type INTEGER NOT NULL,
          |    has_lock INTEGER NOT NULL,
          |    automation_id INTEGER NOT NULL,
          |    trigger_type INTEGER NOT NULL,
          |    push_mode INTEGER NOT NULL,
          |    mic_status INTEGER NOT NULL,
          |    res_change INTEGER NOT NULL,
          |    res_best_width INTEGER NOT NULL,
          |    res_best_height INTEGER NOT NULL,
          |    self_learning INTEGER NOT NULL,
          |    int_reserve INTEGER NOT NULL,
          |    int_extra INTEGER NOT NULL,
          |    thumb_path TEXT NOT NULL,
          |    storage_path TEXT NOT NULL,
          |    write_status INTEGER NOT NULL,
          |    str_extra TEXT NOT NULL,
          |    cloud_path TEXT NOT NULL,
          |    folder_size INTEGER NOT NULL,
          |    storage_status INTEGER NOT NULL,
          |    storage_label TEXT NOT NULL,
          |    table_version TEXT NOT NULL,
          |    update_time TEXT NOT NULL,
          |    mp4_cloud TEXT NOT NULL,
          |    snapshot_cloud TEXT NOT NULL,
          |    dual_cam_mode TEXT,
          |    device_name TEXT NOT NULL DEFAULT "",
          |    detection_type INTEGER NOT NULL DEFAULT 0,
          |    time_zone TEXT NOT NULL DEFAULT "",
          |    start_timestamp INTEGER NOT NULL DEFAULT 0,
          |    end_timestamp INTEGER NOT NULL DEFAULT 0,
          |    hb_nas_event_correlation TEXT NOT NULL DEFAULT "",
          |    PRIMARY KEY (record_id, station_sn)
          |)
          """.trimMargin(), 0)
      // Only one detection row can exist per station and record, whatever its detection_type.
      driver.execute(null, """
          |CREATE TABLE ObjDetectionInfo (
          |    station_sn TEXT NOT NULL,
          |    record_id INTEGER NOT NULL,
          |    detection_type INTEGER NOT NULL,
          |    start_frm_idx INTEGER NOT NULL,
          |    end_frm_idx INTEGER NOT NULL,
          |    start_time_stamp TEXT NOT NULL,
          |    end_time_stamp TEXT NOT NULL,
          |    storage_type INTEGER NOT NULL,
          |    storage_status INTEGER NOT NULL,
          |    storage_label TEXT NOT NULL,
          |    table_version TEXT NOT NULL,
          |    update_time TEXT NOT NULL,
          |    PRIMARY KEY (station_sn, record_id)
          |)
          """.trimMargin(), 0)
      // Adding person_id to the key allows one attribute row per person within a record. For
      // example, two people in record 5 of the same station give two rows.
      driver.execute(null, """
          |CREATE TABLE PersonAttributeDetInfo (
          |    station_sn TEXT NOT NULL,
          |    record_id INTEGER NOT NULL,
          |    person_id INTEGER NOT NULL,
          |    gender INTEGER NOT NULL,
          |    age INTEGER NOT NULL,
          |    mood INTEGER NOT NULL,
          |    glasses INTEGER NOT NULL,
          |    hat INTEGER NOT NULL,
          |    mask INTEGER NOT NULL,
          |    up_cloth_color INTEGER NOT NULL,
          |    pants_color INTEGER NOT NULL,
          |    start_frm_idx INTEGER NOT NULL,
          |    end_frm_idx INTEGER NOT NULL,
          |    start_time_stamp TEXT NOT NULL,
          |    end_time_stamp TEXT NOT NULL,
          |    storage_type INTEGER NOT NULL,
          |    storage_status INTEGER NOT NULL,
          |    storage_label TEXT NOT NULL,
          |    table_version TEXT NOT NULL,
          |    update_time TEXT NOT NULL,
          |    PRIMARY KEY (station_sn, record_id, person_id)
          |)
          """.trimMargin(), 0)
      // Every column except person_id has a default, so an insert that names only person_id is
      // accepted. Since station_sn also has a default, rows for one person_id inserted without a
      // station_sn collide on the key.
      driver.execute(null, """
          |CREATE TABLE PersonBasicInfo (
          |    station_sn TEXT NOT NULL DEFAULT "",
          |    person_id INTEGER NOT NULL,
          |    group_id INTEGER NOT NULL DEFAULT 0,
          |    house TEXT NOT NULL DEFAULT "",
          |    name TEXT NOT NULL DEFAULT "",
          |    gender INTEGER NOT NULL DEFAULT 0,
          |    age INTEGER NOT NULL DEFAULT 0,
          |    relation TEXT NOT NULL DEFAULT "",
          |    notice_flag INTEGER NOT NULL DEFAULT 0,
          |    ignore_flag INTEGER NOT NULL DEFAULT 0,
          |    location_flag INTEGER NOT NULL DEFAULT 0,
          |    table_version TEXT NOT NULL DEFAULT "",
          |    update_time TEXT NOT NULL DEFAULT "",
          |    PRIMARY KEY (station_sn, person_id)
          |)
          """.trimMargin(), 0)
      // Rows are unique per station and picture_id. record_id, person_id and crop_id carry no
      // constraint linking them to other tables. The four bbox columns are independent integers,
      // and nothing requires the ul corner to precede the bd corner.
      driver.execute(null, """
          |CREATE TABLE RecordCropPictureInfo (
          |    station_sn TEXT NOT NULL,
          |    picture_id INTEGER NOT NULL,
          |    record_id INTEGER NOT NULL,
          |    storage_type INTEGER NOT NULL,
          |    detection_type INTEGER NOT NULL,
          |    person_id INTEGER NOT NULL,
          |    crop_path TEXT NOT NULL,
          |    str_reserve TEXT NOT NULL,
          |    person_recog_flag INTEGER NOT NULL,
          |    crop_pic_quality INTEGER NOT NULL,
          |    pic_marking_flag INTEGER NOT NULL,
          |    group_id INTEGER NOT NULL,
          |    int_reserve INTEGER NOT NULL,
          |    storage_status INTEGER NOT NULL,
          |    storage_label TEXT NOT NULL,
          |    table_version TEXT NOT NULL,
          |    update_time TEXT NOT NULL,
          |    crop_id INTEGER NOT NULL,
          |    recorg_id INTEGER NOT NULL,
          |    body_pic_marking_flag INTEGER NOT NULL,
          |    start_time TEXT NOT NULL,
          |    end_time TEXT NOT NULL,
          |    feature_path TEXT NOT NULL,
          |    bbox_ul_x INTEGER NOT NULL,
          |    bbox_ul_y INTEGER NOT NULL,
          |    bbox_bd_x INTEGER NOT NULL,
          |    bbox_bd_y INTEGER NOT NULL,
          |    property INTEGER NOT NULL,
          |    up_color INTEGER NOT NULL,
          |    down_color INTEGER NOT NULL,
          |    start_timestamp INTEGER NOT NULL DEFAULT 0,
          |    end_timestamp INTEGER NOT NULL DEFAULT 0,
          |    update_timestamp INTEGER NOT NULL DEFAULT 0,
          |    PRIMARY KEY (station_sn, picture_id)
          |)
          """.trimMargin(), 0)
      // This has the same feature columns as FaceFeatureInfo, but the key is (station_sn, reid_id)
      // without person_id. A reid_id is therefore unique across all persons of a station.
      driver.execute(null, """
          |CREATE TABLE ReidFeatureInfo (
          |    station_sn TEXT NOT NULL,
          |    reid_id INTEGER NOT NULL,
          |    person_id INTEGER NOT NULL,
          |    reid_name TEXT NOT NULL,
          |    reid_tag INTEGER NOT NULL,
          |    feature_lib_type INTEGER NOT NULL,
          |    reid_feature_file_path TEXT NOT NULL,
          |    reid_picture_content TEXT NOT NULL,
          |    feature_ver INTEGER NOT NULL,
          |    similarity INTEGER NOT NULL,
          |    recognize_cnt INTEGER NOT NULL,
          |    create_time TEXT NOT NULL,
          |    int_reserve INTEGER NOT NULL,
          |    str_reserve TEXT NOT NULL,
          |    table_version TEXT NOT NULL,
          |    update_time TEXT NOT NULL,
          |    good_cnt INTEGER NOT NULL,
          |    bad_cnt INTEGER NOT NULL,
          |    hit_bad_cnt INTEGER NOT NULL,
          |    PRIMARY KEY (station_sn, reid_id)
          |)
          """.trimMargin(), 0)
      // All nine tables are created in sequence before this returns. No transaction is opened
      // here, so if one statement fails, the tables created before it remain.
      return QueryResult.Unit
    }

    // This executes nothing on the driver and invokes none of the AfterVersion callbacks, whatever
    // oldVersion and newVersion are.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}

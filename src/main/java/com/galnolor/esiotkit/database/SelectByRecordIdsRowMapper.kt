/*
 * Creates RecordCropPictureInfo values from 33 column values, given either as typed arguments or
 * as one untyped array. The vararg invoke first checks there are 33 entries, then casts each one
 * to String or Number and narrows numbers to Long or Int by position before calling the typed
 * invoke. That typed invoke passes the values positionally to the RecordCropPictureInfo
 * constructor. The positions must match what SelectByRecordIdsCursorMapper stores, so a column
 * change means editing both files together.
 */
package com.galnolor.esiotkit.database

import kotlin.jvm.functions.FunctionN

internal object SelectByRecordIdsRowMapper : FunctionN<RecordCropPictureInfo> {
  /**
   * Must equal the 33 parameters of the typed invoke and the count checked in the vararg invoke.
   */
  override val arity: Int
    get() = 33

  /**
   * The constructor call is positional, so two same-typed parameters swapped here would compile
   * and silently put values in the wrong fields.
   */
  public operator fun invoke(
    station_sn_: String,
    id: Long,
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
    create_time: Long,
    modify_time: Long,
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
    reserve1: Long,
    reserve2: Long,
    reserve3: Long,
  ): RecordCropPictureInfo = RecordCropPictureInfo(
    station_sn_,
    id,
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
    create_time,
    modify_time,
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
    reserve1,
    reserve2,
    reserve3
  )

  public override operator fun invoke(vararg args: Any?): RecordCropPictureInfo {
    // A short or long array stops here with IllegalArgumentException before any cast runs.
    require(args.size == 33) { "Expected 33 arguments" }
    // Casting through Number accepts any boxed number; toInt on a Long keeps its low 32 bits, so
    // 4294967297 becomes 1. A null or non-matching entry makes its cast throw, and the row is not
    // built.
    return this(
        args[0] as String,
        (args[1] as Number).toLong(), 
        (args[2] as Number).toLong(), 
        (args[3] as Number).toInt(),
        (args[4] as Number).toInt(),
        (args[5] as Number).toInt(),
        args[6] as String,
        args[7] as String,
        (args[8] as Number).toInt(),
        (args[9] as Number).toInt(),
        (args[10] as Number).toInt(),
        (args[11] as Number).toInt(),
        (args[12] as Number).toInt(),
        (args[13] as Number).toInt(),
        args[14] as String,
        args[15] as String,
        args[16] as String,
        (args[17] as Number).toLong(), 
        (args[18] as Number).toLong(), 
        (args[19] as Number).toInt(),
        args[20] as String,
        args[21] as String,
        args[22] as String,
        (args[23] as Number).toInt(),
        (args[24] as Number).toInt(),
        (args[25] as Number).toInt(),
        (args[26] as Number).toInt(),
        (args[27] as Number).toInt(),
        (args[28] as Number).toInt(),
        (args[29] as Number).toInt(),
        (args[30] as Number).toLong(), 
        (args[31] as Number).toLong(), 
        (args[32] as Number).toLong()
    )
  }
}

/*
 * Builds a HistoryRecordInfo from one row's 43 values in two ways. The typed invoke forwards its
 * named parameters, in order, to the HistoryRecordInfo constructor. The vararg invoke implements
 * FunctionN, so the object can act as the mapper for SelectByMonitorIdCursorMapper. It checks the
 * argument count, then casts each slot to its typed parameter and calls the typed invoke. Slot
 * order must match the cursor mapper's column order.
 */
package com.galnolor.esiotkit.database

import kotlin.jvm.functions.FunctionN

internal object SelectByMonitorIdRowFactory : FunctionN<HistoryRecordInfo> {
  /**
   * Reports 43 parameters, matching the vararg size check and the array the cursor mapper fills.
   */
  override val arity: Int
    get() = 43

  /**
   * Arguments pass one-to-one to HistoryRecordInfo by position. Reordering parameters without
   * changing the constructor would silently swap same-typed fields, such as the many Int columns.
   */
  public operator fun invoke(
    id: Long,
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
    value29: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    value36: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    value40: Long,
    value41: Long,
    hb_nas_event_correlation: String,
  ): HistoryRecordInfo = HistoryRecordInfo(
    id,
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
    value29,
    storage_status,
    storage_label,
    table_version,
    update_time,
    mp4_cloud,
    snapshot_cloud,
    value36,
    device_name,
    detection_type,
    time_zone,
    value40,
    value41,
    hb_nas_event_correlation
  )

  /**
   * Checks the size before any cast, so a call with the wrong number of values fails with
   * IllegalArgumentException before it reads any slot.
   */
  override fun invoke(vararg os: Any?): HistoryRecordInfo {
    require(os.size == 43) { "Expected 43 arguments" }
    // Numeric slots are read as Number and narrowed with toInt or toLong. A Long beyond Int range
    // keeps only its low 32 bits, so 4294967297 becomes 1. A null or wrongly typed value in any
    // slot but 36 throws. Slot 36 is cast to String?, so null passes through.
    return invoke(
      (os[0] as Number).toLong(),
      os[1] as String,
      os[2] as String,
      os[3] as String,
      (os[4] as Number).toInt(),
      os[5] as String,
      os[6] as String,
      (os[7] as Number).toInt(),
      (os[8] as Number).toInt(),
      (os[9] as Number).toInt(),
      (os[10] as Number).toInt(),
      (os[11] as Number).toInt(),
      (os[12] as Number).toInt(),
      (os[13] as Number).toInt(),
      (os[14] as Number).toInt(),
      (os[15] as Number).toInt(),
      (os[16] as Number).toInt(),
      (os[17] as Number).toInt(),
      (os[18] as Number).toInt(),
      (os[19] as Number).toInt(),
      (os[20] as Number).toInt(),
      (os[21] as Number).toInt(),
      (os[22] as Number).toInt(),
      (os[23] as Number).toInt(),
      os[24] as String,
      os[25] as String,
      (os[26] as Number).toInt(),
      os[27] as String,
      os[28] as String,
      (os[29] as Number).toLong(),
      (os[30] as Number).toInt(),
      os[31] as String,
      os[32] as String,
      os[33] as String,
      os[34] as String,
      os[35] as String,
      os[36] as String?,
      os[37] as String,
      (os[38] as Number).toInt(),
      os[39] as String,
      (os[40] as Number).toLong(),
      (os[41] as Number).toLong(),
      os[42] as String
    )
  }
}

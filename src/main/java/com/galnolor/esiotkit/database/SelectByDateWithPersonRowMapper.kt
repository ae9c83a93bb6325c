/*
 * Builds a HistoryRecordInfo from 43 untyped values that arrive in the same order as the cursor
 * mapper's columns. Each value is cast by its position. Numeric slots are read as Number and then
 * narrowed to Int or Long as the constructor needs.
 */
package com.galnolor.esiotkit.database

import kotlin.jvm.functions.FunctionN

internal object SelectByDateWithPersonRowMapper : FunctionN<HistoryRecordInfo> {
  /**
   * Reports that this function takes exactly 43 arguments, matching the check in invoke.
   */
  override val arity: Int = 43

  override fun invoke(vararg parameters: Any?): HistoryRecordInfo {
    // A call with any other argument count fails here with IllegalArgumentException, before any
    // casting is done.
    require(parameters.size == 43) { "Expected 43 arguments" }
    // A value of the wrong type makes its cast throw ClassCastException. Only index 36 may be
    // null. Slots 0, 29, 40 and 41 keep their full Long value. Every other numeric slot goes
    // through toInt, which keeps only the low 32 bits: 4294967297L becomes 1.
    return HistoryRecordInfo(
      (parameters[0] as Number).toLong(),
      account = parameters[1] as String,
      station_sn = parameters[2] as String,
      device_sn = parameters[3] as String,
      device_type = (parameters[4] as Number).toInt(),
      start_time = parameters[5] as String,
      end_time = parameters[6] as String,
      frame_num = (parameters[7] as Number).toInt(),
      storage_type = (parameters[8] as Number).toInt(),
      storage_cloud = (parameters[9] as Number).toInt(),
      cipher_id = (parameters[10] as Number).toInt(),
      vision = (parameters[11] as Number).toInt(),
      video_type = (parameters[12] as Number).toInt(),
      has_lock = (parameters[13] as Number).toInt(),
      automation_id = (parameters[14] as Number).toInt(),
      trigger_type = (parameters[15] as Number).toInt(),
      push_mode = (parameters[16] as Number).toInt(),
      mic_status = (parameters[17] as Number).toInt(),
      res_change = (parameters[18] as Number).toInt(),
      res_best_width = (parameters[19] as Number).toInt(),
      res_best_height = (parameters[20] as Number).toInt(),
      self_learning = (parameters[21] as Number).toInt(),
      int_reserve = (parameters[22] as Number).toInt(),
      int_extra = (parameters[23] as Number).toInt(),
      thumb_path = parameters[24] as String,
      storage_path = parameters[25] as String,
      write_status = (parameters[26] as Number).toInt(),
      str_extra = parameters[27] as String,
      cloud_path = parameters[28] as String,
      (parameters[29] as Number).toLong(),
      storage_status = (parameters[30] as Number).toInt(),
      storage_label = parameters[31] as String,
      table_version = parameters[32] as String,
      update_time = parameters[33] as String,
      mp4_cloud = parameters[34] as String,
      snapshot_cloud = parameters[35] as String,
      parameters[36] as String?,
      device_name = parameters[37] as String,
      detection_type = (parameters[38] as Number).toInt(),
      time_zone = parameters[39] as String,
      (parameters[40] as Number).toLong(),
      (parameters[41] as Number).toLong(),
      hb_nas_event_correlation = parameters[42] as String
    )
  }
}

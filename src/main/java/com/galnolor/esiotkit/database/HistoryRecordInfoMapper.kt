/*
 * Builds a HistoryRecordInfo from 43 values in two ways. The typed invoke takes them as parameters
 * in constructor order. The vararg invoke, used by FunctionN callers, checks the count, casts each
 * slot by position and forwards to the typed invoke. Both entry points therefore share one
 * slot-to-field order.
 */
package com.galnolor.esiotkit.database

import kotlin.jvm.functions.FunctionN

internal object HistoryRecordInfoMapper : FunctionN<HistoryRecordInfo> {
  /**
   * Must match the typed invoke's parameter count and the size check below, so adding a field
   * means changing all three.
   */
  public override val arity: Int = 43

  /**
   * Passes each argument to the HistoryRecordInfo constructor in the same position, so reordering
   * parameters silently swaps same-typed fields such as start_time and end_time.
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
    extra_long_a: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    extra_text: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    extra_long_b: Long,
    extra_long_c: Long,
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
    extra_long_a,
    storage_status,
    storage_label,
    table_version,
    update_time,
    mp4_cloud,
    snapshot_cloud,
    extra_text,
    device_name,
    detection_type,
    time_zone,
    extra_long_b,
    extra_long_c,
    hb_nas_event_correlation
  )

  /**
   * Numeric slots are cast to Number and then narrowed, so both a raw Long and an already decoded
   * Int are accepted; for example 7L becomes frame_num 7. A value outside Int range is truncated
   * by toInt rather than rejected.
   */
  public override fun invoke(vararg args: Any?): HistoryRecordInfo {
    // Rejects a wrong count before any cast, so a 42-value array fails here with a clear message.
    if (args.size != 43) {
      throw IllegalArgumentException("Expected 43 arguments")
    }
    // A slot of the wrong type makes its cast throw. Null in any slot but 36 also fails, because
    // only extra_text is a nullable String.
    return invoke(
      (args[0] as Number).toLong(),
      args[1] as String,
      args[2] as String,
      args[3] as String,
      (args[4] as Number).toInt(),
      args[5] as String,
      args[6] as String,
      (args[7] as Number).toInt(),
      (args[8] as Number).toInt(),
      (args[9] as Number).toInt(),
      (args[10] as Number).toInt(),
      (args[11] as Number).toInt(),
      (args[12] as Number).toInt(),
      (args[13] as Number).toInt(),
      (args[14] as Number).toInt(),
      (args[15] as Number).toInt(),
      (args[16] as Number).toInt(),
      (args[17] as Number).toInt(),
      (args[18] as Number).toInt(),
      (args[19] as Number).toInt(),
      (args[20] as Number).toInt(),
      (args[21] as Number).toInt(),
      (args[22] as Number).toInt(),
      (args[23] as Number).toInt(),
      args[24] as String,
      args[25] as String,
      (args[26] as Number).toInt(),
      args[27] as String,
      args[28] as String,
      (args[29] as Number).toLong(),
      (args[30] as Number).toInt(),
      args[31] as String,
      args[32] as String,
      args[33] as String,
      args[34] as String,
      args[35] as String,
      args[36] as String?,
      args[37] as String,
      (args[38] as Number).toInt(),
      args[39] as String,
      (args[40] as Number).toLong(),
      (args[41] as Number).toLong(),
      args[42] as String,
    )
  }
}

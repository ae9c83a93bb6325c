/*
 * Turns one SQLDelight cursor row into a caller-chosen type T by reading the columns in a fixed
 * order and passing them by position to a 33-parameter lambda. The class is itself a function from
 * SqlCursor to T. It holds no state beyond that lambda and the queries object, whose per-column
 * adapters convert stored Long values to Int. The column indices must match the query's column
 * order.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlCursor

// Reads one result row, decodes the adapted columns and hands all 33 values to the mapper.
internal class SelectByPictureIdCursorMapper<T : Any>(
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
   * Columns 0 to 32 are read by index and unwrapped with !!, so a NULL in any column throws
   * NullPointerException before the mapper runs. Every integer column comes back as Long. Those
   * with an adapter, such as storage_type at 3, are decoded to Int, while created_at (1),
   * table_index (17) and audio_type_id (32) stay Long. Reordering the query's columns would shift
   * every index and hand values to the wrong parameters.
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

/*
 * Holds one face feature record as an immutable data class. Its nested Adapter gathers SQLDelight
 * column adapters that convert the Int properties to and from the Long column values.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.ColumnAdapter

/**
 * Data class equality compares all nineteen properties, so two records that differ only in
 * update_time are not equal.
 */
data class FaceFeatureInfo(
  val station_sn: String,
  val person_id: Int,
  val face_id: Long,
  val face_name: String,
  val face_tag: Int,
  val feature_lib_type: Int,
  val face_feature_file_path: String,
  val face_picture_content: String,
  val feature_ver: Int,
  val similarity: Int,
  val recognize_cnt: Int,
  val create_time: String,
  val int_reserve: Int,
  val str_reserve: String,
  val table_version: String,
  val update_time: String,
  val good_cnt: Int,
  val bad_cnt: Int,
  val hit_bad_cnt: Int,
) {
  /**
   * Holds one adapter for each of the ten Int properties; face_id is already Long and the String
   * properties have no entry.
   */
  class Adapter(
    val person_idAdapter: ColumnAdapter<Int, Long>,
    val face_tagAdapter: ColumnAdapter<Int, Long>,
    val feature_lib_typeAdapter: ColumnAdapter<Int, Long>,
    val feature_verAdapter: ColumnAdapter<Int, Long>,
    val similarityAdapter: ColumnAdapter<Int, Long>,
    val recognize_cntAdapter: ColumnAdapter<Int, Long>,
    val int_reserveAdapter: ColumnAdapter<Int, Long>,
    val good_cntAdapter: ColumnAdapter<Int, Long>,
    val bad_cntAdapter: ColumnAdapter<Int, Long>,
    val hit_bad_cntAdapter: ColumnAdapter<Int, Long>,
  )
}

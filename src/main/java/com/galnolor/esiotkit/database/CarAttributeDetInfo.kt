/*
 * Immutable value for one row of the CarAttributeDetInfo table: station serial, index and record
 * ids, vehicle colour, brand, model and plate, frame and time ranges, and storage and version
 * strings. The nested Adapter holds the converters the insert path uses for the Int columns.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.ColumnAdapter

public data class CarAttributeDetInfo(
  public val station_sn: String,
  public val car_attr_idx: Long,
  public val record_id: Long,
  public val color: Int,
  public val brand: String,
  public val model: Int,
  public val license_plate: String,
  public val start_frm_idx: Int,
  public val end_frm_idx: Int,
  public val start_time_stamp: String,
  public val end_time_stamp: String,
  public val storage_type: Int,
  public val storage_status: Int,
  public val storage_label: String,
  public val table_version: String,
  public val update_time: String,
) {
  /**
   * Six converters, one per Int property, each mapping it to the Long that SQLite stores; String
   * and Long properties are bound without conversion.
   */
  public class Adapter(
    public val colorAdapter: ColumnAdapter<kotlin.Int, kotlin.Long>,
    public val modelAdapter: ColumnAdapter<kotlin.Int, kotlin.Long>,
    public val start_frm_idxAdapter: ColumnAdapter<kotlin.Int, kotlin.Long>,
    public val end_frm_idxAdapter: ColumnAdapter<kotlin.Int, kotlin.Long>,
    public val storage_typeAdapter: ColumnAdapter<kotlin.Int, kotlin.Long>,
    public val storage_statusAdapter: ColumnAdapter<kotlin.Int, kotlin.Long>,
  )
}

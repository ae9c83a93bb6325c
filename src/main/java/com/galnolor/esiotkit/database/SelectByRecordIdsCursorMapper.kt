/*
 * Maps the current SqlCursor row to one object by copying 33 columns, by position, into an array
 * and spreading it into a supplied function of 33 arguments. Text and Long columns go in
 * unchanged, and each Int-typed column is first decoded through its adapter from
 * RecordCropPictureInfoQueries. Slot i always holds column i, which is the order
 * SelectByRecordIdsRowMapper's vararg invoke casts. The cursor must already sit on a row when
 * invoke runs, because only that row is read.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN

// Reads one RecordCropPictureInfo row, decoding the Int columns through the queries' adapters.
internal class SelectByRecordIdsCursorMapper(
  private val mapper: FunctionN<Any>,
  private val queries: RecordCropPictureInfoQueries,
) : Function1<SqlCursor, Any> {
  public override fun invoke(cursor: SqlCursor): Any {
    // The array length 33 has to equal the mapper's arity; SelectByRecordIdsRowMapper refuses any
    // other count.
    val columns: Array<Any?> = arrayOfNulls<Any>(33)
    // The !! on each getter turns a NULL column into a NullPointerException, so no row is produced
    // with a missing value.
    columns[0] = cursor.getString(0)!!
    columns[1] = cursor.getLong(1)!!
    columns[2] = cursor.getLong(2)!!
    // Stored values come from the adapter's decode of the raw Long, not the Long itself, so the
    // mapper's casts depend on what each adapter returns.
    columns[3] = queries.RecordCropPictureInfoAdapter.storage_typeAdapter.decode(cursor.getLong(3)!!)
    columns[4] = queries.RecordCropPictureInfoAdapter.detection_typeAdapter.decode(cursor.getLong(4)!!)
    columns[5] = queries.RecordCropPictureInfoAdapter.person_idAdapter.decode(cursor.getLong(5)!!)
    columns[6] = cursor.getString(6)!!
    columns[7] = cursor.getString(7)!!
    columns[8] = queries.RecordCropPictureInfoAdapter.person_recog_flagAdapter.decode(cursor.getLong(8)!!)
    columns[9] = queries.RecordCropPictureInfoAdapter.crop_pic_qualityAdapter.decode(cursor.getLong(9)!!)
    columns[10] = queries.RecordCropPictureInfoAdapter.pic_marking_flagAdapter.decode(cursor.getLong(10)!!)
    columns[11] = queries.RecordCropPictureInfoAdapter.group_idAdapter.decode(cursor.getLong(11)!!)
    columns[12] = queries.RecordCropPictureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!)
    columns[13] = queries.RecordCropPictureInfoAdapter.storage_statusAdapter.decode(cursor.getLong(13)!!)
    columns[14] = cursor.getString(14)!!
    columns[15] = cursor.getString(15)!!
    columns[16] = cursor.getString(16)!!
    columns[17] = cursor.getLong(17)!!
    columns[18] = cursor.getLong(18)!!
    columns[19] = queries.RecordCropPictureInfoAdapter.body_pic_marking_flagAdapter.decode(cursor.getLong(19)!!)
    columns[20] = cursor.getString(20)!!
    columns[21] = cursor.getString(21)!!
    columns[22] = cursor.getString(22)!!
    columns[23] = queries.RecordCropPictureInfoAdapter.bbox_ul_xAdapter.decode(cursor.getLong(23)!!)
    columns[24] = queries.RecordCropPictureInfoAdapter.bbox_ul_yAdapter.decode(cursor.getLong(24)!!)
    columns[25] = queries.RecordCropPictureInfoAdapter.bbox_bd_xAdapter.decode(cursor.getLong(25)!!)
    columns[26] = queries.RecordCropPictureInfoAdapter.bbox_bd_yAdapter.decode(cursor.getLong(26)!!)
    columns[27] = queries.RecordCropPictureInfoAdapter.property_Adapter.decode(cursor.getLong(27)!!)
    columns[28] = queries.RecordCropPictureInfoAdapter.up_colorAdapter.decode(cursor.getLong(28)!!)
    columns[29] = queries.RecordCropPictureInfoAdapter.down_colorAdapter.decode(cursor.getLong(29)!!)
    columns[30] = cursor.getLong(30)!!
    columns[31] = cursor.getLong(31)!!
    columns[32] = cursor.getLong(32)!!
    // Spreading copies the filled array into the mapper's vararg parameter, one argument per
    // column.
    return mapper(*columns)
  }
}

package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlCursor

/**
 * Turns the current cursor row into the 33-value array the mapper expects, decoding adapter
 * columns back to their field types.
 */
internal class SelectByDateCursorMapper(private val mapper: (Array<Any?>) -> Any?, private val queries: RecordCropPictureInfoQueries): (SqlCursor)->Any? {
    override fun invoke(cursor: SqlCursor): Any? {
        // Every column is forced non-null with !!, so a NULL in any column throws
        // NullPointerException instead of mapping. Positions 0 to 32 must match both the insert
        // binding order and SelectByDateRowMapper's unpacking.
        return mapper(arrayOf(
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
            cursor.getLong(32)!!))
    }
}

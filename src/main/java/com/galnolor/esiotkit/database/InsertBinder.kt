/*
 * Writes every field of one RecordCropPictureInfo into a prepared statement's parameters, 33 in
 * all, at indices 0 to 32. Text and Long fields are bound as they are. Each Int field is first
 * turned into a Long by its matching adapter on the queries object. The order is the same field
 * order that SelectByDateRowMapper reads back, so a column added or moved must change both.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Holds the row and the queries object, and is typed as a function on a statement, so it can be
 * handed over as the binder for a single insert.
 */
internal class InsertBinder(private val info: RecordCropPictureInfo,private val queries:RecordCropPictureInfoQueries)
    : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        // String fields have no adapter and go straight to bindString.
        statement.bindString(0, info.station_sn)
        statement.bindLong(1, info.picture_id)
        statement.bindLong(2, info.record_id)
        // Int fields such as storage_type are stored as integers, so each one passes through its
        // own adapter's encode. Skipping the adapter would not compile, since bindLong takes a
        // Long.
        statement.bindLong(3, queries.RecordCropPictureInfoAdapter.storage_typeAdapter.encode(info.storage_type))
        statement.bindLong(4, queries.RecordCropPictureInfoAdapter.detection_typeAdapter.encode(info.detection_type))
        statement.bindLong(5, queries.RecordCropPictureInfoAdapter.person_idAdapter.encode(info.person_id))
        statement.bindString(6, info.crop_path)
        statement.bindString(7, info.str_reserve)
        statement.bindLong(8, queries.RecordCropPictureInfoAdapter.person_recog_flagAdapter.encode(info.person_recog_flag))
        statement.bindLong(9, queries.RecordCropPictureInfoAdapter.crop_pic_qualityAdapter.encode( info.crop_pic_quality))
        statement.bindLong(10, queries.RecordCropPictureInfoAdapter.pic_marking_flagAdapter.encode(info.pic_marking_flag))
        statement.bindLong(11, queries.RecordCropPictureInfoAdapter.group_idAdapter.encode(info.group_id))
        statement.bindLong(12, queries.RecordCropPictureInfoAdapter.int_reserveAdapter.encode(info.int_reserve))
        statement.bindLong(13, queries.RecordCropPictureInfoAdapter.storage_statusAdapter.encode(info.storage_status))
        statement.bindString(14, info.storage_label)
        statement.bindString(15, info.table_version)
        statement.bindString(16, info.update_time)
        statement.bindLong(17, info.crop_id)
        statement.bindLong(18, info.recorg_id)
        statement.bindLong(19, queries.RecordCropPictureInfoAdapter.body_pic_marking_flagAdapter.encode(info.body_pic_marking_flag))
        statement.bindString(20, info.start_time)
        statement.bindString(21, info.end_time)
        statement.bindString(22, info.feature_path)
        statement.bindLong(23, queries.RecordCropPictureInfoAdapter.bbox_ul_xAdapter.encode(info.bbox_ul_x))
        statement.bindLong(24, queries.RecordCropPictureInfoAdapter.bbox_ul_yAdapter.encode(info.bbox_ul_y))
        statement.bindLong(25, queries.RecordCropPictureInfoAdapter.bbox_bd_xAdapter.encode(info.bbox_bd_x))
        statement.bindLong(26, queries.RecordCropPictureInfoAdapter.bbox_bd_yAdapter.encode(info.bbox_bd_y))
        statement.bindLong(27, queries.RecordCropPictureInfoAdapter.property_Adapter.encode(info.property_))
        statement.bindLong(28, queries.RecordCropPictureInfoAdapter.up_colorAdapter.encode(info.up_color))
        statement.bindLong(29, queries.RecordCropPictureInfoAdapter.down_colorAdapter.encode(info.down_color))
        // The three timestamp fields and the ids above are already Long, so they are bound
        // directly, with no adapter.
        statement.bindLong(30, info.start_timestamp)
        statement.bindLong(31, info.end_timestamp)
        statement.bindLong(32, info.update_timestamp)
    }
}

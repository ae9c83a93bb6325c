/*
 * Builds RecordCropPictureInfo objects from query results in two ways. One overload takes all 33
 * typed column values. The other takes them as an untyped array. The array form checks the count,
 * casts each slot to the type its column needs and then calls the typed form. Slot order follows
 * the insert binding order in InsertBinder.
 */
package com.galnolor.esiotkit.database

/**
 * Implementing the array-to-Any? function type lets a caller map a raw row without knowing the
 * entity type. The result is always a RecordCropPictureInfo.
 */
internal object SelectByDateRowMapper: (Array<Any?>) -> Any? {
    /**
     * Passes each value to the constructor unchanged and in the same position, so no conversion or
     * adapter decoding happens here.
     */
    operator fun invoke(station_sn_: String,
                picture_id: Long,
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
                crop_id: Long,
                recorg_id: Long,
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
                start_timestamp: Long,
                end_timestamp: Long,
                update_timestamp: Long): RecordCropPictureInfo = RecordCropPictureInfo(station_sn_,
        picture_id,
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
        crop_id,
        recorg_id,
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
        start_timestamp,
        end_timestamp,
        update_timestamp
    )

    // Unpacks the 33 column values in table order
    override fun invoke(args: Array<Any?>): Any? {
        // Guards the fixed width before any cast runs. For example, a 32-slot array throws here
        // instead of failing partway through the casts.
        if(args.size != 33)
            throw IllegalArgumentException("Expected 33 arguments")

        // Numeric slots are cast to Number, not to Int or Long, so a row that gives 7L for an Int
        // column still becomes 7. toInt keeps only the low 32 bits, so 4294967297L becomes 1. A
        // null or wrong-typed slot makes its cast throw.
        return invoke(args[0] as String,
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
            (args[32] as Number).toLong())
    }
}

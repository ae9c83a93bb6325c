/*
 * Converts CropPictureModel to RecordCropPictureInfo and back across thirty-three properties.
 * Twenty-nine of them share a name on both sides. Four are renamed: the model's property becomes
 * property_, and start_time_millis, end_time_millis and update_time_millis become start_timestamp,
 * end_timestamp and update_timestamp. start_time, end_time and update_time are copied separately
 * from their millis counterparts, and neither is derived from the other.
 */
package com.galnolor.esiotkit.data.database.mapper

import com.galnolor.esiotkit.core.entities.event.CropPictureModel
import com.galnolor.esiotkit.database.RecordCropPictureInfo

/**
 * Renames four properties here: property to property_, and the three millis fields to the
 * timestamp fields. If one of these pairs is swapped, for example start_time_millis assigned to
 * end_timestamp, the code still compiles whenever the types agree, so keep each pair aligned.
 */
fun CropPictureModel.mapToInfo() = RecordCropPictureInfo(
    station_sn = station_sn,
    picture_id = picture_id,
    record_id = record_id,
    storage_type = storage_type,
    detection_type = detection_type,
    person_id = person_id,
    crop_path = crop_path,
    str_reserve = str_reserve,
    person_recog_flag = person_recog_flag,
    crop_pic_quality = crop_pic_quality,
    pic_marking_flag = pic_marking_flag,
    group_id = group_id,
    int_reserve = int_reserve,
    storage_status = storage_status,
    storage_label = storage_label,
    table_version = table_version,
    update_time = update_time,
    crop_id = crop_id,
    recorg_id = recorg_id,
    body_pic_marking_flag = body_pic_marking_flag,
    start_time = start_time,
    end_time = end_time,
    feature_path = feature_path,
    bbox_ul_x = bbox_ul_x,
    bbox_ul_y = bbox_ul_y,
    bbox_bd_x = bbox_bd_x,
    bbox_bd_y = bbox_bd_y,
    property_ = property,
    up_color = up_color,
    down_color = down_color,
    start_timestamp = start_time_millis,
    end_timestamp = end_time_millis,
    update_timestamp = update_time_millis,
)

/**
 * Reverses the four renames from mapToInfo: property_ back to property, and start_timestamp,
 * end_timestamp and update_timestamp back to the millis fields. A round trip keeps all
 * thirty-three values unchanged.
 */
fun RecordCropPictureInfo.mapToModel() = CropPictureModel(
    station_sn = station_sn,
    picture_id = picture_id,
    record_id = record_id,
    storage_type = storage_type,
    detection_type = detection_type,
    person_id = person_id,
    crop_path = crop_path,
    str_reserve = str_reserve,
    person_recog_flag = person_recog_flag,
    crop_pic_quality = crop_pic_quality,
    pic_marking_flag = pic_marking_flag,
    group_id = group_id,
    int_reserve = int_reserve,
    storage_status = storage_status,
    storage_label = storage_label,
    table_version = table_version,
    update_time = update_time,
    crop_id = crop_id,
    recorg_id = recorg_id,
    body_pic_marking_flag = body_pic_marking_flag,
    start_time = start_time,
    end_time = end_time,
    feature_path = feature_path,
    bbox_ul_x = bbox_ul_x,
    bbox_ul_y = bbox_ul_y,
    bbox_bd_x = bbox_bd_x,
    bbox_bd_y = bbox_bd_y,
    property = property_,
    up_color = up_color,
    down_color = down_color,
    start_time_millis = start_timestamp,
    end_time_millis = end_timestamp,
    update_time_millis = update_timestamp,
)

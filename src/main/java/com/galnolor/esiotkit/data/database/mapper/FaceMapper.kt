/*
 * Converts face feature records between the domain model and the database row, in both directions.
 * Each of the nineteen fields is copied under its own name, including the reserve slots and the
 * good, bad and hit-bad counters. No value is converted, so a record's similarity and picture
 * content pass through exactly as given.
 */
package com.galnolor.esiotkit.data.database.mapper

import com.galnolor.esiotkit.core.entities.event.FaceFeatureInfoModel
import com.galnolor.esiotkit.database.FaceFeatureInfo

/**
 * This builds the row for storage. Person_id and face_id are copied directly, so the row keeps the
 * model's identifiers.
 */
fun FaceFeatureInfoModel.mapToInfo(): FaceFeatureInfo =
    FaceFeatureInfo(
        station_sn = station_sn,
        person_id = person_id,
        face_id = face_id,
        face_name = face_name,
        face_tag = face_tag,
        feature_lib_type = feature_lib_type,
        face_feature_file_path = face_feature_file_path,
        face_picture_content = face_picture_content,

        feature_ver = feature_ver,
        similarity = similarity,
        recognize_cnt = recognize_cnt,
        create_time = create_time,
        int_reserve = int_reserve,
        str_reserve = str_reserve,
        table_version = table_version,
        update_time = update_time,
        good_cnt = good_cnt,
        bad_cnt = bad_cnt,
        hit_bad_cnt = hit_bad_cnt,
    )

/**
 * This rebuilds the model from a stored row, copying the same nineteen fields that mapToInfo
 * writes.
 */
fun FaceFeatureInfo.mapToModel(): FaceFeatureInfoModel =
    FaceFeatureInfoModel(
        station_sn = station_sn,
        person_id = person_id,
        face_id = face_id,
        face_name = face_name,
        face_tag = face_tag,
        feature_lib_type = feature_lib_type,
        face_feature_file_path = face_feature_file_path,
        face_picture_content = face_picture_content,
        feature_ver = feature_ver,
        similarity = similarity,
        recognize_cnt = recognize_cnt,
        create_time = create_time,
        int_reserve = int_reserve,
        str_reserve = str_reserve,
        table_version = table_version,
        update_time = update_time,
        good_cnt = good_cnt,
        bad_cnt = bad_cnt,
        hit_bad_cnt = hit_bad_cnt
    )

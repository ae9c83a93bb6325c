/*
 * Converts ReidFeatureInfoModel to ReidFeatureInfo and back by copying nineteen same-named
 * properties unchanged. These include the feature file path, picture content, similarity and the
 * recognize, good, bad and hit_bad counters. Counters and similarity pass through as stored, with
 * no recomputation or clamping, so whatever produced the source object fixes their values.
 */
package com.galnolor.esiotkit.data.database.mapper

import com.galnolor.esiotkit.core.entities.event.ReidFeatureInfoModel
import com.galnolor.esiotkit.database.ReidFeatureInfo

/**
 * Copies the feature path and picture content as given, so the Info side holds exactly what the
 * model holds.
 */
fun ReidFeatureInfoModel.mapToInfo() = ReidFeatureInfo(
    station_sn = station_sn,
    reid_id = reid_id,
    person_id = person_id,
    reid_name = reid_name,
    reid_tag = reid_tag,
    feature_lib_type = feature_lib_type,
    reid_feature_file_path = reid_feature_file_path,
    reid_picture_content = reid_picture_content,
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
 * Mirrors mapToInfo argument for argument, so a round trip keeps all nineteen values, including
 * counters and timestamps, unchanged.
 */
fun ReidFeatureInfo.mapToModel() = ReidFeatureInfoModel(
    station_sn = station_sn,
    reid_id = reid_id,
    person_id = person_id,
    reid_name = reid_name,
    reid_tag = reid_tag,
    feature_lib_type = feature_lib_type,
    reid_feature_file_path = reid_feature_file_path,
    reid_picture_content = reid_picture_content,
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

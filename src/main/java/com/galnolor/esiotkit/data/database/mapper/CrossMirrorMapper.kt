package com.galnolor.esiotkit.data.database.mapper

import com.galnolor.esiotkit.core.entities.event.CrossMirrorInfoModel
import com.galnolor.esiotkit.database.CrossMirrorRelationInfo

/**
 * The model's start, end and update times are written to the *_timestamp columns.
 */
fun CrossMirrorInfoModel.mapToInfo(): CrossMirrorRelationInfo =
    CrossMirrorRelationInfo(
        station_sn = station_sn,
        relation_id = relation_id,
        record_id = record_id,
        picture_id = picture_id,
        person_id = person_id,
        start_time = start_time,
        end_time = end_time,
        pre_relation_id = pre_relation_id,
        next_relation_id = next_relation_id,
        table_version = table_version,
        update_time = update_time,
        storage_status = storage_status,
        storage_label = storage_label,
        event_type = event_type,
        start_timestamp = start_time_millis,
        end_timestamp = end_time_millis,
        update_timestamp = update_time_millis
    )

/**
 * This reads start_timestamp, end_timestamp and update_timestamp, the columns that
 * mapToInfo writes.
 */
fun CrossMirrorRelationInfo.mapToModel(): CrossMirrorInfoModel =
    CrossMirrorInfoModel(
        relation_id = relation_id,
        record_id = record_id,
        picture_id = picture_id,
        person_id = person_id,
        start_time = start_time,
        start_time_millis = start_timestamp,
        end_time = end_time,
        end_time_millis = end_timestamp,
        pre_relation_id = pre_relation_id,
        next_relation_id = next_relation_id,
        table_version = table_version,
        update_time = update_time,
        update_time_millis = update_timestamp,
        storage_status = storage_status,
        storage_label = storage_label,
        station_sn = station_sn,
        event_type = event_type
    )

/*
 * Converts ObjDetectionModel to ObjDetectionInfo and back by copying twelve same-named properties
 * unchanged. The two functions mirror each other, so a property added to both types must be added
 * to both mappers, or it will not be carried across.
 */
package com.galnolor.esiotkit.data.database.mapper

import com.galnolor.esiotkit.core.entities.event.ObjDetectionModel
import com.galnolor.esiotkit.database.ObjDetectionInfo

/**
 * Performs no conversion, defaulting or validation, so frame indices and timestamps pass through
 * exactly as the model holds them.
 */
fun ObjDetectionModel.mapToInfo() = ObjDetectionInfo(
    station_sn = station_sn,
    record_id = record_id,
    detection_type = detection_type,
    start_frm_idx = start_frm_idx,
    end_frm_idx = end_frm_idx,
    start_time_stamp = start_time_stamp,
    end_time_stamp = end_time_stamp,
    storage_type = storage_type,
    storage_status = storage_status,
    storage_label = storage_label,
    table_version = table_version,
    update_time = update_time,
)

/**
 * Passes the same twelve named arguments as mapToInfo, so mapToModel(mapToInfo(m)) gives a model
 * with the same property values as m.
 */
fun ObjDetectionInfo.mapToModel() = ObjDetectionModel(
    station_sn = station_sn,
    record_id = record_id,
    detection_type = detection_type,
    start_frm_idx = start_frm_idx,
    end_frm_idx = end_frm_idx,
    start_time_stamp = start_time_stamp,
    end_time_stamp = end_time_stamp,
    storage_type = storage_type,
    storage_status = storage_status,
    storage_label = storage_label,
    table_version = table_version,
    update_time = update_time,
)

/*
 * Converts PersonAttributeDetModel to PersonAttributeDetInfo and back, one field at a time. It
 * copies twenty same-named properties: the attribute values (gender, age, mood, glasses, hat, mask
 * and two colours), then frame indices, timestamps, storage fields and version data. Neither
 * direction renames or transforms a value, so both functions must be edited together when either
 * type changes.
 */
package com.galnolor.esiotkit.data.database.mapper

import com.galnolor.esiotkit.core.entities.event.PersonAttributeDetModel
import com.galnolor.esiotkit.database.PersonAttributeDetInfo

/**
 * Copies the attribute values as they stand, with no mapping of codes or ranges, so the Info side
 * receives exactly what the model holds.
 */
fun PersonAttributeDetModel.mapToInfo() = PersonAttributeDetInfo(
    station_sn = station_sn,
    record_id = record_id,
    person_id = person_id,
    gender = gender,
    age = age,
    mood = mood,
    glasses = glasses,
    hat = hat,
    mask = mask,
    up_cloth_color = up_cloth_color,
    pants_color = pants_color,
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
 * Mirrors mapToInfo argument for argument, so a round trip keeps every one of the twenty
 * properties unchanged.
 */
fun PersonAttributeDetInfo.mapToModel() = PersonAttributeDetModel(
    station_sn = station_sn,
    record_id = record_id,
    person_id = person_id,
    gender = gender,
    age = age,
    mood = mood,
    glasses = glasses,
    hat = hat,
    mask = mask,
    up_cloth_color = up_cloth_color,
    pants_color = pants_color,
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

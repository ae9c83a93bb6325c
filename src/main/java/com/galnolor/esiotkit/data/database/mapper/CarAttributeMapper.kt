/*
 * Converts car attribute records between the domain model and the database row, in both
 * directions. Each of the sixteen fields is copied under the same name, with no value changed or
 * defaulted.
 */
package com.galnolor.esiotkit.data.database.mapper

import com.galnolor.esiotkit.core.entities.event.CarAttributeDetModel
import com.galnolor.esiotkit.database.CarAttributeDetInfo

/**
 * This builds the row to store. Its station_sn, car_attr_idx and record_id come straight from the
 * model.
 */
fun CarAttributeDetModel.mapToInfo(): CarAttributeDetInfo =
    CarAttributeDetInfo(
        station_sn = station_sn,
        car_attr_idx = car_attr_idx,
        record_id = record_id,
        color = color,
        brand = brand,
        model = model,
        license_plate = license_plate,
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
 * This rebuilds the model from a stored row by copying the same sixteen fields back, so a value
 * written through mapToInfo reads back unchanged here.
 */
fun CarAttributeDetInfo.mapToModel(): CarAttributeDetModel =
    CarAttributeDetModel(
        station_sn = station_sn,
        car_attr_idx  = car_attr_idx ,
        record_id = record_id ,
        color = color,
        brand = brand,
        model = model,
        license_plate = license_plate,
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

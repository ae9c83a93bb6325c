/*
 * Converts PersonBasicInfoModel to PersonBasicInfo and back by copying thirteen same-named
 * properties, including the notice, ignore and location flags. The two functions are exact
 * mirrors, with no renaming or conversion.
 */
package com.galnolor.esiotkit.data.database.mapper

import com.galnolor.esiotkit.core.entities.event.PersonBasicInfoModel
import com.galnolor.esiotkit.database.PersonBasicInfo

/**
 * Copies the flag values through without interpreting them, so the Info side receives exactly what
 * the model holds.
 */
fun PersonBasicInfoModel.mapToInfo() = PersonBasicInfo(
    station_sn = station_sn,
    person_id = person_id,
    group_id = group_id,
    house = house,
    name = name,
    gender = gender,
    age = age,
    relation = relation,
    notice_flag = notice_flag,
    ignore_flag = ignore_flag,
    location_flag = location_flag,
    table_version = table_version,
    update_time = update_time,
)

/**
 * Uses the same thirteen named arguments as mapToInfo, so mapping a model to info and back keeps
 * every property value unchanged.
 */
fun PersonBasicInfo.mapToModel() = PersonBasicInfoModel(
    station_sn = station_sn,
    person_id = person_id,
    group_id = group_id,
    house = house,
    name = name,
    gender = gender,
    age = age,
    relation = relation,
    notice_flag = notice_flag,
    ignore_flag = ignore_flag,
    location_flag = location_flag,
    table_version = table_version,
    update_time = update_time,
)

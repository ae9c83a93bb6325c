/*
 * Enriches parsed event data in place. History records get device names, and a detection type
 * taken from their pictures. Persons get a face picture, and cross-mirror events of type 1 get
 * their times from their record.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.event.CropPictureModel
import com.galnolor.esiotkit.core.entities.event.HistoryRecordModel

fun List<HistoryRecordModel>.injectName(deviceList: List<ESIotDevice>): List<HistoryRecordModel> {
    // The lookup is a linear scan that takes the first device with a matching serial, and an
    // unknown serial sets an empty name. The list is changed in place and returned as is.
    forEach { event ->
        val name = deviceList.find { it.deviceSn == event.device_sn }?.deviceName ?: ""
        event.device_name = name
    }
    return this
}

fun List<HistoryRecordModel>.injectDetectionType(pictureList: List<CropPictureModel>): List<HistoryRecordModel> {
    forEach { event ->
        val list =
            pictureList.filter { it.record_id == event.record_id && it.detection_type != 0 }.map { it.detection_type }
        // For example, if this record's pictures have types 0, 3 and 2, the list is [3, 2] and the
        // type is 2; if no picture remains, the type is 0.
        val type = list.minOrNull() ?: 0
        event.detection_type = type
    }
    return this
}

fun StationDbDataModel.injectPersonFace() {
    personList.forEach { personModel ->
        val face = faceList.find { it.person_id == personModel.person_id }
        if (face != null) {
            personModel.face_picture_content = face.face_picture_content
        }
    }
}

/**
 * 用对应录像记录的时间更新 event_type 为 1 的跨镜事件的开始结束时间
 */
fun StationDbDataModel.updateGoHomeEventTime() {
    val goHomeEvents = crossMirrorList.filter { it.event_type == 1 }
    for (event in goHomeEvents) {
        // Takes the first record with a matching record_id; an event with no match keeps its own
        // times.
        val record = recordList.find { it.record_id == event.record_id }
        if (record != null) {
            event.start_time = record.start_time
            event.end_time = record.end_time
        }
    }
}

/*
 * Converts history records into events. Each crop becomes a picture, and the numeric detection and
 * trigger codes are resolved to enum entries.
 */
package com.galnolor.esiotkit.core.entities.mapper

import com.galnolor.esiotkit.core.entities.event.CropPictureModel
import com.galnolor.esiotkit.core.entities.event.DetectionType
import com.galnolor.esiotkit.core.entities.event.ESIotEvent
import com.galnolor.esiotkit.core.entities.event.ESIotPicture
import com.galnolor.esiotkit.core.entities.event.HistoryRecordModel
import com.galnolor.esiotkit.core.entities.event.TriggerType

fun List<HistoryRecordModel>.mapToEvent(): List<ESIotEvent> {
  return map { it.mapToEvent() }
}

fun HistoryRecordModel.mapToEvent(): ESIotEvent {
  val cropEvents = cropEntities.map { crop: CropPictureModel ->
    val type = DetectionType.entries.firstOrNull { it.value == crop.detection_type } ?: DetectionType.MOTION
    ESIotPicture(crop.picture_id, crop.station_sn, crop.crop_path, type)
  }
  // The code must equal one entry's value exactly, so a combined code such as 3 (MOTION plus
  // MOTION_MOVE) matches no entry and becomes MOTION.
  val type = TriggerType.entries.firstOrNull { it.value == trigger_type } ?: TriggerType.MOTION
  return ESIotEvent(station_sn, device_sn, record_id, thumb_path, storage_path, cropEvents, start_time, end_time, start_time_millis, end_time_millis, str_extra, frame_num, type)
}

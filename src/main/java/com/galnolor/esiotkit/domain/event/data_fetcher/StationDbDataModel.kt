/*
 * Holds a batch of event data tagged with a station serial and a mutable list of table names,
 * keeping each kind of row (history records, crop pictures, detections, person and car attributes,
 * persons, faces, re-id features and cross-mirror info) in its own list, and is made serializable
 * with kotlinx.serialization.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import com.galnolor.esiotkit.core.entities.event.CarAttributeDetModel
import com.galnolor.esiotkit.core.entities.event.CropPictureModel
import com.galnolor.esiotkit.core.entities.event.CrossMirrorInfoModel
import com.galnolor.esiotkit.core.entities.event.FaceFeatureInfoModel
import com.galnolor.esiotkit.core.entities.event.HistoryRecordModel
import com.galnolor.esiotkit.core.entities.event.ObjDetectionModel
import com.galnolor.esiotkit.core.entities.event.PersonAttributeDetModel
import com.galnolor.esiotkit.core.entities.event.PersonBasicInfoModel
import com.galnolor.esiotkit.core.entities.event.ReidFeatureInfoModel
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input that omits a field still decodes to an empty string or
 * empty list; with default settings, values equal to their defaults are also left out when
 * encoding.
 */
@Serializable
data class StationDbDataModel(
    var stationSn: String = "",
    val tableName: MutableList<String> = mutableListOf(),
    var recordList: List<HistoryRecordModel> = emptyList(),
    var recordPictureList: List<CropPictureModel> = emptyList(),
    var objDetectionList: List<ObjDetectionModel> = emptyList(),
    var personAttributeDetInfoList: List<PersonAttributeDetModel> = emptyList(),
    var personList: List<PersonBasicInfoModel> = emptyList(),
    var faceList: List<FaceFeatureInfoModel> = emptyList(),
    var reidFeatureList: List<ReidFeatureInfoModel> = emptyList(),
    var crossMirrorList: List<CrossMirrorInfoModel> = emptyList(),
    //车辆属性信息
    var carAttributeDetInfoList: List<CarAttributeDetModel> = emptyList()
) {
    /**
     * Recomputed from recordList on each read, so it has no backing field, is not serialized, and
     * follows any reassignment of recordList; an empty batch gives 0.
     */
    val recordCount: Int get() {
        return recordList.size
    }
}

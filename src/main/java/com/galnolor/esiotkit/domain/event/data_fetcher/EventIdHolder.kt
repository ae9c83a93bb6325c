/*
 * Collects the IDs carried by parsed station data rows into one mutable list per row kind, so a
 * caller can gather IDs over several batches through add and reset them with clear. The lists are
 * plain ArrayLists that are not synchronized, and they keep duplicates and arrival order.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import com.galnolor.esiotkit.core.entities.event.CropPictureModel
import com.galnolor.esiotkit.core.entities.event.CrossMirrorInfoModel
import com.galnolor.esiotkit.core.entities.event.FaceFeatureInfoModel
import com.galnolor.esiotkit.core.entities.event.HistoryRecordModel
import com.galnolor.esiotkit.core.entities.event.ObjDetectionModel
import com.galnolor.esiotkit.core.entities.event.PersonAttributeDetModel
import com.galnolor.esiotkit.core.entities.event.PersonBasicInfoModel
import com.galnolor.esiotkit.core.entities.event.ReidFeatureInfoModel

/**
 * 事件ID保存类
 */
data class EventIdHolder(
    val recordIds: MutableList<Long> = ArrayList(),
    val pictureIds: MutableList<Long> = ArrayList(),
    val objDetectionIds: MutableList<Long> = ArrayList(),
    val personAttributeDetIds: MutableList<Int> = ArrayList(),
    val personIds: MutableList<Int> = ArrayList(),
    val faceIds: MutableList<Long> = ArrayList(),
    val reidFeatureIds: MutableList<Long> = ArrayList(),
    val crossMirrorIds: MutableList<Long> = ArrayList(),
    val carAttributeDetIds: MutableList<Long> = ArrayList(),
) {
    /**
     * Appends the ID of each row, in list order, to the list for that row kind; objDetectionIds
     * takes each object-detection row's record_id and personAttributeDetIds takes each attribute
     * row's person_id. Nothing is deduplicated, so adding the same batch twice doubles every entry
     * it adds.
     */
    fun add(data: StationDbDataModel) {
        data.recordList.map { it.record_id }.let { recordIds.addAll(it) }
        data.recordPictureList.map { it.picture_id }.let { pictureIds.addAll(it) }
        data.objDetectionList.map { it.record_id }.let { objDetectionIds.addAll(it) }
        data.personAttributeDetInfoList.map { it.person_id }.let { personAttributeDetIds.addAll(it) }
        data.personList.map { it.person_id }.let { personIds.addAll(it) }
        data.faceList.map { it.face_id }.let { faceIds.addAll(it) }
        data.reidFeatureList.map { it.reid_id }.let { reidFeatureIds.addAll(it) }
        data.crossMirrorList.map { it.relation_id }.let { crossMirrorIds.addAll(it) }
    }

    /**
     * Empties every list in place and keeps the same list instances.
     */
    fun clear() {
        recordIds.clear()
        pictureIds.clear()
        objDetectionIds.clear()
        personAttributeDetIds.clear()
        personIds.clear()
        faceIds.clear()
        reidFeatureIds.clear()
        crossMirrorIds.clear()
        carAttributeDetIds.clear()
    }
}

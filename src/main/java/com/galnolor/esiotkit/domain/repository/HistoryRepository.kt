/*
 * Keeps the local copy of a station's event history in step with what the station reports, and
 * serves reads from it. Incoming batches enter through saveHistoryToDb. It first removes local
 * records in the batch's id or time window that the batch no longer contains, then calls save to
 * insert records with their pictures, persons, faces, reid features, crossings, attributes and
 * detections. Record deletions go through deleteByRecordIds, which clears a record's rows in six
 * tables together; only clearAll wraps its steps in a database transaction. Some reads switch to
 * ioDispatcher and others run on the caller's context.
 */
package com.galnolor.esiotkit.domain.repository

import com.galnolor.esiotkit.core.entities.event.CropPictureModel
import com.galnolor.esiotkit.core.entities.event.CrossMirrorInfoModel
import com.galnolor.esiotkit.core.entities.event.HistoryRecordModel
import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.dao.CarAttributeDetDao
import com.galnolor.esiotkit.data.database.dao.CrossMirrorDao
import com.galnolor.esiotkit.data.database.dao.FaceFeatureDao
import com.galnolor.esiotkit.data.database.dao.HistoryRecordDao
import com.galnolor.esiotkit.data.database.dao.ObjDetectionDao
import com.galnolor.esiotkit.data.database.dao.PersonAttributeDetDao
import com.galnolor.esiotkit.data.database.dao.PersonBasicInfoDao
import com.galnolor.esiotkit.data.database.dao.RecordCropPictureDao
import com.galnolor.esiotkit.data.database.dao.ReidFeatureDao
import com.galnolor.esiotkit.database.RecordCropPictureInfo
import com.galnolor.esiotkit.domain.event.data_fetcher.EventFetcherManager
import com.galnolor.esiotkit.domain.event.data_fetcher.EventIdHolder
import com.galnolor.esiotkit.domain.event.data_fetcher.StationDbDataModel
import com.galnolor.esiotkit.domain.event.data_fetcher.deleteEvents
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.support.ioDispatcher
import com.galnolor.esiotkit.support.ktx.toDate
import com.galnolor.esiotkit.support.ktx.toDateEnd
import com.galnolor.esiotkit.support.ktx.toDateStart
import com.galnolor.esiotkit.support.log.dataLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Singleton

/**
 * 历史事件记录 仓库
 */
@Singleton
class HistoryRepository(
    private val historyRecordDao: HistoryRecordDao,
    private val cropPictureDao: RecordCropPictureDao,
    private val faceFeatureDao: FaceFeatureDao,
    private val personDao: PersonBasicInfoDao,
    private val crossMirrorDao: CrossMirrorDao,
    private val carAttributeDetDao: CarAttributeDetDao,
    private val reidFeatureDao: ReidFeatureDao,
    private val personAttributeDetDao: PersonAttributeDetDao,
    private val objDetectionDao: ObjDetectionDao,
    private val db: StationDb,
    private val deviceRepository: DeviceRepository,
) {


    /**
     * 抓取事件
     */
    fun fetchEvents(stationSn: String, date: String) {
        // Only hands the station and date to EventFetcherManager; nothing is returned here and the
        // call does not suspend.
        EventFetcherManager.fetch(stationSn, date)
    }

    /**
     * 删除事件
     */
    suspend fun deleteEventsBy(stationSn: String, ids: List<Long>): KmmP2pResponse {
        // The response from deleteEvents is returned unchanged whatever its code; local rows for
        // the ids are removed only when code is 0, so an unsuccessful delete leaves the local copy
        // intact.
        return deleteEvents(stationSn, ids).apply {
            if (this.code == 0) {
                deleteByRecordIds(stationSn, ids)
            }
        }
    }

    /**
     * 保存事件到数据库
     */
    suspend fun saveHistoryToDb(
        data: StationDbDataModel,
        preStartTime: String,
        startId: Long = -1,
        endId: Long = -1,
    ): Result<Unit> {
        // Runs on ioDispatcher; every error except cancellation becomes Result.failure instead of
        // being thrown, and cancellation is rethrown so the caller's coroutine still stops.
        return withContext(ioDispatcher) {
            val result = try {
                dataLogger.i("HistoryRepository/saveHistoryToDb/stationSn:${data.stationSn} size:${data.recordCount}")
                // 没有记录时不删除也不保存
                if (data.recordCount != 0) {
                    // Finds the earliest start_time in the batch, which becomes the lower bound of
                    // the time window to clean. Example: start times 10:05, 09:30 and 11:00 leave
                    // startTime at 09:30.
                    var startTime = data.recordList.first().start_time
                    data.recordList.forEach {
                        if (startTime > it.start_time) startTime = it.start_time
                    }
                    dataLogger.v("HistoryRepository/saveHistoryToDb/$preStartTime to $startTime")
                    // Either id bound differing from -1 selects the id-range cleanup; only when
                    // both keep their default is the window from the earliest start_time to
                    // preStartTime cleaned. In both cases the batch's own record_ids are excluded,
                    // so records about to be re-inserted are not deleted.
                    if (startId != -1L || endId != -1L) {
                        dataLogger.i("HistoryRepository/saveHistoryToDb/stationSn:${data.stationSn} startId:$startId, endId:${endId}")
                        deleteByIdRange(data.stationSn, startId, endId, data.recordList.map { it.record_id })
                    } else {
                        deleteByTimeRange(data.stationSn, startTime, preStartTime, data.recordList.map { it.record_id })
                    }
                    // Insertion comes after the cleanup, so stale local records are gone before
                    // the batch is written.
                    save(data)
                }
                Result.success(Unit)
            } catch (e: Throwable) {
                // 协程取消继续向上抛出
                if (e is CancellationException) throw e
                Result.failure(e)
            }
            // Failures are only logged here; the Result is still returned for the caller to act
            // on.
            result.onFailure {
                dataLogger.e("HistoryRepository/saveHistoryToDb/exception:$it")
                it.printStackTrace()
            }
        }
    }

    /**
     * 保存
     */
    suspend fun save(data: StationDbDataModel) = withContext(ioDispatcher) {
        // 如果有person数据，先清空人员、人脸和reid数据
        if (data.personList.isNotEmpty()) {
            // When the batch carries persons, every person, face and reid row of the station is
            // wiped first, so these tables are replaced wholesale rather than merged; with an
            // empty person list they are left as they are.
            personDao.deleteByStationSn(data.stationSn)
            faceFeatureDao.deleteByStationSn(data.stationSn)
            reidFeatureDao.deleteByStationSn(data.stationSn)
        }
        // Records are kept only when their device_sn belongs to any device known to
        // deviceRepository, not just this station's. Pictures, crossings and detections are then
        // filtered to the surviving record ids, while persons and car attributes are inserted
        // unfiltered.
        val subDeviceList = deviceRepository.getAllDevice().map { it.deviceSn }
        val recordList = data.recordList.filter { subDeviceList.contains(it.device_sn) }
        // existRecordIds is a List, so each in check below scans it linearly.
        val existRecordIds = recordList.map { it.record_id }
        // 写入记录
        historyRecordDao.insert(recordList)
        // 写入图片
        cropPictureDao.insert(data.recordPictureList.filter { it.record_id in existRecordIds })
        // 写入人
        personDao.insert(data.personList)
        // 写入过线信息
        crossMirrorDao.insert(data.crossMirrorList.filter { it.record_id in existRecordIds })
        // 写入车属信息
        carAttributeDetDao.insert(data.carAttributeDetInfoList)
        // 写入目标识别
        objDetectionDao.insert(data.objDetectionList.filter { it.record_id in existRecordIds })

        // Face, reid and person-attribute rows are inserted only when tableName names their source
        // table; person attributes depend on person_basic_info. None of these inserts share a
        // transaction, so an exception midway leaves earlier inserts in place.
        if (data.tableName.contains("face_feature_info")) {
            faceFeatureDao.insert(data.faceList)
        }
        if (data.tableName.contains("reid_feature_info")) {
            reidFeatureDao.insert(data.reidFeatureList)
        }
        if (data.tableName.contains("person_basic_info")) {
            personAttributeDetDao.insert(data.personAttributeDetInfoList)
        }
    }

    /**
     * 根据参数获取记录列表
     * @param fill true则会连接图片
     */
    suspend fun getRecord(params: HistoryRecordSearchParams, fill: Boolean = true): List<HistoryRecordModel> {
        return withContext(ioDispatcher) {
            dataLogger.v("HistoryRepository/getRecord/params:$params count:${params.count} fill:$fill")
            // 从数据库中取记录
            val list = historyRecordDao.selectByParams(params)
            dataLogger.v("HistoryRepository/getRecord/size:${list.size}")
            dataLogger.v("HistoryRepository/getRecord/result:${list.size} fill:$fill")
            // With fill false the records come back without cropEntities being set by this method.
            if (!fill) return@withContext list
            // 从数据库中取图片
            val pictures = cropPictureDao.selectByRecordIds(params.stationSn, list.map { it.record_id })
            val picturesMap = pictures.groupBy { it.record_id }
            // 将图片和记录对应
            picturesMap.forEach { (recordId, crops) ->
                list.find { it.record_id == recordId }?.let {
                    // 按类型排序
                    it.cropEntities = crops.sortedBy { i -> i.detection_type }
                }
            }
            dataLogger.v("HistoryRepository/getRecord/fill result:${list.size}")
            list
        }
    }

    /**
     * 根据stationSnList删除
     */
    suspend fun deleteByStationSnList(snList: List<String>) {
        // Stations are cleared one after another; an exception on one stops the rest.
        snList.forEach {
            deleteByStationSn(it)
        }
    }

    /**
     * 根据stationSn 删除
     */
    suspend fun deleteByStationSn(stationSn: String) {
        // Clears all nine tables for the station, including the station-wide person, face and reid
        // data that deleteByRecordIds leaves alone; the steps are not in a transaction.
        withContext(ioDispatcher) {
            historyRecordDao.deleteByStationSn(stationSn)
            cropPictureDao.deleteByStationSn(stationSn)
            faceFeatureDao.deleteByStationSn(stationSn)
            personDao.deleteByStationSn(stationSn)
            crossMirrorDao.deleteByStationSn(stationSn)
            carAttributeDetDao.deleteByStationSn(stationSn)
            reidFeatureDao.deleteByStationSn(stationSn)
            personAttributeDetDao.deleteByStationSn(stationSn)
            objDetectionDao.deleteByStationSn(stationSn)
        }
    }

    /**
     * 根据时间段，删除本地数据库遗留的历史记录。
     * existIds 中的记录不删除
     */
    suspend fun deleteByTimeRange(
        stationSn: String,
        startTime: String,
        endTime: String,
        existIds: List<Long>? = null,
    ) {
        // Runs on the caller's context, which is ioDispatcher when called from saveHistoryToDb.
        // Ids in existIds survive; a null or empty existIds deletes every record in the window.
        // Example: window ids 4, 5 and 6 with existIds 5 delete 4 and 6.
        val existResult = historyRecordDao.selectIdsByTimeRange(stationSn, startTime, endTime)
        val notExistResult = if (existIds.isNullOrEmpty()) {
            existResult
        } else {
            existResult.filter { !existIds.contains(it) }
        }
        dataLogger.v("HistoryRepository/deleteByTimeRange/stationSn:${stationSn}, startTime:$startTime, endTime:$endTime, deleteIds:$notExistResult")
        if (notExistResult.isNotEmpty()) {
            deleteByRecordIds(stationSn, notExistResult)
        }
        deleteByRecordIds(stationSn, notExistResult)
    }

    /**
     * Same pattern as deleteByTimeRange, but the window is the record id range from startId to
     * endId; an empty existIds deletes every id in that range.
     */
    private suspend fun deleteByIdRange(
        stationSn: String,
        startId: Long,
        endId: Long,
        existIds: List<Long>,
    ) {
        val existResult = historyRecordDao.selectIdsByIdRange(stationSn, startId, endId)
        val notExistResult = if (existIds.isEmpty()) {
            existResult
        } else {
            existResult.filter { !existIds.contains(it) }
        }
        dataLogger.v("HistoryRepository/deleteByIdRange/stationSn:${stationSn}, startId:$startId, endId:$endId, deleteIds:$notExistResult")
        if (notExistResult.isNotEmpty()) {
            deleteByRecordIds(stationSn, notExistResult)
        }
    }

    /**
     * 根据ID 截置掉中途丢失的数据
     */
    suspend fun deleteByTrimId(stationSn: String, idHolder: EventIdHolder, startDate: String) {
        // Trims one day's local data against the ids held in idHolder: records outside recordIds
        // are deleted with their dependents, then crossings and pictures are trimmed by their own
        // ids. An empty holder list deletes every matching local row for that day. Example: local
        // records 1, 2 and 3 with recordIds 1 and 3 delete record 2.
        dataLogger.i("HistoryRepository/deleteByTrimId/stationSn:${stationSn}, startDate:${startDate}")
        // The day window runs from startDate's start to its end via toDateStart and toDateEnd.
        val allRecordIds = historyRecordDao.selectIdsByTimeRange(stationSn, startDate.toDateStart(), startDate.toDateEnd())
        val needDeletedRecordIds = allRecordIds.filter { !idHolder.recordIds.contains(it) }
        dataLogger.i("HistoryRepository/deleteByTrimId/stationSn:${stationSn}, startDate:${startDate}, startId:${idHolder.recordIds.minOrNull()}, endId:${idHolder.recordIds.maxOrNull()}, deleteIds:$needDeletedRecordIds")
        if (needDeletedRecordIds.isNotEmpty()) {
            deleteByRecordIds(stationSn, needDeletedRecordIds)
        }

        // 删除过线记录
        val allCrossMirrorIds = crossMirrorDao.selectIdsBy(stationSn, startDate.toDate())
        // Crossings are matched on their own ids from crossMirrorIds and removed with
        // deleteByRelationIds, separately from the record-based delete above.
        val needDeletedCrossMirrorIds = allCrossMirrorIds.filter { !idHolder.crossMirrorIds.contains(it) }
        if (needDeletedCrossMirrorIds.isNotEmpty()) {
            dataLogger.v("HistoryRepository/deleteByTrimId/delete cross mirror ids:$needDeletedCrossMirrorIds")
            crossMirrorDao.deleteByRelationIds(needDeletedCrossMirrorIds, stationSn)
        }

        // 删除图片
        val allCropPictureIds = cropPictureDao.selectIdsBy(stationSn, startDate.toDate())
        // Pictures are matched on picture ids, so pictures dropped from a record that itself
        // survives are also removed.
        val needDeletePictureIds = allCropPictureIds.filter { !idHolder.pictureIds.contains(it) }
        if (needDeletePictureIds.isNotEmpty()) {
            dataLogger.v("HistoryRepository/deleteByTrimId/delete crop picture ids:$needDeletePictureIds")
            cropPictureDao.deleteByPictureIds(stationSn, needDeletePictureIds)
        }

    }


    /**
     * 按通道、日期获取照片
     */
    suspend fun getPictureByDate(stationSn: String, date: String, personId: Int? = null): List<CropPictureModel> {
        // Runs on the caller's context, unlike getPicturesByRecordId; personId is passed straight
        // to the DAO, null included.
        return cropPictureDao.selectByDate(stationSn, date.toDate(), personId)
    }

    /**
     * 按通道、事件ID获取照片
     */
    suspend fun getPictureByRecords(stationSn: String, recordIds: List<Long>): List<CropPictureModel> {
        return cropPictureDao.selectByRecordIds(stationSn, recordIds)
    }

    /**
     * 根据事件ID获取相关照片
     */
    suspend fun getPicturesByRecordId(stationSn: String, recordId: Long): List<RecordCropPictureInfo> {
        // Switches to ioDispatcher before querying.
        return withContext(ioDispatcher) { cropPictureDao.selectByRecordId(stationSn, recordId) }
    }

    // 根据相片ID，获取相片对象
    suspend fun getPictureByPictureId(stationSn: String, pictureId: Long): CropPictureModel? {
        return withContext(ioDispatcher) { cropPictureDao.selectByPictureId(stationSn, pictureId) }
    }

    /**
     * 按通道、日期获取事件列表（不获取子Cameras的图片列表）
     */
    suspend fun getRecordByDate(stationSn: String, date: String): List<HistoryRecordModel> {
        // Limits the day's records to the station's sub-device serials and skips picture filling
        // by passing fill false to getRecord.
        val subDevice = deviceRepository.getSubDevicesBy(stationSn).map { it.deviceSn }
        return getRecord(daySearchParams(stationSn, date).setDeviceSnList(subDevice), false)
    }

    /**
     * 按通道、日期、人员ID 获取事件列表（不获取子Cameras的图片列表）
     */
    suspend fun getRecordByDateWithPerson(
        stationSn: String,
        date: String,
        personId: List<Int>,
    ): List<HistoryRecordModel> {
        val subDevice = deviceRepository.getSubDevicesBy(stationSn).map { it.deviceSn }
        // Uses the same sub-device list but queries the DAO directly, so no pictures are attached
        // and the call stays on the caller's context.
        return historyRecordDao.selectByDateWithPerson(stationSn,subDevice, date, personId)
    }

    /**
     * Looks records up by id among the sub-devices plus the station serial itself; distinct drops
     * the duplicate if the station appears in its own sub-device list.
     */
    suspend fun getRecordByIds(stationSn: String, ids: List<Long>): List<HistoryRecordModel> {
        return withContext(ioDispatcher) {
            val subDevices = deviceRepository.getSubDevicesBy(stationSn).map { it.deviceSn }
            val snList = subDevices.plus(stationSn)
            historyRecordDao.selectByIds(stationSn, snList.distinct(), ids)
        }
    }


    /**
     * 按通道、日期获取通道穿越列表
     */
    suspend fun getCrossMirrorByDate(stationSn: String, date: String): List<CrossMirrorInfoModel> {
        return crossMirrorDao.selectByDate(stationSn, date.toDate())
    }


    suspend fun selectIdsByParams(params: HistoryRecordSearchParams) {

    }


    /**
     * @param stationSn 设备号 通道
     * @param ids 事件ID
     */
    suspend fun deleteByRecordIds(stationSn: String, ids: List<Long>) {
        // Removes the records and their rows in five dependent tables; face, person and reid rows
        // are kept per station and untouched. The six deletes are not in a transaction.
        withContext(ioDispatcher) {
            historyRecordDao.deleteByRecordId(stationSn, ids)
            cropPictureDao.deleteByRecordIds(stationSn, ids)
            carAttributeDetDao.deleteByRecordIds(stationSn, ids)
            crossMirrorDao.deleteByRecordIds(stationSn, ids)
            objDetectionDao.deleteByRecordIds(stationSn, ids)
            personAttributeDetDao.deleteByRecordIds(stationSn, ids)
        }

    }

    /**
     * 清空所有
     */
    suspend fun clearAll() {
        withContext(ioDispatcher) {
            // All nine clears run inside one db.transaction, so the tables are emptied as a single
            // database step.
            db.transaction {
                historyRecordDao.clearAll()
                cropPictureDao.clearAll()
                faceFeatureDao.clearAll()
                personDao.clearAll()
                crossMirrorDao.clearAll()
                carAttributeDetDao.clearAll()
                reidFeatureDao.clearAll()
                personAttributeDetDao.clearAll()
                objDetectionDao.clearAll()
            }
        }
    }
}

/*
 * Reads, filters and deletes history records in the station database, with helpers that split id
 * lists into batches of at most 950 per query. The main search path is selectByParams. It fills in
 * the device serial list, selectIdsByParams narrows record ids through a chain of optional
 * filters, and selectByIds loads the full records for the ids that remain. Every method runs on
 * the caller's thread; none switches dispatcher.
 */
package com.galnolor.esiotkit.data.database.dao

import com.galnolor.esiotkit.core.entities.event.HistoryRecordModel
import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.mapper.mapToInfo
import com.galnolor.esiotkit.data.database.mapper.mapToModel
import com.galnolor.esiotkit.data.device.support.isStation
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.repository.HistoryRecordSearchParams
import com.galnolor.esiotkit.domain.repository.realEndDate
import com.galnolor.esiotkit.domain.repository.realMaxTime
import com.galnolor.esiotkit.domain.repository.realMinTime
import com.galnolor.esiotkit.domain.repository.realStartDate
import com.galnolor.esiotkit.support.ktx.currentTimeInMillis
import com.galnolor.esiotkit.support.log.dataLogger
import kotlinx.coroutines.runBlocking
import org.koin.core.annotation.Singleton

/**
 * 将 ID 列表按组分割成多个子列表。每个子列表包含最多 [groupCount] 个元素，保持原有顺序。
 *
 * @param groupCount 每组最大数量
 * @return 分割后的子列表
 */
internal fun splitIds(groupCount: Int, ids: List<Long>): List<List<Long>> {
    // The loop walks ids in steps of groupCount. For example, 2000 ids with groupCount 950 give
    // the ranges 0–950, 950–1900 and 1900–2000, and empty ids give an empty list. Each chunk is a
    // subList view backed by ids, so ids must not be structurally changed while the chunks are in
    // use.
    val list = ArrayList<List<Long>>()
    var i = 0
    while (i < ids.size) {
        val min = minOf(i + groupCount, ids.size)
        list.add(ids.subList(i, min))
        i = min
    }
    return list
}

/**
 * 将 ID 列表分割为指定大小的多批，对每批执行 [transform]，再 flatten 结果。
 *
 * 每批元素通过 [transform] 映射，任何返回 [Iterable] 的函数（含 Query 的 `.executeAsList()`）
 * 都可以直接使用。
 */
internal fun <R> List<Long>.splitFlatten(
    groupCount: Int = 950,
    transform: (List<Long>) -> Iterable<R>,
): List<R> {
    // Each batch is passed to transform once, and the results are concatenated in batch order.
    return splitIds(groupCount, this).flatMap(transform)
}

/**
 * 将 ID 列表分割为指定大小的多批，对每批执行 [block]（不返回值）。
 */
internal fun List<Long>.splitForEach(groupCount: Int = 950, block: (List<Long>) -> Unit) {
    // Runs block once per batch; an empty list runs it zero times.
    splitIds(groupCount, this).forEach(block)
}

/**
 * 将 Int ID 列表按组分割成多个子列表。每个子列表包含最多 [groupCount] 个元素，保持原有顺序。
 */
private fun splitIntIds(groupCount: Int, ids: List<Int>): List<List<Int>> {
    // Uses the same chunking as splitIds, for Int ids; the chunks are views over ids.
    val list = ArrayList<List<Int>>()
    var i = 0
    while (i < ids.size) {
        val min = minOf(i + groupCount, ids.size)
        list.add(ids.subList(i, min))
        i = min
    }
    return list
}

/**
 * 将 Int ID 列表分割为指定大小的多批，对每批执行 [transform]，再 flatten 结果。
 */
internal fun <R> List<Int>.splitIntListFlatten(
    groupCount: Int = 950,
    transform: (List<Int>) -> Iterable<R>,
): List<R> {
    // Concatenates the per-batch results of transform in batch order.
    return splitIntIds(groupCount, this).flatMap(transform)
}

/**
 * 将 Int ID 列表分割为指定大小的多批，对每批执行 [block]（不返回值）。
 */
internal fun List<Int>.splitIntListForEach(groupCount: Int = 950, block: (List<Int>) -> Unit) {
    splitIntIds(groupCount, this).forEach(block)
}

@Singleton
class HistoryRecordDao(private val stationDatabase: StationDb, private val deviceRepository: DeviceRepository) {

    /**
     * Read from stationDatabase on every access rather than cached in a field.
     */
    private val queries get() = stationDatabase.historyRecordInfoQueries

    fun insert(model: List<HistoryRecordModel>) {
        // With noEnclosing = false this may run inside an outer transaction. All rows
        // then commit or roll back together.
        queries.transaction(noEnclosing = false) {
            model.forEach {
                queries.insert(it.mapToInfo())
            }
        }
    }

    fun update(model: List<HistoryRecordModel>) {
        // With noEnclosing = false this may run inside an outer transaction. All rows
        // then commit or roll back together.
        queries.transaction(noEnclosing = false) {
            model.forEach {
                queries.update(it.mapToInfo())
            }
        }
    }

    fun selectByDate(stationSn: String, date: String): List<HistoryRecordModel> {
        return queries.selectByDate(station_sn = stationSn, value_ = date).executeAsList().map { it.mapToModel() }
    }

    fun selectByIds(stationSn: String, deviceSnList: List<String>, ids: List<Long>): List<HistoryRecordModel> {
        val result = ArrayList<HistoryRecordModel>()
        // Results of each 950-id batch are appended in batch order. Ids with no matching row for
        // stationSn and deviceSnList are dropped.
        splitIds(950, ids).forEach { subIds ->
            result.addAll(queries.selectByIds(stationSn, deviceSnList, subIds).executeAsList().map { it.mapToModel() })
        }
        return result
    }

    fun selectIdsByTimeRange(stationSn: String, startDate: String, endTime: String): List<Long> {
        return queries.selectIdsByDate(stationSn, startDate, endTime).executeAsList()
    }

    fun selectIdsByParams(params: HistoryRecordSearchParams): List<Long> {
        // A station search with no device serials matches nothing. selectByParams fills a
        // non-empty list for stations before calling here, so this only affects direct callers.
        if (params.stationSn.isStation() && params.deviceSnList.isEmpty()) return emptyList()

        // 记录查询 ids 的时间
        val startTime = currentTimeInMillis

        // 只查询云端存储且不包含本地的时候，直接返回空列表
        if (params.storageCloud == 1 && !params.storageCloudContainLocal) return emptyList()

        // The requested range is clamped to realMinTime..realMaxTime. The values are Strings, so
        // coerceAtLeast and coerceAtMost compare them lexically, and the date format must sort in
        // time order.
        val startQueryTime = params.realStartDate().coerceAtLeast(params.realMinTime())
        val endQueryTime = params.realEndDate().coerceAtMost(params.realMaxTime())
        dataLogger.v("HistoryRecordDao/selectIdsByParams/startQueryTime:$startQueryTime endQueryTime:$endQueryTime")
        // This is the base set: every id in the time window. Each block below narrows list
        // further.
        var list = selectIdsByTimeRange(params.stationSn, startQueryTime, endQueryTime)
        dataLogger.v("HistoryRecordDao/selectIdsByParams/inTimeRange:${list.size}")

        var subList = mutableListOf<Long>()
        // For stations, this keeps only ids whose device serial is in deviceSnList, querying 950
        // ids at a time.
        if (params.stationSn.isStation()) {
            splitIds(950, list).forEach {
                subList.addAll(queries.selectIdsByDeviceSn(params.stationSn, it, params.deviceSnList).executeAsList())
            }
            list = subList
            dataLogger.v("HistoryRecordDao/selectIdsByParams/deviceSnList:${list.size}")
        }

        // Each optional filter follows one pattern. An empty parameter skips it; otherwise the
        // current ids are re-queried in 950-id batches and list is replaced by the ids that pass,
        // so the filters combine as AND. For example, 3000 ids in range become 4 batches of 950,
        // 950, 950 and 150.
        if (params.triggerType.isNotEmpty()) {
            subList = mutableListOf()
            splitIds(950, list).forEach {
                subList.addAll(queries.selectIdsByTriggerType(params.stationSn, it, params.triggerType).executeAsList())
            }
            list = subList
            dataLogger.v("HistoryRecordDao/selectIdsByParams/triggerType:${list.size}")
        }

        if (params.detectionType.isNotEmpty()) {
            subList = mutableListOf()
            splitIds(950, list).forEach {
                subList.addAll(queries.selectIdsByDetectionType(params.stationSn, it, params.detectionType).executeAsList())
            }
            list = subList
            dataLogger.v("HistoryRecordDao/selectIdsByParams/detectionType:${list.size}")
        }

        if (params.storageType.isNotEmpty()) {
            subList = mutableListOf()
            splitIds(950, list).forEach {
                subList.addAll(queries.selectIdsByStorageType(params.stationSn, it, params.storageType).executeAsList())
            }
            list = subList
            dataLogger.v("HistoryRecordDao/selectIdsByParams/storageType:${list.size}")
        }

        if (params.personId.isNotEmpty()) {
            subList = mutableListOf()
            splitIds(950, list).forEach {
                subList.addAll(queries.selectIdsByPersonId(params.stationSn, it, params.personId).executeAsList())
            }
            list = subList
            dataLogger.v("HistoryRecordDao/selectIdsByParams/personId:${list.size}")
        }

        if (params.isFavourite.isNotEmpty()) {
            subList = mutableListOf()
            splitIds(950, list).forEach {
                subList.addAll(queries.selectIdsByFavourite(params.stationSn, it, params.isFavourite).executeAsList())
            }
            list = subList
            dataLogger.v("HistoryRecordDao/selectIdsByParams/isFavourite:${list.size}")
        }

        // faceRecord and recordIds use the same selectIdsInIds query, each passed as the id list
        // to match against the current batch.
        if (params.faceRecord.isNotEmpty()) {
            subList = mutableListOf()
            splitIds(950, list).forEach {
                subList.addAll(queries.selectIdsInIds(params.stationSn, params.faceRecord, it).executeAsList())
            }
            list = subList
            dataLogger.v("HistoryRecordDao/selectIdsByParams/faceRecord:${list.size}")
        }

        if (params.recordIds.isNotEmpty()) {
            subList = mutableListOf()
            splitIds(950, list).forEach {
                subList.addAll(queries.selectIdsInIds(params.stationSn, params.recordIds, it).executeAsList())
            }
            list = subList
            dataLogger.v("HistoryRecordDao/selectIdsByParams/recordIds:${list.size}")
        }

        // 包含本地存储的时候，按云存储条件进行筛选
        if (params.storageCloud != null && params.storageCloudContainLocal) {
            subList = mutableListOf()
            splitIds(950, list).forEach {
                // The !! relies on the null check in the enclosing condition; storageCloud is
                // widened to Long for the query.
                subList.addAll(queries.selectIdsByStorageCloudInclude(params.stationSn, it, params.storageCloud!!.toLong()).executeAsList())
            }
            list = subList
            dataLogger.v("HistoryRecordDao/selectIdsByParams/storageCloud:${list.size}")
        }

        // Truncation happens after all filters. For example, 1200 surviving ids with count 50
        // return the first 50 in list order.
        if (list.size > params.count) list = list.subList(0, params.count)
        dataLogger.i("HistoryRecordDao/selectIdsByParams/selectIdsByParams/stationSn:${params.stationSn} size=${list.size} cost=${currentTimeInMillis - startTime}")
        return list
    }

    fun selectByParams(params: HistoryRecordSearchParams): List<HistoryRecordModel> {
        // runBlocking holds the calling thread until getSubDevicesBy completes. The chosen list is
        // written into params before selectIdsByParams and selectByIds read it.
        params.setDeviceSnList(runBlocking {
            when {
                // 如果是基站 且不为空，则直接使用 deviceSnList
                params.stationSn.isStation() && params.deviceSnList.isNotEmpty() -> params.deviceSnList
                // 如果是基站 且为空，则获取基站下的所有设备 + 自身 sn
                params.stationSn.isStation() && params.deviceSnList.isEmpty() -> deviceRepository.getSubDevicesBy(params.stationSn).map { it.deviceSn } + params.stationSn
                // 其他情况，则直接使用自身 sn
                else -> listOf(params.stationSn)
            }
        })
        // For a station, deviceSnList now holds at least one serial, so the empty-list early
        // return in selectIdsByParams is not taken here.
        val ids = selectIdsByParams(params)
        return selectByIds(params.stationSn, params.deviceSnList, ids)
    }

    fun deleteByTimeRange(stationSn: String, startTime: String, endTime: String) {
        // The query takes stationSn last, unlike this method's parameters.
        queries.deleteByTimeRange(startTime, endTime, stationSn)
    }

    fun selectIdsByIdRange(stationSn: String, startId: Long, endId: Long): List<Long> {
        return queries.selectIdsByIdRange(stationSn, startId, endId).executeAsList()
    }

    fun deleteByRecordId(stationSn: String, recordId: List<Long>) {
        dataLogger.v("HistoryRecordDao/deleteByRecordId/deleteByRecordIds/stationSn:$stationSn size=${recordId.size}")
        queries.deleteByRecordIds(stationSn, recordId)
    }

    fun deleteByStationSn(stationSn: String) {
        dataLogger.v("HistoryRecordDao/deleteByStationSn/deleteByStationSn")
        queries.deleteByStationSn(stationSn)
    }

    fun selectByDateWithPerson(stationSn: String, deviceSnList: List<String>, date: String, personId: List<Int>): List<HistoryRecordModel> {
        // The query's argument order is stationSn, date, personId list, then deviceSnList.
        return queries
            .selectByDateWithPerson(stationSn, date, personId, deviceSnList)
            .executeAsList()
            .map { it.mapToModel() }
    }

    fun clearAll() {
        // Deletes the rows of every station, on the caller's thread.
        queries.deleteAll()
    }

    fun selectDeviceSn(stationSn: String, startDate: String, endDate: String): List<String> {
        return queries.selectDeviceSn(stationSn, startDate, endDate).executeAsList()
    }

    fun selectCountByDate(stationSn: String, date: String): Int {
        // A null count result is reported as 0, and the Long count is narrowed with toInt.
        return queries.selectCountByDate(stationSn, date).executeAsOneOrNull()?.toInt() ?: 0
    }

    fun selectAllIdsByDeviceSn(stationSn: String, deviceSn: String): List<Long> {
        return queries.selectAllIdsByDeviceSn(stationSn, deviceSn).executeAsList()
    }

    fun selectAllSensorData(stationSn: String, deviceSn: String, storageCloud: Int, deviceType: Int, count: Long): List<HistoryRecordModel> {
        return queries.selectAllSensorData(stationSn, deviceSn, storageCloud, deviceType, count).executeAsList().map { it.mapToModel() }
    }

    fun selectByCloudPath(deviceSn: String, cloudPath: String): HistoryRecordModel? {
        // Looks up by deviceSn, with cloudPath as the second argument of selectByMonitorId.
        // Returns null when nothing matches; executeAsOneOrNull throws if several rows match.
        return queries.selectByMonitorId(deviceSn, cloudPath).executeAsOneOrNull()?.mapToModel()
    }

    fun selectRecordIdByPersonWithTimeRange(stationSn: String, personId: Int, startTime: String, endTime: String): List<Long> {
        // The argument order differs from the method's: personId comes first and stationSn last.
        return queries.selectRecordIdByPersonWithTimeRange(personId, startTime, endTime, stationSn).executeAsList()
    }

    fun selectRecentlyRecord(stationSnList: List<String>): List<HistoryRecordModel> {
        return queries.selectRecentlyRecord(stationSnList).executeAsList().map { it.mapToModel() }
    }
}

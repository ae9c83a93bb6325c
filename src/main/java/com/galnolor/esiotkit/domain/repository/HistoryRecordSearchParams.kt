/*
 * Holds the filters for one history-record search. The station and date range are fixed at
 * construction. Every other filter starts at a default and can be changed only through chained
 * setters that return the same instance. getDays expands the date range into the list of days to
 * query, one string per day.
 */
package com.galnolor.esiotkit.domain.repository

import com.galnolor.esiotkit.support.ktx.toDay
import com.galnolor.esiotkit.support.utils.DateUtil

class HistoryRecordSearchParams(
    val stationSn: String,
    val startDate: String,
    val endDate: String = startDate,
) {
    /**
     * 3 * 1000 gives a default of 3000.
     */
    var timeout: Long = 3 * 1000
        private set
    /**
     * maxTime and minTime default to the one-character "0". The extensions in
     * HistoryRecordSearchParamsKt treat any length-1 value as "use the whole end or start date",
     * so the default adds no time narrowing.
     */
    var maxTime: String = "0"
        private set
    var minTime: String = "0"
        private set
    var triggerType: List<Int> = emptyList()
        private set
    var detectionType: List<Int> = emptyList()
        private set
    var storageType: List<Int> = emptyList()
        private set
    var storageCloud: Int? = null
        private set
    var storageCloudContainLocal: Boolean = false
        private set
    var deviceSnList: List<String> = emptyList()
        private set
    var personId: List<Int> = emptyList()
        private set
    /**
     * Int.MAX_VALUE sets no cap here unless setCount is called.
     */
    var count: Int = Int.MAX_VALUE
        private set
    var isFavourite: List<Int> = emptyList()
        private set
    var faceRecord: List<Long> = emptyList()
        private set
    var detectFlag: String? = null
        private set
    var permissiveCloud: Boolean = false
        private set
    var recordIds: List<Long> = emptyList()
        private set

    /**
     * Each setter replaces its value and returns this, so calls chain, as in
     * setCount(20).setTimeout(5000). List arguments are stored as the reference passed in.
     */
    fun setTimeout(timeout: Long): HistoryRecordSearchParams {
        this.timeout = timeout
        return this
    }

    fun setMaxTime(maxTime: String): HistoryRecordSearchParams {
        this.maxTime = maxTime
        return this
    }

    fun setMinTime(minTime: String) : HistoryRecordSearchParams {
        this.minTime = minTime
        return this
    }

    fun setTriggerType(triggerType: List<Int>): HistoryRecordSearchParams {
        this.triggerType = triggerType
        return this
    }

    fun setDetectionType(detectionType: List<Int>): HistoryRecordSearchParams {
        this.detectionType = detectionType
        return this
    }

    fun setStorageType(storageType: List<Int>): HistoryRecordSearchParams {
        this.storageType = storageType
        return this
    }

    fun setStorageCloud(storageCloud: Int?): HistoryRecordSearchParams {
        this.storageCloud = storageCloud
        return this
    }

    fun setDeviceSnList(deviceSnList: List<String>): HistoryRecordSearchParams {
        this.deviceSnList = deviceSnList
        return this
    }

    fun setPersonId(personId: List<Int>): HistoryRecordSearchParams {
        this.personId = personId
        return this
    }

    fun setCount(count: Int): HistoryRecordSearchParams {
        this.count = count
        return this
    }

    fun setIsFavourite(isFavourite: List<Int>): HistoryRecordSearchParams {
        this.isFavourite = isFavourite
        return this
    }

    fun setFaceRecord(faceRecord: List<Long>): HistoryRecordSearchParams {
        this.faceRecord = faceRecord
        return this
    }

    fun setDetectFlag(detectFlag: String?): HistoryRecordSearchParams {
        this.detectFlag = detectFlag
        return this
    }

    fun setPermissiveCloud(permissiveCloud: Boolean): HistoryRecordSearchParams {
        this.permissiveCloud = permissiveCloud
        return this
    }

    fun setRecordIds(recordIds: List<Long>): HistoryRecordSearchParams {
        this.recordIds = recordIds
        return this
    }

    fun setStorageCloudContainLocal(storageCloudContainLocal: Boolean): HistoryRecordSearchParams {
        this.storageCloudContainLocal = storageCloudContainLocal
        return this
    }

    /**
     * Both dates are normalised with toDay, then the loop walks forward one day at a time with
     * DateUtil.getNextDay. The start day is always included, even when end comes before start;
     * that case yields just the start. A range from day 1 to day 3 yields three entries.
     */
    internal fun getDays(): List<String> {
        val start = startDate.toDay()
        val end = endDate.toDay()
        val days = mutableListOf<String>()
        days.add(start)
        var temp = DateUtil.getNextDay(start)
        // This is a String compareTo, so the loop stops correctly only if the day strings sort in
        // calendar order.
        while (temp <= end) {
            days.add(temp)
            temp = DateUtil.getNextDay(temp)
        }
        return days
    }

    override fun toString(): String {
        return "HistoryRecordSearchParams(" +
                "stationSn='$stationSn', " +
                "startDate='$startDate', " +
                "endDate='$endDate', " +
                "timeout=$timeout, " +
                "startTime='$maxTime', " +
                "triggerType=$triggerType, " +
                "detectionType=$detectionType, " +
                "storageType=$storageType, " +
                "storageCloud=$storageCloud, " +
                "deviceSnList=$deviceSnList, " +
                "personId=$personId, " +
                "isFavourite=$isFavourite, " +
                "count=$count" +
                ")"
    }


}

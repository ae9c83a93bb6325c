/*
 * Builds a HistoryRecordInfo from 43 column values, taken either as typed parameters or as an
 * untyped argument array. The vararg entry point checks the count, casts each slot to the type its
 * position expects and delegates to the typed overload. That overload forwards every value
 * unchanged to the HistoryRecordInfo constructor. The slot layout matches the order in which
 * SelectByDateCursorMapper reads columns, so this object fits as its row mapper.
 */
package com.galnolor.esiotkit.database

import kotlin.jvm.functions.FunctionN

/**
 * A stateless singleton. Implementing FunctionN lets it be stored and called as an untyped
 * function of any arity.
 */
internal object SelectByDateRowFactory : FunctionN<HistoryRecordInfo> {
    /**
     * Must stay equal to the parameter count of the typed invoke and to the size checked in the
     * vararg invoke.
     */
    override val arity: Int = 43

    /**
     * Parameter order is the constructor's argument order. Reordering either side without the
     * other silently swaps same-typed fields, such as the many Int or String values.
     */
    fun invoke(
        id: Long,
        account: String,
        station_sn_: String,
        device_sn: String,
        deviceType: Int,
        start_time: String,
        end_time: String,
        frameNum: Int,
        storageType: Int,
        storageCloud: Int,
        cipherId: Int,
        vision: Int,
        videoType: Int,
        hasLock: Int,
        automationId: Int,
        triggerType: Int,
        pushMode: Int,
        micStatus: Int,
        resChange: Int,
        resBestWidth: Int,
        resBestHeight: Int,
        selfLearning: Int,
        intReserve: Int,
        intExtra: Int,
        thumb_path: String,
        storage_path: String,
        writeStatus: Int,
        str_extra: String,
        cloud_path: String,
        timeFrameId: Long,
        storageStatus: Int,
        storage_label: String,
        table_version: String,
        update_time: String,
        mp4_cloud: String,
        snapshot_cloud: String,
        pathNas: String?,
        device_name: String,
        detectionType: Int,
        time_zone: String,
        audioType: Long,
        absStartTime: Long,
        hb_nas_event_correlation: String,
    ):
            HistoryRecordInfo = HistoryRecordInfo(
        id,
        account,
        station_sn_,
        device_sn,
        deviceType,
        start_time,
        end_time,
        frameNum,
        storageType,
        storageCloud,
        cipherId,
        vision,
        videoType,
        hasLock,
        automationId,
        triggerType,
        pushMode,
        micStatus,
        resChange,
        resBestWidth,
        resBestHeight,
        selfLearning,
        intReserve,
        intExtra,
        thumb_path,
        storage_path,
        writeStatus,
        str_extra,
        cloud_path,
        timeFrameId,
        storageStatus,
        storage_label,
        table_version,
        update_time,
        mp4_cloud,
        snapshot_cloud,
        pathNas,
        device_name,
        detectionType,
        time_zone,
        audioType,
        absStartTime,
        hb_nas_event_correlation,
    )

    /**
     * Entry point used when the object is called through the FunctionN interface.
     */
    override fun invoke(vararg args: Any?): HistoryRecordInfo {
        // Checked first, so a short or long array fails with IllegalArgumentException carrying
        // this message instead of an index error or silently ignored extras.
        require(args.size == 43) { "Expected 43 arguments" }
        // Numeric slots are cast to Number, so any boxed numeric type is accepted. toInt keeps
        // only the low 32 bits, so 4294967297L becomes 1. A value of the wrong type throws
        // ClassCastException, and null in any slot but 36 fails the non-null cast.
        return invoke(
            (args[0] as Number).toLong(),
            args[1] as String,
            args[2] as String,
            args[3] as String,
            (args[4] as Number).toInt(),
            args[5] as String,
            args[6] as String,
            (args[7] as Number).toInt(),
            (args[8] as Number).toInt(),
            (args[9] as Number).toInt(),
            (args[10] as Number).toInt(),
            (args[11] as Number).toInt(),
            (args[12] as Number).toInt(),
            (args[13] as Number).toInt(),
            (args[14] as Number).toInt(),
            (args[15] as Number).toInt(),
            (args[16] as Number).toInt(),
            (args[17] as Number).toInt(),
            (args[18] as Number).toInt(),
            (args[19] as Number).toInt(),
            (args[20] as Number).toInt(),
            (args[21] as Number).toInt(),
            (args[22] as Number).toInt(),
            (args[23] as Number).toInt(),
            args[24] as String,
            args[25] as String,
            (args[26] as Number).toInt(),
            args[27] as String,
            args[28] as String,
            (args[29] as Number).toLong(),
            (args[30] as Number).toInt(),
            args[31] as String,
            args[32] as String,
            args[33] as String,
            args[34] as String,
            args[35] as String,
            args[36] as String?,
            args[37] as String,
            (args[38] as Number).toInt(),
            args[39] as String,
            (args[40] as Number).toLong(),
            (args[41] as Number).toLong(),
            args[42] as String,
        )
    }
}

/*
 * Holds the database file name and schema version, and lazily builds one shared driver and one
 * StationDb that uses it together with the column adapters. checkDbVersion compares a version
 * saved in the "common_config" key-value store with DB_VERSION and deletes the database file when
 * they differ. Calling it before stationDb is first read lets the lazy driver open a fresh file.
 */
@file:JvmName("DriverFactoryKt")

package com.galnolor.esiotkit.data.database

import com.galnolor.esiotkit.support.kv.KVSaverOwner
import com.galnolor.esiotkit.support.kv.getInt
import com.galnolor.esiotkit.support.kv.put

const val DB_NAME = "AlderStationData.db"
const val DB_VERSION = 3

/**
 * Created on the first access to stationDb and reused by it afterwards; nothing here closes it.
 */
private val driver by lazy {
    DriverFactory.createDriver()
}

val stationDb by lazy {
    StationDb(
        driver = driver,
        CarAttributeDetInfoAdapter = carAttributeDetInfoAdapter,
        CrossMirrorRelationInfoAdapter = crossMirrorRelationInfo,
        FaceFeatureInfoAdapter = faceFeatureInfoAdapter,
        HistoryRecordInfoAdapter = historyRecordInfoAdapter,
        ObjDetectionInfoAdapter = objDetectionInfoAdapter,
        PersonAttributeDetInfoAdapter = personAttributeDetInfoAdapter,
        PersonBasicInfoAdapter = personBasicInfoAdapter,
        RecordCropPictureInfoAdapter = recordCropPictureInfoAdapter,
        ReidFeatureInfoAdapter = reidFeatureInfoAdapter,
    )
}

// Drops the database file when the stored schema version differs from DB_VERSION.
internal fun checkDbVersion() {
    println("DriverFactory/checkDbVersion/start")
    val dataConfigCache = KVSaverOwner("common_config")
    // A missing entry reads as 1, so a fresh install compares 3 with 1 and takes the delete path
    // once.
    val dbVersion = dataConfigCache.getInt("db_version", 1)
    println(
        "DriverFactory/checkDbVersion/DB_VERSION: $DB_VERSION, " +
                "dbVersion:$dbVersion,"
    )
    if (DB_VERSION != dbVersion) {
        // The new version is saved before the delete runs, so later calls skip deletion even if
        // this one fails quietly.
        dataConfigCache.put("db_version", DB_VERSION)
        deleteDatabase()
    }
}

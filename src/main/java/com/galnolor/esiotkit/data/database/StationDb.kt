/*
 * Declares the database entry point, which exposes one query object per table, nine in all. The
 * companion resolves both the schema and the implementation through ESIotKit's schema and
 * newInstance extensions on the StationDb class. Callers therefore build it as StationDb(...) with
 * a driver and the nine adapter bundles, as stationDb does, and DriverFactory hands Schema to the
 * Android driver.
 */
package com.galnolor.esiotkit.data.database

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.galnolor.esiotkit.data.database.ESIotKit.newInstance
import com.galnolor.esiotkit.data.database.ESIotKit.schema
import com.galnolor.esiotkit.database.CarAttributeDetInfo
import com.galnolor.esiotkit.database.CarAttributeDetInfoQueries
import com.galnolor.esiotkit.database.CrossMirrorRelationInfo
import com.galnolor.esiotkit.database.CrossMirrorRelationInfoQueries
import com.galnolor.esiotkit.database.FaceFeatureInfo
import com.galnolor.esiotkit.database.FaceFeatureInfoQueries
import com.galnolor.esiotkit.database.HistoryRecordInfo
import com.galnolor.esiotkit.database.HistoryRecordInfoQueries
import com.galnolor.esiotkit.database.ObjDetectionInfo
import com.galnolor.esiotkit.database.ObjDetectionInfoQueries
import com.galnolor.esiotkit.database.PersonAttributeDetInfo
import com.galnolor.esiotkit.database.PersonAttributeDetInfoQueries
import com.galnolor.esiotkit.database.PersonBasicInfo
import com.galnolor.esiotkit.database.PersonBasicInfoQueries
import com.galnolor.esiotkit.database.RecordCropPictureInfo
import com.galnolor.esiotkit.database.RecordCropPictureInfoQueries
import com.galnolor.esiotkit.database.ReidFeatureInfo
import com.galnolor.esiotkit.database.ReidFeatureInfoQueries

/**
 * Extending Transacter lets writes across several of these tables be grouped in transaction { } on
 * the same instance.
 */
interface StationDb : Transacter {

    companion object {
        /**
         * The schema is synchronous, as AndroidSqliteDriver expects. Because this is a getter,
         * each read asks ESIotKit again rather than returning a cached value.
         */
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = StationDb::class.schema

        /**
         * The operator invoke makes StationDb(driver, ...) read like a constructor call. The
         * arguments are forwarded positionally in the same order they are declared, so reordering
         * parameters here changes what newInstance receives.
         */
        operator fun invoke(
            driver: SqlDriver,
            CarAttributeDetInfoAdapter: CarAttributeDetInfo.Adapter,
            CrossMirrorRelationInfoAdapter: CrossMirrorRelationInfo.Adapter,
            FaceFeatureInfoAdapter: FaceFeatureInfo.Adapter,
            HistoryRecordInfoAdapter: HistoryRecordInfo.Adapter,
            ObjDetectionInfoAdapter: ObjDetectionInfo.Adapter,
            PersonAttributeDetInfoAdapter: PersonAttributeDetInfo.Adapter,
            PersonBasicInfoAdapter: PersonBasicInfo.Adapter,
            RecordCropPictureInfoAdapter: RecordCropPictureInfo.Adapter,
            ReidFeatureInfoAdapter: ReidFeatureInfo.Adapter,
        ): StationDb = StationDb::class.newInstance(
            driver,
            CarAttributeDetInfoAdapter,
            CrossMirrorRelationInfoAdapter,
            FaceFeatureInfoAdapter,
            HistoryRecordInfoAdapter,
            ObjDetectionInfoAdapter,
            PersonAttributeDetInfoAdapter,
            PersonBasicInfoAdapter,
            RecordCropPictureInfoAdapter,
            ReidFeatureInfoAdapter
        )
    }

    /**
     * The nine query properties line up one to one with the nine adapter parameters of invoke, one
     * for each table.
     */
    val carAttributeDetInfoQueries: CarAttributeDetInfoQueries
    val crossMirrorRelationInfoQueries: CrossMirrorRelationInfoQueries
    val faceFeatureInfoQueries: FaceFeatureInfoQueries
    val historyRecordInfoQueries: HistoryRecordInfoQueries
    val objDetectionInfoQueries: ObjDetectionInfoQueries
    val personAttributeDetInfoQueries: PersonAttributeDetInfoQueries
    val personBasicInfoQueries: PersonBasicInfoQueries
    val recordCropPictureInfoQueries: RecordCropPictureInfoQueries
    val reidFeatureInfoQueries: ReidFeatureInfoQueries
}

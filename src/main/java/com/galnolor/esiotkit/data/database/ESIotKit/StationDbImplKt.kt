/*
 * Exposes construction of the database and its schema as extensions on StationDb::class, so
 * callers reach the internal StationDbImpl without naming it. The usual order is to give the
 * schema to the driver so the tables exist, then call newInstance with that driver.
 */
package com.galnolor.esiotkit.data.database.ESIotKit

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.database.CarAttributeDetInfo
import com.galnolor.esiotkit.database.CrossMirrorRelationInfo
import com.galnolor.esiotkit.database.FaceFeatureInfo
import com.galnolor.esiotkit.database.HistoryRecordInfo
import com.galnolor.esiotkit.database.ObjDetectionInfo
import com.galnolor.esiotkit.database.PersonAttributeDetInfo
import com.galnolor.esiotkit.database.PersonBasicInfo
import com.galnolor.esiotkit.database.RecordCropPictureInfo
import com.galnolor.esiotkit.database.ReidFeatureInfo

import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Forwards every argument positionally to the StationDbImpl constructor and returns it typed as
 * the StationDb interface. Each call creates a new instance with new query objects, even when the
 * driver is the same.
 */
public fun KClass<StationDb>.newInstance(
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
): StationDb = StationDbImpl(driver, CarAttributeDetInfoAdapter, CrossMirrorRelationInfoAdapter,
    FaceFeatureInfoAdapter, HistoryRecordInfoAdapter, ObjDetectionInfoAdapter,
    PersonAttributeDetInfoAdapter, PersonBasicInfoAdapter, RecordCropPictureInfoAdapter,
    ReidFeatureInfoAdapter)

/**
 * Every read returns the same StationDbImpl.Schema singleton, whose version is 1.
 */
public val KClass<StationDb>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = StationDbImpl.Schema

@file:JvmName("StationColumnAdapterKt")

package com.galnolor.esiotkit.data.database

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter

import com.galnolor.esiotkit.database.CarAttributeDetInfo
import com.galnolor.esiotkit.database.CrossMirrorRelationInfo
import com.galnolor.esiotkit.database.FaceFeatureInfo
import com.galnolor.esiotkit.database.HistoryRecordInfo
import com.galnolor.esiotkit.database.ObjDetectionInfo
import com.galnolor.esiotkit.database.PersonAttributeDetInfo
import com.galnolor.esiotkit.database.PersonBasicInfo
import com.galnolor.esiotkit.database.RecordCropPictureInfo
import com.galnolor.esiotkit.database.ReidFeatureInfo

/**
 * IntColumnAdapter stores each Int property in an INTEGER (Long) column and reads it back with
 * toInt(). Every Int-typed column of the table needs an entry here, and the generated Adapter
 * constructor requires one per such column. A stored value outside the Int range is truncated on
 * read: for example, 4294967297 comes back as 1.
 */
val carAttributeDetInfoAdapter = CarAttributeDetInfo.Adapter(
    entityidAdapter = IntColumnAdapter,
    type_bodyAdapter = IntColumnAdapter,
    type_light_colorAdapter = IntColumnAdapter,
    type_car_colorAdapter = IntColumnAdapter,
    type_car_brandAdapter = IntColumnAdapter,
    type_car_modelAdapter = IntColumnAdapter
)
/**
 * This name has no Adapter suffix, unlike its siblings. stationDb passes it as
 * CrossMirrorRelationInfoAdapter.
 */
val crossMirrorRelationInfo = CrossMirrorRelationInfo.Adapter(
    referindexAdapter = IntColumnAdapter,
    queryface_idAdapter = IntColumnAdapter,
    queryper_idAdapter = IntColumnAdapter
)
val faceFeatureInfoAdapter = FaceFeatureInfo.Adapter(
    entityidAdapter = IntColumnAdapter,
    faceimgnoAdapter = IntColumnAdapter,
    sensetypeAdapter = IntColumnAdapter,
    clothtypeAdapter = IntColumnAdapter,
    clothcolorAdapter = IntColumnAdapter,
    genderAdapter = IntColumnAdapter,
    maskAdapter = IntColumnAdapter,
    glassesAdapter = IntColumnAdapter,
    bagAdapter = IntColumnAdapter,
    agesAdapter = IntColumnAdapter
)
/**
 * This list is the largest, so a column added to the HistoryRecordInfo table as Int must be listed
 * here too, or the adapter will not build.
 */
val historyRecordInfoAdapter = HistoryRecordInfo.Adapter(
    query_channelAdapter = IntColumnAdapter,
    cmrest_oidAdapter = IntColumnAdapter,
    new_matchetype_bodyAdapter = IntColumnAdapter,
    pair_oidAdapter = IntColumnAdapter,
    pair_query_channelAdapter = IntColumnAdapter,
    pair_queryid_extenAdapter = IntColumnAdapter,
    pair_searchonlyAdapter = IntColumnAdapter,
    pair_per_idAdapter = IntColumnAdapter,
    pair_type_faceAdapter = IntColumnAdapter,
    pair_stypeAdapter = IntColumnAdapter,
    is_readAdapter = IntColumnAdapter,
    pos_idAdapter = IntColumnAdapter,
    query_typeAdapter = IntColumnAdapter,
    same_objecttAdapter = IntColumnAdapter,
    type_objectAdapter = IntColumnAdapter,
    focusedAdapter = IntColumnAdapter,
    query_groupAdapter = IntColumnAdapter,
    query_face_uuidAdapter = IntColumnAdapter,
    query_per_uuidAdapter = IntColumnAdapter,
    type_faceAdapter = IntColumnAdapter,
    type_bodyAdapter = IntColumnAdapter
)
val objDetectionInfoAdapter = ObjDetectionInfo.Adapter(
    entityidAdapter = IntColumnAdapter,
    exoAdapter = IntColumnAdapter,
    noiseAdapter = IntColumnAdapter,
    movecheck_objAdapter = IntColumnAdapter,
    motion_intensityAdapter = IntColumnAdapter
)
val personAttributeDetInfoAdapter = PersonAttributeDetInfo.Adapter(
    entityidAdapter = IntColumnAdapter,
    type_bodyAdapter = IntColumnAdapter,
    type_mountain_bagAdapter = IntColumnAdapter,
    type_line_bagAdapter = IntColumnAdapter,
    type_shoulder_bagAdapter = IntColumnAdapter,
    type_bicycleAdapter = IntColumnAdapter,
    type_bagcaseAdapter = IntColumnAdapter,
    type_upclothcolorAdapter = IntColumnAdapter,
    type_downclothcolorAdapter = IntColumnAdapter,
    type_umbrellaAdapter = IntColumnAdapter,
    type_handbagAdapter = IntColumnAdapter,
    type_hatAdapter = IntColumnAdapter,
    type_facemaskAdapter = IntColumnAdapter
)
val personBasicInfoAdapter = PersonBasicInfo.Adapter(
    entityidAdapter = IntColumnAdapter,
    imgidAdapter = IntColumnAdapter,
    torsopreviewAdapter = IntColumnAdapter,
    backviewAdapter = IntColumnAdapter,
    rearviewAdapter = IntColumnAdapter,
    frontviewAdapter = IntColumnAdapter,
    sideviewAdapter = IntColumnAdapter
)
/**
 * The id column also goes through IntColumnAdapter, so row ids surface as Int and are subject to
 * the same truncation on read.
 */
val recordCropPictureInfoAdapter = RecordCropPictureInfo.Adapter(
    idAdapter = IntColumnAdapter,
    entityidAdapter = IntColumnAdapter,
    primaryAdapter = IntColumnAdapter,
    sceneidAdapter = IntColumnAdapter,
    trackfeaAdapter = IntColumnAdapter,
    trackfeetAdapter = IntColumnAdapter,
    bodyAdapter = IntColumnAdapter,
    carAdapter = IntColumnAdapter,
    savetypeAdapter = IntColumnAdapter,
    facefeaAdapter = IntColumnAdapter,
    facetypeAdapter = IntColumnAdapter,
    datatypeAdapter = IntColumnAdapter,
    head_protectionfeaAdapter = IntColumnAdapter,
    head_protectionAdapter = IntColumnAdapter,
    detection_timeAdapter = IntColumnAdapter,
    body_typeAdapter = IntColumnAdapter,
    car_typeAdapter = IntColumnAdapter
)
/**
 * The id, entityid and body_id columns are all read as Int, matching the Int ids used by the other
 * tables.
 */
val reidFeatureInfoAdapter = ReidFeatureInfo.Adapter(
    idAdapter = IntColumnAdapter,
    entityidAdapter = IntColumnAdapter,
    body_idAdapter = IntColumnAdapter,
    appearance_idAdapter = IntColumnAdapter,
    ageAdapter = IntColumnAdapter,
    genderAdapter = IntColumnAdapter,
    clothcolorAdapter = IntColumnAdapter,
    clothtypeAdapter = IntColumnAdapter,
    baggingAdapter = IntColumnAdapter,
    angleAdapter = IntColumnAdapter
)

/*
 * Declares one SQLDelight column-adapter bundle per table, each mapping that table's listed
 * INTEGER columns to Kotlin Int through IntColumnAdapter instead of the default Long. The bundles
 * are top-level values handed to StationDb when stationDb is first built. Columns not named here
 * keep the type the generated table class gives them. IntColumnAdapter converts with toInt on read
 * and toLong on write, so a stored value outside the Int range comes back truncated.
 */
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
 * The generated Adapter constructor takes one parameter per custom-typed column, so adding an Int
 * column to CarAttributeDetInfo means adding a matching parameter here.
 */
val carAttributeDetInfoAdapter = CarAttributeDetInfo.Adapter(
    colorAdapter = IntColumnAdapter,
    modelAdapter = IntColumnAdapter,
    start_frm_idxAdapter = IntColumnAdapter,
    end_frm_idxAdapter = IntColumnAdapter,
    storage_typeAdapter = IntColumnAdapter,
    storage_statusAdapter = IntColumnAdapter
)
/**
 * This bundle has no Adapter suffix in its name, but stationDb passes it as
 * CrossMirrorRelationInfoAdapter; person_id is Int here as in the person tables.
 */
val crossMirrorRelationInfo = CrossMirrorRelationInfo.Adapter(
    person_idAdapter = IntColumnAdapter,
    storage_statusAdapter = IntColumnAdapter,
    event_typeAdapter = IntColumnAdapter
)
/**
 * similarity goes through IntColumnAdapter, so it is stored and read as a whole number, not a
 * fraction; the counters are Int too.
 */
val faceFeatureInfoAdapter = FaceFeatureInfo.Adapter(
    person_idAdapter = IntColumnAdapter,
    face_tagAdapter = IntColumnAdapter,
    feature_lib_typeAdapter = IntColumnAdapter,
    feature_verAdapter = IntColumnAdapter,
    similarityAdapter = IntColumnAdapter,
    recognize_cntAdapter = IntColumnAdapter,
    int_reserveAdapter = IntColumnAdapter,
    good_cntAdapter = IntColumnAdapter,
    bad_cntAdapter = IntColumnAdapter,
    hit_bad_cntAdapter = IntColumnAdapter
)
/**
 * This is the widest bundle, with twenty-one Int columns; has_lock is read as Int rather than
 * Boolean, so callers compare it against numbers.
 */
val historyRecordInfoAdapter = HistoryRecordInfo.Adapter(
    device_typeAdapter = IntColumnAdapter,
    frame_numAdapter = IntColumnAdapter,
    storage_typeAdapter = IntColumnAdapter,
    storage_cloudAdapter = IntColumnAdapter,
    cipher_idAdapter = IntColumnAdapter,
    visionAdapter = IntColumnAdapter,
    video_typeAdapter = IntColumnAdapter,
    has_lockAdapter = IntColumnAdapter,
    automation_idAdapter = IntColumnAdapter,
    trigger_typeAdapter = IntColumnAdapter,
    push_modeAdapter = IntColumnAdapter,
    mic_statusAdapter = IntColumnAdapter,
    res_changeAdapter = IntColumnAdapter,
    res_best_widthAdapter = IntColumnAdapter,
    res_best_heightAdapter = IntColumnAdapter,
    self_learningAdapter = IntColumnAdapter,
    int_reserveAdapter = IntColumnAdapter,
    int_extraAdapter = IntColumnAdapter,
    write_statusAdapter = IntColumnAdapter,
    storage_statusAdapter = IntColumnAdapter,
    detection_typeAdapter = IntColumnAdapter
)
/**
 * This bundle shares the start_frm_idx, end_frm_idx, storage_type and storage_status columns with
 * the car and person attribute bundles, plus detection_type.
 */
val objDetectionInfoAdapter = ObjDetectionInfo.Adapter(
    detection_typeAdapter = IntColumnAdapter,
    start_frm_idxAdapter = IntColumnAdapter,
    end_frm_idxAdapter = IntColumnAdapter,
    storage_typeAdapter = IntColumnAdapter,
    storage_statusAdapter = IntColumnAdapter
)
/**
 * Thirteen Int columns, from person_id through the frame range and storage fields; attributes such
 * as gender, age, mood and clothing colors are all held as Int.
 */
val personAttributeDetInfoAdapter = PersonAttributeDetInfo.Adapter(
    person_idAdapter = IntColumnAdapter,
    genderAdapter = IntColumnAdapter,
    ageAdapter = IntColumnAdapter,
    moodAdapter = IntColumnAdapter,
    glassesAdapter = IntColumnAdapter,
    hatAdapter = IntColumnAdapter,
    maskAdapter = IntColumnAdapter,
    up_cloth_colorAdapter = IntColumnAdapter,
    pants_colorAdapter = IntColumnAdapter,
    start_frm_idxAdapter = IntColumnAdapter,
    end_frm_idxAdapter = IntColumnAdapter,
    storage_typeAdapter = IntColumnAdapter,
    storage_statusAdapter = IntColumnAdapter
)
/**
 * person_id and group_id are Int here and in RecordCropPictureInfo, so values read from one table
 * can be compared directly with the other.
 */
val personBasicInfoAdapter = PersonBasicInfo.Adapter(
    person_idAdapter = IntColumnAdapter,
    group_idAdapter = IntColumnAdapter,
    genderAdapter = IntColumnAdapter,
    ageAdapter = IntColumnAdapter,
    notice_flagAdapter = IntColumnAdapter,
    ignore_flagAdapter = IntColumnAdapter,
    location_flagAdapter = IntColumnAdapter
)
/**
 * The four bbox corner coordinates are Int, so a bounding box read back never carries fractional
 * positions.
 */
val recordCropPictureInfoAdapter = RecordCropPictureInfo.Adapter(
    storage_typeAdapter = IntColumnAdapter,
    detection_typeAdapter = IntColumnAdapter,
    person_idAdapter = IntColumnAdapter,
    person_recog_flagAdapter = IntColumnAdapter,
    crop_pic_qualityAdapter = IntColumnAdapter,
    pic_marking_flagAdapter = IntColumnAdapter,
    group_idAdapter = IntColumnAdapter,
    int_reserveAdapter = IntColumnAdapter,
    storage_statusAdapter = IntColumnAdapter,
    body_pic_marking_flagAdapter = IntColumnAdapter,
    bbox_ul_xAdapter = IntColumnAdapter,
    bbox_ul_yAdapter = IntColumnAdapter,
    bbox_bd_xAdapter = IntColumnAdapter,
    bbox_bd_yAdapter = IntColumnAdapter,
    property_Adapter = IntColumnAdapter,
    up_colorAdapter = IntColumnAdapter,
    down_colorAdapter = IntColumnAdapter
)
/**
 * This bundle covers the same ten columns as FaceFeatureInfo, with reid_tag in place of face_tag;
 * a change to one bundle usually needs a matching change in the other.
 */
val reidFeatureInfoAdapter = ReidFeatureInfo.Adapter(
    person_idAdapter = IntColumnAdapter,
    reid_tagAdapter = IntColumnAdapter,
    feature_lib_typeAdapter = IntColumnAdapter,
    feature_verAdapter = IntColumnAdapter,
    similarityAdapter = IntColumnAdapter,
    recognize_cntAdapter = IntColumnAdapter,
    int_reserveAdapter = IntColumnAdapter,
    good_cntAdapter = IntColumnAdapter,
    bad_cntAdapter = IntColumnAdapter,
    hit_bad_cntAdapter = IntColumnAdapter
)

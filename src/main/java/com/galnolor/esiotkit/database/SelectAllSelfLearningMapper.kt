/*
 * Packs the nineteen decoded column values into a FaceFeatureInfo. Its type matches the mapper
 * parameter of the cursor mappers, so passing it there makes them produce FaceFeatureInfo rows
 * directly.
 */
package com.galnolor.esiotkit.database

internal object SelectAllSelfLearningMapper : (
        String,
        Int,
        Long,
        String,
        Int,
        Int,
        String,
        String,
        Int,
        Int,
        Int,
        String,
        Int,
        String,
        String,
        String,
        Int,
        Int,
        Int,
) -> FaceFeatureInfo {
    /**
     * Arguments are passed by position, so their order must stay in step with the FaceFeatureInfo
     * constructor. The runs of adjacent String and Int slots mean a swap would not be caught at
     * compile time.
     */
    override fun invoke(
        station_sn: String,
        person_id: Int,
        face_id: Long,
        face_name: String,
        face_tag: Int,
        feature_lib_type: Int,
        face_feature_file_path: String,
        face_picture_content: String,
        feature_ver: Int,
        similarity: Int,
        recognize_cnt: Int,
        create_time: String,
        int_reserve: Int,
        str_reserve: String,
        table_version: String,
        update_time: String,
        good_cnt: Int,
        bad_cnt: Int,
        hit_bad_cnt: Int,
    ) = FaceFeatureInfo(
        station_sn, person_id, face_id, face_name, face_tag, feature_lib_type,
        face_feature_file_path, face_picture_content, feature_ver, similarity,
        recognize_cnt, create_time, int_reserve, str_reserve, table_version,
        update_time, good_cnt, bad_cnt, hit_bad_cnt,
    )
}

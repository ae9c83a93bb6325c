/*
 * Stores and reads face feature rows per station through the generated FaceFeatureInfoQueries,
 * converting between FaceFeatureInfoModel and stored rows with mapToInfo and mapToModel. The
 * suspending methods move their work to ioDispatcher. clearAll runs on the caller's thread.
 */
package com.galnolor.esiotkit.data.database.dao

import com.galnolor.esiotkit.core.entities.event.FaceFeatureInfoModel
import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.mapper.mapToInfo
import com.galnolor.esiotkit.data.database.mapper.mapToModel
import com.galnolor.esiotkit.database.FaceFeatureInfoQueries
import com.galnolor.esiotkit.support.ioDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Singleton

@Singleton
public class FaceFeatureDao internal constructor(
    private val db: StationDb,
) {

    private val queries: FaceFeatureInfoQueries
        get() = db.faceFeatureInfoQueries

    /**
     * 在一个事务中插入人脸特征列表。
     */
    public suspend fun insert(faces: List<FaceFeatureInfoModel>) {
        withContext(ioDispatcher) {
            // All inserts share one transaction, so if any insert throws, none of the list is
            // kept.
            queries.transaction {
                faces.forEach { queries.insert(it.mapToInfo()) }
            }
        }
    }

    /**
     * 根据人员 ID 查询人脸特征列表。
     */
    public suspend fun selectByPerson(stationSn: String, personId: Int): List<FaceFeatureInfoModel> = withContext(ioDispatcher) {
        queries.selectByPerson(stationSn, personId).executeAsList().map { it.mapToModel() }
    }

    /**
     * 获取人员的人脸图片。
     */
    public suspend fun selectFacePicture(stationSn: String, personId: Int): String? = withContext(ioDispatcher) {
        // Returns null when no row matches; SQLDelight's executeAsOneOrNull throws if the query
        // yields more than one row.
        queries.selectFacePicture(stationSn, personId).executeAsOneOrNull()
    }

    /**
     * 删除指定站的全部人脸特征。
     */
    public suspend fun deleteByStationSn(stationSn: String) {
        withContext(ioDispatcher) { queries.deleteByStationSn(stationSn) }
    }

    /**
     * 删除所有人脸特征。
     */
    public fun clearAll() {
        // This is not a suspending function, so it blocks whichever thread calls it and removes
        // the rows of every station.
        queries.deleteAll()
    }
}

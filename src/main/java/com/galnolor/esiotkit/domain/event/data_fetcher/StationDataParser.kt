/*
 * Turns a hub's answer to a database query into a StationDbDataModel. parseDBData rejects a failed
 * answer, then brings data into one shape: a list of CombineQueryDataModel entries, each a table
 * name and its payload. Each entry's name is recorded, and rows decodes its payload into the
 * model's list for that table. Record rows also pass through fill, which uses the device
 * repository for missing device names and turns the text times into milliseconds using the
 * record's own time zone.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import com.galnolor.esiotkit.core.entities.event.CarAttributeDetModel
import com.galnolor.esiotkit.core.entities.event.CropPictureModel
import com.galnolor.esiotkit.core.entities.event.CrossMirrorInfoModel
import com.galnolor.esiotkit.core.entities.event.FaceFeatureInfoModel
import com.galnolor.esiotkit.core.entities.event.HistoryRecordModel
import com.galnolor.esiotkit.core.entities.event.ObjDetectionModel
import com.galnolor.esiotkit.core.entities.event.PersonAttributeDetModel
import com.galnolor.esiotkit.core.entities.event.PersonBasicInfoModel
import com.galnolor.esiotkit.core.entities.event.ReidFeatureInfoModel
import com.galnolor.esiotkit.data.device.constants.QueryConstant
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.utils.DateUtil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Turns a hub's answer to a database query into the rows of the kit's local event store.
 */
class StationDataParser(private val deviceRepository: DeviceRepository) {

    /**
     * The hub answered the query with an error code (or did not answer: -2).
     */
    class FetchEventException(val code: Int, val payload: String?) : Exception("fetch event failed, code:$code ${payload ?: ""}")

    /**
     * data holds either one table's rows (the table named by the answer) or a list of
     * {"table_name": ..., "payload": rows}. Records get the station, the device's name and their
     * times in milliseconds.
     */
    fun parseDBData(stationSn: String, response: DeviceDbResponseModel): StationDbDataModel {
        /**
         * A failed answer throws with its code and message, and none of data is read.
         */
        if (!response.isSuccess) throw FetchEventException(response.mIntRet, response.msg)
        val model = StationDbDataModel(stationSn = stationSn)
        /**
         * Null data still counts as success: the model comes back holding only the station.
         */
        val data = response.data ?: return model
        /**
         * The combined form is chosen only when the array is non-empty and every element is an
         * object with table_name. Otherwise the whole of data becomes one table named by
         * response.table. For example, [{"table_name":"a","payload":[...]}] gives one entry named
         * a, while [{"id":1}] gives one entry whose payload is the whole array.
         */
        val tables = if (data is JsonArray && data.isNotEmpty() && data.all { it is JsonObject && it.containsKey("table_name") }) {
            data.map { kJson.decodeFromJsonElement<CombineQueryDataModel>(it) }
        } else {
            listOf(CombineQueryDataModel(data, response.table))
        }
        /**
         * Every table's name is added, even names the when below has no branch for, and those
         * tables' rows are dropped. If a name comes twice, the later table's list replaces the
         * earlier one.
         */
        tables.forEach { table ->
            model.tableName.add(table.table_name)
            when (table.table_name) {
                // Only record rows are post-processed; the other tables are stored as decoded.
                QueryConstant.Table.RECORD_INFO -> model.recordList = rows<HistoryRecordModel>(table.payload).map { it.fill(stationSn) }
                QueryConstant.Table.RECORD_CROP_PICTURE_INFO -> model.recordPictureList = rows<CropPictureModel>(table.payload)
                QueryConstant.Table.OBJ_DETECTION_INFO -> model.objDetectionList = rows<ObjDetectionModel>(table.payload)
                QueryConstant.Table.PERSON_ATTRIBUTE_DET_INFO -> model.personAttributeDetInfoList = rows<PersonAttributeDetModel>(table.payload)
                QueryConstant.Table.PERSON_BASIC_INFO -> model.personList = rows<PersonBasicInfoModel>(table.payload)
                QueryConstant.Table.FACE_FEATURE_INFO -> model.faceList = rows<FaceFeatureInfoModel>(table.payload)
                QueryConstant.Table.REID_FEATURE_INFO -> model.reidFeatureList = rows<ReidFeatureInfoModel>(table.payload)
                QueryConstant.Table.CROSS_MIRROR_RELATION_INFO -> model.crossMirrorList = rows<CrossMirrorInfoModel>(table.payload)
                QueryConstant.Table.CAR_ATTRIBUTE_DET_INFO -> model.carAttributeDetInfoList = rows<CarAttributeDetModel>(table.payload)
            }
        }
        return model
    }

    /**
     * An array decodes element by element, a lone object becomes a single row, and a primitive or
     * JSON null gives no rows. A row that fails to decode throws out of parseDBData.
     */
    private inline fun <reified T> rows(payload: JsonElement): List<T> = when (payload) {
        is JsonArray -> payload.map { kJson.decodeFromJsonElement<T>(it) }
        is JsonObject -> listOf(kJson.decodeFromJsonElement<T>(payload))
        else -> emptyList()
    }

    /**
     * station_sn and device_name are filled only when empty. The device name comes from the
     * repository by device_sn, or "" when no device is found. A start or end time that fails to
     * parse becomes 0 rather than failing the whole answer.
     */
    private fun HistoryRecordModel.fill(stationSn: String): HistoryRecordModel {
        val zone = DateUtil.getTimeZoneOfRecord(time_zone)
        return copy(
            station_sn = station_sn.ifEmpty { stationSn },
            device_name = device_name.ifEmpty { deviceRepository.getDeviceBy(device_sn)?.deviceName ?: "" },
            start_time_millis = runCatching { DateUtil.dateTimeStringToTimeMillis(start_time, zone) }.getOrDefault(0L),
            end_time_millis = runCatching { DateUtil.dateTimeStringToTimeMillis(end_time, zone) }.getOrDefault(0L),
        )
    }
}

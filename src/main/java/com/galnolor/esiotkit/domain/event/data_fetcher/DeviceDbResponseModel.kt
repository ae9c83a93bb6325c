/*
 * Serializable result of a device database query, carrying a return code, the queried id range,
 * table, transaction and undecoded JSON data.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class DeviceDbResponseModel(
    val cmd: Int,
    val mIntRet: Int,  // 0: 正常返回
    val msg: String?,
    val start_id: Long = 0L, //查询id起始
    val end_id: Long = 0L, //查询id结束
    val table: String = "", //查询表
    val transaction: String = "",
    val data: JsonElement? = null,
) {
    /**
     * Only a return code of exactly 0 counts as success.
     */
    val isSuccess: Boolean
        get() = mIntRet == 0
}

package com.galnolor.esiotkit.core.entities.device

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.handler.requestError
import com.galnolor.esiotkit.core.iotmodel.default_service.AddDeviceService
import com.galnolor.esiotkit.core.iotmodel.default_service.UnbindService
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.log.appLogger
import com.galnolor.esiotkit.support.mainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 逻辑Device对象
 *
 * @property deviceSn 设备的SN。
 * @property parentSn 父设备的SN。
 * @property appConn 应用连接方式。
 * @property p2pConn P2P连接方式。
 * @property p2pDid P2P的DID。
 * @property bindTime 绑定的时间戳。
 * @property deviceChannel 设备的通道号。
 * @property deviceModel 设备的型号。
 * @property deviceName 设备的名称。
 * @property deviceType 设备的类型。
 * @property eventNum 设备的事件数量。
 * @property mainHwVersion 设备主固件的硬件版本。
 * @property mainSwTime 设备主固件的发布时间。
 * @property mainSwVersion 设备主固件的版本。
 * @property virtualVersion 设备虚拟版本。
 * @property params 设备的参数列表。
 * @property secSwTime 设备次固件的发布时间。
 * @property timeZone 设备的时区。
 * @property wifiMac 设备的WiFi MAC地址。
 * @property wifiSsid 设备的WiFi SSID。
 * @property localIp 设备的本地局域网IP。
 * @property coverPath 设备的封面图片路径。
 * @property coverTime 设备的封面图片时间。
 * @property secSwVersion 设备次固件的版本。
 * @property ipAddress 设备的IP地址。
 * @property services 暂存获取的设备服务列表。
 *
 */
@Serializable
data class ESIotDevice(
    @SerialName("device_sn")
    val deviceSn: String = "",

    @SerialName("parent_sn")
    var parentSn: String = "",

    @SerialName("app_conn")
    val appConn: String = "",

    @SerialName("p2p_conn")
    val p2pConn: String = "",

    @SerialName("p2p_did")
    val p2pDid: String = "",

    @SerialName("bind_time")
    val bindTime: Int = 0,

    @SerialName("device_channel")
    var deviceChannel: Int = 0,

    @SerialName("device_model")
    val deviceModel: String = "",

    @SerialName("device_name")
    val deviceName: String = "",

    @SerialName("device_type")
    val deviceType: Int = 0,

    @SerialName("event_num")
    val eventNum: Int = 0,

    @SerialName("main_hw_version")
    val mainHwVersion: String = "",

    @SerialName("main_sw_time")
    val mainSwTime: String = "",

    @SerialName("main_sw_version")
    val mainSwVersion: String = "",

    @SerialName("virtual_version")
    val virtualVersion: String = "",

    @SerialName("params")
    var params: List<ESIotDeviceParam>? = listOf(),

    @SerialName("sec_sw_time")
    val secSwTime: Int = 0,

    @SerialName("time_zone")
    val timeZone: String = "",

    @SerialName("wifi_mac")
    val wifiMac: String = "",

    @SerialName("wifi_ssid")
    val wifiSsid: String = "",

    @SerialName("local_ip")
    val localIp: String = "",

    @SerialName("cover_path")
    val coverPath: String = "",

    @SerialName("cover_time")
    val coverTime: Long = 0,
    @SerialName("sec_sw_version")
    val secSwVersion: String = "",

    @SerialName("ip_addr")
    val ipAddress: String = "",
    @Transient
    var services: List<ESIotService> = listOf()
) {
    // A device with no parent SN is treated as its own parent, so parentSn is never empty after
    // construction unless deviceSn is empty too.
    init {
        if (parentSn.isEmpty()) {
            parentSn = deviceSn
        }
    }

    /**
     * 解绑设备。
     */
    fun unbind(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>?) -> Unit) {
        // Returns at once; the outcome arrives only through the callbacks, invoked from a
        // coroutine in mainScope.
        mainScope.launch {
            val service = getService<UnbindService>("unbind")
            if (service != null) {
                service.unBindDevice(onSuccess, onFailure)
            } else {
                // No "unbind" service is registered for this device, so the call fails without
                // reaching the service and onSuccess is never called.
                onFailure.requestError()
            }
        }
    }

    /**
     * 添加设备。
     */
    fun startAddDevice(onSuccess: (String) -> Unit, onFailure: (ESResult, Map<String, Any?>) -> Unit) {
        mainScope.launch {
            val service = getService<AddDeviceService>("add_device")
            if (service != null) {
                service.startAddDevice(onSuccess, onFailure)
            } else {
                // Same as unbind: without an "add_device" service only onFailure is reported.
                onFailure.requestError()
            }
        }
    }


    /**
     * 获取服务
     * @param id String
     * @return T?
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(id: String): T? {
        appLogger.v("ESIotDevice/getService/sn:${deviceSn}, id:${id}")
        // services is @Transient, so a decoded device starts with an empty list and every lookup
        // yields null until services are assigned. With duplicate identifiers the first match
        // wins.
        val service = services.firstOrNull { it.identifier == id }
        // The service is bound to this device on every lookup, before the caller uses it.
        service?.setDevice(this)
        // Unchecked because of erasure: a wrong T is not caught here but fails with
        // ClassCastException where the caller uses the result.
        return service as T?
    }

    /**
     *  获取此设备的子设备列表。
     */
    fun getSubDevices() : List<ESIotDevice> {
        return koin.get<DeviceRepository>().getSubDevicesBy(deviceSn)
    }
}

/*
 * Reads and changes the Wi-Fi uplink of a station device, either through P2P commands or through a
 * BLE transaction, under the service identifier "hb_wifi_status". Each public method launches on
 * the main scope and reports only through the success and failure callbacks it is given. The P2P
 * reads turn the response map into HBWifiStatus or HBWifiInfo values, and any number that is
 * missing or cannot be read becomes 0. The BLE path shares one transaction field:
 * getHBWifiListByBle creates it and setHBWifiByBle reuses it, so the list call must come first.
 * Networks whose security matches either open-network string are sent with an empty password.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.add_device.WifiInfo
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.requestError
import com.galnolor.esiotkit.core.handler.responseError
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.core.handler.timeout
import com.galnolor.esiotkit.data.device.support.isStation
import com.galnolor.esiotkit.domain.add_device.ble.AddT8020Transaction
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handler
import com.galnolor.esiotkit.p2p.request.ResultFrom
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.userConfig
import com.galnolor.esiotkit.support.ktx.getString
import com.galnolor.esiotkit.support.ktx.toIntSafety
import kotlinx.coroutines.launch

class HBWifiStatusService: ESIotService(){
    override val identifier = "hb_wifi_status"
    /**
     * Security values treated as open networks; when one of these two strings matches, the
     * password the caller supplies is dropped.
     */
    private val STR_EMPTY_PASSWORD1 = "NONE"
    private val STR_EMPTY_PASSWORD2 = "OPEN/NONE"
    /**
     * Created by getHBWifiListByBle, with each call replacing the previous one, and then used by
     * setHBWifiByBle; while it is null, the BLE set call invokes neither callback.
     */
    private var transaction: AddT8020Transaction? = null

    fun getHBWifiStatus(success: (HBWifiStatus) -> Unit, onFailure: (ESResult, Map<String, Any?>?) -> Unit) {
        mainScope.launch {
            // Devices that are not stations are rejected with a request error before any command
            // is sent.
            if (!device.deviceSn.isStation()) {
                onFailure.requestError(msg = "device is not station")
                return@launch
            }

            // The result is taken as ResultFrom.Notify rather than from the direct reply.
            val req = p2pRequest(device.deviceSn, cmd = 0x4f4, resultFrom = ResultFrom.Notify)
            // When request() returns null, no callback is invoked at all.
            req.request()?.let { res ->
                if (res.code == 0) {
                    // Missing data is read as an empty map, so each numeric field falls back to 0
                    // instead of failing.
                    val map = res.data ?: emptyMap<String, Any>()
                    try {
                        val wanMode = try {
                            // Either an absent key or a conversion that throws yields 0, so
                            // {"wan_mode": "x"} still produces a status with wanMode 0.
                            map["wan_mode"]?.toIntSafety() ?: 0
                        } catch (e: Exception) {
                            0
                        }

                        val repeaterEnable = try {
                            map["repeater_enable"]?.toIntSafety() ?: 0
                        } catch (e: Exception) {
                            0
                        }

                        val ssid = map.getString("ssid")
                        val bssid = map.getString("bssid")

                        val rssi = try {
                            map["rssi"]?.toIntSafety() ?: 0
                        } catch (e: Exception) {
                            0
                        }

                        val linkStatus = try {
                            map["link_status"]?.toIntSafety() ?: 0
                        } catch (e: Exception) {
                            0
                        }

                        success(HBWifiStatus(wanMode, repeaterEnable, ssid, bssid, rssi, linkStatus))

                    } catch (e: Exception) {
                        onFailure.responseError(msg = e.message ?: "")
                    }
                }
                // A non-zero code that is not a timeout is reported as a failed response with the
                // device's code and message, and a timeout is reported separately; a zero code was
                // already handled by parsing above.
                if (res.code != 0 && !res.isTimeout) {
                    onFailure.responseFailed(res.code, res.msg)
                }
                if (res.isTimeout) {
                    onFailure.timeout()
                }
            }
        }
    }

    fun getHBWifiList(success: (List<HBWifiInfo>) -> Unit, onFailure: (ESResult, Map<String, Any?>?) -> Unit) {
        mainScope.launch {
            if (!device.deviceSn.isStation()) {
                onFailure.requestError(msg = "device is not station")
                return@launch
            }

            // Requests the list of networks seen by the station's scan; each entry in "scanlist"
            // is expected to be a map.
            val req = p2pRequest(device.deviceSn, cmd = 0x4ef, resultFrom = ResultFrom.Notify)
            req.request()?.let { res ->
                if (res.code == 0) {
                    val map = res.data ?: emptyMap<String, Any>()
                    try {
                        // a missing scan list fails the cast and is reported as a response error
                        @Suppress("UNCHECKED_CAST")
                        val list = (map["scanlist"] as List<Map<String, Any?>>).map {
                            val ssid = it.getString("ssid")
                            val bssid = it.getString("bssid")
                            val security = it.getString("security")

                            // A missing or unreadable signal strength becomes 0 for that entry
                            // only, and the rest of the list is still returned.
                            val rssi = try {
                                it["rssi"]?.toIntSafety() ?: 0
                            } catch (e: Exception) {
                                0
                            }

                            HBWifiInfo(ssid, bssid, security, rssi)
                        }

                        success(list)
                    } catch (e: Exception) {
                        onFailure.responseError(msg = e.message ?: "")
                    }
                }
                if (res.code != 0 && !res.isTimeout) {
                    onFailure.responseFailed(res.code, res.msg)
                }
                if (res.isTimeout) {
                    onFailure.timeout()
                }
            }
        }
    }

    fun getHBWifiListByBle(success: (List<HBWifiInfo>) -> Unit, onFailure: (ESResult, Map<String, Any?>?) -> Unit) {
        mainScope.launch {
            if (!device.deviceSn.isStation()) {
                onFailure.requestError(msg = "device is not station")
                return@launch
            }

            // serial number joined with the last four hex digits of the Wi-Fi MAC
            val wfMac = device.wifiMac.replace(":", "").takeLast(4)
            val mac = "${device.deviceSn},${wfMac}"
            // The success callback is empty, and any failure the transaction reports reaches the
            // caller as a response error carrying the failure's name.
            transaction = AddT8020Transaction(mac, true, {}, {
                onFailure.responseError(msg = it.name)
            })

            transaction?.getSupportWifiList {
                // Each entry from the transaction is copied field by field into an HBWifiInfo, so
                // callers get the same type from both the BLE and the P2P list paths.
                val list = mutableListOf<HBWifiInfo>().apply {
                    it.forEach {
                        this.add(HBWifiInfo().apply {
                            ssid = it.ssid
                            bssid = it.bssid
                            security = it.security
                            rssi = it.rssi
                        })
                    }
                }

                success(list)
            }
        }
    }

    /**
     * Joins the station to the chosen network over P2P; a null wifiInfo is rejected before any
     * request is made.
     */
    fun setHBWifi(
        wifiInfo: HBWifiInfo?,
        wifiPassword: String?,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any?>?) -> Unit
    ) {
        mainScope.launch {
            if (wifiInfo == null) {
                onFailure.requestError(msg = "wifiInfo is null")
                return@launch
            }

            // open networks are sent with an empty password
            val req = p2pRequest(device.deviceSn, cmd = 0x4f0).addParams(
                "enable" to 1,
                "ssid" to wifiInfo.ssid,
                "bssid" to wifiInfo.bssid,
                "security" to wifiInfo.security,
                "password" to if (wifiInfo.security != STR_EMPTY_PASSWORD1 && wifiInfo.security != STR_EMPTY_PASSWORD2) wifiPassword ?: "" else "",
                "account_id" to userConfig.userId
            )

            // The shared handler turns the response into either onSuccess or onFailure.
            req.request().handler(onSuccess, onFailure)
        }
    }

    fun setHBWifiByBle(
        wifiInfo: HBWifiInfo?,
        wifiPassword: String?,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any?>?) -> Unit
    ) {
        mainScope.launch {
            if (wifiInfo == null) {
                onFailure.requestError(msg = "wifiInfo is null")
                return@launch
            }

            // Converts the caller's HBWifiInfo back into the WifiInfo type that the BLE
            // transaction expects.
            val info = wifiInfo.run {
                WifiInfo(ssid, bssid, security, rssi)
            }

            // A null password is sent as an empty string; unlike setHBWifi, open networks are not
            // special-cased here.
            transaction?.setWifiPassword(info, wifiPassword ?: "", {
                onSuccess()
            }, {
                onFailure.responseError(msg = it.name)
            })
        }
    }
}

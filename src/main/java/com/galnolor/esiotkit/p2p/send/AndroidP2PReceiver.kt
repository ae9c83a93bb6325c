/*
 * Turns a raw P2P notification into a map and passes it to kmmP2PNotifier. The device SN is read
 * from bcvalue and a string from bivalue. Every map carries cmd, subCmd, deviceSN, chl and
 * payload. For type 0x547 the bivalue string is parsed as a NotifyCmdModel, which supplies subCmd
 * and the payload; for other types the payload holds that string plus the three int values.
 */
package com.galnolor.esiotkit.p2p.send

import android.text.TextUtils
import com.galnolor.esiotkit.p2p.P2PNotifyListener
import com.galnolor.esiotkit.p2p.model.NotifyCmdModel
import com.galnolor.esiotkit.p2p.support.kmmP2PNotifier
import com.galnolor.esiotkit.p2p.util.JSONConvertHelper
import com.galnolor.esiotkit.p2p.util.StringUtils
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

/**
 *   收到P2P通知时，此对象负责组装消息并转发给 kmmP2PNotifier
 */
object AndroidP2PReceiver : P2PNotifyListener {

    private val EVENT_NAME_P2P_NOTIFY = "p2pNotify"
    private val EVENT_NAME_P2P_NOTIFY_CHANNEL = "chl"
    private val EVENT_NAME_P2P_NOTIFY_DEVICE_SN = "deviceSN"
    private val EVENT_NAME_P2P_NOTIFY_PAYLOAD = "payload"
    private val EVENT_NAME_P2P_CALLBACK_ID = "callbackID"
    private val EVENT_NAME_P2P_SUB_CMD = "subCmd"

    private val gson = Gson()

    override fun notifyData(
        p2pChannel: Int,
        type: Int,
        bcvalue: ByteArray?,
        bivalue: ByteArray?,
        ivalue1: Int,
        ivalue2: Int,
        ivalue3: Int
    ) {
        val deviceSn: String = StringUtils.byteArrayToStr(bcvalue)
        val deviceSnByBivalue = StringUtils.byteArrayToStr(bcvalue)
        val ivalue = StringUtils.byteArrayToStr(bivalue)
        TextUtils.isEmpty(ivalue)
        val messageDic = hashMapOf<String, Any>()
        var payloadDic = hashMapOf<String, Any>()
        messageDic["cmd"] = type
        // Stays 0 unless a 0x547 message parses as JSON into a NotifyCmdModel.
        messageDic["subCmd"] = 0
        messageDic["deviceSN"] = deviceSn
        messageDic["chl"] = p2pChannel
        if (type == 0x547) {
            if (!TextUtils.isEmpty(ivalue) && JSONConvertHelper.isJSON(ivalue)) {
                try {
                    val notifyCmdModel: NotifyCmdModel =
                        JSONConvertHelper.jsonToObj(ivalue, NotifyCmdModel::class.java)!!
                    messageDic["subCmd"] = notifyCmdModel!!.cmd
                    if (notifyCmdModel != null && notifyCmdModel.payload != null) {
                        // The payload is written out with Gson and read back as a JSONObject, so
                        // convertJsonToMap gets a JSONObject whatever type the payload has.
                        payloadDic = JSONConvertHelper.convertJsonToMap(
                            JSONObject(gson.toJson(notifyCmdModel.payload))
                        )
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } else {
            // Non-0x547 payloads carry the bivalue text as cvalue1, using "" when it is null.
            payloadDic["cvalue1"] = ivalue ?: ""
            payloadDic["ivalue1"] = ivalue1
            payloadDic["ivalue2"] = ivalue2
            payloadDic["ivalue3"] = ivalue3
        }
        // For 0x547 with an empty or non-JSON bivalue, the payload is an empty map and subCmd
        // stays 0.
        messageDic["payload"] = payloadDic
        kmmP2PNotifier.notify(messageDic)
    }
}

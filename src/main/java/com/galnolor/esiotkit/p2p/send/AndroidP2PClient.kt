/*
 * Turns a command number and a payload map into an AndroidP2PRequest and sends it through
 * P2PClientDelegate. p2pSendRequestByCommand fills the fields shared by every command, then uses a
 * per-command branch to set msgType and to pick which payload values go into mValue, mValueSub,
 * mValueStr and related fields. It then calls putMsg, or putMsgFirst for the early-return
 * commands. Both senders switch to mainDispatcher and either enqueue a new call or hand the
 * request to P2PRetryCmd. The caller's lambda is wrapped in a P2PCallBack that reduces every
 * outcome to a (code, message, data) triple.
 */
package com.galnolor.esiotkit.p2p.send

import com.galnolor.esiotkit.p2p.Call
import com.galnolor.esiotkit.p2p.P2PCallBack
import com.galnolor.esiotkit.p2p.P2PClientDelegate
import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest
import com.galnolor.esiotkit.media.model.P2PModel
import com.galnolor.esiotkit.p2p.model.P2PResponse
import com.galnolor.esiotkit.p2p.model.PayloadInfo
import com.galnolor.esiotkit.p2p.net.Transactions
import com.galnolor.esiotkit.p2p.util.JSONConvertHelper
import com.galnolor.esiotkit.support.userConfig
import com.galnolor.esiotkit.support.log.mediaLogger
import com.galnolor.esiotkit.support.ktx.getBoolean
import com.galnolor.esiotkit.support.ktx.getString
import com.galnolor.esiotkit.support.ktx.toIntSafety
import com.galnolor.esiotkit.support.mainDispatcher
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.withContext

object AndroidP2PClient {
    private val gson: Gson = Gson()

    /**
     * A null request returns without ever invoking cb. Command 1139 and msgType 2 are enqueued
     * whether or not the link is up. Every other request is enqueued only if isP2pConnected
     * reports true for its mHubSn; otherwise the request and the same callback adapter go to
     * P2PRetryCmd. The cb lambda is called from the P2PCallBack, not when this function returns.
     */
    suspend fun putMsg(request: AndroidP2PRequest?, cb: (Int, String, Any?) -> Unit) {
        if (request == null) return
        withContext(mainDispatcher) {
            if (request.mCommandType == 1139 || request.msgType == 2) {
                P2PClientDelegate.getInstance().newCall(request)
                    .enqueue(p2PCallBack(request, cb))
            } else {
                if (P2PClientDelegate.getInstance().isP2pConnected(request.mHubSn)) {
                    P2PClientDelegate.getInstance().newCall(request)
                        .enqueue(p2PCallBack(request, cb))
                } else {
                    P2PRetryCmd(
                        request, p2PCallBack(
                            request, cb
                        )
                    )
                }
            }
        }

    }

    /**
     * Uses the same routing as putMsg but calls enqueueFirst. It marks the request exclusive
     * first, so both the direct path and the retry path see that flag. The flag is set on the
     * caller's own request object.
     */
    suspend fun putMsgFirst(request: AndroidP2PRequest?, cb: (Int, String, Any?) -> Unit) {
        if (request == null) return
        withContext(mainDispatcher) {
            request.enableExclusive = true
            if (request.mCommandType == 1139 || request.msgType == 2) {
                P2PClientDelegate.getInstance().newCall(request)
                    .enqueueFirst(p2PCallBack(request, cb))
            } else {
                if (P2PClientDelegate.getInstance().isP2pConnected(request.mHubSn)) {
                    P2PClientDelegate.getInstance().newCall(request)
                        .enqueueFirst(p2PCallBack(request, cb))
                } else {
                    P2PRetryCmd(
                        request, p2PCallBack(
                            request, cb
                        )
                    )
                }
            }
        }

    }

    /**
     * The super calls run before cb so that base-class handling happens first. A null response
     * yields (-1, "", null). A failure always yields -1 with the exception message, or "" if there
     * is none, and null data.
     */
    private fun p2PCallBack(
        request: AndroidP2PRequest?,
        cb: (Int, String, Any?) -> Unit
    ): P2PCallBack = object : P2PCallBack(
        request
    ) {
        override fun onResponse(call: Call, response: P2PResponse?) {
            super.onResponse(call, response)
            // For example, a response with mIntRet 0 and msg "ok" reaches cb as (0, "ok",
            // response.mP2PRequest).
            cb(response?.mIntRet ?: -1, response?.msg ?: "", response?.mP2PRequest)
        }

        override fun onFailure(call: Call, e: IOException?) {
            super.onFailure(call, e)
            cb(-1, e?.message ?: "", null)
        }

    }

    // Reads an int from the payload, 0 when the key is missing or not convertible
    private fun Map<String, Any>.getInt(key: String): Int = try {
        this[key]?.toIntSafety() ?: 0
    } catch (e: Exception) {
        0
    }

    /**
     * cmd selects the branch. subCmd is stored as the PayloadInfo cmd and steers the branching
     * only for 1350 and 1700. A command not listed in the when keeps only the shared fields set
     * before it and still goes to putMsg at the end.
     */
    suspend fun p2pSendRequestByCommand(
        userId: String,
        cmd: Int,
        payload: Map<String, Any>,
        subCmd: Int,
        did: String,
        connectSn: String,
        chl: Int,
        appConn: String,
        callbackId: String,
        callback: (Int, String, Any?) -> Unit
    ) {
        // A fresh transaction is created on every call, but only 1005 and 1006 use it, in place of
        // callbackId.
        val transaction = Transactions().createTransaction()
        val quest = AndroidP2PRequest(appConn, did, connectSn)
        // info holds the raw payload, the user id and subCmd. It is serialized into mValueStr only
        // by the 1277 and 1350 branches.
        val info = PayloadInfo(cmd, Any()).apply {
            this.payload = payload
            this.account_id = userId
            this.cmd = subCmd
        }
        // This default lasts unless a branch overrides it: 1144 clears it to "", and 1350 with
        // inner cmd 1003 uses userConfig.userId instead.
        quest.mValueStrSub = userId
        quest.p2PRequest = info
        quest.transaction = callbackId
        quest.mChannel = chl
        quest.mCommandType = cmd
        // msgType is written both as hex and as decimal: 0xa and 10 are the same value, and 0xe,
        // 0x10 and 0x12 are 14, 16 and 18.
        when (cmd) {
            1001 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
            }

            1002 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                // A missing or non-numeric clearTF gives mValue 0 through getInt.
                quest.mValue = payload.getInt("clearTF")
            }

            1003 -> {
                quest.msgType = 0xa
                quest.mValueStr = payload.getString("cryptoKey")
            }

            // Returning right after putMsgFirst keeps the final putMsg from sending the same
            // request a second time.
            1004 -> {
                quest.msgType = 0xa
                putMsgFirst(quest, callback)
                return
            }

            1005 -> {
                quest.msgType = 5
                // This replaces the callbackId already assigned as the request's transaction.
                quest.transaction = transaction
            }

            1006 -> {
                quest.msgType = 5
                quest.transaction = transaction
            }

            1009, 1010, 1051 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                putMsgFirst(quest, callback)
                return
            }

            1011 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                // The boolean is stored as 1 for true and 0 for false; the same mapping is used by
                // 1035, 1240, 1403, 1241 and 1251.
                quest.mValue = if (payload.getBoolean("enable")) 1 else 0
            }

            1035 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = if (payload.getBoolean("switch")) 1 else 0
            }

            1045 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = payload.getInt("ledStatus")
            }

            1249 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = payload.getInt("duration")
            }

            1246 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = payload.getInt("mode")
            }

            1230 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = payload.getInt("volume")
            }

            1250 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = payload.getInt("interval")
            }

            1207 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = payload.getInt("enable")
            }

            1401 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = payload.getInt("brightness")
            }

            1240 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = if (payload.getBoolean("enable")) 1 else 0
            }

            1708 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = payload.getInt("volume")
            }

            1013 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = payload.getInt("type")
            }

            1403 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = if (payload.getBoolean("switch")) 1 else 0
            }

            1200 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = payload.getInt("languageType")
            }

            1143 -> {
                quest.msgType = 0xa
            }
            // These commands set only msgType 6 and send the shared fields unchanged.
            1029, 1057, 1153, 1263, 1270, 1800 -> {
                quest.msgType = 6
            }

            1034 -> {
                quest.msgType = 10
                quest.mValueStr = userId
            }

            1040 -> {
                quest.msgType = 10
                quest.mValueStr = userId
            }

            1238 -> {
                quest.msgType = 10
                quest.mValueStr = userId
            }

            1268 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
            }

            1277 -> {
                quest.msgType = 6
                info.account_id = userId
                // info is serialized after account_id is set, so the JSON carries the user id
                // along with the payload and subCmd.
                quest.mValueStr = Gson().toJson(info)
                quest.mValueStrSub = userId
            }

            1139 -> {
                quest.msgType = 0xa
                // This is the only branch that sets mValue2. Because cmd is 1139, putMsg also
                // skips the connection check for it.
                quest.let {
                    it.mValueStr = userId
                    it.mValue2 = 1
                }
            }

            // 1202 and 1201 read the same two keys into swapped fields. With {type: 2, time_out:
            // 30}, 1202 sends mValue 30 and mValueSub 2, while 1201 sends mValue 2 and mValueSub
            // 30.
            1202 -> {
                quest.msgType = 4
                quest.mValue = payload.getInt("time_out")
                quest.mValueSub = payload.getInt("type")
            }

            1201 -> {
                quest.msgType = 4
                quest.mValue = payload.getInt("type")
                quest.mValueSub = payload.getInt("time_out")
            }

            1026 -> {
                quest.msgType = 4
                quest.mValueStr = userId
                quest.mValue = payload.getInt("type")
                quest.mValueSub = payload.getInt("frame")
                putMsgFirst(quest, callback)
                return
            }

            1024, 1025 -> {
                quest.msgType = 6
                quest.mValueStr = payload.getString("path")
                quest.mValueStrSub = userId
                putMsgFirst(quest, callback)
                return
            }

            1204 -> {
                quest.msgType = 6
                quest.mValueStr = payload.getString("zone")
                quest.mValueStrSub = userId
            }

            1350 -> {
                quest.msgType = 6
                // This local cmd shadows the function's cmd parameter. It is the second-level
                // command taken from the payload, and 0 when the key is absent.
                val cmd = payload.getInt("cmd")
                when (cmd) {
                    1003 -> {
                        quest.mValue = 1003
                        // This branch uses the user id from userConfig, not the userId
                        // argument. It returns before the subCmd handling and serialization below,
                        // so mValueStr stays unset.
                        quest.mValueStrSub = userConfig.userId
                        putMsgFirst(quest, callback)
                        return
                    }

                    1308 -> {
                        // If listParams is missing or is not a List, the cast throws and an empty
                        // list is used; null elements are dropped. This list replaces the map as
                        // info.payload, so the JSON below carries the list.
                        val listParams = try {
                            (payload["listParams"] as List<*>).filterNotNull()
                        } catch (e: Exception) {
                            listOf()
                        }
                        info.payload = listParams
                        quest.mTag = 1308//二级cmd
                    }
                }
                // subCmd 1295 and 1710 switch msgType to 0x10 and copy info.mValue3 into mValue;
                // any other subCmd keeps msgType 6.
                when (subCmd) {
                    1295 -> {
                        quest.msgType = 0x10
                        quest.mValue = info.mValue3
                        quest.mValueStrSub = userId
                    }

                    1710 -> {
                        quest.msgType = 0x10
                        info.mChannel = chl
                        quest.mValue = info.mValue3
                    }
                }
                // Serialization has to come after the inner-cmd and subCmd steps, so that the
                // replaced payload and the mChannel set for 1710 appear in the JSON.
                quest.mValueStr = Gson().toJson(info)
            }

            1103 -> {
                quest.msgType = 0xe
                // mValue is 0xff (255) and mValueSub is 7, with no payload input.
                quest.mValue = 0xff
                quest.mValueSub = 7
            }

            1215 -> {
                val strTimezone = payload.getString("timeZone")
                quest.msgType = 6
                quest.mValueStr = strTimezone
            }

            1054 -> {
                // The schedule string is sent as UTF-8 bytes. mChannel is forced to 0 here,
                // overriding the chl assigned above.
                quest.schedule = payload.getString("schedule").encodeToByteArray()
                mediaLogger.d("command=1054,schedule: ${payload.getString("schedule")}")
                quest.msgType = 0x12
                quest.mValue5 = 1
                quest.mChannel = 0
            }

            1144 -> {
                quest.msgType = 0xa
                // An empty string replaces the userId default for this command only.
                quest.mValueStrSub = ""
            }

            1216, 1217 -> {
                val deviceName = payload.getString("deviceName")
                quest.msgType = 6
                quest.mValueStr = deviceName
            }

            1253 -> {
                // This repeats getInt's behaviour inline: a missing or unconvertible timeSystem
                // leaves type at 0.
                var type = 0
                try {
                    type = payload["timeSystem"]?.toIntSafety() ?: 0
                } catch (e: Exception) {
                }
                quest.msgType = 0xa
                quest.mValue = type
                quest.mValueStr = userId
            }

            1264 -> {
                quest.msgType = 0x10
                // The whole payload map is serialized with JSONConvertHelper rather than Gson.
                quest.mValueStr = JSONConvertHelper.toJson(payload)
            }

            1235 -> {
                val volume = payload.getInt("volume")
                quest.msgType = 0xa
                quest.mValue = volume
                quest.mValueStr = userId
            }

            1241 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = if (payload.getBoolean("enable")) 1 else 0
            }

            1251 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = if (payload.getBoolean("enable")) 1 else 0
            }

            1252 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = payload.getInt("type")
            }

            1410 -> {
                quest.msgType = 0xa
                quest.mValueStr = userId
                quest.mValue = payload.getInt("colorTemperature")
            }

            1700 -> {
                val p2pModel = P2PModel(subCmd, Any())
                p2pModel.data = payload
                // Only subCmd 6042 takes mValue from info.mValue3. Its mValueStrSub assignment
                // writes the same userId already set above.
                if (subCmd == 6042) {
                    quest.mValue = info.mValue3
                    quest.mValueStrSub = userId
                }
                quest.msgType = 0xa
                quest.mValueStr = Gson().toJson(p2pModel)
                // For sub-commands other than 6042, mValue is 1 only when the model's commandType
                // is 1000, otherwise -1.
                if (subCmd != 6042) quest.mValue = if ((p2pModel.commandType == 1000)) 1 else -1
            }

            1705 -> {
                quest.msgType = 0xa
                quest.mValue = payload.getInt("quality")
                quest.mValueStr = userId
            }

            1706 -> {
                quest.msgType = 0xa
                quest.mValue = payload.getInt("voiceId")
                quest.mValueStr = userId
            }

            1038 -> {
                // A true start becomes mValue 60 and false becomes 0; devType goes into mValueSub,
                // and msgType is 0xe.
                val start = if (payload.getBoolean("start")) 60 else 0
                val devType = payload.getInt("devType")
                quest.msgType = 0xe
                quest.mValue = start
                quest.mValueSub = devType
                quest.mValueStr = userId
            }
        }

        // Every branch without an early return ends here, and so do commands the when does not
        // list.
        putMsg(quest, callback)
    }
}

/*
 * Wraps the P2PClientDelegate singleton as the app-facing P2P client. init registers the context,
 * debug logging, a pass-through interceptor, a user-id source, the notify receiver and a
 * connection-event listener that forwards each status change to onP2PStatusChanged. init is meant
 * to run before the connect, disconnect and query calls, which go straight to the same delegate
 * instance. Command sends and broadcast start and stop go through AndroidP2PClient instead.
 */
package com.galnolor.esiotkit.p2p.client

import android.content.Context

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.status.P2PStatus
import com.galnolor.esiotkit.p2p.EventListener
import com.galnolor.esiotkit.p2p.P2PClientDelegate
import com.galnolor.esiotkit.p2p.P2PInterceptor
import com.galnolor.esiotkit.p2p.common.getRequests
import com.galnolor.esiotkit.p2p.model.P2PResponse
import com.galnolor.esiotkit.p2p.net.IUser
import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest
import com.galnolor.esiotkit.p2p.send.AndroidP2PClient
import com.galnolor.esiotkit.p2p.send.AndroidP2PReceiver
import com.galnolor.esiotkit.support.contextProvider
import com.galnolor.esiotkit.support.userConfig

@PublishedApi
internal object PlatformP2PClient {
    suspend fun init() {
        // The cast throws ClassCastException if contextProvider returns something that is not a
        // Context.
        val context = contextProvider() as Context

        P2PClientDelegate.getInstance().init(context)
        P2PClientDelegate.getInstance().setDebugLogInfo(true, null, true)
        // Passes each request on unchanged and returns the chain's response as is.
        P2PClientDelegate.getInstance().addInterceptor(object : P2PInterceptor {
            override fun intercept(chain: P2PInterceptor.Chain): P2PResponse {
                return chain.proceed(chain.request())
            }
        })
        // Every serial number gets the same uid, userConfig.userId, read at each call rather than
        // captured during init.
        P2PClientDelegate.getInstance().setUid(object : IUser {
            override fun onRequestUid(sn: String?): String {
                return userConfig.userId
            }
        })
        P2PClientDelegate.getInstance().addNotifyListener(AndroidP2PReceiver)
        P2PClientDelegate.getInstance().eventListener(object : EventListener() {
            override fun connect(
                hubSn: String?,
                ret: Int,
                costTime: Long,
                type: Int,
                success: Boolean,
                eventTime: Long
            ) {
                // A null hub serial sends no status, and ret, costTime, type and eventTime are not
                // used.
                hubSn?.let {
                    onP2PStatusChanged(it, P2PStatus.Connected)
                }
            }

            override fun connectStart(sn: String?) {
                sn?.let {
                    // Connecting is reported as soon as the delegate signals a connect start for
                    // sn.
                    onP2PStatusChanged(it, P2PStatus.Connecting)
                }
            }

            override fun disconnect(
                hubSn: String?,
                ret: Int,
                costTime: Long,
                type: Int,
                success: Boolean
            ) {
                hubSn?.let {
                    onP2PStatusChanged(it, P2PStatus.Disconnected)
                }
            }
        })
    }

    suspend fun deInit() {
        P2PClientDelegate.getInstance()
            .uninit()
    }

    suspend fun p2pConnectAll(deviceList: List<ESIotDevice>) {
        // All devices are handed to reconnectAll in one call, not connected one by one.
        val requests = getRequests(deviceList)
        P2PClientDelegate.getInstance().reconnectAll(
            requests,
        )
    }

    suspend fun p2pDisconnectAll() {
        P2PClientDelegate.getInstance().disconnectAll()
    }

    suspend fun isP2PConnected(selectSn: String): Boolean {
        return P2PClientDelegate.getInstance().isP2pConnected(selectSn)
    }

    suspend fun p2pSendRequestByCommand(
        userId: String,
        cmd: Int,
        payload: Map<String, Any>,
        subCmd: Int,
        did: String,
        connectSn: String,
        chl: Int,
        appConn: String,
        callbackID: String,
        callback: (Int, String, Any?) -> Unit
    ) {
        // All arguments are passed on unchanged and in the same order, and the callback receives
        // the result AndroidP2PClient reports.
        AndroidP2PClient.p2pSendRequestByCommand(
            userId,
            cmd,
            payload,
            subCmd,
            did,
            connectSn,
            chl,
            appConn,
            callbackID,
            callback,
        )
    }

    suspend fun startReceiveBroadcast() {
        // The request has empty strings and only message type 8 with command 900;
        // stopReceiveBroadcast sends the same request with 901.
        val request = AndroidP2PRequest("", "", "")
        request.msgType = 8
        request.mCommandType = 900
        // The result of the request is ignored
        AndroidP2PClient.putMsg(request, cb = { _, _, _ ->

        })
    }

    suspend fun stopReceiveBroadcast() {
        // Same request as startReceiveBroadcast except for command type 901.
        val request = AndroidP2PRequest("", "", "")
        request.msgType = 8
        request.mCommandType = 901
        // The result of the request is ignored
        AndroidP2PClient.putMsg(request, cb = { _, _, _ ->

        })
    }
}

/*
 * Connection step of the P2P interceptor chain: it initialises the native client once per init
 * string, then, depending on msgType, stops, reports hub state, or probes the hub channel and
 * reconnects with a device key before passing the request on. Init results live in a static map
 * whose own lock serialises the native init across threads. Device keys are cached per hub serial
 * in a synchronized map and refreshed or invalidated around connect attempts. A successful
 * reconnect stores a Session in P2PClientDelegate and reports timing to the chain's event
 * listener.
 */
package com.galnolor.esiotkit.p2p

import android.text.TextUtils
import android.util.ArrayMap
import com.galnolor.esiotkit.p2p.event.P2PConnectEvent
import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest
import com.galnolor.esiotkit.p2p.model.P2PResponse
import com.galnolor.esiotkit.p2p.support.GetDskFunction
import com.galnolor.esiotkit.p2p.util.NetworkUtil
import com.galnolor.esiotkit.support.model.DskKey
import com.galnolor.esiotkit.support.utils.TimeMeasure
import com.galnolor.esiotkit.support.utils.markP2P
import com.weldelia.security.p2p.jni.ZMediaJNI
import com.google.gson.JsonObject
import java.io.IOException
import java.util.Collections
import kotlin.time.TimeSource
import kotlinx.coroutines.runBlocking

class P2PConnectInterceptor : P2PInterceptor {

    companion object {
        private const val TAG = "ConnectInterceptor"

        private const val DSK_TAG = ":"
        /**
         * Maps an init string to 0 once native init has succeeded; read and written only inside
         * synchronized(initMap), since ArrayMap is not thread-safe.
         */
        private val initMap: MutableMap<String, Int> = ArrayMap()
        /**
         * Holds the last fetched DskKey for each hub serial; a null value marks a key dropped
         * after a -23 connect result, so the next attempt fetches again.
         */
        private val dskMap: MutableMap<String, DskKey?> = Collections.synchronizedMap(mutableMapOf<String, DskKey?>())
    }

    @Throws(IOException::class)
    override fun intercept(chain: P2PInterceptor.Chain): P2PResponse {
        // This unchecked cast throws ClassCastException for any other Chain type.
        chain as RealP2PInterceptorChain
        val request: AndroidP2PRequest = chain.request()
        // Early exits that leave mIntRet alone return -1, such as an empty appConn.
        val p2PResponse = P2PResponse(request, -1)
        val appConn = request.mInitStr
        val cachedRet = synchronized(initMap) { initMap[appConn] }
        // A missing cache entry becomes -1, which forces the native init below.
        var ret = cachedRet ?: -1
        TimeMeasure.resetP2P(request.mHubSn)
        markP2P(
            request.mHubSn,
            "start connect, appConn:$appConn, integer:$cachedRet"
        )

        synchronized(initMap) {

            markP2P(
                request.mHubSn,
                "connect p2p start,cached ret:${initMap[appConn]}"
            )
            // Native init is skipped when the cache already held 0.
            if (ret != 0) {

                if (TextUtils.isEmpty(appConn)) {
                    markP2P(
                        request.mHubSn,
                        "connect p2p return cause appConn == null"
                    )
                    return p2PResponse
                }

                val startTime = System.currentTimeMillis()//获取开始时间
                ret = ZMediaJNI.initP2PClint(appConn)
                val endTime = System.currentTimeMillis()//获取结束时间

                // Both 0 and -2 count as a usable client and are cached as 0; any other value
                // stays uncached, so the next request retries init.
                if (ret == 0 || ret == -2) {
                    initMap[appConn] = 0
                    ret = 0
                }
            }
        }
        //终于没有锁了
        if (ret == 0 && request.msgType != 1) {
            //判断看看p2p通道是否建立
            if (request.msgType == 15) {
                // msgType 15 only returns the native hub state for the init and DID strings; it
                // never connects or proceeds.
                p2PResponse.mIntRet = ZMediaJNI.CheckHUbState(request.mInitStr, request.mDidStr)
                markP2P(
                    request.mHubSn,
                    "connect p2p return cause request.msgType=${request.msgType}"
                )
                return p2PResponse
            }

            //网络不可用了，直接返回
            if (!NetworkUtil.isNetworkAvailable(P2PClientDelegate.getInstance().context)) {

                markP2P(
                    request.mHubSn,
                    "connect p2p return cause network unavailable"
                )

                p2PResponse.mIntRet = -1
                return p2PResponse
            }

            //执行建立连接
            var isConnectSucc: Boolean
            markP2P(request.mHubSn, "real connect p2p start")
            val startTime = System.currentTimeMillis()
            chain.setStartTime(startTime)

            // Probe command on the hub channel; a non-negative result skips reconnecting, and ret
            // is set to 0 in the else branch.
            val checkRet: Int = ZMediaJNI.setCommandWithInt(
                request.mHubSn, request.mChannel, 1130,
                request.mValue, 0
            )

            var costTime = System.currentTimeMillis() - startTime
            if (checkRet < 0) {
                // 通知事件check p2p
                markP2P(
                    request.mHubSn,
                    "connect cause ret<0, setCommandWithInt() ret=$checkRet, sn=${request.mHubSn}"
                )
                val eventListener = chain.eventListener()
                // A cached key takes priority over the request's own key; either may be null,
                // which triggers a fetch inside the loop.
                var dskKey = dskMap[request.mHubSn]?.dskKey ?: request.dsk

                //过期,重连，重新拿dsk
                var restTime = 2

                // At most two attempts, and only a -23 result causes the second; e.g. -23 then 0
                // ends with ret 0, while -23 twice ends with ret -23.
                do {
                    val mark = TimeSource.Monotonic.markNow()
                    if (dskKey.isNullOrEmpty()) {
                        // runBlocking blocks the calling thread until the suspend fetch returns,
                        // so intercept stays synchronous.
                        dskMap[request.mHubSn] = runBlocking {
                            GetDskFunction.getOrRefreshDsk(request.mHubSn)
                        }
                        dskKey = dskMap[request.mHubSn]?.dskKey
                    }
                    val elapsed = mark.elapsedNow()
                    markP2P(
                        request.mHubSn,
                        "get dsk cost time: ${elapsed}"
                    )

                    var connDskStr = ""
                    // With no key the DID string is sent alone; otherwise it becomes DID + ":" +
                    // key, e.g. "abc" and "k1" give "abc:k1".
                    if (dskKey.isNullOrEmpty()) {
                        connDskStr = request.mDidStr
                    } else {
                        connDskStr = request.mDidStr + DSK_TAG + dskKey
                    }
                    // Serials starting with T8502 send a JSON object with the init string and a
                    // timeout of 30 in place of the bare init string.
                    ret = if(!TextUtils.isEmpty(request.mHubSn) && request.mHubSn.startsWith("T8502")){
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("InitString", request.mInitStr)
                        jsonObject.addProperty("0x7X_Timeout", 30)
                        val manufacturerStr = jsonObject.toString()
                        markP2P(request.mHubSn, "connect json: $manufacturerStr")
                        ZMediaJNI.connectP2P(manufacturerStr, connDskStr, request.mHubSn, 1)
                    }else{
                       val mark1 = TimeSource.Monotonic.markNow()
                        ZMediaJNI.connectP2P(
                            request.mInitStr,
                            connDskStr,
                            request.mHubSn,
                            1
                        ).apply {
                            val elapsed = mark1.elapsedNow()
                            markP2P(
                                request.mHubSn,
                                "connectP2P: mInitStr:${request.mInitStr} didMergeDsk:$connDskStr ret:$this, duration:$elapsed"
                            )
                        }
                    }

                    // Drops the key both in GetDskFunction and in the local map, so the next
                    // iteration fetches a fresh one.
                    if (ret == -23) {
                        GetDskFunction.invalidDsk(request.mHubSn)
                        dskMap[request.mHubSn] = null
                        dskKey = null
                    }
                    restTime--
                } while (ret == -23 && restTime > 0)

                // Only 0 and 1 count as connected, and only then is a Session carrying that state
                // registered for the hub serial.
                isConnectSucc = ret == 0 || ret == 1
                // check p2p建立缓存
                if (isConnectSucc) {
                    val session = Session(request)
                    session.mConnectState = ret
                    P2PClientDelegate.getInstance().setSession(request.mHubSn, session)
                }
                val endTime = System.currentTimeMillis()
                costTime = endTime - startTime

                // The listener is notified on both success and failure, and the cost includes the
                // key fetches and every attempt.
                eventListener?.connect(
                    request.mHubSn, ret, costTime,
                    P2PConnectEvent.CONNECT_P2P_TYPE, isConnectSucc, endTime
                )
            } else {
                ret = 0
            }

            // Recomputed here because the probe-success branch never set it.
            isConnectSucc = ret == 0 || ret == 1
            markP2P(
                request.mHubSn,"connect result:$ret, costTime:$costTime, commandType:${request.mCommandType}")
            p2PResponse.mIntRet = ret
            //如果网络不通，就直接终结请求
            if (!isConnectSucc || request.msgType == 2) {
                markP2P(
                    request.mHubSn,
                    "connect p2p return finally, response:$p2PResponse"
                )
                return p2PResponse
            }
        } else {
            // Reached when native init failed, with ret holding its error, or when msgType is 1,
            // with ret 0, meaning the request only asked for init.
            p2PResponse.mIntRet = ret
            markP2P(
                request.mHubSn,
                "connect p2p return cause ret=$ret, request.msgType=${request.msgType}"
            )
            return p2PResponse
        }

        // Only a connected request whose msgType is not 1, 2 or 15 reaches the next interceptor.
        return chain.proceed(request)
    }

}

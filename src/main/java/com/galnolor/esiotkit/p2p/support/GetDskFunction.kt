/*
 * Keeps one DskKey per connected station in a key-value store, saved as JSON under the SN plus
 * "_dsk_cache", and refreshes it through GetDskDelegate. Lookups first swap a device SN for its
 * parent SN when DeviceRepository has one. getOrRefreshDsk returns the cached key while it is
 * fresh and otherwise waits on a cloud request. Concurrent callers for the same station share one
 * running Deferred, which is held in map under lock.
 */
package com.galnolor.esiotkit.p2p.support

import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.support.defaultScope
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.kv.KVSaverOwner
import com.galnolor.esiotkit.support.kv.getString
import com.galnolor.esiotkit.support.kv.put
import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.model.DskKey
import com.galnolor.esiotkit.support.model.DskKeys
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

internal object GetDskFunction : KVSaverOwner("dsk_cache") {

    /**
     * Cloud requests keyed by station SN; an entry is replaced once its request stops being active
     * and is never removed.
     */
    private val map = LinkedHashMap<String, Deferred<DskKeys?>>()
    private val lock = Any()

    //todo 网络请求要超时
    private fun getDskFromCloud(
        invalidDsk: String = "",
        stationSn: String,
    ): Deferred<DskKeys?> {
        dataLogger.v("GetDskFunction/doGetDsk/start, stationSn:$stationSn")
        synchronized(lock) {
            val deferred = map[stationSn]
            dataLogger.v("GetDskFunction/doGetDsk/cached isActive:${deferred?.isActive} isCompleted:${deferred?.isCompleted}")
            // A request is reused only while it is still running; a completed or cancelled
            // Deferred is replaced, so an old result is not handed out again.
            return if (deferred?.isActive == true) {
                dataLogger.v("GetDskFunction/doGetDsk/cached request for $stationSn")
                deferred
            } else {
                // Runs on defaultScope rather than the caller's scope; the stale key, or "" when
                // none was cached, is sent along with the SN.
                defaultScope.async {
                    dataLogger.v("GetDskFunction/doGetDsk/new request for $stationSn")
                    val delegate = koin.get<GetDskDelegate>()
                    delegate.getDsk(
                        mapOf(stationSn to invalidDsk),
                        listOf(stationSn),
                    )
                }.also {
                    map[stationSn] = it
                }
            }
        }
    }

    fun invalidDsk(sn: String) {
        val stationSn = getConnectSn(sn)
        dataLogger.i("GetDskFunction/invalidDsk/stationSn:$stationSn")
        synchronized(lock) {
            // Zeroing the time keeps the key cached, so the next getOrRefreshDsk treats it as
            // expired and sends it as the invalid key.
            getDskCache(stationSn)?.let { dskKey ->
                dskKey.expirationTime = 0L
                saveCache(stationSn, dskKey)
            }
        }
    }

    fun getOrRefreshDsk(sn: String, block: (Int, String, DskKey?) -> Unit) {
        defaultScope.launch {
            // Callback form: code 0 with the key, or -1 with a message when the fetch throws or
            // finds no key. Cancellation is rethrown, not reported.
            val r = try {
                getOrRefreshDsk(sn)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                block(-1, e.message ?: "failed to fetch dsk from cloud", null)
                return@launch
            }
            if (r == null) {
                block(-1, "failed to fetch dsk from cloud", null)
            } else {
                block(0, "success", r)
            }
        }
    }

    suspend fun getOrRefreshDsk(sn: String): DskKey? {
        val stationSn = getConnectSn(sn)
        // The lookup uses sn as given; for devices the repository does not know, no cloud fetch
        // happens, even when the cache is expired or empty.
        if (koin.get<DeviceRepository>().getDeviceBy(sn) == null) {
            // 设备不在设备列表中时直接返回缓存
            return getDskCache(stationSn)
        }
        val dskKey = getDskCache(stationSn)

        // 未过期立刻返回
        if (dskKey != null) {
            // A key needs more than 120 s left. With now = 1000, a key expiring at 1121 is
            // returned, and one expiring at 1120 is refreshed.
            if (dskKey.expirationTime > currentTimeSeconds() + 120) {
                dataLogger.v("GetDskFunction/getOrRefreshDsk/stationSn:$stationSn, dsk is valid")
                return dskKey
            }
        }

        dataLogger.w("GetDskFunction/getOrRefreshDsk/dsk invalid, stationSn:$stationSn")
        val invalidDsk = dskKey?.dskKey ?: ""

        // 过期了触发更新
        val dskKeys = getDskFromCloud(
            invalidDsk = invalidDsk,
            stationSn = stationSn,
        ).await()
        // The delegate may return keys for several stations; only the one matching stationSn is
        // cached and returned, and null is returned with nothing saved if it is absent.
        val station = dskKeys?.dskKeys?.find { it.stationSn == stationSn }
        if (station != null) {
            saveCache(stationSn, station)
        }
        return station
    }

    /**
     * 获取实际连接的station sn
     */
    private fun getConnectSn(sn: String): String {
        val device = koin.get<DeviceRepository>().getDeviceBy(sn)
        val parentSn = device?.parentSn
        if (parentSn != null) {
            return parentSn
        }
        return sn
    }

    fun getDskCache(sn: String): DskKey? {
        val stationSn = getConnectSn(sn)
        // A missing, empty or undecodable entry all give null.
        val snString = getString(stationSn.toKey(), null)
        if (snString.isNullOrEmpty()) {
            return null
        }
        return runCatching { kJson.decodeFromString<DskKey>(snString) }.getOrNull()
    }

    /**
     * 手动放进缓存
     */
    fun putCacheManual(connectSn: String, dskKey: String) {
        // A manual key lives 200 s, so it passes the 120 s freshness check only during its first
        // 80 s.
        val k = DskKey(
            stationSn = connectSn,
            dskKey = dskKey,
            expirationTime = currentTimeSeconds() + 200
        )
        dataLogger.w("GetDskFunction/putCacheManual/stationSn:$connectSn, expirationTime:${k.expirationTime}")
        saveCache(connectSn, k)
    }

    fun removeDsk(snList: List<String>) {
        snList.forEach {
            // Storage keys are built from the SNs as given, without mapping them to a parent SN.
            put(it.toKey(), null)
        }
    }

    private fun saveCache(sn: String, dskKey: DskKey) {
        // Overwrites any earlier entry stored for sn.
        val string = kJson.encodeToString(dskKey)
        put(sn.toKey(), string)
    }
}

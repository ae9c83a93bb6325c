/*
 * Funnels P2P notification maps through an unbounded channel into one long-lived collector, which
 * handles items one at a time in arrival order. For each item it logs the command, expands a JSON
 * string found under payload.cvalue1 into a nested map, and passes the map to KmmP2PClient.notify.
 * The notify method only copies and enqueues, so producers never suspend. The collector starts in
 * init on a supervisor scope owned by the instance, so it runs from construction onward.
 */
package com.galnolor.esiotkit.p2p.support

import com.galnolor.esiotkit.p2p.client.KmmP2PClient
import com.galnolor.esiotkit.support.defaultSupervisorContext
import com.galnolor.esiotkit.support.json.jsonObjectToNiceMap
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.ktx.getMap
import com.galnolor.esiotkit.support.ktx.getString
import com.galnolor.esiotkit.support.ktx.toIntSafety
import com.galnolor.esiotkit.support.log.p2pLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import org.koin.core.annotation.Singleton

/**
 * Koin makes one instance, so only one collector drains the channel.
 */
@Singleton
class KmmP2PNotifierInternal {
    private val client = KmmP2PClient

    /**
     * This channel has an unlimited buffer, so trySend in notify delivers whether or not the
     * collector is waiting to receive.
     */
    private val channel = Channel<MutableMap<String, Any>>(Channel.UNLIMITED)

    private val scope = CoroutineScope(context = defaultSupervisorContext)

    /**
     * receiveAsFlow hands each element to a single receiver. With replay 0 and Lazily, shareIn
     * starts draining at the first subscriber, which is the init collector, and later subscribers
     * only see items that arrive after they join.
     */
    val notifyFlow: SharedFlow<MutableMap<String, Any>> = channel.receiveAsFlow()
        .shareIn(scope, SharingStarted.Lazily, 0)

    // Commands that are not logged
    private val filterCommand = listOf(
        1102,
        1055,
        1308,
        1103
    )

    init {
        scope.launch {
            notifyFlow.collect(object : FlowCollector<MutableMap<String, Any>> {
                override suspend fun emit(value: MutableMap<String, Any>) {
                    // A missing cmd, or one that fails conversion, becomes 0, so logging never
                    // stops the pipeline.
                    val commandType = try {
                        value["cmd"]?.toIntSafety() ?: 0
                    } catch (ex: Exception) {
                        0
                    }

                    if (!filterCommand.contains(commandType)) {
                        val commandType = try {
                            value["cmd"]?.toIntSafety() ?: 0
                        } catch (ex: Exception) {
                            0
                        }
                        p2pLogger.v(
                            "KmmP2PNotifier/notifyData/----------------------------commandType:" + commandType
                                    + " sn:" + value.getString("deviceSN")
                                    + " data:" + value
                        )
                    }

                    // Works on a copy, which is written back to value only after cvalue1 parses.
                    // Example: payload {cvalue1: "{\"a\":1}"} becomes {cvalue1: ..., payload: {a:
                    // 1}}.
                    val payload = value.getMap("payload").toMutableMap()

                    if (payload.containsKey("cvalue1")) {
                        runCatching {
                            val cValue1Json = payload.getString("cvalue1")
                            if (cValue1Json.isNotEmpty()) {
                                val elementMap = kJson.decodeFromString<JsonElement>(cValue1Json)
                                val map = jsonObjectToNiceMap(elementMap.jsonObject)
                                payload["payload"] = map
                                value["payload"] = payload
                            }
                        }.onFailure {
                            // Bad JSON or a non-object element is swallowed and the original
                            // payload is kept, but cancellation is rethrown so the collector can
                            // stop.
                            if (it is CancellationException) throw it
                        }
                    }

                    client.notify(value)
                }
            })
        }.invokeOnCompletion {
            p2pLogger.w("KmmP2PNotifier/notifyFlow/invokeOnCompletion, " +
                        "throwable:${it?.stackTraceToString()}")
        }
    }

    fun notify(notifyData: Map<String, Any>) {
        // The copy keeps the collector's writes off the caller's map, and the unlimited buffer
        // means trySend never fails for lack of space.
        channel.trySend(notifyData.toMutableMap())
    }
}

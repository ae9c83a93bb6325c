/*
 * Keeps monotonic start marks per serial number so the time taken by the live stream, the player,
 * P2P and events can be measured. Each resetX stores a fresh mark, and the matching markX returns
 * the time elapsed since that mark. A markX call with no mark creates one, so it returns about
 * zero. Every reset method except resetIosFirstReceiveVideo does nothing unless
 * appConfig.measureTime is set, while the mark methods always run.
 */
package com.galnolor.esiotkit.support.utils

import com.galnolor.esiotkit.support.appConfig
import kotlin.time.Duration
import kotlin.time.TimeSource

object TimeMeasure {
    /**
     * Keys are the serial, a hyphen and a stage name, for example "CAM1-p2p".
     */
    private val map = mutableMapOf<String, TimeSource.Monotonic.ValueTimeMark>()

    /**
     * Keyed by serial and channel joined with no separator, so "CAM1" with channel 2 becomes
     * "CAM12".
     */
    private val iosFirstReceiveMap = mutableMapOf<String, Boolean>()
    fun isIosFirstReceiveVideo(sn: String, chl: Int): Boolean {
        if (appConfig.measureTime.not()) {
            return false
        }
        // A missing entry counts as a first receipt, so the first call returns true and later
        // calls return false until resetIosFirstReceiveVideo; with measuring off this returns
        // false and leaves the map untouched.
        val result = iosFirstReceiveMap[sn + chl] ?: true
        iosFirstReceiveMap[sn + chl] = false
        return result
    }

    fun resetIosFirstReceiveVideo(sn: String, chl: Int) {
        iosFirstReceiveMap[sn + chl] = true
    }

    fun reset(sn:String){
        if (appConfig.measureTime.not()) {
            return
        }

        // Iterates over a copy of the keys so entries can be removed along the way. It removes
        // only keys whose part after "sn-" has no further hyphen: for sn "CAM1", "CAM1-p2p" goes
        // but "CAM1-x-y" stays.
        map.keys.toList().forEach {
            if (it.startsWith("$sn-") && !it.substring(sn.length + 1).contains('-')) {
                map.remove(it)
            }
        }
    }

    fun resetLive(sn: String) {
        if (appConfig.measureTime.not()) {
            return
        }

        // Drops any earlier mark, so the next markLive measures from this call.
        map.remove("$sn-liveStream")
        if (map["$sn-liveStream"] == null) {
            map["$sn-liveStream"] = TimeSource.Monotonic.markNow()
        }
    }

    fun markLive(sn: String): Duration {
        val mark = map["$sn-liveStream"]
        return if (mark != null) {
            mark.elapsedNow()
        } else {
            map["$sn-liveStream"] = TimeSource.Monotonic.markNow()
            map["$sn-liveStream"]!!.elapsedNow()
        }
    }

    fun resetPlayer(sn: String) {
        if (appConfig.measureTime.not()) {
            return
        }

        map.remove("$sn-player")
        if (map["$sn-player"] == null) {
            map["$sn-player"] = TimeSource.Monotonic.markNow()
        }
    }

    fun markPlayer(sn: String): Duration {
        val mark = map["$sn-player"]
        return if (mark != null) {
            mark.elapsedNow()
        } else {
            map["$sn-player"] = TimeSource.Monotonic.markNow()
            map["$sn-player"]!!.elapsedNow()
        }
    }

    fun resetP2P(sn: String) {
        if (appConfig.measureTime.not()) {
            return
        }

        map.remove("$sn-p2p")
        if (map["$sn-p2p"] == null) {
            map["$sn-p2p"] = TimeSource.Monotonic.markNow()
        }
    }

    fun markP2P(sn: String): Duration {
        val mark = map["$sn-p2p"]
        return if (mark != null) {
            mark.elapsedNow()
        } else {
            map["$sn-p2p"] = TimeSource.Monotonic.markNow()
            map["$sn-p2p"]!!.elapsedNow()
        }
    }

    fun resetEvent(sn: String) {
        if (appConfig.measureTime.not()) {
            return
        }

        map.remove("$sn-event")
        if (map["$sn-event"] == null) {
            map["$sn-event"] = TimeSource.Monotonic.markNow()
        }
    }

    fun markEvent(sn: String): Duration {
        val mark = map["$sn-event"]
        return if (mark != null) {
            mark.elapsedNow()
        } else {
            map["$sn-event"] = TimeSource.Monotonic.markNow()
            map["$sn-event"]!!.elapsedNow()
        }
    }
}

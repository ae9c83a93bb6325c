/*
 * Keeps one repeating ping coroutine per device key, pinging every three seconds until a deadline
 * passes. Callers go through getAvailableTask, which under a shared lock reuses the stored task or
 * replaces it with a fresh one. The caller then sets that task's deadline: forever, five minutes,
 * or back to five minutes after a forever run. An expired task removes itself from the map and
 * cancels its own scope.
 */
package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.support.defaultScope
import com.galnolor.esiotkit.support.ioSupervisorContext
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.platform.currentTimeMillis
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope


object P2PPingManager {

    private const val PINT_INTERVAL = 3000L //ms
    private const val PINT_PERIOD_MINUTES = 5
    private const val PINT_FOREVER_MINUTES = 0

    /**
     * Keyed by the device's parentSn; every read and write happens inside synchronized(lock).
     */
    private val pingTaskMap = mutableMapOf<String, PingTask>()
    private val lock = Any()

    fun startForeverPing(device: ESIotDevice) {
        val task = getAvailableTask(device)
        task.updateTimeout(PINT_FOREVER_MINUTES)
    }

    fun stopForeverPing(device: ESIotDevice) {
        val task = getAvailableTask(device)
        task.stopForever()

    }

    fun startPeriodPing(device: ESIotDevice) {
        val task = getAvailableTask(device)
        task.updateTimeout(PINT_PERIOD_MINUTES)

    }

    private fun getAvailableTask(device: ESIotDevice): PingTask {
        synchronized(lock) {
            var task: PingTask? = pingTaskMap[device.parentSn]
            // A cancelled task, or one with 10 seconds or less left, is replaced rather than
            // extended, so the caller never gets one about to expire.
            if (task == null || !task.isAvailable()) {
                task?.cancel()
                task = PingTask(device, 5 * 60 * 1000L)
                task.start()
                pingTaskMap[device.parentSn] = task
            }
            return task
        }
    }


    fun stopPing(snList: List<String>) {
        snList.forEach {
            stopPing(it)
        }
    }

    fun stopPing(sn: String) {
        synchronized(lock) {
            val task = pingTaskMap.remove(sn)
            task?.cancel()
        }
    }

    /**
     * Looks the device up asynchronously; an unknown serial number does nothing.
     */
    fun checkPing(deviceSn: String) {
        defaultScope.launch {
            val deviceRepository = koin.get<DeviceRepository>()
            val device = deviceRepository.getDeviceBy(deviceSn) ?: return@launch
            startPeriodPing(device)
        }
    }

    fun clearAll() {
        synchronized(lock) {
            pingTaskMap.values.forEach {
                it.cancel()
            }
            pingTaskMap.clear()
        }

    }

    class PingTask(val device: ESIotDevice, var timeout: Long = 0) : CoroutineScope {
        override val coroutineContext: CoroutineContext = ioSupervisorContext
        private var startTime: Long = currentTimeMillis()

        /**
         * With timeout at Long.MAX_VALUE this stays huge, for example MAX_VALUE minus 60000 after
         * one minute, so isAvailable keeps returning true while the scope is active.
         */
        private fun getLeftTime(): Long = timeout - (currentTimeMillis() - startTime)

        fun isAvailable(): Boolean {
            return isActive && getLeftTime() > 10000
        }

        // A non-positive value means ping forever; a task already pinging forever keeps its timeout.
        fun updateTimeout(minutes: Int) {
            if (timeout == Long.MAX_VALUE) return
            timeout = if (minutes > 0) {
                minutes * 60 * 1000L
            } else {
                Long.MAX_VALUE
            }
            startTime = currentTimeMillis()
        }

        fun stopForever() {
            // Drops a forever task back to a five-minute window from now, which the early return
            // in updateTimeout would otherwise block.
            timeout = PINT_PERIOD_MINUTES * 60 * 1000L
            startTime = currentTimeMillis()
        }

        fun start() {
            launch {
                while (isActive) {
                    // A timeout of zero or less never expires; after cancelling, continue rechecks
                    // isActive, which is now false, so the loop ends instead of pinging again.
                    if (timeout > 0 && (currentTimeMillis() - startTime >= timeout)) {
                        stopPing(device.deviceSn)
                        this@PingTask.cancel()
                        continue
                    }
                    device.cmd.ping()
                    delay(PINT_INTERVAL)
                }
            }
        }

    }


}

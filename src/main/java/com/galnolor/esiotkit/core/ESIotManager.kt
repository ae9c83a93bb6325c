/*
 * Single entry point of the SDK. Setup, teardown and user changes are forwarded to the platform
 * functions doInit, doDeInit and doSetUserConfig. The three manager accessors resolve their
 * instances from the koin container on each call. Loading the object runs
 * ESIotServiceRegistry.registerDefault before any of these functions can execute.
 */
package com.galnolor.esiotkit.core

import com.galnolor.esiotkit.core.config.ESIotAppConfig
import com.galnolor.esiotkit.core.config.ESIotUserConfig
import com.galnolor.esiotkit.core.device.ESIotDeviceManager
import com.galnolor.esiotkit.core.device.ESIotServiceRegistry
import com.galnolor.esiotkit.core.event.ESIotEventManager
import com.galnolor.esiotkit.core.event.ESIotPushManager
import com.galnolor.esiotkit.core.platform.doDeInit
import com.galnolor.esiotkit.core.platform.doInit
import com.galnolor.esiotkit.core.platform.doSetUserConfig
import com.galnolor.esiotkit.support.di.koin

object ESIotManager {

    init {
        // Runs once, when the object is first initialised, so default services are registered
        // ahead of init, setUserConfig or any koin lookup made here.
        ESIotServiceRegistry.registerDefault()
    }
    /**
     * 初始化
     *
     * @param config ES Iot App级配置
     */
    fun init(config: ESIotAppConfig) {
        doInit(config)
    }

    /**
     * 反初始化
     *
     */
    @Throws(InterruptedException::class)
    fun deInit() {
        // @Throws declares the InterruptedException to Java callers, which must then catch or
        // rethrow it.
        doDeInit()
    }

    /**
     * 登出当前用户
     *
     */
    fun logout() {
        // A fresh config has empty authorization, userId and domains, countyCode "US" and a no-op
        // authentication callback.
        setUserConfig(ESIotUserConfig())
    }

    /**
     * 设置用户配置
     *
     * @param config ES Iot 用户级别配置项
     */
    fun setUserConfig(config: ESIotUserConfig) {
        doSetUserConfig(config)
    }

    /**
     * 设备管理器
     *
     * @return 返回ESIot设备管理器
     */
    fun deviceManager(): ESIotDeviceManager = koin.get<ESIotDeviceManager>()

    /**
     * 事件管理器
     *
     * @return 返回ESIot事件管理器
     */
    fun eventManager(): ESIotEventManager = koin.get<ESIotEventManager>()

    /**
     * 消息推送管理器
     *
     * @return 返回ESIot消息推送管理器
     */
    fun pushManager(): ESIotPushManager = koin.get<ESIotPushManager>()

    /**
     * SDK版本号
     */
    const val VERSION = "1.2.6"
}

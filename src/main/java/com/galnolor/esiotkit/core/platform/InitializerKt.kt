/*
 * Sets up and tears down the kit's global runtime. doInit stores the app config, then starts
 * logging, networking, the dependency container, platform setup and the database check.
 * doSetUserConfig passes the user's config to the account repository and rebuilds networking with
 * its authorization. doDeInit disconnects peer-to-peer sessions, then resets the coroutine scope
 * and restarts the container. hasInitInner, guarded by initLock, keeps the container from starting
 * twice.
 */
package com.galnolor.esiotkit.core.platform

import com.galnolor.esiotkit.core.config.ESIotAppConfig
import com.galnolor.esiotkit.core.config.ESIotUserConfig
import com.galnolor.esiotkit.data.database.checkDbVersion
import com.galnolor.esiotkit.domain.p2p.P2PPingManager
import com.galnolor.esiotkit.domain.repository.AccountRepository
import com.galnolor.esiotkit.network.initNetwork
import com.galnolor.esiotkit.p2p.client.PlatformP2PClient
import com.galnolor.esiotkit.support.appConfig
import com.galnolor.esiotkit.support.userConfig
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.log.appLogger
import com.galnolor.esiotkit.support.log.initESLogger
import com.galnolor.esiotkit.support.resetScope
import kotlinx.coroutines.runBlocking
import org.koin.core.context.stopKoin

private var hasInitInner = false

val initLock = Any()

fun doInit(config: ESIotAppConfig) {
    // appConfig must be assigned first because doInitNetwork reads it.
    appConfig = config
    initESLogger(config.logger)
    doInitNetwork()
    initKoinOnlyOnce(config)
    initInnerAfterKoin(config)
    checkDbVersion()
    appLogger.v("ESIotManager/init/VERSION:1.2.6")
}

fun initKoinOnlyOnce(config: ESIotAppConfig) {
    if (!hasInitInner) {
        synchronized(initLock) {
            // Checked again inside the lock, so a thread that waited on the lock does not start
            // the container a second time.
            if (!hasInitInner) {
                initKoin(config)
                hasInitInner = true
            }
        }
    }
}

fun doSetUserConfig(config: ESIotUserConfig) {
    userConfig = config
    appLogger.v("Initializer/doSetUserConfig/userConfig:$userConfig")
    koin.get<AccountRepository>().setUserConfig(config)
    // Rebuilding networking here lets the new authorization take effect.
    doInitNetwork()
}

private fun doInitNetwork() {
    initNetwork(
        appName = appConfig.appName,
        clientId = appConfig.clientId,
        authorization = userConfig.authorization
    )
}

fun doDeInit() {
    runBlocking {
        PlatformP2PClient.p2pDisconnectAll()
        PlatformP2PClient.deInit()
        P2PPingManager.clearAll()
        resetScopeAndKoin()
    }
}

fun resetScopeAndKoin() {
    resetScope()
    stopKoin()
    // The flag is cleared so the container is started again from the saved appConfig right after
    // being stopped.
    hasInitInner = false
    initKoinOnlyOnce(appConfig)
}

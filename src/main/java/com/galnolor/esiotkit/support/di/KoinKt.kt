package com.galnolor.esiotkit.support.di

import org.koin.core.Koin
import org.koin.mp.KoinPlatformTools

/**
 * The Koin started by the kit (ESIotManager.init) or by the host app when diInner is false.
 */
val koin: Koin
    get() = KoinPlatformTools.defaultContext().get()

package com.galnolor.esiotkit.core.di

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * Koin annotation scanning registers annotated components found under com.galnolor.esiotkit.
 */
@Module
@ComponentScan("com.galnolor.esiotkit")
class ESIotKitKoinModule

/*
 * Gives Koin the shared stationDb instance as the singleton StationDb.
 */
package com.galnolor.esiotkit.data.database.di

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.stationDb
import org.koin.core.annotation.Singleton

@Singleton
fun provideDatabase(): StationDb = stationDb

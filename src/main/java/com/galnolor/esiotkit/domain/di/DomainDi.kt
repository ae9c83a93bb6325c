/*
 * Provides a singleton GetDskDelegate that fetches DSK keys from DeviceNetApi, looking up the API
 * through Koin on each getDsk call.
 */
package com.galnolor.esiotkit.domain.di

import com.galnolor.esiotkit.data.device.data.DeviceNetApi
import com.galnolor.esiotkit.data.device.model.request.GetDskKeys
import com.galnolor.esiotkit.p2p.support.GetDskDelegate
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.model.DskKeys
import org.koin.core.annotation.Singleton

@Singleton
fun provideDskDelegate(): GetDskDelegate {
    return object : GetDskDelegate {
        override suspend fun getDsk(
            invalidDsks: Map<String, String>,
            stationSnList: List<String>
        ): DskKeys {
            // Both arguments go in one GetDskKeys request, and an exception from the call reaches
            // the caller.
            val result = koin.get<DeviceNetApi>().getDeviceDskKeys(
                GetDskKeys(
                    invalidDsks,
                    stationSnList
                )
            )
            // A null data field gives an empty default DskKeys instead of null.
            return result.data ?: DskKeys()
        }
    }
}

/*
 * Supplies a DeviceNetApi from provideDeviceNetApi, which takes no arguments. Because p1 and p2 go
 * unused, nothing from the scope or parameters affects the result.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.device.data.DeviceNetApi
import com.galnolor.esiotkit.data.device.data.provideDeviceNetApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_30 : Function2<Scope, ParametersHolder, DeviceNetApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DeviceNetApi = (provideDeviceNetApi(
		
	))
}

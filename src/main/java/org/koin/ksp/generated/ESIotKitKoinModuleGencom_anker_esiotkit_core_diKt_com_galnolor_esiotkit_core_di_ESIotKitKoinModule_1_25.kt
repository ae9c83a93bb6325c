/*
 * Makes a StationDataParser whose only dependency is a DeviceRepository looked up by type in the
 * resolving scope. If no DeviceRepository is registered, get throws and no parser is built.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.domain.event.data_fetcher.StationDataParser
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_25 : Function2<Scope, ParametersHolder, StationDataParser> {
    override fun invoke(scope: Scope, params: ParametersHolder): StationDataParser = StationDataParser(
		scope.get<DeviceRepository>()
	)
}

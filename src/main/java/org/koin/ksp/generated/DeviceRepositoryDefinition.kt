/*
 * Builds a DeviceRepository for Koin from the DeviceNetApi that the resolving scope supplies.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.device.data.DeviceNetApi
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeviceRepositoryDefinition : Function2<Scope, ParametersHolder, DeviceRepository> {
	/**
	 * The DeviceNetApi lookup uses no qualifier or parameters, so Koin throws if no default
	 * definition for it is reachable.
	 */
	override operator fun invoke(scope: Scope, it: ParametersHolder): DeviceRepository = DeviceRepository(scope.get(DeviceNetApi::class, qualifier = null, parameters = null))
}

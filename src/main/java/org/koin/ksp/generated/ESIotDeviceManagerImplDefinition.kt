/*
 * Builds ESIotDeviceManagerImpl for Koin, passing it the DeviceRepository resolved from the same
 * scope.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.core.device.ESIotDeviceManagerImpl
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotDeviceManagerImplDefinition : Function2<Scope, ParametersHolder, ESIotDeviceManagerImpl> {
	/**
	 * The module registers both this manager and DeviceRepository as singles, so the manager holds
	 * that one shared repository instance.
	 */
	override operator fun invoke(scope: Scope, it: ParametersHolder): ESIotDeviceManagerImpl = ESIotDeviceManagerImpl(scope.get(DeviceRepository::class, qualifier = null, parameters = null))
}

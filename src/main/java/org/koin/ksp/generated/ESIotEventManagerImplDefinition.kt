/*
 * Builds ESIotEventManagerImpl for Koin by resolving its three dependencies from the scope in
 * constructor order: DeviceRepository, HistoryRepository, then FetchEventListUseCase.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.core.event.ESIotEventManagerImpl
import com.galnolor.esiotkit.core.event.usecase.FetchEventListUseCase
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.repository.HistoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotEventManagerImplDefinition : Function2<Scope, ParametersHolder, ESIotEventManagerImpl> {
	/**
	 * Each lookup has no qualifier and no parameters, so each type needs a default definition
	 * reachable from this scope, or Koin throws when the manager is first requested.
	 */
	override operator fun invoke(scope: Scope, it: ParametersHolder): ESIotEventManagerImpl = ESIotEventManagerImpl(scope.get(DeviceRepository::class, qualifier = null, parameters = null), scope.get(HistoryRepository::class, qualifier = null, parameters = null), scope.get(FetchEventListUseCase::class, qualifier = null, parameters = null))
}

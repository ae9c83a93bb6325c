/*
 * Builds an EventSourceUseCase for Koin from a HistoryRepository and a StationDataParser resolved
 * in the scope.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.domain.event.data_fetcher.EventSourceUseCase
import com.galnolor.esiotkit.domain.event.data_fetcher.StationDataParser
import com.galnolor.esiotkit.domain.repository.HistoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventSourceUseCaseDefinition : Function2<Scope, ParametersHolder, EventSourceUseCase> {
	/**
	 * The two lookups run in constructor order with no qualifier or parameters, and Koin throws on
	 * the first type that has no default definition.
	 */
	override operator fun invoke(scope: Scope, it: ParametersHolder): EventSourceUseCase = EventSourceUseCase(scope.get(HistoryRepository::class, qualifier = null, parameters = null), scope.get(StationDataParser::class, qualifier = null, parameters = null))
}

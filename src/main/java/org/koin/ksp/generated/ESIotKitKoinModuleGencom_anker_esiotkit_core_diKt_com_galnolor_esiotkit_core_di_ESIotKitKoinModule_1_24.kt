/*
 * Produces a FetchEventListUseCase wired to the scope's HistoryRepository. When that repository
 * comes from the HistoryRepository definition, this resolution also builds its DAOs, database and
 * device repository.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.core.event.usecase.FetchEventListUseCase
import com.galnolor.esiotkit.domain.repository.HistoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_24 : Function2<Scope, ParametersHolder, FetchEventListUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): FetchEventListUseCase = FetchEventListUseCase(
		scope.get<HistoryRepository>()
	)
}

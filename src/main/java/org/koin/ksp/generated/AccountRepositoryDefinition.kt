/*
 * Builds an AccountRepository for Koin from the AccountNetApi that the resolving scope supplies.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.account.remote.AccountNetApi
import com.galnolor.esiotkit.domain.repository.AccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccountRepositoryDefinition : Function2<Scope, ParametersHolder, AccountRepository> {
	/**
	 * The AccountNetApi lookup uses no qualifier or parameters, so Koin throws if no default
	 * definition for it is reachable.
	 */
	override operator fun invoke(scope: Scope, it: ParametersHolder): AccountRepository = AccountRepository(scope.get(AccountNetApi::class, qualifier = null, parameters = null))
}

/*
 * Creates a NotifyDelegateInternal for Koin with its no-argument constructor.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.domain.p2p.NotifyDelegateInternal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotifyDelegateInternalDefinition : Function2<Scope, ParametersHolder, NotifyDelegateInternal> {
	/**
	 * The module registers this as a single, so Koin calls invoke once and reuses the result.
	 */
	override operator fun invoke(scope: Scope, it: ParametersHolder): NotifyDelegateInternal = NotifyDelegateInternal()
}

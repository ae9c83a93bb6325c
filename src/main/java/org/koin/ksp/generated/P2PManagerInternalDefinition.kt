/*
 * Creates a P2PManagerInternal for Koin with its no-argument constructor.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.domain.p2p.P2PManagerInternal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object P2PManagerInternalDefinition : Function2<Scope, ParametersHolder, P2PManagerInternal> {
	/**
	 * The module registers this as a single, so Koin calls invoke once and reuses the result.
	 */
	override operator fun invoke(scope: Scope, it: ParametersHolder): P2PManagerInternal = P2PManagerInternal()
}

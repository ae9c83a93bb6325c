/*
 * Creates an ImageFetchManagerClass for Koin with its no-argument constructor.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.domain.event.image_fetcher.ImageFetchManagerClass
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImageFetchManagerClassDefinition : Function2<Scope, ParametersHolder, ImageFetchManagerClass> {
	/**
	 * The module registers this as a single, so Koin calls invoke once and reuses the result.
	 */
	override operator fun invoke(scope: Scope, it: ParametersHolder): ImageFetchManagerClass = ImageFetchManagerClass()
}

/*
 * Creates an ESIotPushManagerImpl from its no-argument constructor. It ignores the scope and
 * parameters that Koin passes in, so it declares no dependency on other definitions.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.core.event.ESIotPushManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_3 : Function2<Scope, ParametersHolder, ESIotPushManagerImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): ESIotPushManagerImpl = ESIotPushManagerImpl(
		
	)
}

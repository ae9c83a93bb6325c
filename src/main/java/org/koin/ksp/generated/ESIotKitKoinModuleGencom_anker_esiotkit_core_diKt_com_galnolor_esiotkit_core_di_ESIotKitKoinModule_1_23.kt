/*
 * Creates a P2PDownloader with its empty constructor and resolves nothing from the scope. Whether
 * one instance is shared depends on how the definition is registered.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.media.download.P2PDownloader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_23 : Function2<Scope, ParametersHolder, P2PDownloader> {
    override fun invoke(scope: Scope, params: ParametersHolder): P2PDownloader = P2PDownloader(
		
	)
}

/*
 * Builds an EcdhKeyFactory with no arguments and ignores the scope and parameters. The
 * EncryptKeyFactoryImpl definition asks the scope for this type.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.network.util.EcdhKeyFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_26 : Function2<Scope, ParametersHolder, EcdhKeyFactory> {
    override fun invoke(scope: Scope, params: ParametersHolder): EcdhKeyFactory = EcdhKeyFactory(
		
	)
}

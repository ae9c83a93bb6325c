/*
 * Constructs an EncryptKeyFactoryImpl around an EcdhKeyFactory fetched from the scope. The
 * declared result is the concrete class, so a lookup of EncryptKeyFactory finds it only if the
 * registration also binds that type.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.network.util.EcdhKeyFactory
import com.galnolor.esiotkit.network.util.EncryptKeyFactoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_27 : Function2<Scope, ParametersHolder, EncryptKeyFactoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): EncryptKeyFactoryImpl = EncryptKeyFactoryImpl(
		scope.get<EcdhKeyFactory>()
	)
}

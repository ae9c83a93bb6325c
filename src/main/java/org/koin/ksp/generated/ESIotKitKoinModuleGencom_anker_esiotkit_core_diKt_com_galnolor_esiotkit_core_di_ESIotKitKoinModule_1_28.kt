/*
 * Obtains an AccountNetApi by calling provideAccountNetApi with no arguments. The Scope and
 * ParametersHolder, named p1 and p2 here, are left unused.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.account.remote.AccountNetApi
import com.galnolor.esiotkit.data.account.remote.provideAccountNetApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_28 : Function2<Scope, ParametersHolder, AccountNetApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AccountNetApi = (provideAccountNetApi(
		
	))
}

/*
 * Makes a KmmP2PNotifierInternal through its no-argument constructor. It consults neither the
 * scope nor the parameters, so it does not depend on any other registration.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.p2p.support.KmmP2PNotifierInternal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_22 : Function2<Scope, ParametersHolder, KmmP2PNotifierInternal> {
    override fun invoke(scope: Scope, params: ParametersHolder): KmmP2PNotifierInternal = KmmP2PNotifierInternal(
		
	)
}

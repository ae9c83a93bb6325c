/*
 * Supplies an ExchangeCryptoKey built from an AccountNetApi and an EncryptKeyFactory, both looked
 * up by type in the calling scope.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.account.remote.AccountNetApi
import com.galnolor.esiotkit.network.routing.ExchangeCryptoKey
import com.galnolor.esiotkit.network.util.EncryptKeyFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_21 : Function2<Scope, ParametersHolder, ExchangeCryptoKey> {
    /**
     * The order follows the constructor: the account API first, then the key factory.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ExchangeCryptoKey = ExchangeCryptoKey(
		scope.get<AccountNetApi>(),
		scope.get<EncryptKeyFactory>()
	)
}

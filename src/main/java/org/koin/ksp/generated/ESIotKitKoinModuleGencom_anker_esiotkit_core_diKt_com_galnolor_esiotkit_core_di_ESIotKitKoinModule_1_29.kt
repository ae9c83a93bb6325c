/*
 * Returns the StationDb produced by provideDatabase, which is called without arguments, so nothing
 * from the scope or parameters reaches the database setup.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.di.provideDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_29 : Function2<Scope, ParametersHolder, StationDb> {
    override fun invoke(p1: Scope, p2: ParametersHolder): StationDb = (provideDatabase(
		
	))
}

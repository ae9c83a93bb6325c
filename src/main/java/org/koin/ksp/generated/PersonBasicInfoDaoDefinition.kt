/*
 * Builds a PersonBasicInfoDao for Koin from the StationDb that the resolving scope supplies.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.dao.PersonBasicInfoDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PersonBasicInfoDaoDefinition : Function2<Scope, ParametersHolder, PersonBasicInfoDao> {
	/**
	 * StationDb is looked up with no qualifier, so the DAO gets the scope's default StationDb, or
	 * Koin throws if there is none.
	 */
	override operator fun invoke(scope: Scope, it: ParametersHolder): PersonBasicInfoDao = PersonBasicInfoDao(scope.get(StationDb::class, qualifier = null, parameters = null))
}

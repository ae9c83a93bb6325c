/*
 * Builds a ReidFeatureDao for Koin from the StationDb that the resolving scope supplies.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.dao.ReidFeatureDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReidFeatureDaoDefinition : Function2<Scope, ParametersHolder, ReidFeatureDao> {
	/**
	 * StationDb is looked up with no qualifier, so Koin throws here if the scope has no default
	 * definition for it.
	 */
	override operator fun invoke(scope: Scope, it: ParametersHolder): ReidFeatureDao = ReidFeatureDao(scope.get(StationDb::class, qualifier = null, parameters = null))
}

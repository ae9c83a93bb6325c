/*
 * Builds a FaceFeatureDao for Koin from the StationDb in the scope that calls it.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.dao.FaceFeatureDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * model   : 面部特征数据Dao
 */
internal object FaceFeatureDaoProvider : Function2<Scope, ParametersHolder, FaceFeatureDao> {
  /**
   * StationDb is found by type alone, with no qualifier; each call constructs a new Dao.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder) =
      FaceFeatureDao(p1.get<StationDb>(qualifier=null,parameters=null))
}

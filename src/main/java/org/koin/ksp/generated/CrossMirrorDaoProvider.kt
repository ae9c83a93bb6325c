/*
 * Builds a CrossMirrorDao for Koin from the StationDb in the scope that calls it.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.dao.CrossMirrorDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * model   : 跨镜数据Dao
 */
internal object CrossMirrorDaoProvider : Function2<Scope, ParametersHolder, CrossMirrorDao> {
  /**
   * StationDb is found by type alone, with no qualifier; each call constructs a new Dao.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder) = CrossMirrorDao(p1.get<StationDb>(qualifier=null,
      parameters=null))
}

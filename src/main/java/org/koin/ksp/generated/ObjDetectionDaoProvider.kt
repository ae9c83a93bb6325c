/*
 * Builds an ObjDetectionDao for Koin from the StationDb in the scope that calls it.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.dao.ObjDetectionDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * model   : 目标检测结果数据Dao
 */
internal object ObjDetectionDaoProvider : Function2<Scope, ParametersHolder, ObjDetectionDao> {
  /**
   * StationDb is found by type alone, with no qualifier; each call constructs a new Dao.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder) =
      ObjDetectionDao(p1.get<StationDb>(qualifier=null,parameters=null))
}

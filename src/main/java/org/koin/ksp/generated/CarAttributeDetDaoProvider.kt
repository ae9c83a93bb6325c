/*
 * Builds a CarAttributeDetDao for Koin from the StationDb in the scope that calls it.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.dao.CarAttributeDetDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * model   : 车辆属性识别结果数据Dao
 */
internal object CarAttributeDetDaoProvider : Function2<Scope, ParametersHolder, CarAttributeDetDao> {
  /**
   * Finds StationDb by type alone, since no qualifier is given; Koin's get throws if none is
   * defined.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder) =
      CarAttributeDetDao(p1.get<StationDb>(qualifier=null,parameters=null))
}

/*
 * Builds a PersonAttributeDetDao for Koin from the StationDb in the scope that calls it.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.dao.PersonAttributeDetDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * model   : 人属性识别结果数据Dao
 */
internal object PersonAttributeDetDaoProvider : Function2<Scope, ParametersHolder, PersonAttributeDetDao> {
  /**
   * Finds StationDb by type alone, since no qualifier is given; Koin's get throws if none is
   * defined.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder) =
      PersonAttributeDetDao(p1.get<StationDb>(qualifier=null,parameters=null))
}

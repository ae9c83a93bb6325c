/*
 * Builds a HistoryRecordDao for Koin from two objects in the calling scope: the StationDb database
 * and the DeviceRepository.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.dao.HistoryRecordDao
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * model   : 历史记录数据Dao
 */
internal object HistoryRecordDaoProvider : Function2<Scope, ParametersHolder, HistoryRecordDao> {
  /**
   * Finds both objects by type alone, database first, then repository; if either has no
   * definition, Koin's get throws and no Dao is built.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder) =
      HistoryRecordDao(p1.get<StationDb>(qualifier=null,parameters=null),p1.get<DeviceRepository>(qualifier=null,
      parameters=null))
}

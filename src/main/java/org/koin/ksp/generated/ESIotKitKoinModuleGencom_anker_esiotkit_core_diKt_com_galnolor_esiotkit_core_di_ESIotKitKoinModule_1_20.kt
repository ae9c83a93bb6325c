/*
 * Builds a HistoryRepository for Koin from eleven collaborators taken out of the resolving scope:
 * nine DAO types, the StationDb database and a DeviceRepository. The object acts as a definition
 * of type (Scope, ParametersHolder) -> HistoryRepository, and it never reads the ParametersHolder,
 * so parameters passed by a caller have no effect.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.dao.CarAttributeDetDao
import com.galnolor.esiotkit.data.database.dao.CrossMirrorDao
import com.galnolor.esiotkit.data.database.dao.FaceFeatureDao
import com.galnolor.esiotkit.data.database.dao.HistoryRecordDao
import com.galnolor.esiotkit.data.database.dao.ObjDetectionDao
import com.galnolor.esiotkit.data.database.dao.PersonAttributeDetDao
import com.galnolor.esiotkit.data.database.dao.PersonBasicInfoDao
import com.galnolor.esiotkit.data.database.dao.RecordCropPictureDao
import com.galnolor.esiotkit.data.database.dao.ReidFeatureDao
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.repository.HistoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_20 : Function2<Scope, ParametersHolder, HistoryRepository> {
    /**
     * Arguments are positional, so their order must match the HistoryRepository constructor. Each
     * scope.get throws if the scope has no definition for that type, and one missing DAO or
     * database stops the whole build.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): HistoryRepository = HistoryRepository(
		scope.get<HistoryRecordDao>(),
		scope.get<RecordCropPictureDao>(),
		scope.get<FaceFeatureDao>(),
		scope.get<PersonBasicInfoDao>(),
		scope.get<CrossMirrorDao>(),
		scope.get<CarAttributeDetDao>(),
		scope.get<ReidFeatureDao>(),
		scope.get<PersonAttributeDetDao>(),
		scope.get<ObjDetectionDao>(),
		scope.get<StationDb>(),
		scope.get<DeviceRepository>()
	)
}

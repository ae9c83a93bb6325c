/*
 * Declares one Koin module of singletons for the kit and exposes it through the module property on
 * ESIotKitKoinModule. Each single entry takes a definition object whose invoke builds the
 * instance, often by resolving other entries from the same scope. Koin creates singles lazily on
 * first request, so the order of declaration does not fix the order of construction. The bind and
 * binds suffixes register the same instance under extra types, so it can be found by those types
 * as well as by its own class.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.core.device.ESIotDeviceManager
import com.galnolor.esiotkit.core.di.ESIotKitKoinModule
import com.galnolor.esiotkit.core.event.ESIotEventManager
import com.galnolor.esiotkit.core.event.ESIotPushManager
import com.galnolor.esiotkit.media.download.IDownloader
import com.galnolor.esiotkit.network.util.EncryptKeyFactory
import com.galnolor.esiotkit.p2p.P2PNotifyListener
import com.galnolor.esiotkit.support.JobCoroutineScope
import com.galnolor.esiotkit.support.kv.KVSaverOwner
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds

/**
 * Module holding the kit's singleton definitions.
 */
public val com_galnolor_esiotkit_core_di_ESIotKitKoinModule: Module = org.koin.dsl.module {
  // The device manager is also registered as CoroutineScope, and its definition pulls the
  // DeviceRepository single declared further down.
  single(definition = ESIotDeviceManagerImplDefinition) binds arrayOf(ESIotDeviceManager::class, CoroutineScope::class)
  // On first request the event manager resolves DeviceRepository, HistoryRepository and
  // FetchEventListUseCase, and it is also registered as JobCoroutineScope.
  single(definition = ESIotEventManagerImplDefinition) binds arrayOf(ESIotEventManager::class, JobCoroutineScope::class)
  single(definition = ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_3) binds arrayOf(ESIotPushManager::class, JobCoroutineScope::class)
  single(definition = CarAttributeDetDaoProvider)
  single(definition = CrossMirrorDaoProvider)
  single(definition = FaceFeatureDaoProvider)
  single(definition = HistoryRecordDaoProvider)
  single(definition = ObjDetectionDaoProvider)
  single(definition = PersonAttributeDetDaoProvider)
  // Each of these three DAOs is built from the StationDb resolved from the scope.
  single(definition = PersonBasicInfoDaoDefinition)
  single(definition = RecordCropPictureDaoDefinition)
  single(definition = ReidFeatureDaoDefinition)
  // EventSourceUseCase is built from HistoryRepository and StationDataParser.
  single(definition = EventSourceUseCaseDefinition)
  // ImageFetchManagerClass, NotifyDelegateInternal and P2PManagerInternal take no dependencies,
  // and each is also registered as CoroutineScope.
  single(definition = ImageFetchManagerClassDefinition) bind CoroutineScope::class
  single(definition = EventDownloaderDefinition)
  single(definition = NotifyDelegateInternalDefinition) bind CoroutineScope::class
  single(definition = P2PManagerInternalDefinition) bind CoroutineScope::class
  // Both repositories are built from their network API classes and are also registered as
  // CoroutineScope.
  single(definition = AccountRepositoryDefinition) bind CoroutineScope::class
  single(definition = DeviceRepositoryDefinition) bind CoroutineScope::class
  single(definition = ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_20)
  single(definition = ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_21)
  single(definition = ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_22)
  // Here binds makes this entry's one instance answer lookups for both IDownloader and
  // P2PNotifyListener.
  single(definition = ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_23) binds arrayOf(IDownloader::class, P2PNotifyListener::class)
  single(definition = ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_24)
  single(definition = ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_25)
  single(definition = ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_26) bind KVSaverOwner::class
  single(definition = ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_27) bind EncryptKeyFactory::class
  single(definition = ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_28)
  single(definition = ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_29)
  single(definition = ESIotKitKoinModuleGencom_anker_esiotkit_core_diKt_com_galnolor_esiotkit_core_di_ESIotKitKoinModule_1_30)
  single(definition = DskDelegateProvider)
}

/**
 * Module holding the kit's singleton definitions.
 */
public val ESIotKitKoinModule.`module`: Module get() = com_galnolor_esiotkit_core_di_ESIotKitKoinModule

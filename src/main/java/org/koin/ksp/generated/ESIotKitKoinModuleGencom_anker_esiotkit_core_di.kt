// The expanded single/factory DSL below reaches Koin members that are only published for inlining.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.koin.ksp.generated

import com.galnolor.esiotkit.core.device.ESIotDeviceManager
import com.galnolor.esiotkit.core.device.ESIotDeviceManagerImpl
import com.galnolor.esiotkit.core.di.ESIotKitKoinModule
import com.galnolor.esiotkit.core.event.ESIotEventManager
import com.galnolor.esiotkit.core.event.ESIotEventManagerImpl
import com.galnolor.esiotkit.core.event.ESIotPushManager
import com.galnolor.esiotkit.core.event.ESIotPushManagerImpl
import com.galnolor.esiotkit.core.event.usecase.FetchEventListUseCase
import com.galnolor.esiotkit.data.account.remote.AccountNetApi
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
import com.galnolor.esiotkit.data.device.data.DeviceNetApi
import com.galnolor.esiotkit.domain.event.data_fetcher.EventSourceUseCase
import com.galnolor.esiotkit.domain.event.data_fetcher.StationDataParser
import com.galnolor.esiotkit.domain.event.image_fetcher.ImageFetchManagerClass
import com.galnolor.esiotkit.domain.event.video_downloader.EventDownloader
import com.galnolor.esiotkit.domain.p2p.NotifyDelegateInternal
import com.galnolor.esiotkit.domain.p2p.P2PManagerInternal
import com.galnolor.esiotkit.domain.repository.AccountRepository
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.repository.HistoryRepository
import com.galnolor.esiotkit.media.download.IDownloader
import com.galnolor.esiotkit.media.download.P2PDownloader
import com.galnolor.esiotkit.network.routing.ExchangeCryptoKey
import com.galnolor.esiotkit.network.util.EcdhKeyFactory
import com.galnolor.esiotkit.network.util.EncryptKeyFactory
import com.galnolor.esiotkit.network.util.EncryptKeyFactoryImpl
import com.galnolor.esiotkit.p2p.P2PNotifyListener
import com.galnolor.esiotkit.p2p.support.GetDskDelegate
import com.galnolor.esiotkit.p2p.support.KmmP2PNotifierInternal
import com.galnolor.esiotkit.support.JobCoroutineScope
import com.galnolor.esiotkit.support.kv.KVSaverOwner

import kotlinx.coroutines.CoroutineScope

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Builds a Koin module that registers 31 classes of the kit, each built through its no-argument
 * constructor: 27 as single instances and 4, the two parsers/use cases and the two key factories,
 * as per-call factories. Every entry goes through the same four steps: describe it in a
 * BeanDefinition, wrap it in an instance factory, index it under its concrete class, then
 * optionally add extra lookup types with bind or binds. All entries live in the root scope with no
 * qualifier, so any Koin get of the class name finds them. Nothing is constructed while the module
 * is built; instances appear on the first lookup.
 */
public val com_galnolor_esiotkit_core_di_ESIotKitKoinModule: Module
	get() = module {
			ESIotKitKoinModule()
			// The definition lambda ignores the ParametersHolder it receives, so any parameters
			// given to get are dropped here. secondaryTypes starts empty; the binds call below is
			// what fills it.
			val deviceManagerImplDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = ESIotDeviceManagerImpl::class,
						qualifier = null,
						definition = { _ -> ESIotDeviceManagerImpl() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			// A SingleInstanceFactory builds the instance on the first request, keeps it, and
			// returns that same object on every later request.
			val deviceManagerImplFactory = SingleInstanceFactory(deviceManagerImplDefinition)
			// The second name refers to the same factory object, not a copy, so indexing and
			// binding below act on the one factory created above.
			val deviceManagerImplInstanceFactory = deviceManagerImplFactory
			// Records the factory under the key built from ESIotDeviceManagerImpl, no qualifier
			// and the root scope. Without this step a lookup by the concrete class would find
			// nothing.
			indexPrimaryType(deviceManagerImplInstanceFactory)
			// _createdAtStart comes from the module call above. With the default false, this
			// branch is skipped and the device manager is first built on its first lookup.
			if (_createdAtStart) {
				prepareForCreationAtStart(deviceManagerImplFactory)
			}
			// After binds, the same cached device manager answers lookups by
			// ESIotDeviceManagerImpl, ESIotDeviceManager and CoroutineScope. binds also appends
			// both types to the definition's secondaryTypes, which is what getAll by type
			// searches.
			org.koin.core.definition.KoinDefinition(this, deviceManagerImplInstanceFactory).binds(
						arrayOf(
							ESIotDeviceManager::class,
							CoroutineScope::class,
						),
					)

			// The event manager is a single instance. Its secondary types are ESIotEventManager
			// and JobCoroutineScope, and the push manager below also claims JobCoroutineScope.
			val eventManagerImplDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = ESIotEventManagerImpl::class,
						qualifier = null,
						definition = { _ -> ESIotEventManagerImpl() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val eventManagerImplFactory = SingleInstanceFactory(eventManagerImplDefinition)
			val eventManagerImplInstanceFactory = eventManagerImplFactory
			indexPrimaryType(eventManagerImplInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(eventManagerImplFactory)
			}
			// JobCoroutineScope is bound here with no qualifier, and again at the push manager
			// below. One unqualified lookup key can point to only one of the two factories, while
			// getAll of that type can find both through secondaryTypes.
			org.koin.core.definition.KoinDefinition(this, eventManagerImplInstanceFactory).binds(
						arrayOf(
							ESIotEventManager::class,
							JobCoroutineScope::class,
						),
					)

			// Same pattern as the event manager. Lookups by the concrete push manager class and by
			// ESIotPushManager always reach this factory alone.
			val pushManagerImplDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = ESIotPushManagerImpl::class,
						qualifier = null,
						definition = { _ -> ESIotPushManagerImpl() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val pushManagerImplFactory = SingleInstanceFactory(pushManagerImplDefinition)
			val pushManagerImplInstanceFactory = pushManagerImplFactory
			indexPrimaryType(pushManagerImplInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(pushManagerImplFactory)
			}
			// This is the second unqualified binding of JobCoroutineScope. Code that needs the
			// push manager specifically should ask for ESIotPushManager, not the shared scope
			// type.
			org.koin.core.definition.KoinDefinition(this, pushManagerImplInstanceFactory).binds(
						arrayOf(
							ESIotPushManager::class,
							JobCoroutineScope::class,
						),
					)

			// This is the first of nine DAO registrations, from CarAttributeDetDao to
			// ReidFeatureDao. Each is a lazily built single instance indexed only by its own
			// class, so callers must ask for the concrete DAO type.
			val carAttributeDetDaoDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = CarAttributeDetDao::class,
						qualifier = null,
						definition = { _ -> CarAttributeDetDao() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val carAttributeDetDaoFactory = SingleInstanceFactory(carAttributeDetDaoDefinition)
			val carAttributeDetDaoInstanceFactory = carAttributeDetDaoFactory
			indexPrimaryType(carAttributeDetDaoInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(carAttributeDetDaoFactory)
			}
			// With no bind call, building this KoinDefinition only pairs the module with the
			// factory and the result is thrown away. The registration was already done by
			// indexPrimaryType above.
			org.koin.core.definition.KoinDefinition(this, carAttributeDetDaoInstanceFactory)

			// Like every DAO here, this one is created through a no-argument constructor, so the
			// definition passes nothing from the container into it.
			val crossMirrorDaoDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = CrossMirrorDao::class,
						qualifier = null,
						definition = { _ -> CrossMirrorDao() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val crossMirrorDaoFactory = SingleInstanceFactory(crossMirrorDaoDefinition)
			val crossMirrorDaoInstanceFactory = crossMirrorDaoFactory
			indexPrimaryType(crossMirrorDaoInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(crossMirrorDaoFactory)
			}
			org.koin.core.definition.KoinDefinition(this, crossMirrorDaoInstanceFactory)

			val faceFeatureDaoDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = FaceFeatureDao::class,
						qualifier = null,
						definition = { _ -> FaceFeatureDao() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val faceFeatureDaoFactory = SingleInstanceFactory(faceFeatureDaoDefinition)
			val faceFeatureDaoInstanceFactory = faceFeatureDaoFactory
			indexPrimaryType(faceFeatureDaoInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(faceFeatureDaoFactory)
			}
			org.koin.core.definition.KoinDefinition(this, faceFeatureDaoInstanceFactory)

			// HistoryRecordDao and HistoryRepository further down are separate single instances.
			// The registration wires neither into the other.
			val historyRecordDaoDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = HistoryRecordDao::class,
						qualifier = null,
						definition = { _ -> HistoryRecordDao() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val historyRecordDaoFactory = SingleInstanceFactory(historyRecordDaoDefinition)
			val historyRecordDaoInstanceFactory = historyRecordDaoFactory
			indexPrimaryType(historyRecordDaoInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(historyRecordDaoFactory)
			}
			org.koin.core.definition.KoinDefinition(this, historyRecordDaoInstanceFactory)

			val objDetectionDaoDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = ObjDetectionDao::class,
						qualifier = null,
						definition = { _ -> ObjDetectionDao() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val objDetectionDaoFactory = SingleInstanceFactory(objDetectionDaoDefinition)
			val objDetectionDaoInstanceFactory = objDetectionDaoFactory
			indexPrimaryType(objDetectionDaoInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(objDetectionDaoFactory)
			}
			org.koin.core.definition.KoinDefinition(this, objDetectionDaoInstanceFactory)

			val personAttributeDetDaoDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = PersonAttributeDetDao::class,
						qualifier = null,
						definition = { _ -> PersonAttributeDetDao() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val personAttributeDetDaoFactory = SingleInstanceFactory(personAttributeDetDaoDefinition)
			val personAttributeDetDaoInstanceFactory = personAttributeDetDaoFactory
			indexPrimaryType(personAttributeDetDaoInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(personAttributeDetDaoFactory)
			}
			org.koin.core.definition.KoinDefinition(this, personAttributeDetDaoInstanceFactory)

			val personBasicInfoDaoDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = PersonBasicInfoDao::class,
						qualifier = null,
						definition = { _ -> PersonBasicInfoDao() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val personBasicInfoDaoFactory = SingleInstanceFactory(personBasicInfoDaoDefinition)
			val personBasicInfoDaoInstanceFactory = personBasicInfoDaoFactory
			indexPrimaryType(personBasicInfoDaoInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(personBasicInfoDaoFactory)
			}
			org.koin.core.definition.KoinDefinition(this, personBasicInfoDaoInstanceFactory)

			// Its prepareForCreationAtStart branch, like those of the other DAOs, runs only when
			// the module is created with createdAtStart true.
			val recordCropPictureDaoDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = RecordCropPictureDao::class,
						qualifier = null,
						definition = { _ -> RecordCropPictureDao() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val recordCropPictureDaoFactory = SingleInstanceFactory(recordCropPictureDaoDefinition)
			val recordCropPictureDaoInstanceFactory = recordCropPictureDaoFactory
			indexPrimaryType(recordCropPictureDaoInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(recordCropPictureDaoFactory)
			}
			org.koin.core.definition.KoinDefinition(this, recordCropPictureDaoInstanceFactory)

			// ReidFeatureDao is the last of the nine DAO entries. None of them has secondary
			// types.
			val reidFeatureDaoDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = ReidFeatureDao::class,
						qualifier = null,
						definition = { _ -> ReidFeatureDao() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val reidFeatureDaoFactory = SingleInstanceFactory(reidFeatureDaoDefinition)
			val reidFeatureDaoInstanceFactory = reidFeatureDaoFactory
			indexPrimaryType(reidFeatureDaoInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(reidFeatureDaoFactory)
			}
			org.koin.core.definition.KoinDefinition(this, reidFeatureDaoInstanceFactory)

			// EventSourceUseCase is a single instance, unlike FetchEventListUseCase further down,
			// which is a factory. Any state it holds is shared by all of its callers.
			val eventSourceUseCaseDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = EventSourceUseCase::class,
						qualifier = null,
						definition = { _ -> EventSourceUseCase() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val eventSourceUseCaseFactory = SingleInstanceFactory(eventSourceUseCaseDefinition)
			val eventSourceUseCaseInstanceFactory = eventSourceUseCaseFactory
			indexPrimaryType(eventSourceUseCaseInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(eventSourceUseCaseFactory)
			}
			org.koin.core.definition.KoinDefinition(this, eventSourceUseCaseInstanceFactory)

			// The primary type is ImageFetchManagerClass itself, so lookups must use that exact
			// class name.
			val imageFetchManagerDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = ImageFetchManagerClass::class,
						qualifier = null,
						definition = { _ -> ImageFetchManagerClass() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val imageFetchManagerFactory = SingleInstanceFactory(imageFetchManagerDefinition)
			val imageFetchManagerInstanceFactory = imageFetchManagerFactory
			indexPrimaryType(imageFetchManagerInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(imageFetchManagerFactory)
			}
			// The image fetch manager is the second of six single instances bound to
			// CoroutineScope, after the device manager. The others are NotifyDelegateInternal,
			// P2PManagerInternal, AccountRepository and DeviceRepository.
			org.koin.core.definition.KoinDefinition(this, imageFetchManagerInstanceFactory).bind(
						CoroutineScope::class,
					)

			// EventDownloader gets no secondary type and is found only by its concrete class.
			val eventDownloaderDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = EventDownloader::class,
						qualifier = null,
						definition = { _ -> EventDownloader() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val eventDownloaderFactory = SingleInstanceFactory(eventDownloaderDefinition)
			val eventDownloaderInstanceFactory = eventDownloaderFactory
			indexPrimaryType(eventDownloaderInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(eventDownloaderFactory)
			}
			org.koin.core.definition.KoinDefinition(this, eventDownloaderInstanceFactory)

			val notifyDelegateInternalDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = NotifyDelegateInternal::class,
						qualifier = null,
						definition = { _ -> NotifyDelegateInternal() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val notifyDelegateInternalFactory = SingleInstanceFactory(notifyDelegateInternalDefinition)
			val notifyDelegateInternalInstanceFactory = notifyDelegateInternalFactory
			indexPrimaryType(notifyDelegateInternalInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(notifyDelegateInternalFactory)
			}
			// This is the third CoroutineScope binding. Asking for NotifyDelegateInternal by name
			// always reaches this instance, whatever the shared scope key resolves to.
			org.koin.core.definition.KoinDefinition(this, notifyDelegateInternalInstanceFactory).bind(
						CoroutineScope::class,
					)

			// P2PManagerInternal is a single instance, so all its callers share one object and
			// whatever state it keeps.
			val p2pManagerInternalDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = P2PManagerInternal::class,
						qualifier = null,
						definition = { _ -> P2PManagerInternal() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val p2pManagerInternalFactory = SingleInstanceFactory(p2pManagerInternalDefinition)
			val p2pManagerInternalInstanceFactory = p2pManagerInternalFactory
			indexPrimaryType(p2pManagerInternalInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(p2pManagerInternalFactory)
			}
			// This is the fourth unqualified CoroutineScope binding in this module.
			org.koin.core.definition.KoinDefinition(this, p2pManagerInternalInstanceFactory).bind(
						CoroutineScope::class,
					)

			val accountRepositoryDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = AccountRepository::class,
						qualifier = null,
						definition = { _ -> AccountRepository() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val accountRepositoryFactory = SingleInstanceFactory(accountRepositoryDefinition)
			val accountRepositoryInstanceFactory = accountRepositoryFactory
			indexPrimaryType(accountRepositoryInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(accountRepositoryFactory)
			}
			// AccountRepository is the fifth CoroutineScope binding. It is still reached by its
			// own class through the primary index.
			org.koin.core.definition.KoinDefinition(this, accountRepositoryInstanceFactory).bind(
						CoroutineScope::class,
					)

			val deviceRepositoryDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = DeviceRepository::class,
						qualifier = null,
						definition = { _ -> DeviceRepository() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val deviceRepositoryFactory = SingleInstanceFactory(deviceRepositoryDefinition)
			val deviceRepositoryInstanceFactory = deviceRepositoryFactory
			indexPrimaryType(deviceRepositoryInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(deviceRepositoryFactory)
			}
			// DeviceRepository is the sixth and last CoroutineScope binding.
			org.koin.core.definition.KoinDefinition(this, deviceRepositoryInstanceFactory).bind(
						CoroutineScope::class,
					)

			// Unlike the account and device repositories, HistoryRepository is bound to no extra
			// type.
			val historyRepositoryDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = HistoryRepository::class,
						qualifier = null,
						definition = { _ -> HistoryRepository() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val historyRepositoryFactory = SingleInstanceFactory(historyRepositoryDefinition)
			val historyRepositoryInstanceFactory = historyRepositoryFactory
			indexPrimaryType(historyRepositoryInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(historyRepositoryFactory)
			}
			org.koin.core.definition.KoinDefinition(this, historyRepositoryInstanceFactory)

			// ExchangeCryptoKey is one shared instance for the whole module. EcdhKeyFactory and
			// EncryptKeyFactoryImpl below, by contrast, give a fresh object on each lookup.
			val exchangeCryptoKeyDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = ExchangeCryptoKey::class,
						qualifier = null,
						definition = { _ -> ExchangeCryptoKey() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val exchangeCryptoKeyFactory = SingleInstanceFactory(exchangeCryptoKeyDefinition)
			val exchangeCryptoKeyInstanceFactory = exchangeCryptoKeyFactory
			indexPrimaryType(exchangeCryptoKeyInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(exchangeCryptoKeyFactory)
			}
			org.koin.core.definition.KoinDefinition(this, exchangeCryptoKeyInstanceFactory)

			// KmmP2PNotifierInternal is indexed by its own class only. It is not bound to
			// P2PNotifyListener; the P2P downloader below is the only entry bound to that type.
			val kmmP2PNotifierInternalDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = KmmP2PNotifierInternal::class,
						qualifier = null,
						definition = { _ -> KmmP2PNotifierInternal() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val kmmP2PNotifierInternalFactory = SingleInstanceFactory(kmmP2PNotifierInternalDefinition)
			val kmmP2PNotifierInternalInstanceFactory = kmmP2PNotifierInternalFactory
			indexPrimaryType(kmmP2PNotifierInternalInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(kmmP2PNotifierInternalFactory)
			}
			org.koin.core.definition.KoinDefinition(this, kmmP2PNotifierInternalInstanceFactory)

			// P2PDownloader is a single instance, so the object resolved as IDownloader and the
			// one resolved as P2PNotifyListener are the same object.
			val p2pDownloaderDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = P2PDownloader::class,
						qualifier = null,
						definition = { _ -> P2PDownloader() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val p2pDownloaderFactory = SingleInstanceFactory(p2pDownloaderDefinition)
			val p2pDownloaderInstanceFactory = p2pDownloaderFactory
			indexPrimaryType(p2pDownloaderInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(p2pDownloaderFactory)
			}
			// Both interfaces point at this one factory, so whichever type a caller asks for first
			// creates the instance, and later lookups by either type reuse it.
			org.koin.core.definition.KoinDefinition(this, p2pDownloaderInstanceFactory).binds(
						arrayOf(
							IDownloader::class,
							P2PNotifyListener::class,
						),
					)

			// Kind.Factory marks this entry as built anew on every request. Two lookups of
			// FetchEventListUseCase return two separate objects.
			val fetchEventListUseCaseDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = FetchEventListUseCase::class,
						qualifier = null,
						definition = { _ -> FetchEventListUseCase() },
						kind = Kind.Factory,
						secondaryTypes = emptyList(),
					)
			// FactoryInstanceFactory keeps no instance: each get runs the definition lambda again
			// and hands back the result.
			val fetchEventListUseCaseFactory = org.koin.core.instance.FactoryInstanceFactory(fetchEventListUseCaseDefinition)
			val fetchEventListUseCaseInstanceFactory = fetchEventListUseCaseFactory
			indexPrimaryType(fetchEventListUseCaseInstanceFactory)
			// Factory entries skip the created-at-start step. Eager creation applies only to
			// single instances, since there is nothing to keep for a factory.
			org.koin.core.definition.KoinDefinition(this, fetchEventListUseCaseInstanceFactory)

			// StationDataParser is a factory too, so no parser state carries from one lookup to
			// the next.
			val stationDataParserDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = StationDataParser::class,
						qualifier = null,
						definition = { _ -> StationDataParser() },
						kind = Kind.Factory,
						secondaryTypes = emptyList(),
					)
			val stationDataParserFactory = org.koin.core.instance.FactoryInstanceFactory(stationDataParserDefinition)
			val stationDataParserInstanceFactory = stationDataParserFactory
			indexPrimaryType(stationDataParserInstanceFactory)
			org.koin.core.definition.KoinDefinition(this, stationDataParserInstanceFactory)

			// EcdhKeyFactory is a factory entry. Each lookup makes a new key factory object, so
			// callers do not share one.
			val ecdhKeyFactoryDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = EcdhKeyFactory::class,
						qualifier = null,
						definition = { _ -> EcdhKeyFactory() },
						kind = Kind.Factory,
						secondaryTypes = emptyList(),
					)
			val ecdhKeyFactoryFactory = org.koin.core.instance.FactoryInstanceFactory(ecdhKeyFactoryDefinition)
			val ecdhKeyFactoryInstanceFactory = ecdhKeyFactoryFactory
			indexPrimaryType(ecdhKeyFactoryInstanceFactory)
			// A lookup by KVSaverOwner also runs this factory and returns a new EcdhKeyFactory
			// each time. It is the only entry bound to KVSaverOwner.
			org.koin.core.definition.KoinDefinition(this, ecdhKeyFactoryInstanceFactory).bind(
						KVSaverOwner::class,
					)

			// The implementation class is the primary type and the interface is added below. Both
			// keys reach the same non-caching factory.
			val encryptKeyFactoryImplDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = EncryptKeyFactoryImpl::class,
						qualifier = null,
						definition = { _ -> EncryptKeyFactoryImpl() },
						kind = Kind.Factory,
						secondaryTypes = emptyList(),
					)
			val encryptKeyFactoryImplFactory = org.koin.core.instance.FactoryInstanceFactory(encryptKeyFactoryImplDefinition)
			val encryptKeyFactoryImplInstanceFactory = encryptKeyFactoryImplFactory
			indexPrimaryType(encryptKeyFactoryImplInstanceFactory)
			// A lookup by EncryptKeyFactory yields a fresh EncryptKeyFactoryImpl on every call,
			// the same as asking for the implementation class directly.
			org.koin.core.definition.KoinDefinition(this, encryptKeyFactoryImplInstanceFactory).bind(
						EncryptKeyFactory::class,
					)

			// AccountNetApi goes back to a single instance. From here to the end, every entry is a
			// single instance with no secondary types.
			val accountNetApiDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = AccountNetApi::class,
						qualifier = null,
						definition = { _ -> AccountNetApi() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val accountNetApiFactory = SingleInstanceFactory(accountNetApiDefinition)
			val accountNetApiInstanceFactory = accountNetApiFactory
			indexPrimaryType(accountNetApiInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(accountNetApiFactory)
			}
			org.koin.core.definition.KoinDefinition(this, accountNetApiInstanceFactory)

			// StationDb is one shared instance for the module. Because of the module call above,
			// it is first built on its first lookup, not when Koin starts.
			val stationDbDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = StationDb::class,
						qualifier = null,
						definition = { _ -> StationDb() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val stationDbFactory = SingleInstanceFactory(stationDbDefinition)
			val stationDbInstanceFactory = stationDbFactory
			indexPrimaryType(stationDbInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(stationDbFactory)
			}
			org.koin.core.definition.KoinDefinition(this, stationDbInstanceFactory)

			// DeviceNetApi is registered the same way as AccountNetApi: one cached instance,
			// reached only by its own class.
			val deviceNetApiDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = DeviceNetApi::class,
						qualifier = null,
						definition = { _ -> DeviceNetApi() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val deviceNetApiFactory = SingleInstanceFactory(deviceNetApiDefinition)
			val deviceNetApiInstanceFactory = deviceNetApiFactory
			indexPrimaryType(deviceNetApiInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(deviceNetApiFactory)
			}
			org.koin.core.definition.KoinDefinition(this, deviceNetApiInstanceFactory)

			// GetDskDelegate is the last entry. It is a root-scope single instance with no
			// qualifier and is found only through its primary index.
			val getDskDelegateDefinition = BeanDefinition(
						scopeQualifier = ScopeRegistry.rootScopeQualifier,
						primaryType = GetDskDelegate::class,
						qualifier = null,
						definition = { _ -> GetDskDelegate() },
						kind = Kind.Singleton,
						secondaryTypes = emptyList(),
					)
			val getDskDelegateFactory = SingleInstanceFactory(getDskDelegateDefinition)
			val getDskDelegateInstanceFactory = getDskDelegateFactory
			indexPrimaryType(getDskDelegateInstanceFactory)
			if (_createdAtStart) {
				prepareForCreationAtStart(getDskDelegateFactory)
			}
			org.koin.core.definition.KoinDefinition(this, getDskDelegateInstanceFactory)
		}

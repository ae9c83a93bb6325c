package org.koin.ksp.generated

import com.galnolor.esiotkit.core.di.ESIotKitKoinModule
import org.koin.core.module.Module

/**
 * Module holding the kit's singleton definitions.
 */
public val com_galnolor_esiotkit_core_di_ESIotKitKoinModule: Module = org.koin.dsl.module {
  // Each single is built lazily on first request and then shared. Declaration order does not
  // matter, because dependencies are looked up when an instance is built, not when the module
  // loads.
  single(definition = ESIotDeviceManagerImplDefinition)
  single(definition = ESIotEventManagerImplDefinition)
  single(definition = PersonBasicInfoDaoDefinition)
  single(definition = RecordCropPictureDaoDefinition)
  single(definition = ReidFeatureDaoDefinition)
  single(definition = EventSourceUseCaseDefinition)
  single(definition = ImageFetchManagerClassDefinition)
  single(definition = EventDownloaderDefinition)
  single(definition = NotifyDelegateInternalDefinition)
  single(definition = P2PManagerInternalDefinition)
  single(definition = AccountRepositoryDefinition)
  single(definition = DeviceRepositoryDefinition)
}

/**
 * Module holding the kit's singleton definitions.
 */
public val ESIotKitKoinModule.`module`: Module get() = com_galnolor_esiotkit_core_di_ESIotKitKoinModule

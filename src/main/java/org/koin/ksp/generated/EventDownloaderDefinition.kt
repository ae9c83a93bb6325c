/*
 * Builds an EventDownloader for Koin from the HistoryRepository and DeviceRepository resolved in
 * the scope.
 */
package org.koin.ksp.generated

import com.galnolor.esiotkit.domain.event.video_downloader.EventDownloader
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.repository.HistoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventDownloaderDefinition : Function2<Scope, ParametersHolder, EventDownloader> {
	/**
	 * Both repositories are singles in the kit module, so the downloader shares the same instances
	 * that the event manager and the other components receive.
	 */
	override operator fun invoke(scope: Scope, it: ParametersHolder): EventDownloader = EventDownloader(scope.get(HistoryRepository::class, qualifier = null, parameters = null), scope.get(DeviceRepository::class, qualifier = null, parameters = null))
}

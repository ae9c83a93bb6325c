/*
 * Keeps the SDK session in step with the signed-in user. It watches the authentication flow on the
 * main dispatcher and passes each change to the user config's listener, clearing credentials when
 * authentication is lost. When a different user id is set, it tears down peer connections and
 * caches, then resets the scope and the dependency container.
 */
package com.galnolor.esiotkit.domain.repository

import com.galnolor.esiotkit.core.config.ESIotUserConfig
import com.galnolor.esiotkit.core.platform.getOrNull
import com.galnolor.esiotkit.core.platform.resetScopeAndKoin
import com.galnolor.esiotkit.data.account.local.AccountCache
import com.galnolor.esiotkit.data.account.remote.AccountNetApi
import com.galnolor.esiotkit.domain.p2p.P2PPingManager
import com.galnolor.esiotkit.network.client.appDomainAuthentication
import com.galnolor.esiotkit.p2p.client.PlatformP2PClient
import com.galnolor.esiotkit.support.userConfig
import com.galnolor.esiotkit.support.mainDispatcher
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.log.appLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import org.koin.core.annotation.Singleton
import kotlin.coroutines.CoroutineContext

@Singleton
class AccountRepository(
    private val accountApi: AccountNetApi,
) : CoroutineScope {
    override val coroutineContext: CoroutineContext = mainDispatcher

    init {
        // The collector starts in init, so it lives as long as this singleton. The listener hears
        // about a loss of authentication before logout runs.
        appDomainAuthentication.onEach { hasAuthentication ->
            userConfig.authenticationChangedReference.getOrNull()?.onAuthenticationChanged(hasAuthentication)
            if (hasAuthentication.not()) {
                logout()
            }
            appLogger.i("AccountRepository/appDomainAuthentication:$hasAuthentication")
        }.launchIn(this)
    }

    /**
     * runBlocking makes the caller wait until every teardown step and the reset have finished. A
     * repeated id returns at once, so setting "u1" twice resets only the first time.
     */
    fun setUserConfig(config: ESIotUserConfig) = runBlocking {
        if (AccountCache.cachedUserId == config.userId) {
            return@runBlocking
        }

        PlatformP2PClient.p2pDisconnectAll()
        P2PPingManager.clearAll()

        koin.get<DeviceRepository>().clearCache()
        // 清空上一个用户的历史事件
        if (config.userId.isNotEmpty()) {
            koin.get<HistoryRepository>().clearAll()
        }

        // The id is recorded before the reset, so a repeat call with the same id is a no-op.
        AccountCache.cachedUserId = config.userId

        resetScopeAndKoin()
    }

    fun logout() {
        userConfig.onAuthenticationChanged = null
        userConfig.authorization = ""
    }
}

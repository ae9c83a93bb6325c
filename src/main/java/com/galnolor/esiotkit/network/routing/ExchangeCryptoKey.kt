/*
 * Runs a key exchange with the server and lets concurrent callers share one exchange that is still
 * running. exchangeKey picks, under the mutex, either the running Deferred or a new one started in
 * defaultScope. It then awaits that Deferred outside the lock and clears the shared field
 * afterwards. The exchange resets the key factory with the preset key and sends a new client
 * public key. It updates the shared key only from a server key that is present. isExchanging and
 * awaitExchangeKey read the field without the mutex.
 */
package com.galnolor.esiotkit.network.routing

import com.galnolor.esiotkit.data.account.remote.AccountNetApi
import com.galnolor.esiotkit.network.model.ESResponse
import com.galnolor.esiotkit.network.model.ExchangeKeyRequest
import com.galnolor.esiotkit.network.util.EncryptKeyFactory
import com.galnolor.esiotkit.support.defaultScope
import com.galnolor.esiotkit.support.userConfig
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.annotation.Singleton

/**
 * 密钥交换
 */

@Singleton
internal class ExchangeCryptoKey(
    private val accountNetApi: AccountNetApi,
    private val encryptKeyFactory: EncryptKeyFactory,
) {

    private var deferred: Deferred<ESResponse<Unit>>? by atomic(null)

    private val mutex = Mutex()

    suspend fun exchangeKey(): ESResponse<Unit> {
        val exchangeDeferred = mutex.withLock {
            if (this.deferred != null &&
                this.deferred?.isActive == true && !this.deferred!!.isCompleted
            ) {
                this.deferred
            } else {
                createExchangeDeferred()
            }
        }
        // Awaiting outside the lock lets other callers join the same exchange meanwhile.
        val result = exchangeDeferred!!.await()
        resetDeferred(exchangeDeferred)
        return result
    }

    /**
     * 在defaultScope协程中执行密钥交换
     */
    private suspend fun createExchangeDeferred(): Deferred<ESResponse<Unit>> {
        val deferred = defaultScope.async {
            exchange()
        }
        this.deferred = deferred
        return deferred
    }

    /**
     * 执行密钥交换
     */
    private suspend fun exchange(): ESResponse<Unit> {
        encryptKeyFactory.reset(userConfig.presetKey)
        encryptKeyFactory.generateKeyIdent()
        val result = accountNetApi.exchangeKey(
            ExchangeKeyRequest(
                client_public_key = encryptKeyFactory.getEncryptAppPublishKey(),
            ),
        )
        if (result.isSuccess() && result.data?.server_public_key.isNullOrEmpty().not()) {
            val decode =
                encryptKeyFactory.decryptByAESCBC(userConfig.presetKey, result.data!!.server_public_key)
            encryptKeyFactory.updateShareKey(userConfig.presetKey, decode)
        }
        // Only the code and message are returned; the response data is dropped.
        return ESResponse(result.code, result.msg)
    }

    private suspend fun resetDeferred(deferred: Deferred<ESResponse<Unit>>) {
        // The identity check keeps a newer Deferred, created after this one finished, from being
        // cleared.
        mutex.withLock { if (this.deferred === deferred) this.deferred = null }
    }

    fun isExchanging(): Boolean = this.deferred?.isActive == true && this.deferred?.isCompleted == false

    suspend fun awaitExchangeKey() {
        deferred?.await()
    }

}

/*
 * Declares the account endpoints as suspend functions and provides one instance through Koin. Each
 * call POSTs its request object as the body to a path relative to the client's base URL and
 * returns the reply wrapped in ESResponse.
 */
package com.galnolor.esiotkit.data.account.remote

import com.galnolor.esiotkit.data.account.model.request.CreateVirtualUser
import com.galnolor.esiotkit.data.account.model.response.VirtualUser
import com.galnolor.esiotkit.network.client.ktorfitClient
import com.galnolor.esiotkit.network.model.ESResponse
import com.galnolor.esiotkit.network.model.ExchangeKeyRequest
import com.galnolor.esiotkit.network.model.ExchangeKeyResponse
import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.POST
import org.koin.core.annotation.Singleton

interface AccountNetApi {
    @POST("v1/app/account/key_exchange")
    suspend fun exchangeKey(@Body request: ExchangeKeyRequest): ESResponse<ExchangeKeyResponse>


    @POST("v1/cloud/account/create_user")
    suspend fun createUser(@Body request: CreateVirtualUser): ESResponse<VirtualUser>
}

/**
 * Koin singleton, so every injection shares the one implementation built from ktorfitClient.
 */
@Singleton
fun provideAccountNetApi(): AccountNetApi = ktorfitClient.createAccountNetApi()

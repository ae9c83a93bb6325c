/*
 * Implements AccountNetApi by sending each call as a Ktor POST through the Ktorfit client. Each
 * method builds a spec setting method, full URL and body, pairs it with type data for the expected
 * ESResponse, and passes both to suspendRequest. The ktorfitClient field must be set before any
 * call, or the lateinit read throws.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.galnolor.esiotkit.data.account.remote

import com.galnolor.esiotkit.data.account.model.request.CreateVirtualUser
import com.galnolor.esiotkit.data.account.model.response.VirtualUser
import com.galnolor.esiotkit.network.model.ESResponse
import com.galnolor.esiotkit.network.model.ExchangeKeyRequest
import com.galnolor.esiotkit.network.model.ExchangeKeyResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.Client
import de.jensklingenberg.ktorfit.internal.KtorfitClient
import de.jensklingenberg.ktorfit.internal.KtorfitService
import de.jensklingenberg.ktorfit.converter.TypeData
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

class _AccountNetApiImpl : AccountNetApi , KtorfitService {
	/**
	 * Supplies the baseUrl that prefixes each path and performs the request; setClient in
	 * createAccountNetApi assigns it.
	 */
	override lateinit var ktorfitClient: Client
	@Suppress("NAME_SHADOWING")
	override suspend fun createUser(request: CreateVirtualUser): ESResponse<VirtualUser> {
		val runReturn = suspend {  
			
			val _spec = fun HttpRequestBuilder.(){
					this.method = HttpMethod.parse("POST")
					this.url {
						// Plain string concatenation, so baseUrl needs its trailing slash: a base
						// of "api/" gives "api/v1/cloud/account/create_user", while "api" would
						// give "apiv1/cloud/account/create_user".
						takeFrom(this@_AccountNetApiImpl.ktorfitClient.baseUrl + "v1/cloud/account/create_user")
					}
					
						
							val _body = request
							if(_body == null) {
								this.body = NullBody
								this.bodyType = typeInfo<CreateVirtualUser>()
							} else if(_body is OutgoingContent) {
								this.body = _body
								this.bodyType = null
							} else {
								this.body = _body
								this.bodyType = typeInfo<CreateVirtualUser>()
							}
						
					
			}
		      // Type data of the response, keeping its generic arguments
		      val typeData = TypeData.createTypeData(
		          "com.galnolor.esiotkit.network.model.ESResponse<com.galnolor.esiotkit.`data`.account.model.response.VirtualUser>",
		          typeInfo<ESResponse<VirtualUser>>(),
		      )
		      
		      // The type string keeps VirtualUser as ESResponse's argument so the wrapped payload
		      // can be decoded, and !! turns a null result into a NullPointerException.
		      this@_AccountNetApiImpl.ktorfitClient.suspendRequest<ESResponse<VirtualUser>, ESResponse<VirtualUser>>(
		        typeData,
		        _spec
		      )!!
		    }
		return runReturn()
	}
	@Suppress("NAME_SHADOWING")
	override suspend fun exchangeKey(request: ExchangeKeyRequest): ESResponse<ExchangeKeyResponse> {
		val runReturn = suspend {  
			
			val _spec = fun HttpRequestBuilder.(){
					this.method = HttpMethod.parse("POST")
					this.url {
						takeFrom(this@_AccountNetApiImpl.ktorfitClient.baseUrl + "v1/app/account/key_exchange")
					}
					
						
							val _body = request
							if(_body == null) {
								this.body = NullBody
								this.bodyType = typeInfo<ExchangeKeyRequest>()
							} else if(_body is OutgoingContent) {
								this.body = _body
								this.bodyType = null
							} else {
								this.body = _body
								this.bodyType = typeInfo<ExchangeKeyRequest>()
							}
						
					
			}
		      // Type data of the response, keeping its generic arguments
		      val typeData = TypeData.createTypeData(
		          "com.galnolor.esiotkit.network.model.ESResponse<com.galnolor.esiotkit.network.model.ExchangeKeyResponse>",
		          typeInfo<ESResponse<ExchangeKeyResponse>>(),
		      )
		      
		      // Callers get either a decoded ESResponse or an exception, never null, because of
		      // the !! here.
		      this@_AccountNetApiImpl.ktorfitClient.suspendRequest<ESResponse<ExchangeKeyResponse>, ESResponse<ExchangeKeyResponse>>(
		        typeData,
		        _spec
		      )!!
		    }
		return runReturn()
	}
}

/**
 * Wraps this Ktorfit in a KtorfitClient and sets it before returning, so the lateinit field is
 * ready for the first call.
 */
public fun Ktorfit.createAccountNetApi(): AccountNetApi = _AccountNetApiImpl().apply { setClient(KtorfitClient(this@createAccountNetApi)) }

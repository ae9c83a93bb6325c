package com.bravara.hubcams.m2m

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.bravara.hubcams.m2m.repositories.interfaces.BillingApiService
import com.telvilix.App
import com.telvilix.network.remote.SharedHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.telvilix.R
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object M2MService {

    /**
     * The M2M server's root, from the setting M2MRequest reads: the system property telvilix.m2m.url
     * when set, else the string resource m2m_base_url. Runs and tests point it at the server they use.
     */
    @JvmStatic
    val baseUrl: String
        get() = (System.getProperty("telvilix.m2m.url")?.takeIf { it.isNotEmpty() }
            ?: App.getInstance().getString(R.string.m2m_base_url)).toHttpUrl().resolve("/")!!.toString()

    /**
     * Timeouts are 10 s to connect and 60 s to read. Each call builds a fresh client.
     */
    private fun getHttpClient(): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
        // Allows modern TLS versions, and plain HTTP when the configured server address uses it.
        val connectionSpec = listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)
        clientBuilder.connectionSpecs(connectionSpec)
        // Rewrites every request to the API host and adds the common headers
        val headerInterceptor = fun(chain: Interceptor.Chain): Response {
            var request = chain.request()
            // Host, scheme and port are replaced on every request by the setting's, so only the path
            // and query from Retrofit's URL survive.
            val server = baseUrl.toHttpUrl()
            val url: HttpUrl = request.url.newBuilder()
                .host(server.host)
                .scheme(server.scheme)
                .port(server.port)
                .build()
            val builder: Request.Builder = request.newBuilder()
            val headersBuilder: Headers.Builder =
                Headers.Builder().add("User-Agent", App.sUserAgent)
                    .add("Accept", "application/json")
                    .add(
                        "Authorization",
                        "Bearer " + SharedHttpClient.getInstance().maybeRefreshToken()
                    )
            headersBuilder.add("Accept-Language", Locale.getDefault().language)
            // This replaces all headers on the incoming request, so headers set on the call itself
            // are not sent.
            request = builder.headers(headersBuilder.build())
                .method(request.method, request.body)
                .url(url)
                .build()
            return chain.proceed(request)
        }
        clientBuilder.addInterceptor(headerInterceptor)
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return clientBuilder.build()
    }

    private fun getRetrofit(): Retrofit {
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        return Retrofit.Builder()
            .client(getHttpClient())
            .baseUrl(baseUrl)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    /**
     * Each call creates a new Retrofit and OkHttp client.
     */
    fun getBillingApiService(): BillingApiService = getRetrofit().create(BillingApiService::class.java)
}

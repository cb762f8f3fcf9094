/*
 * Builds the Retrofit implementation of ServiceApi, using Gson for conversion, RxJava2 call
 * adapters and the OkHttpClient bound under the ServiceHttpClient qualifier. Every get() assembles
 * a new Retrofit instance. The base URL is chosen by build flags.
 */
package ru.brirolor.mercury.di.provider

import com.google.gson.Gson

import javax.inject.Provider

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import ru.brirolor.mercury.BuildConfig
import ru.brirolor.mercury.di.qualifier.ServiceHttpClient
import ru.brirolor.mercury.network.ServiceApi

class ServiceApiProvider(
        private val gson: Gson,
        @ServiceHttpClient private val okHttpClient: OkHttpClient
) : Provider<ServiceApi> {

    override fun get(): ServiceApi {
        val endpoint = createEndpoint()
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(endpoint)
                .build()
                .create(ServiceApi::class.java)
    }

    /**
     * STAGING is checked first, so it wins if both flags are true. When neither flag is set, get()
     * throws NotImplementedError and no ServiceApi can be created. Both URLs end in a slash
     * because Retrofit rejects a base URL without one.
     */
    private fun createEndpoint(): String {
        return when {
            BuildConfig.STAGING -> "https://api-staging.service.example/mercury/"
            BuildConfig.RELEASE -> "https://api.service.example/mercury/"
            else -> throw NotImplementedError("Unexpected build config type: release")
        }
    }

    companion object
}

/*
 * Creates a Retrofit OpenIdApi on the shared OkHttpClient and Gson, with RxJava2 call adapters and
 * a base URL chosen by environment.
 */
package ru.brirolor.auth.di

import com.google.gson.Gson

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import ru.brirolor.auth.config.AuthEnvironment
import ru.brirolor.auth.network.OpenIdApi

internal class OpenIdApiProvider(
    private val environment: AuthEnvironment,
    private val okHttpClient: OkHttpClient,
    private val gson: Gson
) {
    fun get(): OpenIdApi = Retrofit.Builder()
        .baseUrl(createEndpoint())
        .client(okHttpClient)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(OpenIdApi::class.java)

    /**
     * The when has no else branch, so a new AuthEnvironment value will not compile here until it
     * has an endpoint.
     */
    private fun createEndpoint(): String = when (environment) {
        AuthEnvironment.Staging -> STAGING_ENDPOINT
        AuthEnvironment.Production -> PRODUCTION_ENDPOINT
    }

    companion object {
        private const val STAGING_ENDPOINT = "https://identity.staging.example/"
        private const val PRODUCTION_ENDPOINT = "https://identity.example/"
    }
}

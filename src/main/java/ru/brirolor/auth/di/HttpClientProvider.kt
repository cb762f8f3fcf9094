/*
 * Builds an OkHttpClient with fixed read, write and connect timeouts and adds the given
 * interceptors as network interceptors in collection order. Only the Staging environment also
 * calls configureSSLFactoryForTesting on the builder.
 */
package ru.brirolor.auth.di

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import ru.brirolor.auth.config.AuthEnvironment
import ru.brirolor.network.extensions.configureSSLFactoryForTesting

internal class HttpClientProvider(
    private val environment: AuthEnvironment,
    private val interceptors: Collection<Interceptor>
) {
    fun get(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)

        interceptors.forEach(builder::addNetworkInterceptor)

        if (environment == AuthEnvironment.Staging) {
            builder.configureSSLFactoryForTesting()
        }

        return builder.build()
    }
}

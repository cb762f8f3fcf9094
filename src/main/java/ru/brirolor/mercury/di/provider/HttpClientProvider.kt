/*
 * Builds a new OkHttpClient on every get() by passing a fresh builder through configureHttpClient.
 * Subclasses add settings by overriding that hook and calling super first. Debug and staging
 * builds get the testing SSL factory, and only debug builds add introspection and body logging.
 */
package ru.brirolor.mercury.di.provider

import java.util.concurrent.TimeUnit

import javax.inject.Provider

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import ru.brirolor.mercury.App
import ru.brirolor.mercury.analytics.IntrospectionClient
import ru.brirolor.network.extensions.configureSSLFactoryForTesting

open class HttpClientProvider: Provider<OkHttpClient> {

    /**
     * Marked final so subclasses can change only the configuration step, never the way the client
     * is built.
     */
    final override fun get() = configureHttpClient(OkHttpClient.Builder()).build()

    protected open fun configureHttpClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Only the read timeout is changed; the connect and write timeouts keep the OkHttp builder
        // defaults.
        builder.readTimeout(30L, TimeUnit.SECONDS)

        if (App.Environment.isDebug || App.Environment.isStaging) {
            builder.configureSSLFactoryForTesting()
        }

        if (App.Environment.isDebug) {
            builder.addNetworkInterceptor(IntrospectionClient.networkInterceptor)
            // A plain interceptor sees each call once at the application level, while network
            // interceptors sit closer to the wire.
            builder.addInterceptor(createLoggingInterceptor())
        }

        return builder
    }

    private fun createLoggingInterceptor(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        // BODY logs headers and full request and response bodies, which is why it is limited to
        // debug builds.
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        return interceptor
    }
}

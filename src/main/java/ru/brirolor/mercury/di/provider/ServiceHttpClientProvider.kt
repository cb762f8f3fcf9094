/*
 * Adds authentication to the base client setup. The base timeout, SSL and debug interceptors are
 * applied first. Then AuthAuthenticator, which OkHttp calls on 401 responses, and AuthInterceptor
 * as a network interceptor are added.
 */
package ru.brirolor.mercury.di.provider

import okhttp3.OkHttpClient

import ru.brirolor.auth.network.AuthAuthenticator
import ru.brirolor.auth.network.AuthInterceptor

class ServiceHttpClientProvider: HttpClientProvider() {

    override fun configureHttpClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Calling super first places AuthInterceptor after any debug introspection interceptor in
        // the network chain.
        return super.configureHttpClient(builder).apply {
            authenticator(AuthAuthenticator())
            addNetworkInterceptor(AuthInterceptor())
        }
    }
}

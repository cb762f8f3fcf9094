/*
 * Registers the networking dependencies. It binds one shared Gson and two separate OkHttpClient
 * singletons told apart by the ApiHttpClient and ServiceHttpClient qualifiers. It also binds the
 * ServiceApi produced by its provider and the API key provider used by authentication.
 */
package ru.brirolor.mercury.di.module

import com.google.gson.Gson

import okhttp3.OkHttpClient

import ru.brirolor.mercury.di.provider.AuthApiKeyProvider
import ru.brirolor.mercury.di.provider.HttpClientProvider
import ru.brirolor.mercury.di.provider.ServiceApiProvider
import ru.brirolor.mercury.di.provider.ServiceHttpClientProvider
import ru.brirolor.mercury.di.qualifier.ApiHttpClient
import ru.brirolor.mercury.di.qualifier.ServiceHttpClient
import ru.brirolor.mercury.network.ServiceApi

import toothpick.config.Module

class ServerModule : Module() {

  init {
    bind(Gson::class.java).toInstance(Gson())
    // Named bindings are separate from unnamed ones. An injection point must carry the matching
    // qualifier to get this client; a plain OkHttpClient request matches neither client.
    bind(OkHttpClient::class.java)
        .withName(ApiHttpClient::class.java)
        .toProvider(HttpClientProvider::class.java)
        .providesSingleton()
    bind(OkHttpClient::class.java)
        .withName(ServiceHttpClient::class.java)
        .toProvider(ServiceHttpClientProvider::class.java)
        .providesSingleton()
    bind(ServiceApi::class.java)
        .toProvider(ServiceApiProvider::class.java)
        .providesSingleton()
    // Bound as an ordinary class singleton, so AuthManagerProvider receives it as a constructor
    // dependency and calls get() itself.
    bind(AuthApiKeyProvider::class.java).singleton()
  }
}

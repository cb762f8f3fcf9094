/*
 * Builds the Retrofit AuthApi for the chosen environment, sending requests through the supplied
 * OkHttpClient and exposing calls as RxJava2 types; each get call builds a new Retrofit instance.
 */
package ru.brirolor.auth.di

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ru.brirolor.auth.config.AuthEnvironment
import ru.brirolor.auth.network.AuthApi

/**
 * Провайдер для создания Retrofit-клиента.
 */
internal class AuthApiProvider(
  private val environment: AuthEnvironment,
  private val okHttpClient: OkHttpClient,
  private val gson: Gson
) {

  fun get(): AuthApi {
    // Retrofit tries converters in the order they are added, so plain String bodies are handled by
    // the scalars converter before Gson is asked.
    val retrofit = Retrofit.Builder()
      .baseUrl(createEndpoint())
      .client(okHttpClient)
      .addConverterFactory(ScalarsConverterFactory.create())
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build()
    return retrofit.create(AuthApi::class.java)
  }

  private fun createEndpoint(): String {
    return when (environment) {
      AuthEnvironment.Staging -> "https://api.test-auth.example/"
      AuthEnvironment.Production -> "https://api.auth.example/"
    }
  }
}

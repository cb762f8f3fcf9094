/*
 * Builds the Retrofit-based ChatHttpApi against the environment's HTTP endpoint, converting bodies
 * with Gson and returning RxJava2 types. createHttpClient gives Retrofit an OkHttp client with the
 * same timeouts as the websocket client, and ChatInterceptor is always added ahead of the caller's
 * interceptors. Each get() call creates a new client and API.
 */
package ru.brirolor.chat.di

import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.brirolor.chat.ChatEnvironment
import ru.brirolor.chat.network.ChatHttpApi
import ru.brirolor.chat.network.ChatInterceptor

/**
 * Провайдер подключения к сервису в зависимости от окружения
 *
 * @property environment окружение пользователя
 * @property interceptors коллекция пользовательских перехватчиков запросов
 */
internal class ChatHttpApiProvider(
    private val environment: ChatEnvironment,
    private val interceptors: Collection<Interceptor>
) {

    /**
     * Создание подключения
     *
     * @return возвращает подключение
     */
    fun get(): ChatHttpApi {
        // Retrofit's build() rejects a base URL whose path does not end in a slash, so
        // httpEndpoint must keep that form.
        return Retrofit
            .Builder()
            .baseUrl(environment.httpEndpoint)
            .client(createHttpClient(interceptors))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create()
            )
            .build()
            .create(ChatHttpApi::class.java)
    }

    private fun createHttpClient(interceptors: Collection<Interceptor>): OkHttpClient {

        // ChatInterceptor is registered first, so it sees each outgoing request before the
        // caller's interceptors and sees the response after them.
        return OkHttpClient
            .Builder()
            .readTimeout(30, SECONDS)
            .writeTimeout(20, SECONDS)
            .connectTimeout(20, SECONDS)
            .addNetworkInterceptor(ChatInterceptor())
            .apply {
                interceptors.forEach {
                    addNetworkInterceptor(it)
                }
            }
            .build()
    }

}

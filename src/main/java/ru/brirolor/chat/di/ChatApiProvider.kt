/*
 * Builds the WebSocket client for ChatApi from the environment's websocket endpoint. get() makes
 * the shared connectivity object the Scarlet lifecycle, so it governs when the socket is open, and
 * plugs in Gson message adapters and RxJava2 stream adapters. createWebSocketFactory supplies the
 * OkHttp client with fixed timeouts and the caller's interceptors. Each get() call builds a new
 * client and a new ChatApi.
 */
package ru.brirolor.chat.di

import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.messageadapter.gson.GsonMessageAdapter
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import ru.brirolor.chat.ChatEnvironment
import ru.brirolor.chat.network.ChatApi
import ru.brirolor.chat.network.ChatConnectivity

/**
 * Провайдер подключения к сервису в зависимости от окружения
 *
 * @property environment окружение пользователя
 * @property connectivity состояние связи и API для работы с событиями сервиса
 * @property interceptors коллекция пользовательских перехватчиков запросов
 */
internal class ChatApiProvider(
    private val environment: ChatEnvironment,
    private val connectivity: ChatConnectivity,
    private val interceptors: Collection<Interceptor>
) {
    /**
     * Создание подключения
     *
     * @return возвращает подключение
     */
    fun get(): ChatApi {
        // Scarlet connects only while the given lifecycle is in its started state, so connectivity
        // controls when ChatApi is live.
        return Scarlet
            .Builder()
        .lifecycle(connectivity)
        .webSocketFactory(createWebSocketFactory(environment.websocketEndpoint, interceptors))
            .addMessageAdapterFactory(GsonMessageAdapter.Factory())
            .addStreamAdapterFactory(RxJava2StreamAdapterFactory())
            .build()
            .create(ChatApi::class.java)

    }

    /**
     * Reads time out after 30 s; writes and connects after 20 s.
     */
    private fun createWebSocketFactory(endpoint: String, interceptors: Collection<Interceptor>)
            : WebSocket.Factory {

        return OkHttpClient
            .Builder()
            .readTimeout(30, SECONDS)
            .writeTimeout(20, SECONDS)
            .connectTimeout(20, SECONDS)
            .apply {
                // Interceptors are added in the collection's iteration order; an empty collection
                // adds none.
                interceptors.forEach {
                    addNetworkInterceptor(it)
                }
            }
            .build()
            .newWebSocketFactory(endpoint)

    }
}

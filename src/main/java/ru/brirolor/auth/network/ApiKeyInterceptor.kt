/*
 * An OkHttp interceptor that sets the X-Kontur-Apikey header to the fixed key given at
 * construction on every request it sees. Any earlier value for that header is replaced.
 */
package ru.brirolor.auth.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * OkHttp Interceptor который добавляет в каждый запрос заголовок с api ключом.
 */
class ApiKeyInterceptor(
    private val apiKey: String
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        val newRequest = configureRequestBuilder(requestBuilder).build()
        return chain.proceed(newRequest)
    }

    private fun configureRequestBuilder(requestBuilder: Request.Builder): Request.Builder =
        requestBuilder.header("X-Kontur-Apikey", apiKey)
}

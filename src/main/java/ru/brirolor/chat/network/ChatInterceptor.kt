/*
 * OkHttp interceptor that sets an Authorization header on every outgoing request. The value is
 * built from the session details of the shared ChatScope instance, read anew on each request, so a
 * changed session applies from the next call.
 */
package ru.brirolor.chat.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import ru.brirolor.chat.di.ChatScope
import ru.brirolor.chat.entity.SessionDetails

internal class ChatInterceptor : Interceptor {

    /**
     * A getter rather than a stored field, so ChatScope.instance is looked up on each access.
     */
    private val scope: ChatScope
        get() = ChatScope.instance

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        val request = configureRequestBuilder(requestBuilder).build()
        return chain.proceed(request)
    }

    private fun configureRequestBuilder(requestBuilder: Request.Builder): Request.Builder {
        // header() replaces any existing Authorization value instead of adding a second one.
        return requestBuilder.header("Authorization", createHeaderValue(scope.contextProvider.sessionDetails))
    }

    private fun createHeaderValue(details: SessionDetails): String {
        // Default sessions use the auth.sid scheme with the session id; OpenId sessions send a
        // Bearer token.
        return when (details) {
            is SessionDetails.Default -> "auth.sid ${details.sessionId}"
            is SessionDetails.OpenId -> "Bearer ${details.accessToken}"
        }
    }
}

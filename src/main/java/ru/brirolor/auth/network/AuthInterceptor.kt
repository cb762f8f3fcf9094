/*
 * For each request, reads the current SessionDetails from the AuthScope singleton and sets an
 * Authorization header whose scheme depends on the session subtype. No refresh happens here, so
 * the header carries whatever token is currently stored.
 */
package ru.brirolor.auth.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.entity.SessionDetails

/**
 * OkHttp Interceptor который добавляет в каждый запрос заголовок с токеном авторизации.
 */
open class AuthInterceptor : Interceptor {

    /**
     * The getter runs on every access, so the current AuthScope instance is looked up again for
     * each request.
     */
    private val scope: AuthScope get() = AuthScope.getInstance()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val requestBuilder = originRequest.newBuilder()
        // This is read synchronously on the OkHttp thread, once per request.
        val sessionDetails = scope.authInteractor.getSessionDetails()

        val newRequest = configureRequestBuilder(requestBuilder, sessionDetails).build()
        return chain.proceed(newRequest)
    }

    /**
     * header() replaces any existing Authorization value, and subclasses can override this to add
     * more headers.
     */
    protected open fun configureRequestBuilder(requestBuilder: Request.Builder, sessionDetails: SessionDetails): Request.Builder =
        requestBuilder
            .header("Authorization", createHeaderValue(sessionDetails))

    /**
     * For example, OpenId with token "t" gives "Bearer t", and Default with the same token gives
     * "auth.sid t".
     */
    private fun createHeaderValue(details: SessionDetails): String = when (details) {
        is SessionDetails.Default -> "auth.sid ${details.authToken}" // используем схему с auth.sid токеном
        is SessionDetails.OpenId -> "Bearer ${details.authToken}" // используем схему c Bearer токеном
    }
}

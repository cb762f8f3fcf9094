package ru.brirolor.auth.network

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.entity.SessionDetails

/**
 * OkHttp Authenticator который вызывается в случае неудачи аутентификации и производит обновление токена.
 * Если сессия можно продлить то новый токен будет добавлен в заголовок запроса и он будет выполнен еще раз.
 */
open class AuthAuthenticator : Authenticator {

    /**
     * The scope is looked up on every access, never cached in this object.
     */
    private val scope: AuthScope get() = AuthScope.getInstance()

    /**
     * Returning null makes OkHttp give up and return the failed response. A non-null request is
     * retried with the refreshed token.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        val sessionDetails = getRefreshedSessionOrEmpty()
        return if (sessionDetails != null) {
            val requestBuilder = response.request().newBuilder()

            configureRequestBuilder(requestBuilder, sessionDetails).build()
        } else {
            null
        }
    }

    protected open fun configureRequestBuilder(requestBuilder: Request.Builder, sessionDetails: SessionDetails): Request.Builder =
        requestBuilder
            .header("Authorization", createHeaderValue(sessionDetails))

    private fun getRefreshedSessionOrEmpty(): SessionDetails? {
        return try {
            // Blocks the OkHttp thread until the refresh finishes or fails.
            scope.authInteractor.refreshSession().blockingGet()
        } catch (e: Exception) {
            createActualError(e)?.also(scope.dataErrorHandler::handle)
            null
        }
    }

    // для корректного выхода из Single.blockingGet()
    private fun createActualError(e: Exception): Throwable? = if (e is RuntimeException) {
        when (e.cause) {
            is InterruptedException -> null
            else -> e.cause ?: e
        }
    } else {
        e
    }

    /**
     * Keep in sync with AuthInterceptor so retried requests use the same scheme.
     */
    private fun createHeaderValue(details: SessionDetails): String = when (details) {
        is SessionDetails.Default -> "auth.sid ${details.authToken}" // используем схему с auth.sid токеном
        is SessionDetails.OpenId -> "Bearer ${details.authToken}" // используем схему c Bearer токеном
    }
}

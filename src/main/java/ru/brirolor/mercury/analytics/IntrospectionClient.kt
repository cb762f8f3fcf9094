/*
 * No-op introspection: init does nothing, and the interceptor throws IllegalStateException
 * whenever it handles a request.
 */
package ru.brirolor.mercury.analytics

import android.content.Context
import okhttp3.Interceptor

object IntrospectionClient {

    val networkInterceptor: Interceptor = Interceptor {
        error("Unexpected release call")
    }

    fun init(context: Context) {}
}

/*
 * Classifies failures by exception type and by the HTTP status in Retrofit's HttpException, and
 * reads a trace header from a failed response. Every helper accepts a null receiver and then gives
 * false or an empty string.
 */
package ru.brirolor.mercury.extensions

import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

import kotlin.ranges.IntRange

import retrofit2.HttpException

fun Throwable?.isNetworkError(): Boolean {
    // Any HttpException counts as a network error whatever its status, alongside every
    // IOException.
    return this is IOException || this is HttpException
}

fun Throwable?.isConnectionError(): Boolean {
    return this is UnknownHostException
            || this is SocketTimeoutException
            || this is SSLException
            || this is SocketException
}

val Throwable?.isHttpUnauthorized: Boolean
    get() {
        return isHttpExceptionCode(401)
    }

val Throwable?.isHttpInternalError: Boolean
    get() {
        // Covers statuses 500 through 504 inclusive.
        return isHttpExceptionCodeRange(500..504)
    }

val Throwable?.isHttpForbidden: Boolean
    get() {
        return isHttpExceptionCode(403)
    }

fun Throwable?.isHttpExceptionCode(code: Int): Boolean {
    return this is HttpException && this.code() == code
}

private fun Throwable?.isHttpExceptionCodeRange(codeRange: IntRange): Boolean {
    return this is HttpException && this.code() in codeRange
}

val Throwable?.httpExceptionTraceId: String
    get() {
        return getHttpExceptionHeader("x-kontur-trace-id")
    }

private fun Throwable?.getHttpExceptionHeader(name: String): String {
    // A missing header, a non-HTTP error and any exception while reading the headers all give an
    // empty string.
    return try {
        (this as? HttpException)?.response()?.headers()?.get(name) ?: ""
    } catch (ignored: Exception) {
        ""
    }
}

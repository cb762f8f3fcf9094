/*
 * Inspects Retrofit HttpException failures: code checks return false for any other throwable, and
 * the error body is read as text.
 */
package ru.brirolor.auth.extensions

import retrofit2.HttpException

internal fun Throwable.isHttpServerError() = isHttpExceptionCode(500)

internal fun Throwable.isHttpUnauthorized() = isHttpExceptionCode(401)

internal fun Throwable.isHttpForbidden() = isHttpExceptionCode(403)

internal fun Throwable.isHttpBadRequest() = isHttpExceptionCode(400)

/**
 * True only for an HttpException whose code matches, e.g. a 404 gives false for isHttpBadRequest.
 */
internal fun Throwable.isHttpExceptionCode(code: Int): Boolean =
    this is HttpException && this.code() == code

internal val Throwable.httpExceptionMessage: String get() {
    if (this is HttpException) {
        try {
            // Reads a buffered copy of the error body; a null body or any exception yields an
            // empty string.
            return this.response()?.errorBody()?.copy()?.string() ?: ""
        } catch (ignore: Exception) {
            // do nothing
        }
    }
    return ""
}

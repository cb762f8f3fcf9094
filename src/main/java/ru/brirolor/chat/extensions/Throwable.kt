package ru.brirolor.chat.extensions

import java.io.FileNotFoundException

import kotlin.io.FileSystemException
import kotlin.io.NoSuchFileException
import kotlin.ranges.IntRange

import retrofit2.HttpException

/**
 * Проверить, что переданное исключение является ошибкой файловой в системе.
 */
fun isFileSystemError(e: Throwable?): Boolean = e is FileSystemException

/**
 * Проверить, что переданное исключение является ошибкой отсутствия файла в системе.
 */
fun isFileNotFoundError(e: Throwable?): Boolean {
    // Accepts both the java.io and kotlin.io missing-file exceptions. NoSuchFileException also
    // passes isFileSystemError.
    return e is FileNotFoundException || e is NoSuchFileException
}

/**
 * Проверить, что переданное исключение является 401 ошибкой, обозначающей, что пользователь не авторизован.
 */
fun isHttpUnauthorized(e: Throwable?): Boolean = isHttpExceptionCode(e, 401)

/**
 * Проверить, что переданное исключение является внутренней 5XX ошибкой.
 */
fun isHttpInternalError(e: Throwable?): Boolean {
    // Only 500 through 504 inclusive count; 505 and higher return false.
    return isHttpExceptionCodeRange(e, 500..504)
}

private fun isHttpExceptionCode(e: Throwable?, code: Int): Boolean {
    // A null or non-HTTP throwable yields false.
    return e is HttpException && e.code() == code
}

private fun isHttpExceptionCodeRange(e: Throwable?, range: IntRange): Boolean {
    return e is HttpException && e.code() in range
}

package ru.brirolor.mercury.entity

/**
 * A value that may be absent, where Rx streams can't carry a null.
 */
sealed class MaybeResult<T> {

    class Empty<T> : MaybeResult<T>()

    data class Success<T>(val value: T) : MaybeResult<T>()
}

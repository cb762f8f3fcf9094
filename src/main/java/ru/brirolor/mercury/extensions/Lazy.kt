/*
 * Creates a lazy value whose initializer runs without any locking.
 */
package ru.brirolor.mercury.extensions

fun <T> lazily(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

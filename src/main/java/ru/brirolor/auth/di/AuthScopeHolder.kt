/*
 * Keeps one lazily created instance: createInstance builds it on the first call and drops the
 * creator, and later arguments are ignored.
 */
package ru.brirolor.auth.di

internal open class AuthScopeHolder<in A, out T>(creator: (A) -> T) {
    private var instance: T? = null

    private var creator: ((A) -> T)? = creator

    fun getInstance(): T = instance!!

    fun createInstance(arg: A): T {
        if (instance == null) {
            instance = creator!!(arg)
            creator = null
        }
        return instance!!
    }
}

/*
 * Javax qualifier that separates bindings of the same type; a bare @Retention defaults to runtime.
 */
package ru.brirolor.mercury.di.qualifier

import javax.inject.Qualifier

@Qualifier
@Retention
annotation class ApiHttpClient

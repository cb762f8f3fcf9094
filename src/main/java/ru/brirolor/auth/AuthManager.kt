/*
 * Declares the public contract for starting sign-in, signing out, and reading the current user's
 * identity and token.
 */
package ru.brirolor.auth

import android.app.Activity

import ru.brirolor.auth.config.AuthMode

interface AuthManager {

    fun init()

    fun authorize(activity: Activity, initialAuthMode: AuthMode? = null)

    fun unauthorize()

    val userId: String

    val authToken: String

    val isAuthorized: Boolean
}

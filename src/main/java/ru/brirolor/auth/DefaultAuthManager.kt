/*
 * Implements AuthManager by opening MainActivity for sign-in and passing sign-out and every state
 * query to the auth interactor inside the AuthScope singleton. init must be called first because
 * it creates that scope from the config. Every other member looks the scope up again on each
 * access, so each one relies on init having run.
 */
package ru.brirolor.auth

import android.app.Activity
import android.content.Intent

import com.jakewharton.threetenabp.AndroidThreeTen

import ru.brirolor.auth.config.AuthConfig
import ru.brirolor.auth.config.AuthMode
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.presentation.main.MainActivity
import ru.brirolor.secure.SecureCallback

internal class DefaultAuthManager(
    private val config: AuthConfig
) : AuthManager {

    // region Lifecycle

    override fun init() {
        AndroidThreeTen.init(config.application)
        AuthScope.createInstance(config)
        initSecureCallback()
        // Runs last because it reads migrations through the scope created two lines above.
        initMigrations()
    }

    // endregion

    // region Authorization

    override fun authorize(context: Activity, initialAuthMode: AuthMode?) {
        context.startActivity(getAuthorizeIntent(context, initialAuthMode))
    }

    fun getAuthorizeIntent(
        context: Activity,
        initialAuthMode: AuthMode?
    ): Intent {
        return MainActivity.getStartIntent(context, initialAuthMode)
    }

    override fun unauthorize() {
        scope.authInteractor.unauthorize()
    }

    // endregion

    // region State

    override val isAuthorized: Boolean
        get() = scope.authInteractor.isAuthorized()

    override val userId: String
        get() = scope.authInteractor.getUserId()

    override val authToken: String
        get() = scope.authInteractor.getAuthToken()

    // endregion

    // region Helpers

    internal val scope: AuthScope
        get() = AuthScope.getInstance()

    private fun initSecureCallback() {
        // The anonymous object overrides nothing, so only the members SecureCallback itself
        // supplies take effect.
        config.secureManager.setSecureCallback(object : SecureCallback {})
    }

    private fun initMigrations() {
        scope.migrations.migrateIfRequired()
    }

    // endregion
}

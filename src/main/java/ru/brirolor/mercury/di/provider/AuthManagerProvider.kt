/*
 * Builds the DefaultAuthManager from an AuthConfig. The config holds the injected application,
 * preferences and API key, plus an environment and HTTP interceptors chosen from build flags.
 * Three small adapters complete it: auth errors go to Timber, a successful login opens
 * MainActivity, and the logged-in user's id and login go to Analytics.
 */
package ru.brirolor.mercury.di.provider

import android.app.Activity
import android.app.Application

import javax.inject.Provider

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

import ru.brirolor.auth.AuthManager
import ru.brirolor.auth.DefaultAuthManager
import ru.brirolor.auth.config.AuthAnalytics
import ru.brirolor.auth.config.AuthCallback
import ru.brirolor.auth.config.AuthConfig
import ru.brirolor.auth.config.AuthEnvironment
import ru.brirolor.auth.config.AuthLogger
import ru.brirolor.auth.config.AuthMode
import ru.brirolor.auth.config.AuthType
import ru.brirolor.mercury.BuildConfig
import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.extensions.isHttpForbidden
import ru.brirolor.mercury.extensions.isHttpUnauthorized
import ru.brirolor.mercury.presentation.main.MainActivity
import ru.brirolor.preferences.Preferences

import timber.log.Timber

import toothpick.Lazy

class AuthManagerProvider(
    private val apiKeyProvider: AuthApiKeyProvider,
    private val preferences: Preferences,
    private val application: Application,
    private val analytics: Lazy<Analytics>
) : Provider<AuthManager> {

  override fun get(): AuthManager {
    // AuthConfig is filled positionally. The null and the two allowed login modes, email and
    // phone, sit between the callback and the logger, so arguments must keep this exact order.
    val config = AuthConfig(
        application,
        AuthType.Default(apiKeyProvider.get()),
        createEnvironment(),
        preferences,
        Callback(),
        null,
        setOf(AuthMode.LoginEmail, AuthMode.LoginPhone),
        Logger(),
        Metrics(analytics),
        createInterceptors()
    )
    return DefaultAuthManager(config)
  }

  private fun createEnvironment(): AuthEnvironment {
    return if (BuildConfig.STAGING) {
      AuthEnvironment.Staging
    } else {
      AuthEnvironment.Production
    }
  }

  private fun createInterceptors(): Collection<Interceptor> {
    // Non-release builds log full request and response bodies. Release builds add no interceptor.
    return if (BuildConfig.RELEASE) {
      emptyList()
    } else {
      listOf(
          HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
          }
      )
    }
  }

  private class Logger : AuthLogger {

    override fun error(message: String, throwable: Throwable?) {
      // Forbidden and unauthorized HTTP errors are dropped here, so they never reach Timber.
      if (throwable.isHttpForbidden || throwable.isHttpUnauthorized) return
      Timber.e(throwable, message)
    }
  }

  private class Callback : AuthCallback {

    override fun onAuthorizationSucceed(context: Activity) {
      context.startActivity(MainActivity.getStartIntent(context))
    }
  }

  /**
   * Analytics is resolved only at the first tracked login, not when the auth manager is built.
   */
  private class Metrics(private val analytics: Lazy<Analytics>) : AuthAnalytics {

    override fun trackAuthorizationWithLogin(userId: String, login: String) {
      analytics.get().setUserContext(userId, login)
    }
  }
}

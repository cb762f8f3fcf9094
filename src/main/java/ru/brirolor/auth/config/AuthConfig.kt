package ru.brirolor.auth.config

import android.app.Application
import okhttp3.Interceptor
import ru.brirolor.preferences.IPreferences
import ru.brirolor.secure.SecureManager
import ru.brirolor.secure.UnsafeSecureManager

/**
 * Конфигурация экранов авторизации.
 *
 * @param environment Окружение.
 * @param storage Локальное хранилище данных.
 * @param callback Callback экранов авторизации.
 * @param modes Настройка доступных типов входа.
 * @param logger Абстракция над системой, которая будет собирать логи.
 * @param analytics Абстракция над системой, которая будет собирать данные об обращении в систему аналитики.
 * @param interceptors Набор интерцепторов на запросы на авторизацию.
 */
public class AuthConfig private constructor(
        val application: Application,
        val type: AuthType,
        val environment: AuthEnvironment,
        val storage: AuthStorage,
        val callback: AuthCallback,
        val helpCallback: AuthHelpCallback?,
        val modes: Set<AuthMode>,
        val logger: AuthLogger,
        val analytics: AuthAnalytics,
        val interceptors: Collection<Interceptor>,
        val autofillEnabled: Boolean,
        val secureManager: SecureManager
) {

    /**
     * Wraps the given IPreferences in PreferencesStorage. The default secureManager is built from
     * that same raw preferences object. By default both login modes are on, and logging and
     * analytics do nothing.
     */
    public constructor(
            application: Application,
            type: AuthType,
            environment: AuthEnvironment,
            storage: IPreferences,
            callback: AuthCallback,
            helpCallback: AuthHelpCallback?,
            modes: Set<AuthMode> = setOf(AuthMode.LoginEmail, AuthMode.LoginPhone),
            logger: AuthLogger = DummyLogger,
            analytics: AuthAnalytics = DummyAnalytics,
            interceptors: Collection<Interceptor> = emptyList(),
            autofillEnabled: Boolean = true,
            secureManager: SecureManager = UnsafeSecureManager.getInstance(storage)
    ) : this(
            application,
            type,
            environment,
            PreferencesStorage(storage),
            callback,
            helpCallback,
            modes,
            logger,
            analytics,
            interceptors,
            autofillEnabled,
            secureManager
    )

    /**
     * Adapts IPreferences to AuthStorage. Every call is forwarded unchanged.
     */
    private class PreferencesStorage(private val preferences: IPreferences) : AuthStorage {

        override fun getString(key: String, defValue: String): String {
            return preferences.getString(key, defValue)
        }

        override fun putString(key: String, value: String) {
            preferences.putString(key, value)
        }

        override fun delete(key: String) {
            preferences.delete(key)
        }
    }

    /**
     * Relies on the default interface body, so every error passed to it is dropped.
     */
    private object DummyLogger : AuthLogger

    /**
     * Both tracking calls fall back to the interface defaults and record nothing.
     */
    private object DummyAnalytics : AuthAnalytics
}

/*
 * Builds and holds the auth module's object graph from one AuthConfig: plain settings are copied
 * from the config at construction, while the interactor, handlers, storage, Retrofit APIs and HTTP
 * client are created lazily on first read. The config's AuthType picks the Default or OpenId
 * version of the error handler, TOTP error factory, repository and interceptor list. The companion
 * keeps a single instance, so createInstance must run before any getInstance call.
 */
package ru.brirolor.auth.di

import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import ru.brirolor.auth.common.AuthEventDispatcher
import ru.brirolor.auth.common.DefaultTotpErrorFactory
import ru.brirolor.auth.common.InMemoryStorage
import ru.brirolor.auth.common.OpenIdTotpErrorFactory
import ru.brirolor.auth.common.SecureCachedStorage
import ru.brirolor.auth.common.TotpErrorFactory
import ru.brirolor.auth.config.AuthAnalytics
import ru.brirolor.auth.config.AuthCallback
import ru.brirolor.auth.config.AuthConfig
import ru.brirolor.auth.config.AuthHelpCallback
import ru.brirolor.auth.config.AuthMode
import ru.brirolor.auth.config.AuthType
import ru.brirolor.auth.interactor.AuthInteractor
import ru.brirolor.auth.interactor.AuthRepository
import ru.brirolor.auth.migration.AuthMigrations
import ru.brirolor.auth.network.ApiKeyInterceptor
import ru.brirolor.auth.network.AuthApi
import ru.brirolor.auth.network.OpenIdApi
import ru.brirolor.auth.presentation.common.DataErrorHandler
import ru.brirolor.auth.presentation.common.DataValidator
import ru.brirolor.auth.presentation.common.DefaultDataErrorHandler
import ru.brirolor.auth.presentation.common.OpenIdDataErrorHandler
import ru.brirolor.auth.repository.CredentialsRepository
import ru.brirolor.auth.repository.DefaultAuthRepository
import ru.brirolor.auth.repository.OpenIdAuthRepository
import ru.brirolor.auth.repository.mapper.AuthMapper
import ru.brirolor.auth.repository.mapper.OpenIdMapper
import ru.brirolor.secure.SecureStorage

/**
 * The private constructor leaves the companion holder as the only way to create a scope.
 */
internal class AuthScope private constructor(private val config: AuthConfig) {

    val authModes: Set<AuthMode> = config.modes

    val authCallback: AuthCallback = config.callback

    val helpCallback: AuthHelpCallback? = config.helpCallback

    val autofillEnabled: Boolean = config.autofillEnabled

    val authAnalytics: AuthAnalytics = config.analytics

    /**
     * Reading this starts the lazy chain: the repository pulls in credentials storage, the
     * Retrofit API, Gson and the HTTP client, each built once.
     */
    val authInteractor: AuthInteractor by lazy { AuthInteractor(authRepository, credentialsRepository) }

    val dataValidator: DataValidator by lazy { DataValidator() }

    val dataErrorHandler: DataErrorHandler by lazy {
        when (config.type) {
            is AuthType.Default -> DefaultDataErrorHandler()
            is AuthType.OpenId -> OpenIdDataErrorHandler()
        }
    }

    val authEventDispatcher: AuthEventDispatcher by lazy { AuthEventDispatcher() }

    val totpErrorFactory: TotpErrorFactory by lazy {
        when (config.type) {
            is AuthType.Default -> DefaultTotpErrorFactory(gson, config.logger)
            is AuthType.OpenId -> OpenIdTotpErrorFactory(gson, config.logger)
        }
    }

    /**
     * Pairs a fresh in-memory store with the secure storage, which is created on first use and
     * shared with migrations.
     */
    val secureCachedStorage: SecureCachedStorage by lazy { SecureCachedStorage(InMemoryStorage(), secureStorage) }

    val migrations: AuthMigrations by lazy { AuthMigrations(config.storage, secureStorage) }

    private val secureStorage: SecureStorage by lazy { config.secureManager.createSecureStorage() }

    /**
     * Lazies with mode NONE take no lock, and each is built by whichever getter first reaches it.
     * For OpenId the type must carry a non-null config, or the first access throws
     * NullPointerException.
     */
    private val authRepository: AuthRepository by lazy(LazyThreadSafetyMode.NONE) {
        when (val type = config.type) {
            is AuthType.Default -> DefaultAuthRepository(authApi, credentialsRepository, AuthMapper())
            is AuthType.OpenId -> OpenIdAuthRepository(type.config!!, authApi, openIdApi, credentialsRepository, OpenIdMapper(gson))
        }
    }

    private val credentialsRepository: CredentialsRepository by lazy(LazyThreadSafetyMode.NONE) {
        CredentialsRepository(config.storage, secureCachedStorage)
    }

    private val authApi: AuthApi by lazy(LazyThreadSafetyMode.NONE) {
        AuthApiProvider(config.environment, httpClient, gson).get()
    }

    private val openIdApi: OpenIdApi by lazy(LazyThreadSafetyMode.NONE) {
        OpenIdApiProvider(config.environment, httpClient, gson).get()
    }

    private val gson: Gson by lazy(LazyThreadSafetyMode.NONE) {
        AuthGsonProvider().get()
    }

    /**
     * Example: a Default type with apiKey K and one configured interceptor gives the list
     * [ApiKeyInterceptor(K), that interceptor], so the key interceptor is added first. OpenId
     * passes only the configured interceptors.
     */
    private val httpClient: OkHttpClient by lazy(LazyThreadSafetyMode.NONE) {
        val apiKeyInterceptor = when (config.type) {
            is AuthType.Default -> listOf(ApiKeyInterceptor(config.type.apiKey))
            is AuthType.OpenId -> emptyList<Interceptor>()
        }
        HttpClientProvider(config.environment, apiKeyInterceptor + config.interceptors).get()
    }

    /**
     * AuthScope.createInstance(config) builds the scope once.
     */
    @Suppress("unused", "MemberVisibilityCanBePrivate")
    companion object : AuthScopeHolder<AuthConfig, AuthScope>(::AuthScope)
}

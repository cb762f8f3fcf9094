/*
 * Application entry point that wires startup in a fixed order: it configures the Toothpick root
 * scope, picks logging, introspection, Rx error handling and analytics by build type, sets up
 * Realm with a schema migration, moves auth preferences stored under older keys to new ones, then
 * initialises the auth, update and chat managers. Every later step opens the same
 * application-keyed scope, so the module installation in initIoc must come first.
 */
package ru.brirolor.mercury

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import io.reactivex.plugins.RxJavaPlugins
import io.realm.Realm
import io.realm.RealmConfiguration
import ru.brirolor.auth.AuthManager
import ru.brirolor.chat.ChatManager
import ru.brirolor.mercury.analytics.IntrospectionClient
import ru.brirolor.mercury.analytics.ReleaseTree
import ru.brirolor.mercury.di.module.AppModule
import ru.brirolor.mercury.di.module.ServerModule
import ru.brirolor.mercury.repository.SyncRepository
import ru.brirolor.mercury.repository.migration.RealmMigrations
import ru.brirolor.preferences.Preferences
import ru.brirolor.updater.UpdateManager
import timber.log.Timber
import toothpick.Toothpick
import toothpick.configuration.Configuration
import toothpick.smoothie.module.SmoothieApplicationModule

class App : Application() {

    /**
     * Exact, case-sensitive comparisons; a build type matching none of the three leaves all flags
     * false.
     */
    object Environment {
        val isDebug = BuildConfig.BUILD_TYPE.equals("debug", ignoreCase = false)
        val isStaging = BuildConfig.BUILD_TYPE.equals("staging", ignoreCase = false)
        val isRelease = BuildConfig.BUILD_TYPE.equals("release", ignoreCase = false)
    }

    override fun onCreate() {
        super.onCreate()

        initIoc()
        initLogger()
        initIntrospection()
        initStorage()
        // Runs before initPackages, so the managers are initialised only after the preference keys
        // have been moved.
        initAuthMigration()
        initPackages()
        initRxPlugin()
        initAnalytics()

    }

    private fun initIoc() {
        if (Environment.isDebug) {
            // The development configuration adds runtime checks, including rejecting a second root
            // scope.
            Toothpick.setConfiguration(Configuration.forDevelopment().preventMultipleRootScopes())
        } else {
            Toothpick.setConfiguration(Configuration.forProduction())
        }

        // Opening the scope keyed by this Application returns the same scope in each later init
        // step.
        val appScope = Toothpick.openScope(this)

        appScope.installModules(SmoothieApplicationModule(this), ServerModule(), AppModule())
    }

    private fun initLogger() {
        when {
            // Debug and staging both log through DebugTree; any other build type plants no tree,
            // so Timber output is dropped.
            Environment.isDebug -> Timber.plant(Timber.DebugTree())
            Environment.isStaging -> Timber.plant(Timber.DebugTree())
            Environment.isRelease -> Timber.plant(ReleaseTree())
        }
    }

    private fun initIntrospection() {
        if (Environment.isDebug) IntrospectionClient.init(this)
    }

    private fun initStorage() {
        // Realm must be initialised before a configuration is built or set as the default.
        Realm.init(this)

        val appScope = Toothpick.openScope(this)
        val syncRepo = appScope.getInstance(SyncRepository::class.java)
        val builder = RealmConfiguration.Builder()
            .schemaVersion(5)

        Realm.setDefaultConfiguration(builder.migration(RealmMigrations(syncRepo)).build())
    }

    private fun initPackages() {
        val appScope = Toothpick.openScope(this)
        appScope.getInstance(AuthManager::class.java).init()
        appScope.getInstance(UpdateManager::class.java).init()
        appScope.getInstance(ChatManager::class.java).init()
    }

    private fun initRxPlugin() {
        when {
            // Debug keeps RxJava's default handler, so undeliverable errors still crash there
            // instead of only being logged.
            Environment.isStaging || Environment.isRelease -> {
                // Override default rx behavior to prevent crashes
                RxJavaPlugins.setErrorHandler(Timber::e)
            }
        }
    }

    private fun initAnalytics() {
        // Only release builds activate AppMetrica and automatic activity tracking.
        if (Environment.isRelease) {
            val config = YandexMetricaConfig
                .newConfigBuilder("YOUR_APPMETRICA_API_KEY")
                .build()
            YandexMetrica.activate(this, config)
            YandexMetrica.enableActivityAutoTracking(this)
        }
    }

    /**
     * Moves each legacy value to its new key and deletes the old key, stopping at the first empty
     * one; for example, a stored session id with an empty refresh token moves only the session id
     * and leaves user_id untouched. Once moved, the legacy session id reads as empty, so later
     * launches return at once.
     */
    private fun initAuthMigration() {
        val appScope = Toothpick.openScope(this)
        val preferences = appScope.getInstance(Preferences::class.java)

        val legacySessionId = preferences.getString("user_session_id", "")
        if (legacySessionId.isEmpty()) return

        preferences.putString("ru_brirolor_auth_session_id", legacySessionId)
        preferences.delete("user_session_id")

        val legacyRefreshToken = preferences.getString("user_refresh_token", "")
        if (legacyRefreshToken.isEmpty()) return

        preferences.putString("ru_brirolor_auth_refresh_token", legacyRefreshToken)
        preferences.delete("user_refresh_token")

        val legacyUserId = preferences.getString("user_id", "")
        if (legacyUserId.isEmpty()) return

        preferences.putString("ru_brirolor_auth_user_id", legacyUserId)
        preferences.delete("user_id")
    }
}

/*
 * Assembles an UpdateManager from an UpdateConfig. The config combines the application, the shared
 * Preferences, an update environment chosen by the STAGING flag, and MainActivity as the activity
 * class. A new manager is built on every get() call.
 */
package ru.brirolor.mercury.di.provider

import android.app.Application

import javax.inject.Provider

import ru.brirolor.mercury.BuildConfig
import ru.brirolor.mercury.presentation.main.MainActivity
import ru.brirolor.preferences.Preferences
import ru.brirolor.updater.UpdateConfig
import ru.brirolor.updater.UpdateEnvironment
import ru.brirolor.updater.UpdateManager

class UpdateManagerProvider(
        private val application: Application,
        private val preferences: Preferences
) : Provider<UpdateManager> {

    override fun get(): UpdateManager {
        val config = UpdateConfig(application, preferences, environment = createEnvironment(), appActivityClass = MainActivity::class)
        return UpdateManager(config)
    }

    private fun createEnvironment(): UpdateEnvironment {
        // Any build that is not staging, including debug, uses the production update environment.
        return if (BuildConfig.STAGING) UpdateEnvironment.staging else UpdateEnvironment.production
    }
}

/*
 * Builds the shared updater objects from an UpdateConfig once per process, through its companion
 * holder. These are the postpone-time interactor, the context holder, the handler and Firebase
 * Remote Config. Construction also hands the handler to an UpdateLifecycleManager for the
 * application, so createInstance must run before anything reads UpdateScope.instance.
 */
package ru.brirolor.updater.di

import android.net.Uri
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import ru.brirolor.updater.UpdateConfig
import ru.brirolor.updater.UpdateContextHolder
import ru.brirolor.updater.UpdateHandler
import ru.brirolor.updater.domain.UpdateInteractor
import ru.brirolor.updater.worker.UpdateLifecycleManager

internal class UpdateScope private constructor(val config: UpdateConfig) {

    val appUpdateUri: Uri = config.appUpdateUri

    val updateInteractor by lazy {
        UpdateInteractor(
            appVersion = config.appVersion,
            storage = config.storage
        )
    }

    val contextHolder by lazy {
        UpdateContextHolder()
    }

    /**
     * Nothing reads this during construction, so Remote Config is only obtained and configured on
     * its first read.
     */
    val remoteConfig by lazy {
        createRemoteConfig(config)
    }

    val updateHandler by lazy {
        UpdateHandler(
            contextHolder = contextHolder,
            updateInteractor = updateInteractor
        )
    }

    private fun createRemoteConfig(config: UpdateConfig): FirebaseRemoteConfig {
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(config.environment.fetchInterval.seconds)
            .build()

        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // The settings call is asynchronous, and the instance is returned without waiting for it
        // to finish.
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        return firebaseRemoteConfig
    }

    /**
     * Reading updateHandler here forces the lazy handler, and with it contextHolder and
     * updateInteractor, to be built during construction.
     */
    init {
        UpdateLifecycleManager(
            application = config.application,
            updateHandler = updateHandler
        )
    }

    /**
     * createInstance(config) calls the private constructor only the first time; later calls return
     * that same scope and ignore their config.
     */
    companion object : UpdateScopeHolder<UpdateConfig, UpdateScope>(::UpdateScope)
}

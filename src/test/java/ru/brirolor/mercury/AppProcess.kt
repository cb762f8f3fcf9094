package ru.brirolor.mercury

import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import ru.brirolor.auth.config.AuthConfig
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.di.AuthScopeHolder
import ru.brirolor.secure.UnsafeSecureManager
import ru.brirolor.updater.UpdateConfig
import ru.brirolor.updater.di.UpdateScope
import ru.brirolor.updater.di.UpdateScopeHolder
import toothpick.Toothpick

/**
 * Starts the app's process afresh, as a phone would, on the test's application: the auth library and its
 * secure storage keep their first instances for the JVM, so what an earlier test left there goes first.
 */
fun startProcess(app: App) {
    UnsafeSecureManager.instance = null
    val holder = AuthScopeHolder::class.java
    holder.getDeclaredField("instance").apply { isAccessible = true }.set(AuthScope, null)
    val constructor = AuthScope::class.java.getDeclaredConstructor(AuthConfig::class.java).apply { isAccessible = true }
    holder.getDeclaredField("creator").apply { isAccessible = true }
        .set(AuthScope, { config: AuthConfig -> constructor.newInstance(config) })
    startUpdaterAfresh()
    Toothpick.closeScope(app)
    app.onCreate()
}

/**
 * What the updater rests on starts anew with the process: androidx.startup and WorkManager (started again by the
 * manifest's provider), and the updater's scope (made by UpdateManager.init()).
 */
fun startUpdaterAfresh() {
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    WorkManagerImpl.setDelegate(null)
    val holder = UpdateScopeHolder::class.java
    holder.getDeclaredField("storedInstance").apply { isAccessible = true }.set(UpdateScope, null)
    val constructor = UpdateScope::class.java.getDeclaredConstructor(UpdateConfig::class.java).apply { isAccessible = true }
    holder.getDeclaredField("creator").apply { isAccessible = true }.set(UpdateScope, { config: UpdateConfig -> constructor.newInstance(config) })
}

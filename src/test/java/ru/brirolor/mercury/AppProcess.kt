package ru.brirolor.mercury

import ru.brirolor.auth.config.AuthConfig
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.di.AuthScopeHolder
import ru.brirolor.secure.UnsafeSecureManager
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
    Toothpick.closeScope(app)
    app.onCreate()
}

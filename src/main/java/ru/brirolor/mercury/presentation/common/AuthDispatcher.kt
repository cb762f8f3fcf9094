/*
 * Logs the user out through the interactor and, when an activity is attached, restarts the app at
 * the splash screen.
 */
package ru.brirolor.mercury.presentation.common

import android.app.Activity
import java.lang.ref.WeakReference
import ru.brirolor.mercury.interactor.UserInteractor
import ru.brirolor.mercury.presentation.splash.SplashActivity

/**
 * Диспатчер события авторизации.
 * Вызов выхода происходит через интерактор.
 */
class AuthDispatcher(private val userInteractor: UserInteractor) {

    /**
     * Weak, so the dispatcher never keeps a destroyed activity alive.
     */
    private var context: WeakReference<Activity>? = null

    fun forceLogout() {
        logoutInternal()
    }

    fun attachContext(activity: Activity) {
        context = WeakReference(activity)
    }

    fun detachContext() {
        context = null
    }

    private fun logoutInternal() {
        userInteractor.logout()

        val activity: Activity = context?.get() ?: return

        activity.startActivity(SplashActivity.getStartIntent(activity))
        // Started before finishing, so the splash screen remains once this activity and those
        // beneath it with the same affinity close.
        activity.finishAffinity()
    }
}

package ru.brirolor.updater

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlin.reflect.KClass

/**
 * Hands each resumed Activity to the holder and takes it back when it pauses. With
 * appActivityClass set, only activities of that class show update prompts.
 */
class UpdateLifecycleCallbacks(
    private val contextHolder: UpdateContextHolder,
    private val appActivityClass: KClass<out Activity>?
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        if (appActivityClass == null || appActivityClass.isInstance(activity)) {
            contextHolder.attach(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        contextHolder.detach(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}

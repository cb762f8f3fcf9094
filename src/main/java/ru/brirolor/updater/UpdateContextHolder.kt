package ru.brirolor.updater

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Holds the Activity that update prompts are shown on, while it is in the foreground. A task that
 * comes while there is none waits for the next one; a newer task replaces it.
 */
class UpdateContextHolder {
    private var activityReference: WeakReference<Activity>? = null
    private var pendingTask: ((Activity) -> Unit)? = null

    fun attach(activity: Activity) {
        activityReference = WeakReference(activity)
        val task = pendingTask ?: return
        pendingTask = null
        task(activity)
    }

    fun detach(activity: Activity) {
        if (activityReference?.get() === activity) {
            activityReference = null
        }
    }

    fun executeContextTask(task: (Activity) -> Unit) {
        val activity = activityReference?.get()
        if (activity != null) {
            task(activity)
        } else {
            pendingTask = task
        }
    }
}

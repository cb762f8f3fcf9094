/*
 * Runs a remote config update check each time the app process comes to the foreground, and cancels
 * it when the process leaves. The constructor registers with ProcessLifecycleOwner. After that,
 * onStart observes the unique "remoteConfig" work and enqueues an UpdateWorker, and onStop removes
 * that observer and cancels the work. previousWorkState and workInfosLiveData carry state between
 * the two callbacks. The observer passes the worker's result to updateHandler only when the work's
 * state has changed and that state is SUCCEEDED.
 */
package ru.brirolor.updater.worker

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import ru.brirolor.updater.UpdateHandler
import ru.brirolor.updater.UpdateResult

class UpdateLifecycleManager(
    private val application: Application,
    private val updateHandler: UpdateHandler
) : LifecycleObserver {

    /**
     * Holds the last state the observer acted on, so repeated LiveData emissions of the same state
     * are ignored.
     */
    private var previousWorkState: WorkInfo.State? = null

    /**
     * Kept so onStop can detach the observer from the same LiveData that onStart subscribed to.
     */
    private var workInfosLiveData: LiveData<List<WorkInfo>>? = null

    private val workManager: WorkManager
        get() = WorkManager.getInstance(application)

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun enqueueWork() {
        val request = OneTimeWorkRequestBuilder<UpdateWorker>().build()
        // KEEP leaves a pending or running request with this name in place, so a quick restart
        // does not start a second fetch.
        workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Reset so the first emission after a restart counts as a change, even if it repeats the
        // state seen before onStop.
        previousWorkState = null
        workManager.getWorkInfosForUniqueWorkLiveData(WORK_NAME)
            .also { workInfosLiveData = it }
            .observe(ProcessLifecycleOwner.get(), object : Observer<List<WorkInfo>> {
                override fun onChanged(workInfos: List<WorkInfo>) {
                    // A unique work name normally maps to one request; an empty list is ignored.
                    val workInfo = workInfos.firstOrNull()
                    // Only react when the state of the unique work actually changes
                    if (workInfo != null && workInfo.state != previousWorkState) {
                        previousWorkState = workInfo.state

                        if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                            // getString returns null when the worker wrote no result, and that
                            // null goes to fromValue as is.
                            val updateResultValue = workInfo.outputData.getString(UpdateWorker.OUTPUT_DATA_UPDATE_RESULT)
                            val updateResult = UpdateResult.fromValue(updateResultValue)

                            updateHandler.handleUpdateResultInContext(updateResult)
                        }
                    }
                }
            })

        enqueueWork()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Cancelling on ON_STOP means no fetch continues once the process leaves the foreground.
        // The observer goes too; ON_START adds a new one.
        workInfosLiveData?.removeObservers(ProcessLifecycleOwner.get())
        workManager.cancelUniqueWork(WORK_NAME)
    }

    companion object {
        private const val WORK_NAME = "remoteConfig"
    }
}

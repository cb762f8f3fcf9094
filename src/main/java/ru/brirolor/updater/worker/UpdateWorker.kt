/*
 * Fetches Firebase Remote Config in the background and turns it into an update verdict. The worker
 * waits up to 20 seconds for fetchAndActivate, then compares the activated version keys with the
 * app version. It returns the verdict string in its output data under OUTPUT_DATA_UPDATE_RESULT.
 * Network I/O causes, interrupts and timeouts ask WorkManager to retry; every other fetch error
 * ends as a failure.
 */
package ru.brirolor.updater.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import ru.brirolor.updater.UpdateConfig
import ru.brirolor.updater.UpdateResult
import ru.brirolor.updater.di.UpdateScope
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class UpdateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    private val scope = UpdateScope.instance

    override fun doWork(): Result {
        return try {
            // Blocks the worker thread; a failed fetch arrives as an ExecutionException wrapping
            // the real cause.
            Tasks.await(scope.remoteConfig.fetchAndActivate(), 20L, TimeUnit.SECONDS)
            val updateResult = createUpdateResult(scope.config, scope.remoteConfig)

            Result.success(
                workDataOf(OUTPUT_DATA_UPDATE_RESULT to updateResult.value)
            )
        } catch (e: ExecutionException) {
            val cause = e.cause
            // Network failures while fetching are worth retrying, anything else is a failure
            if (cause is FirebaseRemoteConfigClientException) {
                if (cause.cause is IOException) {
                    Result.retry()
                } else {
                    Result.failure()
                }
            } else {
                Result.failure()
            }
        } catch (e: InterruptedException) {
            // Interruption and timeout are treated as transient, so the same request is scheduled
            // again.
            Result.retry()
        } catch (e: TimeoutException) {
            Result.retry()
        }
    }

    private fun createUpdateResult(config: UpdateConfig, remoteConfig: FirebaseRemoteConfig): UpdateResult {
        return when {
            // The required check comes first and wins. With appVersion 10, supported 12 and
            // recommended 11, the result is Required; with supported 10 and recommended 11, it is
            // Recommended; equal values give None.
            remoteConfig.getLong(config.environment.supportedUpdateKey) > config.appVersion -> UpdateResult.Required
            remoteConfig.getLong(config.environment.recommendedUpdateKey) > config.appVersion -> UpdateResult.Recommended
            else -> UpdateResult.None
        }
    }

    companion object {
        const val OUTPUT_DATA_UPDATE_RESULT = "result"
    }
}

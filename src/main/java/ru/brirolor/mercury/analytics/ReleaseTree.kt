/*
 * A Timber tree that forwards log calls to crash reporting. Verbose, debug and info messages
 * become Crashlytics log lines only. Any higher priority records an exception in Crashlytics with
 * tag, message and trace id attached as custom keys. Unless the error is filtered out, it also
 * reports that exception to YandexMetrica under a combined message. Connection errors are dropped
 * before any of this happens.
 */
package ru.brirolor.mercury.analytics

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yandex.metrica.YandexMetrica

import ru.brirolor.mercury.extensions.httpExceptionTraceId
import ru.brirolor.mercury.extensions.isConnectionError
import ru.brirolor.mercury.extensions.isHttpInternalError
import ru.brirolor.mercury.extensions.isNetworkError

import timber.log.Timber

class ReleaseTree : Timber.Tree() {

  override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
    val crashlytics = FirebaseCrashlytics.getInstance()
    when (priority) {
      Log.VERBOSE, Log.DEBUG, Log.INFO -> {
        crashlytics.log(message)
      }
      else -> {
        // The early return comes before the custom keys are set, so a connection error leaves no
        // trace in either service.
        if (throwable.isConnectionError()) {
          return
        }
        val kontur_trace_id = throwable.httpExceptionTraceId
        crashlytics.setCustomKey("priority", priority)
        crashlytics.setCustomKey("tag", tag ?: "")
        crashlytics.setCustomKey("message", message)
        crashlytics.setCustomKey("kontur-trace-id", kontur_trace_id)
        // Without a throwable, an Exception carrying the message is recorded, so an error log
        // still produces a Crashlytics report and a Yandex error.
        val throwableResolved = throwable ?: Exception(message)
        crashlytics.recordException(throwableResolved)
        if (!isErrorIgnoredForYandex(throwable)) {
          val yandexTargetMessage =
              createYandexTargetMessage(tag, message, kontur_trace_id)
          YandexMetrica.reportError(yandexTargetMessage, throwableResolved)
        }
      }
    }
  }

  /**
   * Joins the non-null tag, the non-empty trace id and the non-empty message. For example, tag
   * "Net", id "abc" and message "fail" give "Net: abc fail".
   */
  private fun createYandexTargetMessage(
      tag: String?,
      message: String,
      kontur_trace_id: String
  ): String {
    val builder = StringBuilder()
    tag?.let { builder.append("$tag: ") }
    if (kontur_trace_id.isNotEmpty()) {
      builder.append("$kontur_trace_id ")
    }
    if (message.isNotEmpty()) {
      builder.append(message)
    }
    return builder.toString()
  }

  /**
   * Network errors stay out of Yandex unless they are also HTTP internal errors; those are still
   * reported to Crashlytics above.
   */
  private fun isErrorIgnoredForYandex(throwable: Throwable?): Boolean =
      throwable.isNetworkError() && !throwable.isHttpInternalError
}

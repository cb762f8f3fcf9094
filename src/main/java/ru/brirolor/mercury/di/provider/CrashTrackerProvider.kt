/*
 * Chooses the crash tracker by build flags. Staging and release builds get a tracker that sets the
 * Crashlytics user id. All other builds get one that only writes the identifiers to the Timber
 * debug log.
 */
package ru.brirolor.mercury.di.provider

import com.google.firebase.crashlytics.FirebaseCrashlytics

import javax.inject.Provider

import ru.brirolor.mercury.BuildConfig
import ru.brirolor.mercury.analytics.ICrashTracker

import timber.log.Timber

class CrashTrackerProvider : Provider<ICrashTracker> {

  override fun get(): ICrashTracker {
    return if (BuildConfig.STAGING || BuildConfig.RELEASE) {
      createTracker()
    } else {
      createDummyTracker()
    }
  }

  private fun createTracker(): ICrashTracker {
    return object : ICrashTracker {

      override fun setUserIdentifiers(id: String, email: String) {
        // Only the id reaches Crashlytics; the email argument is not used here.
        FirebaseCrashlytics.getInstance().setUserId(id)
      }
    }
  }

  private fun createDummyTracker(): ICrashTracker {
    return object : ICrashTracker {

      override fun setUserIdentifiers(id: String, email: String) {
        // In these builds nothing goes to Crashlytics, and both id and email appear only in the
        // debug log.
        Timber.d("Set crash user identifiers: `%s, %s`", id, email)
      }
    }
  }
}

/*
 * Supplies the analytics tracker according to the build flag. Release builds get a tracker that
 * forwards the user identifier and events to YandexMetrica. Every other build gets one that only
 * writes them to the Timber debug log. Each get() call returns a new anonymous object, and the two
 * kinds share no state.
 */
package ru.brirolor.mercury.di.provider

import javax.inject.Provider

import ru.brirolor.mercury.BuildConfig
import ru.brirolor.mercury.analytics.AnalyticsEvent
import ru.brirolor.mercury.analytics.IEventTracker

import timber.log.Timber

import com.yandex.metrica.YandexMetrica

class EventTrackerProvider : Provider<IEventTracker> {

    override fun get(): IEventTracker {
        // When BuildConfig.RELEASE is false, nothing reaches YandexMetrica, so debug and staging
        // builds report no analytics.
        return if (BuildConfig.RELEASE) {
            createTracker()
        } else {
            createDummyTracker()
        }
    }

    private fun createTracker(): IEventTracker {
        return object : IEventTracker {
            override fun setUserIdentifier(identifier: String) {
                YandexMetrica.setUserProfileID(identifier)
            }

            override fun trackEvent(event: AnalyticsEvent, eventData: Map<String, Any>) {
                // The event's eventName becomes the reported event name, and eventData is passed
                // through as its attribute map.
                YandexMetrica.reportEvent(event.eventName, eventData)
            }
        }
    }

    private fun createDummyTracker(): IEventTracker {
        return object : IEventTracker {
            override fun setUserIdentifier(identifier: String) {
                Timber.d("Set user identifier: `%s`", identifier)
            }

            override fun trackEvent(event: AnalyticsEvent, eventData: Map<String, Any>) {
                Timber.d("Tracking event `%s` %s", event.eventName, eventData)
            }
        }
    }
}

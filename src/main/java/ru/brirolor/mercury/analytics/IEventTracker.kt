/*
 * Event sink fed by Analytics; an empty user identifier means no user.
 */
package ru.brirolor.mercury.analytics

interface IEventTracker {
    fun setUserIdentifier(userId: String)
    fun trackEvent(event: AnalyticsEvent, data: Map<String, Any>)
}

/*
 * Screens a pack navigation can start from; value is sent as the "from" field.
 */
package ru.brirolor.mercury.analytics

enum class AnalyticsNavigationFrom(val value: String) {
    Login("login"),
    Inbox("inbox"),
    Archive("archive"),
    ScannedDocument("scannedDocument"),
    LoginWrongAccount("wrongAccount")
}

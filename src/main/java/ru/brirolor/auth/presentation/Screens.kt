/*
 * Lists the destinations handed to the view's navigateTo, navigateReplaceTo and newRootScreen
 * calls.
 */
package ru.brirolor.auth.presentation

enum class Screens {
    Auth,
    LoginByPassword,
    LoginByPhone,
    ApprovePhone,
    Totp,
    TotpEnterCode,
    TotpCancel,
    TotpBan,
    RestorePassword,
    ExternalUrl
}

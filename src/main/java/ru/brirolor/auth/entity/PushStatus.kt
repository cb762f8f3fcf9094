/*
 * Push states: awaiting, refused, or confirmed carrying a TOTP code.
 */
package ru.brirolor.auth.entity

sealed class PushStatus {
    object AwaitingConfirmation : PushStatus()
    object Refused : PushStatus()
    data class Confirmed(val totpCode: String) : PushStatus()
}

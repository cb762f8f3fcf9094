/*
 * Ban screen commands: the remaining time in seconds and whether entering is enabled.
 */
package ru.brirolor.auth.presentation.totp.ban

import ru.brirolor.auth.presentation.base.BaseView

internal interface TotpBanView : BaseView {

    fun setBanExpiredTime(seconds: Long)

    fun setEnterEnabled(enabled: Boolean)
}

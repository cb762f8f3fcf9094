/*
 * Commands for the TOTP push screen: an error given as title and message ids, the repeat-push
 * button, the expiry timer in seconds, and loading.
 */
package ru.brirolor.auth.presentation.totp

import ru.brirolor.auth.presentation.base.BaseView

internal interface TotpView : BaseView {

    fun setError(title: Int, message: Int)

    fun setRepeatPushVisible(visible: Boolean)

    fun setPushExpirationTimerVisible(visible: Boolean)

    fun setPushExpirationTime(seconds: Long)

    fun setLoadingVisible(visible: Boolean)
}

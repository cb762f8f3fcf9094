/*
 * Commands for manual TOTP code entry: general errors, a nullable code-field error, the submit
 * button's enabled state, and loading.
 */
package ru.brirolor.auth.presentation.totp.code

import ru.brirolor.auth.presentation.login.AuthError
import ru.brirolor.auth.presentation.base.BaseView

internal interface TotpEnterCodeView : BaseView {

    fun setError(authError: AuthError)

    fun setCodeError(error: Int?)

    fun setSubmitTotpCodeEnabled(isAccessible: Boolean)

    fun setLoadingVisible(isVisible: Boolean)
}

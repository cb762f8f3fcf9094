/*
 * Commands for the SMS code screen: general errors and a nullable code-field error, loading, the
 * maximum code length, the resend button and countdown text, the phone in the description, and an
 * unsupported-factor dialog.
 */
package ru.brirolor.auth.presentation.phone.approve

import ru.brirolor.auth.presentation.login.AuthError
import ru.brirolor.auth.presentation.base.BaseView

internal interface PhoneApproveView : BaseView {

    fun setError(authError: AuthError)

    fun setCodeError(error: Int?)

    fun setLoadingVisible(isVisible: Boolean)

    fun setCodeMaxLength(codeLength: Int)

    fun setRepeatCodeVisible(isVisible: Boolean)

    fun setRepeatCountdownTime(time: String)

    fun setRepeatCountdownVisible(isVisible: Boolean)

    fun setDescriptionPhoneNumber(phone: String)

    fun showUnsupportedFactorDialog()
}

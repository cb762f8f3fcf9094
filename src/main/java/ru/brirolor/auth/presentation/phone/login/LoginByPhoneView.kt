/*
 * Commands for phone login: a nullable phone-field error id, general auth errors, loading and the
 * enabled state of the authorise button.
 */
package ru.brirolor.auth.presentation.phone.login

import ru.brirolor.auth.presentation.login.AuthError
import ru.brirolor.auth.presentation.base.BaseView

internal interface LoginByPhoneView : BaseView {

    fun showPhoneError(errorId: Int?)

    fun setError(authError: AuthError)

    fun setLoadingVisible(visible: Boolean)

    fun setAuthoriseEnabled(enabled: Boolean)
}

/*
 * Commands for password restore: general errors, a nullable email-field message, enabling restore
 * and back navigation, loading, and a success message that receives the email.
 */
package ru.brirolor.auth.presentation.restore

import ru.brirolor.auth.presentation.login.AuthError
import ru.brirolor.auth.presentation.base.BaseView

internal interface RestorePasswordView : BaseView {

    fun setError(authError: AuthError)

    fun setEmailError(messageRes: Int?)

    fun setRestoreEnabled(enabled: Boolean)

    fun setLoadingVisible(visible: Boolean)

    fun setBackNavigationEnabled(enabled: Boolean)

    fun showPasswordRestoredSuccess(email: String)
}

/*
 * Commands for the password login screen: errors, loading, autofill and button enabling, and a
 * dialog for an unknown factor.
 */
package ru.brirolor.auth.presentation.login

import ru.brirolor.auth.presentation.base.BaseView

internal interface LoginByPassView : BaseView {

    fun setError(authError: AuthError)

    fun setLoadingVisible(visible: Boolean)

    fun setAutofillEnabled(enabled: Boolean)

    fun setAuthorizationEnabled(enabled: Boolean)

    fun showUnknownFactorDialog()
}

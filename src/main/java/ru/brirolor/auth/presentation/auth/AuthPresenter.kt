/*
 * Decides which login options the auth screen offers and turns its button taps into view commands.
 */
package ru.brirolor.auth.presentation.auth

import moxy.InjectViewState
import ru.brirolor.auth.config.AuthHelpCallback
import ru.brirolor.auth.config.AuthMode
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.base.BasePresenter

@InjectViewState
internal class AuthPresenter(private val modes: Set<AuthMode>, private val helpCallback: AuthHelpCallback?) : BasePresenter<AuthView>() {

    /**
     * The password button follows AuthMode.LoginEmail, the phone button follows
     * AuthMode.LoginPhone, and help shows only when a callback was given. For example, modes
     * {LoginPhone} with a null callback give (false, true, false).
     */
    fun setupAuthModesVisibility() {
        val loginEmailAvailable = modes.contains(AuthMode.LoginEmail)
        val loginPhoneAvailable = modes.contains(AuthMode.LoginPhone)
        val helpAvailable = helpCallback != null

        viewState.setModesAvailable(loginEmailAvailable, loginPhoneAvailable, helpAvailable)
    }

    fun navigateToPhoneLogin() {
        viewState.navigateTo(Screens.LoginByPhone)
    }

    fun navigateToPasswordLogin() {
        viewState.navigateTo(Screens.LoginByPassword)
    }

    fun onHelpClicked() {
        viewState.onHelpClicked(helpCallback)
    }
}

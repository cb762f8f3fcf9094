/*
 * Commands the auth-mode screen receives: which login modes and help link to show, and help clicks
 * with a nullable callback.
 */
package ru.brirolor.auth.presentation.auth

import ru.brirolor.auth.config.AuthHelpCallback
import ru.brirolor.auth.presentation.base.BaseView

internal interface AuthView : BaseView {

    fun setModesAvailable(passwordAvailable: Boolean, phoneAvailable: Boolean, helpAvailable: Boolean)

    fun onHelpClicked(callback: AuthHelpCallback?)
}

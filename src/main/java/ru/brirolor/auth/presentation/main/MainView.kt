/*
 * MainPresenter calls onAuthorizationSuccess with its AuthCallback on each AuthorizationSuccess
 * event.
 */
package ru.brirolor.auth.presentation.main

import moxy.MvpView
import ru.brirolor.auth.config.AuthCallback

internal interface MainView : MvpView {

    fun onAuthorizationSuccess(callback: AuthCallback)
}

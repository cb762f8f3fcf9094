/*
 * Turns the two user choices into screen replacements, passing the same TotpContext unchanged to
 * either the Totp screen or the TotpEnterCode screen.
 */
package ru.brirolor.auth.presentation.totp.refuse

import moxy.InjectViewState
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.base.BasePresenter
import ru.brirolor.auth.presentation.totp.TotpContext

@InjectViewState
internal class TotpRefusePresenter(
    private val context: TotpContext,
) : BasePresenter<TotpRefuseView>() {

    fun repeatPush() {
        viewState.navigateReplaceTo(Screens.Totp, context)
    }

    fun navigateEnterCode() {
        viewState.navigateReplaceTo(Screens.TotpEnterCode, context)
    }
}

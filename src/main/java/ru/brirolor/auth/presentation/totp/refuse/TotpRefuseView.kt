/*
 * Declares no commands of its own, only those inherited from BaseView.
 */
package ru.brirolor.auth.presentation.totp.refuse

import ru.brirolor.auth.presentation.base.BaseView

internal interface TotpRefuseView : BaseView

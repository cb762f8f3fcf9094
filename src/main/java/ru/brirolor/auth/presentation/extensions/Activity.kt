/*
 * Shows errors as Material alert dialogs whose title and message are string resource ids, which an
 * AuthError supplies. Each dialog has a single negative button with no listener, so tapping it
 * only dismisses the dialog.
 */
package ru.brirolor.auth.presentation.extensions

import android.content.Context
import androidx.annotation.StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.brirolor.auth.R
import ru.brirolor.auth.presentation.login.AuthError

/**
 * Отображает ошибку авторизации
 * */
internal fun Context.showAuthErrorAlertDialog(authError: AuthError) {
    showErrorAlertDialog(authError.titleId, authError.messageId)
}

/**
 * Отображает сообщение об ошибке
 * */
internal fun Context.showErrorAlertDialog(@StringRes titleId: Int, @StringRes messageId: Int) {
    MaterialAlertDialogBuilder(this)
        .setTitle(titleId)
        .setMessage(messageId)
        .setNegativeButton(R.string.ru_brirolor_auth_login_error_dialog_negative, null)
        .show()
}

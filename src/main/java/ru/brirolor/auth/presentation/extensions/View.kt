/*
 * View extensions for visibility, enabled state and autofill. The email and password helpers do
 * nothing below API 26 (Android O), which lacks the autofill API, and otherwise share
 * setAutofillImportant.
 */
package ru.brirolor.auth.presentation.extensions

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi

/**
 * Скрывает view
 * */
fun View.setHidden(hidden: Boolean) {
    // INVISIBLE keeps the view's space in the layout, unlike GONE in setVisible.
    visibility = if (hidden) View.INVISIBLE else View.VISIBLE
}

/**
 * Показывает view
 * */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Устанавливает доступность view
 * */
internal fun View.setAccessible(accessible: Boolean) {
    isEnabled = accessible
    // Disabled views are dimmed to 60% opacity as well.
    alpha = if (accessible) 1.0f else 0.6f
}

/**
 * Включает автозаполнение email
 * */
internal fun View.setEmailAutofillEnabled(enabled: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        setAutofillImportant(
            view = this,
            hint = View.AUTOFILL_HINT_EMAIL_ADDRESS,
            enabled = enabled
        )
    }
}

/**
 * Включает автозаполнение password
 * */
internal fun View.setPasswordAutofillEnabled(enabled: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        setAutofillImportant(
            view = this,
            hint = View.AUTOFILL_HINT_PASSWORD,
            enabled = enabled
        )
    }
}

@RequiresApi(Build.VERSION_CODES.O)
private fun setAutofillImportant(view: View, hint: String, enabled: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (enabled) {
            view.setAutofillHints(hint)
            view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
        } else {
            // Disabling keeps any hints set earlier and only marks the view as not important for
            // autofill.
            view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }
    }
}

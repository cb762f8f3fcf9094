/*
 * Passes the full current text to the callback on every change, turning a null sequence into an
 * empty string; the before and after callbacks do nothing.
 */
package ru.brirolor.auth.presentation.common

import android.text.Editable
import android.text.TextWatcher

internal class TextChangedWatcher(private val onTextChanged: (text: String) -> Unit) : TextWatcher {

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        val text = sequence?.toString() ?: ""
        onTextChanged.invoke(text)
    }

    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(
        sequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }
}

/*
 * Wraps a TextWatcher around one callback that gets the whole current text on each change; the
 * before and after hooks do nothing.
 */
package ru.brirolor.chat.presentation.common

import android.text.Editable
import android.text.TextWatcher

internal class TextChangedWatcher(private val onTextChanged: (text: String) -> Unit) : TextWatcher {

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence reaches the callback as an empty string, so it never sees null.
        onTextChanged.invoke(sequence?.toString() ?: "")
    }

    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
}

/*
 * Runs a callback with the field's current text when the keyboard's Done action fires, using an
 * empty string if the view or its text is null. Other actions are ignored, and false is always
 * returned so the event is not marked consumed.
 */
package ru.brirolor.auth.presentation.common

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal class EditorDoneListener(onEditorDone: (String) -> Unit) :
    TextView.OnEditorActionListener {

    private var editorDoneFunc: (String) -> Unit = onEditorDone

    /**
     * Wraps a no-argument callback so it ignores the text.
     */
    constructor(onEditorDone: () -> Unit) : this({ _: String -> onEditorDone() })

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val text = textView?.text?.toString().orEmpty()
            editorDoneFunc(text)
        }
        return false
    }
}

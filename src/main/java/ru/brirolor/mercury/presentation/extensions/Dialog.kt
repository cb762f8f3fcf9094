/*
 * Builds and shows the dialog, then recolors its negative and positive buttons from app color
 * resources.
 */
package ru.brirolor.mercury.presentation.extensions

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import ru.brirolor.mercury.R

fun AlertDialog.Builder.showStyled(): AlertDialog {
    return create().apply {
        // show() must run first because AlertDialog creates its buttons only when shown, so
        // getButton would return null before this.
        show()

        val negativeButton = getButton(DialogInterface.BUTTON_NEGATIVE)
        negativeButton?.setTextColor(ContextCompat.getColor(this@showStyled.context, R.color.dialog_negative_button))

        val positiveButton = getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton?.setTextColor(ContextCompat.getColor(this@showStyled.context, R.color.dialog_positive_button))
    }
}

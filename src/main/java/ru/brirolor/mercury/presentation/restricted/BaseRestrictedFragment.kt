/*
 * Shared base for restricted screens: each turns on drawer locked mode once its view exists and
 * can show a blocking dialog of instructions for a given email.
 */
package ru.brirolor.mercury.presentation.restricted

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import ru.brirolor.mercury.R
import ru.brirolor.mercury.presentation.base.BaseFragment
import ru.brirolor.mercury.presentation.extensions.showStyled

abstract class BaseRestrictedFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDrawerLockedMode(true)
    }

    protected fun showRequestInstructionDialog(email: String) {
        // The email fills the message resource's format placeholder; the dialog is not cancelable,
        // so only its button closes it.
        val message = String.format(
            resources.getString(R.string.dialog_restricted_instruction_message),
            email
        )
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_restricted_instruction_title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_common_positive, null)
            .showStyled()
    }
}

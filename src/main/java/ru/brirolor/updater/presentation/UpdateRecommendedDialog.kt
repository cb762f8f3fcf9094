/*
 * Shows a bottom sheet that suggests an update: one button opens the update URI from UpdateScope
 * and the other dismisses the sheet. Every dismissal stores the current time as the postpone time
 * through the scope's UpdateInteractor. Its isPostponePeriod then reports a postponement for one
 * day.
 */
package ru.brirolor.updater.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.brirolor.updater.R
import ru.brirolor.updater.di.UpdateScope

internal class UpdateRecommendedDialog : BottomSheetDialogFragment() {

    /**
     * Read on every access; it fails if UpdateScope.createInstance has not run yet, because the
     * holder's instance getter uses !!.
     */
    private val scope: UpdateScope
        get() = UpdateScope.instance

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Cloning the inflater with the overlay theme makes the layout resolve the library's own
        // theme attributes.
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.ru_brirolor_updater_Theme_Overlay)
        val themeAwareInflater = inflater.cloneInContext(contextThemeWrapper)
        return themeAwareInflater.inflate(R.layout.ru_brirolor_updater_dialog_update_recommended, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Taps outside the sheet do not close it.
        dialog?.setCanceledOnTouchOutside(false)
        initListeners(view)
    }

    private fun initListeners(view: View) {
        view.findViewById<Button>(R.id.ru_brirolor_updater_update_button).setOnClickListener {
            // This button leaves the sheet open and records no postponement.
            UpdateRouter.navigateExternalUrl(requireContext(), scope.appUpdateUri)
        }
        view.findViewById<TextView>(R.id.ru_brirolor_updater_remind_later_button).setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This runs for every dismissal, not only for the remind-later button, and it runs before
        // super.
        scope.updateInteractor.updatePostponePeriod()
        super.onDismiss(dialog)
    }

    companion object {
        fun newInstance(): DialogFragment {
            return UpdateRecommendedDialog()
        }
    }
}

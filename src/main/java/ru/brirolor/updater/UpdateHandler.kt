/*
 * Turns an UpdateResult into UI: Required opens UpdateRequiredActivity, Recommended may show
 * UpdateRecommendedDialog, and None does nothing. handleUpdateResultInContext defers the work to
 * UpdateContextHolder, which supplies the Activity. handleUpdateResult can instead be called
 * directly with an Activity.
 */
package ru.brirolor.updater

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import ru.brirolor.updater.domain.UpdateInteractor
import ru.brirolor.updater.presentation.UpdateRecommendedDialog
import ru.brirolor.updater.presentation.UpdateRequiredActivity

class UpdateHandler(
    private val contextHolder: UpdateContextHolder,
    private val updateInteractor: UpdateInteractor
) {
    fun handleUpdateResultInContext(result: UpdateResult) {
        contextHolder.executeContextTask { activity -> handleUpdateResult(activity, result) }
    }

    fun handleUpdateResult(context: Activity, result: UpdateResult) {
        when (result) {
            UpdateResult.Required -> handleRequiredUpdateResult(context)
            UpdateResult.Recommended -> handleRecommendedUpdateResult(context)
            else -> Unit
        }
    }

    private fun handleRequiredUpdateResult(context: Activity) {
        context.startActivity(UpdateRequiredActivity.getStartIntent(context))
    }

    private fun handleRecommendedUpdateResult(context: Activity) {
        // Checked first, so a postponed recommendation never reaches the fragment manager.
        if (updateInteractor.isPostponePeriod()) {
            return
        }

        // Only FragmentActivity hosts can show the dialog; any other Activity skips the
        // recommendation without notice.
        if (context is FragmentActivity) {
            val dialogTag = "UpdateRecommendedDialog"
            // The fixed tag lets a repeated Recommended result find the dialog already shown,
            // instead of adding a second one.
            val currentFragment = context.supportFragmentManager.findFragmentByTag(dialogTag)
            if (currentFragment == null) {
                val newFragment = UpdateRecommendedDialog.newInstance()
                // Set before show, because a DialogFragment style only applies if set before its
                // dialog is created.
                newFragment.setStyle(
                    DialogFragment.STYLE_NORMAL,
                    R.style.ru_brirolor_updater_TransparentDialog
                )
                newFragment.show(context.supportFragmentManager, dialogTag)
            }
        }
    }
}

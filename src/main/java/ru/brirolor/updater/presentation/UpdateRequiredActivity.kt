/*
 * Full-screen screen whose only control wired here is a button that opens the update URI from
 * UpdateScope.
 */
package ru.brirolor.updater.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import ru.brirolor.updater.R
import ru.brirolor.updater.di.UpdateScope

internal class UpdateRequiredActivity : AppCompatActivity(R.layout.ru_brirolor_updater_activity_update_required) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Button>(R.id.ru_brirolor_updater_update_button).setOnClickListener {
            UpdateRouter.navigateExternalUrl(this, UpdateScope.instance.appUpdateUri)
        }
    }

    companion object {
        fun getStartIntent(context: Context): Intent {
            return Intent(context, UpdateRequiredActivity::class.java)
                .apply {
                    // NEW_TASK allows starting from a non-activity context such as the
                    // application. CLEAR_TASK removes the task's existing activities, so this
                    // screen becomes the only one in its task and back does not return to earlier
                    // screens.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
        }
    }
}

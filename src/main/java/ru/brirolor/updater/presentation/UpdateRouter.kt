package ru.brirolor.updater.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import ru.brirolor.updater.R

internal object UpdateRouter {

    /**
     * Opens the store page in whatever app handles the link, or tells the user that none can.
     */
    fun navigateExternalUrl(context: Context, uri: Uri) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.ru_brirolor_update_update_open_url_error, Toast.LENGTH_LONG).show()
        }
    }
}

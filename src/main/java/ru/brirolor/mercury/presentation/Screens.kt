/*
 * Declares the app's navigation destinations for the Cicerone router. Fixed fragment screens are
 * properties created once with the object, while parameterized screens are functions that build a
 * new FragmentScreen on each call, capturing their arguments in the factory lambda. Activity
 * screens build Intents for system settings, the browser, the dialer and an email app. Most of the
 * external-app screens go through createNavigationIntent, which pairs an action with a Uri parsed
 * from a string.
 */
package ru.brirolor.mercury.presentation

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.github.terrakok.cicerone.androidx.ActivityScreen
import com.github.terrakok.cicerone.androidx.FragmentScreen

import ru.brirolor.chat.ChatManager
import ru.brirolor.mercury.entity.EmailMessage
import ru.brirolor.mercury.presentation.document.DocumentDetailsFragment
import ru.brirolor.mercury.presentation.document.DocumentErrorDetailsFragment
import ru.brirolor.mercury.presentation.locations.LocationListFragment
import ru.brirolor.mercury.presentation.pack.PackDetailsFragment
import ru.brirolor.mercury.presentation.pack.PackListFragment
import ru.brirolor.mercury.presentation.pack.PackListSection
import ru.brirolor.mercury.presentation.preload.PreloadFragment
import ru.brirolor.mercury.presentation.restricted.RestrictedFragment
import ru.brirolor.mercury.presentation.restricted.RestrictedGuideFragment
import ru.brirolor.mercury.presentation.tutorial.TutorialFragment

object Screens {
    /**
     * Each FragmentScreen pairs a key with a factory lambda, and the lambda builds the fragment
     * when the router navigates to the screen.
     */
    val preload = FragmentScreen("preload") { PreloadFragment.newInstance() }
    val tutorial = FragmentScreen("tutorial") { TutorialFragment.newInstance() }
    val restricted = FragmentScreen("restricted") { RestrictedFragment.newInstance() }
    val restrictedGuide = FragmentScreen("restricted-guide") { RestrictedGuideFragment.newInstance() }
    val locations = FragmentScreen("location-list-guide") { LocationListFragment.newInstance() }
    val packsArchive = FragmentScreen("packs-archive") { PackListFragment.newInstance(PackListSection.Archive) }
    val packsIncoming = FragmentScreen("packs-incoming") { PackListFragment.newInstance(PackListSection.Incoming) }
    /**
     * The key is the same for every packId, so the key alone does not tell two pack detail screens
     * apart.
     */
    fun PackDetails(packId: String) = FragmentScreen("pack-details") { PackDetailsFragment.newInstance(packId) }
    fun DocumentDetails(documentId: String, packId: String) =
        FragmentScreen("document-details") { DocumentDetailsFragment.newInstance(documentId, packId) }
    fun DocumentErrorDetails(documentId: String) =
        FragmentScreen("document-error-details") { DocumentErrorDetailsFragment.newInstance(documentId) }

    // System details page of Google Play services
    val serviceSettings = ActivityScreen("serviceSettings") {
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", "com.google.android.gms", null)
        }
    }

    /**
     * The lambda's argument is the Context Cicerone passes in, so this opens the details page of
     * the running app's own package.
     */
    val applicationSettings = ActivityScreen("applicationSettings") {
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", it.packageName, null)
        }
    }

    /**
     * The url is part of the key, so screens for different urls get different keys.
     */
    fun ExternalUrl(url: String) = ActivityScreen("externalUrl ($url)") {
        return@ActivityScreen createNavigationIntent(url, Intent.ACTION_VIEW)
    }

    /**
     * ACTION_DIAL with a tel: Uri opens the dialer with the number filled in without placing the
     * call.
     */
    fun ExternalPhone(phone: String) = ActivityScreen("externalPhone ($phone)") {
        return@ActivityScreen createNavigationIntent("tel:$phone", Intent.ACTION_DIAL)
    }

    fun ExternalEmail(message: EmailMessage) = ActivityScreen("externalEmail (${message.subject})") {
        val email = "mailto:${message.email}"

        val intent = createNavigationIntent(email, Intent.ACTION_SENDTO)

        // Blank fields add no extra, so a blank subject with the signature "Regards" sends only
        // EXTRA_TEXT.
        if (message.subject.isNotBlank()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, message.subject)
        }

        if (message.signature.isNotBlank()) {
            intent.putExtra(Intent.EXTRA_TEXT, message.signature)
        }

        return@ActivityScreen intent
    }

    fun Chat(chatManager: ChatManager) = FragmentScreen("chat") {
        // The fragment comes from the ChatManager rather than being constructed here.
        return@FragmentScreen chatManager.fragment
    }

    /**
     * Uri.parse does not validate its input, so a malformed string still yields an Intent.
     */
    private fun createNavigationIntent(url: String, action: String): Intent{
        return Intent(action, Uri.parse(url))
    }
}

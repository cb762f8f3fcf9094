/*
 * Starts the main screen's routing from the user's state and an optional deep-link Uri. It also
 * ties the document operation poller to resume and pause, and sends menu actions to the router.
 * Calls that need the view go out through two events instead: a logout dialog and an auth request.
 * Analytics calls come before some navigations, and the user context is set before the preload
 * screen opens.
 */
package ru.brirolor.mercury.presentation.main

import android.net.Uri

import com.github.terrakok.cicerone.Router

import ru.brirolor.chat.ChatManager
import ru.brirolor.livedata.DialogLiveEvent
import ru.brirolor.livedata.SingleLiveData
import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.interactor.DocumentOperationInteractor
import ru.brirolor.mercury.interactor.UserInteractor
import ru.brirolor.mercury.interactor.UserSupportInteractor
import ru.brirolor.mercury.presentation.Screens
import ru.brirolor.mercury.presentation.base.BaseViewModel
import ru.brirolor.mercury.presentation.common.AuthDispatcher

class MainViewModel(
    private val authDispatcher: AuthDispatcher,
    private val router: Router,
    private val analytics: Analytics,
    private val chatManager: ChatManager,
    private val userInteractor: UserInteractor,
    private val userSupportInteractor: UserSupportInteractor,
    private val documentOperationInteractor: DocumentOperationInteractor
) : BaseViewModel() {

    val userLogoutDialog = DialogLiveEvent()
    val authRequest = SingleLiveData<Boolean>()

    /**
     * Call once the view is ready, because the auth branch only posts an event that an observer
     * must receive.
     */
    fun start(uri: Uri?) {
        initNavigation(uri)
    }

    /**
     * Each resume should be matched by a pause so that the poller stops when the screen is in the
     * background.
     */
    fun resume() {
        documentOperationInteractor.startOperationPoller()
    }

    fun pause() {
        documentOperationInteractor.stopOperationPoller()
    }

    fun navigateBack() {
        router.exit()
    }

    fun navigateLocations() {
        router.navigateTo(Screens.locations)
    }

    fun navigatePacksArchive() {
        analytics.trackNavigationArchive()
        router.navigateTo(Screens.packsArchive)
    }

    fun navigatePacksIncoming() {
        router.navigateTo(Screens.packsIncoming)
    }

    /**
     * The chat screen gets this model's ChatManager.
     */
    fun navigateToChat() {
        router.navigateTo(Screens.Chat(chatManager))
    }

    /**
     * The support phone is read when the user taps, so the latest value is used.
     */
    fun navigateSupportPhone() {
        val supportPhone = userSupportInteractor.supportPhone
        analytics.trackNavigationSupportPhone()
        router.navigateTo(Screens.ExternalPhone(supportPhone))
    }

    /**
     * Only shows the confirmation; the observer calls navigateLogout if the user accepts.
     */
    fun promptLogout() {
        userLogoutDialog.show()
    }

    /**
     * Navigation after logout is left to the auth dispatcher.
     */
    fun navigateLogout() {
        authDispatcher.forceLogout()
    }

    /**
     * This is a three-way choice. An authorized user goes to preload. A user who is not authorized
     * but has passed the tutorial gets an auth request. Anyone else sees the tutorial.
     */
    private fun initNavigation(uri: Uri?) {
        if (userInteractor.isAuthorized) {
            val userId = userInteractor.userId
            val userEmail = userInteractor.userEmail
            analytics.setUserContext(userId, userEmail)
            // navigateTo pushes preload onto the current stack, while the tutorial branch below
            // clears the stack with newRootScreen.
            router.navigateTo(Screens.preload)
        } else {
            if (userInteractor.isTutorialPassed) {
                val loginPreset = createLoginPreset(uri)
                if (uri != null) {
                    // The login preset is only tracked here and is never passed on with the auth
                    // request.
                    analytics.trackNavigationDeeplink(loginPreset)
                }
                authRequest.value = true
            } else {
                router.newRootScreen(Screens.tutorial)
            }
        }
    }

    /**
     * For example, "?login=%20bob%20" gives "bob". A null Uri or a missing parameter gives "".
     */
    private fun createLoginPreset(uri: Uri?) = uri?.getQueryParameter("login")?.trim() ?: ""
}

/*
 * Drives the tutorial screen. It logs an onboarding event on creation. The consultation action
 * logs a second event and then opens the consultation URL as an external screen. The login action
 * marks the tutorial as passed and alternatives as shown, then posts a one-shot auth request that
 * the fragment observes.
 */
package ru.brirolor.mercury.presentation.tutorial

import com.github.terrakok.cicerone.Router

import ru.brirolor.livedata.SingleLiveData
import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.interactor.UserInteractor
import ru.brirolor.mercury.interactor.UserSupportInteractor
import ru.brirolor.mercury.presentation.Screens
import ru.brirolor.mercury.presentation.base.BaseViewModel

class TutorialViewModel(
    private val analytics: Analytics,
    private val router: Router,
    private val userInteractor: UserInteractor,
    private val userSupportInteractor: UserSupportInteractor
) : BaseViewModel() {

    val authRequest = SingleLiveData<Boolean>()

    init {
        analytics.trackNavigateOnboarding()
    }

    fun navigateLogin() {
        userInteractor.setTutorialPassed(true)
        userInteractor.setAlternativesShown(true)
        // The two flags are written before the request is emitted, so they are already stored by
        // the time the observer starts authorization.
        authRequest.value = true
    }

    fun navigateConsultation() {
        analytics.trackNavigateConsultationOnboarding()
        navigateConsultationUrl()
    }

    private fun navigateConsultationUrl() {
        router.navigateTo(Screens.ExternalUrl(userSupportInteractor.consultationUrl))
    }
}

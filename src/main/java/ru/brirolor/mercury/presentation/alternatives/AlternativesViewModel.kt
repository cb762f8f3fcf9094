/*
 * Handles the choices on the alternatives sheet. Creating it records an analytics event, and each
 * choice records its own event before both open the same consultation URL as an external screen
 * through the router.
 */
package ru.brirolor.mercury.presentation.alternatives

import com.github.terrakok.cicerone.Router

import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.interactor.UserSupportInteractor
import ru.brirolor.mercury.presentation.Screens
import ru.brirolor.mercury.presentation.base.BaseViewModel

class AlternativesViewModel(
    private val analytics: Analytics,
    private val router: Router,
    private val userSupportInteractor: UserSupportInteractor,
) : BaseViewModel() {
    init {
        analytics.trackNavigateAlternativesForm()
    }

    fun navigateWebService() {
        analytics.trackNavigateWebServiceForm()
        navigateConsultationUrl()
    }

    fun navigateOdinEsModule() {
        analytics.trackNavigateModuleForm()
        navigateConsultationUrl()
    }

    private fun navigateConsultationUrl() {
        // The URL is read from the interactor at the moment of navigation, not when the view model
        // is created.
        router.navigateTo(Screens.ExternalUrl(userSupportInteractor.consultationUrl))
    }
}

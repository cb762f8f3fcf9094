/*
 * Backs a restricted-access screen with data-bound flags. On construction it reads the service
 * state from the user interactor once and derives whether the service counts as paid and as
 * connected. The payment action opens the support payment URL as an external screen, and proceed
 * leaves the screen through the router. requestInstruction sends an instructions request, keeps
 * isLoading set while it runs, and then shows the returned string in a dialog or passes the error
 * to the handler for a snackbar.
 */
package ru.brirolor.mercury.presentation.restricted

import androidx.databinding.ObservableBoolean

import com.github.terrakok.cicerone.Router

import ru.brirolor.livedata.DialogLiveData
import ru.brirolor.mercury.extensions.observeOnUi
import ru.brirolor.mercury.interactor.UserInteractor
import ru.brirolor.mercury.interactor.UserSupportInteractor
import ru.brirolor.mercury.presentation.Screens
import ru.brirolor.mercury.presentation.base.BaseViewModel
import ru.brirolor.mercury.presentation.common.DataErrorHandler
import ru.brirolor.messenger.Messenger

class RestrictedViewModel(
    private val router: Router,
    private val messenger: Messenger,
    private val userInteractor: UserInteractor,
    private val dataErrorHandler: DataErrorHandler,
    private val userSupportInteractor: UserSupportInteractor
) : BaseViewModel() {

    val isLoading = ObservableBoolean()
    val isServicePaid = ObservableBoolean()
    val isServiceConnected = ObservableBoolean()
    val requestInstructionsDialog = DialogLiveData<String>()

    init {
        loadPaymentInfo()
    }

    fun navigatePayment() {
        val url = userSupportInteractor.supportPaymentUrl
        router.navigateTo(Screens.ExternalUrl(url))
    }

    fun navigateProceed() {
        router.exit()
    }

    fun requestInstruction() {
        // isLoading is set on subscribe and cleared after either success or error, so the spinner
        // resets on both paths. Results arrive after observeOnUi, where the data-bound flags and
        // the dialog are updated.
        val disposable = userInteractor.sendInstructions()
            .observeOnUi()
            .doOnSubscribe { isLoading.set(true) }
            .doAfterTerminate { isLoading.set(false) }
            .subscribe({
                requestInstructionsDialog.show(it)
            }, {
                dataErrorHandler.handle(it, messenger::showSnackbar)
            })
        disposeLater(disposable)
    }

    private fun loadPaymentInfo() {
        val isServicePaid = userInteractor.isServicePaid
        val isServiceEnabled = userInteractor.isServiceEnabled
        val isServiceConnected = userInteractor.isServiceConnected
        // A service that is not connected is not reported as unpaid
        this.isServicePaid.set(isServicePaid || !isServiceConnected)
        // Both conditions must hold. For example, enabled false and connected true gives false
        // here, while the paid flag above becomes true only if payment is reported.
        this.isServiceConnected.set(isServiceEnabled && isServiceConnected)
    }
}

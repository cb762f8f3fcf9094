/*
 * Hosts the TOTP code entry screen and acts as the view for TotpEnterCodePresenter. The screen
 * must be created through newInstance, which stores the TotpContext in the arguments that
 * providePresenter later reads to build the presenter from AuthScope. User input flows one way:
 * each text change goes to setTotpCode, and the submit button or keyboard done action goes to
 * submitTotpCode. The presenter drives the button state, loading view, field error and alert
 * dialogs back through the TotpEnterCodeView methods.
 */
package ru.brirolor.auth.presentation.totp.code

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.ru_brirolor_auth_fragment_totp_enter_code.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.brirolor.auth.R
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.presentation.base.BaseFragment
import ru.brirolor.auth.presentation.common.EditorDoneListener
import ru.brirolor.auth.presentation.common.TextChangedWatcher
import ru.brirolor.auth.presentation.extensions.setAccessible
import ru.brirolor.auth.presentation.extensions.setVisible
import ru.brirolor.auth.presentation.extensions.showAuthErrorAlertDialog
import ru.brirolor.auth.presentation.login.AuthError
import ru.brirolor.auth.presentation.totp.TotpContext

internal class TotpEnterCodeFragment : BaseFragment(R.layout.ru_brirolor_auth_fragment_totp_enter_code), TotpEnterCodeView {

    @InjectPresenter
    lateinit var presenter: TotpEnterCodePresenter

    @ProvidePresenter
    fun providePresenter(): TotpEnterCodePresenter {
        val scope = AuthScope.getInstance()
        // The !! throws a NullPointerException when the fragment was not created with newInstance,
        // since then no TotpContext is in the arguments.
        val context = arguments?.getParcelable<TotpContext>(TOTP_CONTEXT_KEY)!!

        return TotpEnterCodePresenter(
            context = context,
            authEventDispatcher = scope.authEventDispatcher,
            authInteractor = scope.authInteractor,
            dataErrorHandler = scope.dataErrorHandler,
            totpErrorFactory = scope.totpErrorFactory
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAppearance()
        initListeners()
    }

    override fun setError(authError: AuthError) {
        requireContext().showAuthErrorAlertDialog(authError)
    }

    override fun setSubmitTotpCodeEnabled(isAccessible: Boolean) {
        ru_brirolor_auth_btnSubmitTotpCode.setAccessible(isAccessible)
    }

    override fun setLoadingVisible(isVisible: Boolean) {
        ru_brirolor_auth_view_loading.setVisible(isVisible)
    }

    /**
     * A null resource id assigns null to the error, clearing the message; the presenter sends null
     * on every text change and when a submission starts.
     */
    override fun setCodeError(error: Int?) {
        ru_brirolor_auth_tilTotpCode.error = error?.let { getString(it) }
    }

    private fun initAppearance() {
        setSupportActionBar(ru_brirolor_auth_toolbar)
        setDisplayHomeAsUpEnabled(true)
    }

    private fun initListeners() {
        ru_brirolor_auth_btnSubmitTotpCode.setOnClickListener {
            presenter.submitTotpCode()
        }
        // Each edit is forwarded to setTotpCode, which is the only place the presenter stores the
        // code that submitTotpCode later uses.
        ru_brirolor_auth_etTotpCode.addTextChangedListener(TextChangedWatcher(presenter::setTotpCode))
        ru_brirolor_auth_etTotpCode.setOnEditorActionListener(EditorDoneListener(presenter::submitTotpCode))
    }

    companion object {
        private const val TOTP_CONTEXT_KEY = "totp_context_key"

        fun newInstance(context: TotpContext): Fragment {
            return TotpEnterCodeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TOTP_CONTEXT_KEY, context)
                }
            }
        }
    }
}

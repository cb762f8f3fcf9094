/*
 * Renders the push-confirmation wait screen. The presenter is built from the TotpContext in the
 * fragment arguments and from services taken from AuthScope. The fragment only carries out view
 * commands for the loading overlay, the countdown text, the repeat link and the error dialog. It
 * forwards the repeat and enter-code taps to the presenter. Create the fragment through
 * newInstance, because providePresenter needs the context argument that newInstance stores.
 */
package ru.brirolor.auth.presentation.totp

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.ru_brirolor_auth_fragment_totp.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.brirolor.auth.R
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.presentation.base.BaseFragment
import ru.brirolor.auth.presentation.extensions.setVisible
import ru.brirolor.auth.presentation.extensions.showErrorAlertDialog

internal class TotpFragment : BaseFragment(R.layout.ru_brirolor_auth_fragment_totp), TotpView {

    @InjectPresenter
    lateinit var presenter: TotpPresenter

    @ProvidePresenter
    fun providePresenter(): TotpPresenter {
        // Moxy calls this through the generated binder. The !! throws if the fragment was made
        // without newInstance, because then the TOTP context argument is missing.
        return AuthScope.getInstance().run {
            TotpPresenter(
                context = arguments?.getParcelable<TotpContext>(TOTP_CONTEXT_ARG_KEY)!!,
                authEventDispatcher = authEventDispatcher,
                authInteractor = authInteractor,
                dataErrorHandler = dataErrorHandler,
                totpErrorFactory = totpErrorFactory
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAppearance()
        initListeners()
    }

    override fun setLoadingVisible(visible: Boolean) {
        ru_brirolor_auth_flLoading.setVisible(visible)
    }

    override fun setRepeatPushVisible(visible: Boolean) {
        ru_brirolor_auth_tvRepeatPush.setVisible(visible)
    }

    override fun setPushExpirationTimerVisible(visible: Boolean) {
        ru_brirolor_auth_tvPushExpirationTime.setVisible(visible)
    }

    override fun setPushExpirationTime(seconds: Long) {
        // The plural form is picked from seconds.toInt(), and the same value is formatted into the
        // text. For example, 60 picks the form for sixty and is then placed inside the
        // push-awaiting message.
        val expirationTime = resources.getQuantityString(
            R.plurals.ru_brirolor_auth_login_totp_expire_seconds,
            seconds.toInt(),
            seconds
        )
        val expirationTimeMessage = getString(
            R.string.ru_brirolor_auth_totp_push_awaiting,
            expirationTime
        )
        ru_brirolor_auth_tvPushExpirationTime.text = expirationTimeMessage
    }

    override fun setError(@StringRes title: Int, @StringRes message: Int) {
        // The title and message are string resource ids supplied by the presenter, and they are
        // shown as an alert dialog.
        requireContext().showErrorAlertDialog(title, message)
    }

    private fun initAppearance() {
        setSupportActionBar(ru_brirolor_auth_toolbar)
        setDisplayHomeAsUpEnabled(true)
    }

    private fun initListeners() {
        // Clicks only notify the presenter, which decides whether to resend the push or move to
        // code entry.
        ru_brirolor_auth_tvRepeatPush.setOnClickListener { presenter.repeatPush() }
        ru_brirolor_auth_tvEnterCode.setOnClickListener { presenter.navigateEnterCode() }
    }

    companion object {

        /**
         * The same key is used to write the argument in newInstance and to read it back in
         * providePresenter.
         */
        private const val TOTP_CONTEXT_ARG_KEY: String = "totp_context_key"

        fun newInstance(context: TotpContext): Fragment {
            return TotpFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TOTP_CONTEXT_ARG_KEY, context)
                }
            }
        }
    }

}

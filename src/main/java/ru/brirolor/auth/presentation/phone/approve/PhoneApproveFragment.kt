/*
 * Shows the SMS code confirmation screen and relays user input to a Moxy presenter, which drives
 * every visual state back through the view methods below. The flow arrives as a serializable
 * fragment argument and is read once, when the presenter is created. Views are looked up by id on
 * each call through requireView, so these methods throw if called before onViewCreated or after
 * the view is destroyed. Typing forwards each text change to the presenter, the keyboard done
 * action submits the code, and tapping the repeat text asks for a new SMS.
 */
package ru.brirolor.auth.presentation.phone.approve

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.brirolor.auth.R
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.presentation.base.BaseFragment
import ru.brirolor.auth.presentation.common.EditorDoneListener
import ru.brirolor.auth.presentation.common.TextChangedWatcher
import ru.brirolor.auth.presentation.extensions.setVisible
import ru.brirolor.auth.presentation.extensions.setHidden
import ru.brirolor.auth.presentation.extensions.showAuthErrorAlertDialog
import ru.brirolor.auth.presentation.login.AuthError

internal class PhoneApproveFragment : BaseFragment(R.layout.ru_brirolor_auth_fragment_login_phone_approve), PhoneApproveView {

    companion object {

        private const val KEY_APPROVE_FLOW = "approve_flow"

        /**
         * Stores the flow under KEY_APPROVE_FLOW so it survives fragment recreation;
         * providePresenter reads it back with the same key.
         */
        fun newInstance(flow: PhoneApproveFlow): Fragment =
            PhoneApproveFragment().apply {
                arguments = Bundle().apply { putSerializable(KEY_APPROVE_FLOW, flow) }
            }
    }

    @InjectPresenter
    lateinit var presenter: PhoneApprovePresenter

    @ProvidePresenter
    fun providePresenter(): PhoneApprovePresenter {
        val di = AuthScope.getInstance()
        // The cast fails if the argument is absent, so the fragment must be created through
        // newInstance.
        val flow = arguments?.getSerializable(KEY_APPROVE_FLOW) as PhoneApproveFlow
        return PhoneApprovePresenter(
            flow,
            di.authAnalytics,
            di.authEventDispatcher,
            di.authInteractor,
            di.dataErrorHandler
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListeners()
        initAppearance()
    }

    override fun setError(authError: AuthError) {
        requireContext().showAuthErrorAlertDialog(authError)
    }

    override fun setCodeError(resErrId: Int?) {
        // A null resource id clears the error
        val errTxt = resErrId?.let { getString(it) }
        requireView().findViewById<TextInputLayout>(R.id.ru_brirolor_auth_tilApproveCode).error = errTxt
    }

    /**
     * While loading, the spinner appears and the code field and repeat block are hidden; the
     * reverse holds once loading ends.
     */
    override fun setLoadingVisible(visible: Boolean) {
        requireView().findViewById<CircularProgressIndicator>(R.id.ru_brirolor_auth_pbLoading).setVisible(visible)
        requireView().findViewById<TextInputLayout>(R.id.ru_brirolor_auth_tilApproveCode).setHidden(visible)
        requireView().findViewById<FrameLayout>(R.id.ru_brirolor_auth_flRepeat).setVisible(!visible)
    }

    /**
     * Replaces any existing input filters with a single length cap, so a length of 3 stops input
     * after the third character.
     */
    override fun setCodeMaxLength(codeLength: Int) {
        requireView().findViewById<TextInputEditText>(R.id.ru_brirolor_auth_etApproveCode).filters =
            arrayOf(InputFilter.LengthFilter(codeLength))
    }

    override fun setRepeatCodeVisible(visible: Boolean) {
        requireView().findViewById<TextView>(R.id.ru_brirolor_auth_tvApproveRepeatCode).setVisible(visible)
    }

    override fun setRepeatCountdownTime(value: String) {
        // The value is inserted into the timeout string unchanged, so any formatting of the
        // remaining time happens before this call.
        val timerText = getString(R.string.ru_brirolor_auth_login_phone_approve_timeout, value)
        requireView().findViewById<TextView>(R.id.ru_brirolor_auth_tvApproveRepeatCountdown).text = timerText
    }

    override fun setRepeatCountdownVisible(visible: Boolean) {
        requireView().findViewById<TextView>(R.id.ru_brirolor_auth_tvApproveRepeatCountdown).setVisible(visible)
    }

    override fun setDescriptionPhoneNumber(phone: String) {
        val description = getString(R.string.ru_brirolor_auth_login_phone_approve_description, phone)
        requireView().findViewById<TextView>(R.id.ru_brirolor_auth_tvApproveDescription).text = description
    }

    override fun showUnsupportedFactorDialog() {
        // Not cancelable, so the only way out is the positive button, which calls navigateAuth on
        // the presenter.
        MaterialAlertDialogBuilder(requireContext())
            .setCancelable(false)
            .setTitle(R.string.ru_brirolor_auth_login_phone_approve_dialog_title)
            .setMessage(R.string.ru_brirolor_auth_login_phone_approve_dialog_message)
            .setPositiveButton(R.string.ru_brirolor_auth_login_phone_approve_dialog_positive) { _, _ ->
                presenter.navigateAuth()
            }
            .show()
    }

    private fun initListeners() {
        requireView().findViewById<TextView>(R.id.ru_brirolor_auth_tvApproveRepeatCode).setOnClickListener {
            presenter.repeatSmsCode()
        }
        // Each edit is passed to setSmsCode, while postSmsCode runs only on the editor done
        // action.
        requireView().findViewById<TextInputEditText>(R.id.ru_brirolor_auth_etApproveCode)
            .addTextChangedListener(TextChangedWatcher(presenter::setSmsCode))
        requireView().findViewById<TextInputEditText>(R.id.ru_brirolor_auth_etApproveCode)
            .setOnEditorActionListener(EditorDoneListener(presenter::postSmsCode))
    }

    private fun initAppearance() {
        // Uses the layout's toolbar as the action bar and shows the up arrow.
        setSupportActionBar(requireView().findViewById<MaterialToolbar>(R.id.ru_brirolor_auth_toolbar))
        setDisplayHomeAsUpEnabled(true)
    }
}

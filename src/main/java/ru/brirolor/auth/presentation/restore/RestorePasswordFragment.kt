/*
 * Shows the password restore form. Email edits, the send button and the keyboard done action go to
 * RestorePasswordPresenter, and the fragment renders whatever state the presenter pushes back.
 * providePresenter builds the presenter from the authInteractor and dataErrorHandler of the
 * AuthScope instance, and Moxy assigns it to the presenter field through the binder. On success
 * the form block is hidden, and a success block showing the entered email is revealed in its
 * place.
 */
package ru.brirolor.auth.presentation.restore

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.ru_brirolor_auth_fragment_restore_password.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.brirolor.auth.R
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.presentation.base.BaseFragment
import ru.brirolor.auth.presentation.common.EditorDoneListener
import ru.brirolor.auth.presentation.common.TextChangedWatcher
import ru.brirolor.auth.presentation.extensions.setAccessible
import ru.brirolor.auth.presentation.extensions.setEmailAutofillEnabled
import ru.brirolor.auth.presentation.extensions.setHidden
import ru.brirolor.auth.presentation.extensions.setVisible
import ru.brirolor.auth.presentation.extensions.showAuthErrorAlertDialog
import ru.brirolor.auth.presentation.login.AuthError

internal class RestorePasswordFragment : BaseFragment(R.layout.ru_brirolor_auth_fragment_restore_password), RestorePasswordView {

    @InjectPresenter
    lateinit var presenter: RestorePasswordPresenter

    @ProvidePresenter
    fun providePresenter(): RestorePasswordPresenter = with(AuthScope.getInstance()) {
        RestorePasswordPresenter(authInteractor, dataErrorHandler)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initAppearance()
    }

    override fun setError(authError: AuthError) {
        requireContext().showAuthErrorAlertDialog(authError)
    }

    override fun setEmailError(messageRes: Int?) {
        // A null messageRes maps to a null error, which clears the field's error; otherwise the
        // resource id is resolved to its text.
        ru_brirolor_auth_tilRestoreEmail.error = messageRes?.let(::getString)
    }

    override fun setRestoreEnabled(enabled: Boolean) {
        ru_brirolor_auth_btnRestoreSend.setAccessible(enabled)
    }

    override fun setLoadingVisible(visible: Boolean) {
        // The progress indicator and the send button are switched together with opposite meanings,
        // so while loading the spinner takes the button's place.
        ru_brirolor_auth_pbLoading.setVisible(visible)
        ru_brirolor_auth_btnRestoreSend.setHidden(visible)
    }

    override fun setBackNavigationEnabled(enabled: Boolean) {
        // Disabling back navigation hides the whole toolbar, including the up arrow set up in
        // initAppearance.
        ru_brirolor_auth_toolbar.setHidden(!enabled)
    }

    override fun showPasswordRestoredSuccess(email: String) {
        val message = getString(R.string.ru_brirolor_auth_restore_password_success_hint, email)

        ru_brirolor_auth_llRestoreContent.setVisible(false)
        ru_brirolor_auth_llRestoreSuccess.setHidden(false)
        ru_brirolor_auth_tvRestoreSuccessHint.text = message
    }

    private fun initAppearance() {
        setSupportActionBar(ru_brirolor_auth_toolbar)
        setDisplayHomeAsUpEnabled(true)

        ru_brirolor_auth_etRestoreEmail.setEmailAutofillEnabled(true)
    }

    private fun initListeners() {
        ru_brirolor_auth_btnRestoreSend.setOnClickListener { presenter.restore() }
        ru_brirolor_auth_btnRestoreLogin.setOnClickListener { presenter.navigateAuth() }

        // Each text change is sent to setEmail. The keyboard's done action calls restore, the same
        // as the send button.
        ru_brirolor_auth_etRestoreEmail.addTextChangedListener(TextChangedWatcher(presenter::setEmail))
        ru_brirolor_auth_etRestoreEmail.setOnEditorActionListener(EditorDoneListener(presenter::restore))
    }

    companion object {
        fun newInstance(): Fragment = RestorePasswordFragment()
    }
}

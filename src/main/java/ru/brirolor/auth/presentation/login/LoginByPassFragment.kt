/*
 * Login screen for email and password, acting as the passive view of a Moxy presenter. Moxy
 * obtains the presenter through providePresenter, which builds it from the AuthScope instance's
 * dependencies. Text watchers send the full field text to setLogin and setPassword on every
 * change, and the button and the password field's editor action call authorize. The presenter
 * drives the screen back through the LoginByPassView setters. Each setter looks its views up again
 * through requireView(), which throws when no view exists, so they may only be called while the
 * view is alive.
 */
package ru.brirolor.auth.presentation.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputEditText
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
import ru.brirolor.auth.presentation.extensions.setPasswordAutofillEnabled
import ru.brirolor.auth.presentation.extensions.setVisible
import ru.brirolor.auth.presentation.extensions.showAuthErrorAlertDialog

/**
 * Фрагмент авторизации по логину и паролю
 * */
@SuppressLint("NonConstantResourceId")
internal class LoginByPassFragment :
    BaseFragment(R.layout.ru_brirolor_auth_fragment_login_by_pass),
    LoginByPassView {

    companion object {
        /**
         * Создаёт фрагмент авторизации
         * */
        fun newInstance(): Fragment {
            return LoginByPassFragment()
        }
    }

    @InjectPresenter
    lateinit var presenter: LoginByPassPresenter

    @ProvidePresenter
    fun providePresenter(): LoginByPassPresenter {
        // Every dependency comes from the single AuthScope instance, including the autofillEnabled
        // setting the presenter starts with.
        return AuthScope.getInstance()
            .let { authScope ->
                LoginByPassPresenter(
                    autofillEnabled = authScope.autofillEnabled,
                    authAnalytics = authScope.authAnalytics,
                    authEventDispatcher = authScope.authEventDispatcher,
                    authInteractor = authScope.authInteractor,
                    dataErrorHandler = authScope.dataErrorHandler,
                )
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps find views through requireView(), so they must run once the view exists, not
        // earlier in the fragment's lifecycle.
        initAppearance()
        initListeners()
    }

    override fun setError(authError: AuthError) {
        // Each error opens a new dialog built from the AuthError's title and message ids.
        requireContext().showAuthErrorAlertDialog(authError)
    }

    /**
     * While loading, the spinner shows and the sign-in button and restore link become INVISIBLE.
     * They keep their space, so the layout does not shift, and setVisible(false) removes the
     * spinner with GONE.
     */
    override fun setLoadingVisible(visible: Boolean) {

        val pbLoading: CircularProgressIndicator = requireView().findViewById(
            R.id.ru_brirolor_auth_pbLoading
        )
        pbLoading.setVisible(visible)
        val btnSignIn: MaterialButton = requireView().findViewById(
            R.id.ru_brirolor_auth_btnAuthorise
        )
        btnSignIn.setHidden(visible)
        val tvRestorePassword: TextView = requireView().findViewById(
            R.id.ru_brirolor_auth_tvRestorePassword
        )
        tvRestorePassword.setHidden(visible)
    }

    override fun setAutofillEnabled(enabled: Boolean) {
        val etEmail: TextInputEditText = requireView().findViewById(R.id.ru_brirolor_auth_etEmail)
        etEmail.setEmailAutofillEnabled(enabled)

        val etPassword: TextInputEditText = requireView().findViewById(R.id.ru_brirolor_auth_etPassword)
        etPassword.setPasswordAutofillEnabled(enabled)
    }

    override fun setAuthorizationEnabled(enabled: Boolean) {
        val btnLogin: MaterialButton = requireView().findViewById(
            R.id.ru_brirolor_auth_btnAuthorise
        )
        // A disabled button is also dimmed by setAccessible, and its click listener from
        // initListeners receives no taps.
        btnLogin.setAccessible(enabled)
    }

    /**
     * The dialog cannot be cancelled, so it closes only through a button. The positive button
     * hands navigation to the presenter, and the negative one just dismisses.
     */
    override fun showUnknownFactorDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setCancelable(false)
            .setTitle(R.string.ru_brirolor_auth_login_error_dialog_title)
            .setMessage(R.string.ru_brirolor_auth_login_error_dialog_message)
            .setPositiveButton(
                R.string.ru_brirolor_auth_login_error_dialog_positive
            ) { _, _ ->
                presenter.navigateKonturCabinet()
            }
            .setNegativeButton(R.string.ru_brirolor_auth_login_error_dialog_negative, null)
            .show()
    }

    private fun initAppearance() {
        // Makes the layout's toolbar the action bar and shows its up arrow.
        setSupportActionBar(requireView().findViewById<MaterialToolbar>(R.id.ru_brirolor_auth_toolbar))
        setDisplayHomeAsUpEnabled(true)
    }

    private fun initListeners() {
        // авторизация
        val btnSignIn: MaterialButton = requireView().findViewById(R.id.ru_brirolor_auth_btnAuthorise)
        btnSignIn.setOnClickListener { presenter.authorize() }

        // восстановление пароля
        val tvRestorePassword: TextView = requireView().findViewById(
            R.id.ru_brirolor_auth_tvRestorePassword
        )
        tvRestorePassword.setOnClickListener { presenter.navigateRestorePassword() }

        // логин
        val etEmail: TextInputEditText = requireView().findViewById(R.id.ru_brirolor_auth_etEmail)
        // The presenter gets the whole field text on each change, not just the character typed.
        etEmail.addTextChangedListener(
            TextChangedWatcher(presenter::setLogin)
        )

        // пароль
        val etPassword: TextInputEditText = requireView().findViewById(R.id.ru_brirolor_auth_etPassword)
        etPassword.addTextChangedListener(
            TextChangedWatcher(presenter::setPassword)
        )
        // The password field's editor action goes to the same authorize call as the sign-in
        // button.
        etPassword.setOnEditorActionListener(
            EditorDoneListener(presenter::authorize)
        )
    }
}

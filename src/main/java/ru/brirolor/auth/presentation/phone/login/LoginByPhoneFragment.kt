/*
 * Shows the phone-number login screen and forwards user input to LoginByPhonePresenter, which
 * drives the screen back through the LoginByPhoneView methods. Each text change is passed to
 * presenter.setPhoneNumber while a mask watcher reformats the field. The authorise button and the
 * keyboard's done action both call presenter.authorize. The presenter answers with field errors,
 * an alert for an AuthError, and the loading and enabled states of the button.
 */
package ru.brirolor.auth.presentation.phone.login

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.lang.ref.WeakReference

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.brirolor.auth.R
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.presentation.base.BaseFragment
import ru.brirolor.auth.presentation.common.EditorDoneListener
import ru.brirolor.auth.presentation.common.PhoneMaskWatcher
import ru.brirolor.auth.presentation.common.TextChangedWatcher
import ru.brirolor.auth.presentation.extensions.setAccessible
import ru.brirolor.auth.presentation.extensions.setHidden
import ru.brirolor.auth.presentation.extensions.setVisible
import ru.brirolor.auth.presentation.extensions.showAuthErrorAlertDialog
import ru.brirolor.auth.presentation.login.AuthError

internal class LoginByPhoneFragment : BaseFragment(R.layout.ru_brirolor_auth_fragment_login_by_phone), LoginByPhoneView {

    /**
     * Assigned by the presenters binder with the instance returned from providePresenter before
     * any listener can use it.
     */
    @InjectPresenter
    lateinit var presenter: LoginByPhonePresenter

    /**
     * Builds the presenter from dependencies held by the AuthScope singleton; Moxy calls this only
     * when it needs a new presenter instance.
     */
    @ProvidePresenter
    fun providePresenter(): LoginByPhonePresenter {
        val scope = AuthScope.getInstance()
        return LoginByPhonePresenter(
            scope.dataValidator,
            scope.authInteractor,
            scope.dataErrorHandler
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps look views up through requireView, so they can only run once the view exists,
        // after super.onViewCreated.
        initListeners()
        initAppearance()
    }

    /**
     * A null errorId clears the field's error text; otherwise the resource id is resolved to a
     * string.
     */
    override fun showPhoneError(errorId: Int?) {
        val errorText: String? = if (errorId != null) {
            getString(errorId)
        } else {
            null
        }
        requireView().findViewById<TextInputLayout>(R.id.ru_brirolor_auth_tilPhone).error = errorText
    }

    override fun setError(authError: AuthError) {
        requireContext().showAuthErrorAlertDialog(authError)
    }

    /**
     * The indicator and the authorise button switch together: when visible is true, the indicator
     * shows and the button is hidden, and the reverse happens when it is false.
     */
    override fun setLoadingVisible(visible: Boolean) {
        requireView().findViewById<CircularProgressIndicator>(R.id.ru_brirolor_auth_pbLoading).setVisible(visible)
        requireView().findViewById<MaterialButton>(R.id.ru_brirolor_auth_btnAuthorise).setHidden(visible)
    }

    override fun setAuthoriseEnabled(enabled: Boolean) {
        requireView().findViewById<MaterialButton>(R.id.ru_brirolor_auth_btnAuthorise).setAccessible(enabled)
    }

    private fun initAppearance() {
        setSupportActionBar(requireView().findViewById<MaterialToolbar>(R.id.ru_brirolor_auth_toolbar))
        setDisplayHomeAsUpEnabled(true)
    }

    private fun initListeners() {
        requireView().findViewById<MaterialButton>(R.id.ru_brirolor_auth_btnAuthorise).setOnClickListener {
            presenter.authorize()
        }

        requireView().findViewById<TextInputEditText>(R.id.ru_brirolor_auth_etPhone).apply {
            // Every text change reaches presenter.setPhoneNumber, which is how the presenter
            // learns the current number.
            addTextChangedListener(TextChangedWatcher(presenter::setPhoneNumber))
            // The mask watcher gets only a weak reference to the field it edits, so the watcher
            // does not keep the view reachable.
            addTextChangedListener(PhoneMaskWatcher(WeakReference(this)))
            setOnEditorActionListener(EditorDoneListener(presenter::authorize))
        }
    }

    companion object {
        /**
         * Creates the fragment without arguments; the presenter is built later through
         * providePresenter.
         */
        fun newInstance(): Fragment {
            return LoginByPhoneFragment()
        }
    }
}

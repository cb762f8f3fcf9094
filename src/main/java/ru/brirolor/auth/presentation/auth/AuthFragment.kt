/*
 * Shows the auth start screen, with buttons for password login, phone login and a help link. The
 * presenter is built from the shared AuthScope and kept by Moxy across view recreation, and it
 * decides through setModesAvailable which of these are visible. Taps go back to the presenter,
 * which answers with navigateTo or onHelpClicked on the view.
 */
package ru.brirolor.auth.presentation.auth

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.brirolor.auth.R
import ru.brirolor.auth.config.AuthHelpCallback
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.presentation.base.BaseFragment
import ru.brirolor.auth.presentation.extensions.setVisible

internal class AuthFragment : BaseFragment(R.layout.ru_brirolor_auth_fragment_auth), AuthView {

    @InjectPresenter
    lateinit var presenter: AuthPresenter

    /**
     * Moxy calls this only when it holds no presenter for this fragment yet, so the modes and help
     * callback are read from AuthScope at that moment.
     */
    @ProvidePresenter
    fun providePresenter(): AuthPresenter {
        val scope = AuthScope.getInstance()
        return AuthPresenter(scope.authModes, scope.helpCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs for each new view, so visibility is pushed again after the view is recreated.
        presenter.setupAuthModesVisibility()
    }

    override fun setModesAvailable(passwordAvailable: Boolean, phoneAvailable: Boolean, helpAvailable: Boolean) {
        requireView().run {
            findViewById<MaterialButton>(R.id.ru_brirolor_auth_btnPassword).setVisible(passwordAvailable)
            findViewById<MaterialButton>(R.id.ru_brirolor_auth_btnPhone).setVisible(phoneAvailable)
            findViewById<LinearLayout>(R.id.ru_brirolor_auth_llHelpContainer).setVisible(helpAvailable)

            // Listeners are set even on hidden buttons, and each call replaces the previous
            // listener.
            findViewById<MaterialButton>(R.id.ru_brirolor_auth_btnPassword).setOnClickListener {
                presenter.navigateToPasswordLogin()
            }
            findViewById<MaterialButton>(R.id.ru_brirolor_auth_btnPhone).setOnClickListener {
                presenter.navigateToPhoneLogin()
            }
            findViewById<TextView>(R.id.ru_brirolor_auth_btnHelp).setOnClickListener {
                presenter.onHelpClicked()
            }
        }
    }

    override fun onHelpClicked(callback: AuthHelpCallback?) {
        // Does nothing when there is no callback or the fragment has no activity.
        activity?.let { callback?.onHelpClicked(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): Fragment {
            return AuthFragment()
        }
    }
}

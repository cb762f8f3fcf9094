/*
 * Shows a screen with two choices for a TOTP flow: repeat the push, or go to entering a code.
 * newInstance stores the TotpContext in the arguments bundle. Moxy then calls providePresenter,
 * which reads the context back and builds the presenter. The click listeners set in onViewCreated
 * forward to that presenter, which replaces this screen through its view state.
 */
package ru.brirolor.auth.presentation.totp.refuse

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.brirolor.auth.R
import ru.brirolor.auth.presentation.base.BaseFragment
import ru.brirolor.auth.presentation.totp.TotpContext

internal class TotpRefuseFragment:
    BaseFragment(R.layout.ru_brirolor_auth_fragment_totp_refuse),
    TotpRefuseView {

    @InjectPresenter
    lateinit var presenter: TotpRefusePresenter

    @ProvidePresenter
    fun providePresenter(): TotpRefusePresenter {
        // Throws if the fragment was not built by newInstance, because the arguments bundle or its
        // context entry would then be missing.
        val totpContext = arguments?.getParcelable<TotpContext>(TOTP_CONTEXT_KEY)!!
        return TotpRefusePresenter(totpContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initAppearance()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initAppearance() {
        setSupportActionBar(requireView().findViewById<MaterialToolbar>(R.id.ru_brirolor_auth_toolbar))
        setDisplayHomeAsUpEnabled(true)
    }

    private fun initListeners() {
        // Both lookups use requireView(), which works here because they run from onViewCreated,
        // after the fragment's view exists.
        requireView().findViewById<MaterialButton>(R.id.ru_brirolor_auth_btnRepeatPush).setOnClickListener {
            presenter.repeatPush()
        }
        requireView().findViewById<TextView>(R.id.ru_brirolor_auth_tvEnterCode).setOnClickListener {
            presenter.navigateEnterCode()
        }
    }

    companion object {
        private const val TOTP_CONTEXT_KEY = "totp_context_key"

        fun newInstance(context: TotpContext): Fragment {
            val fragment = TotpRefuseFragment()
            val bundle = Bundle()
            bundle.putParcelable(TOTP_CONTEXT_KEY, context)
            fragment.arguments = bundle
            return fragment
        }
    }
}

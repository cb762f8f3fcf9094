/*
 * Shows the TOTP ban screen. It builds its presenter from the TotpBanContext in its arguments,
 * renders the countdown and the enter state that the presenter pushes, and hands a click on the
 * enter button back to the presenter. It must be created through newInstance, because
 * providePresenter expects the context under TOTP_BAN_CONTEXT_KEY.
 */
package ru.brirolor.auth.presentation.totp.ban

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.brirolor.auth.R
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.presentation.base.BaseFragment
import ru.brirolor.auth.presentation.extensions.setAccessible
import ru.brirolor.auth.presentation.extensions.setHidden

/**
 * Экран блокировки входа по TOTP.
 */
internal class TotpBanFragment : BaseFragment(R.layout.ru_brirolor_auth_fragment_totp_ban), TotpBanView {
    
    @InjectPresenter
    lateinit var presenter: TotpBanPresenter
    
    @ProvidePresenter
    fun providePresenter(): TotpBanPresenter {
        val scope = AuthScope.getInstance()
        // The !! throws if the fragment was created without newInstance, because the arguments
        // then lack the context.
        val context = arguments?.getParcelable<TotpBanContext>(TOTP_BAN_CONTEXT_KEY)!!
        
        return TotpBanPresenter(context, scope.dataErrorHandler)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // These run after super.onViewCreated, so requireView returns the inflated layout in which
        // both helpers look up their views.
        initAppearance()
        initListener()
    }
    
    override fun setBanExpiredTime(seconds: Long) {
        // seconds.toInt() picks the plural form, and seconds is also the formatted number. For 5,
        // the form for quantity 5 is chosen and filled with 5, and that text is then put into the
        // retry-after message.
        val time = resources.getQuantityString(R.plurals.ru_brirolor_auth_login_totp_expire_seconds, seconds.toInt(), seconds)
        val message = getString(R.string.ru_brirolor_auth_totp_ban_retry_after, time)
        
        val textView = requireView().findViewById<TextView>(R.id.ru_brirolor_auth_tvBanExpiredTime)
        textView.text = message
    }
    
    override fun setEnterEnabled(enabled: Boolean) {
        // One flag drives both views. The countdown text and the enter button both receive the
        // same enabled value, so they switch together.
        requireView().findViewById<TextView>(R.id.ru_brirolor_auth_tvBanExpiredTime).setHidden(enabled)
        requireView().findViewById<MaterialButton>(R.id.ru_brirolor_auth_btnEnter).setAccessible(enabled)
    }
    
    private fun initAppearance() {
        val toolbar = requireView().findViewById<MaterialToolbar>(R.id.ru_brirolor_auth_toolbar)
        
        setSupportActionBar(toolbar)
        setDisplayHomeAsUpEnabled(true)
    }
    
    private fun initListener() {
        // The click only forwards to the presenter, and the navigation itself goes through the
        // view state.
        requireView().findViewById<MaterialButton>(R.id.ru_brirolor_auth_btnEnter).setOnClickListener {
            presenter.navigateTotp()
        }
    }
    
    companion object {
        
        /**
         * Ключ аргумента с контекстом блокировки TOTP.
         */
        private const val TOTP_BAN_CONTEXT_KEY = "totp_ban_context_key"
        
        fun newInstance(context: TotpBanContext): Fragment {
            val fragment: Fragment = TotpBanFragment()
            val args = Bundle()
            
            args.putParcelable(TOTP_BAN_CONTEXT_KEY, context)
            fragment.arguments = args
            
            return fragment
        }
    }
}

/*
 * Hosts the authorization screens in one content container and closes itself once the presenter
 * reports success. Moxy builds the presenter through providePresenter, taking its callback, event
 * dispatcher and error handler from AuthScope. On a fresh start, onCreate sets the layout and
 * shows the auth fragment as the root screen. Screen changes then go through three entry points.
 * navigateTo pushes a screen onto the back stack, navigateReplaceTo swaps the top entry, and
 * newRootScreen clears the stack. ExternalUrl opens a view intent instead of a fragment.
 */
package ru.brirolor.auth.presentation.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.brirolor.auth.R
import ru.brirolor.auth.config.AuthCallback
import ru.brirolor.auth.config.AuthMode
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.auth.AuthFragment
import ru.brirolor.auth.presentation.extensions.exhaustive
import ru.brirolor.auth.presentation.login.LoginByPassFragment
import ru.brirolor.auth.presentation.phone.approve.PhoneApproveFlow
import ru.brirolor.auth.presentation.phone.approve.PhoneApproveFragment
import ru.brirolor.auth.presentation.phone.login.LoginByPhoneFragment
import ru.brirolor.auth.presentation.restore.RestorePasswordFragment
import ru.brirolor.auth.presentation.totp.TotpContext
import ru.brirolor.auth.presentation.totp.TotpFragment
import ru.brirolor.auth.presentation.totp.ban.TotpBanContext
import ru.brirolor.auth.presentation.totp.ban.TotpBanFragment
import ru.brirolor.auth.presentation.totp.code.TotpEnterCodeFragment
import ru.brirolor.auth.presentation.totp.refuse.TotpRefuseFragment

internal class MainActivity : MvpAppCompatActivity(), MainView {

    /**
     * Set by the presenters binder's bind step; reading it before Moxy injects it throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    internal lateinit var presenter: MainPresenter

    @ProvidePresenter
    fun providePresenter(): MainPresenter {
        // AuthScope.getInstance() must already be initialised before this activity is created, or the
        // presenter cannot be built.
        val instance = AuthScope.getInstance()
        return MainPresenter(
            instance.authCallback,
            instance.authEventDispatcher,
            instance.dataErrorHandler
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because initState commits a fragment into the flContent
        // container that it inflates.
        initView()
        initState(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // В ответ на нажатие на иконку "Домой" в ActionBar, возвращаем пользователя назад.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onAuthorizationSuccess(callback: AuthCallback) {
        // The callback is told first, while this activity is still alive, and it receives the
        // activity as its argument; only then does the activity finish.
        callback.onAuthorizationSucceed(this)
        finish()
    }

    /**
     * args must match the screen, or the cast throws ClassCastException. ApprovePhone takes a
     * PhoneApproveFlow; Totp, TotpEnterCode and TotpCancel take a TotpContext; TotpBan takes a
     * TotpBanContext; ExternalUrl takes a String. For Auth, LoginByPassword, LoginByPhone and
     * RestorePassword, args is ignored. Every fragment screen here is added to the back stack, so
     * Back returns to the previous one.
     */
    fun navigateTo(screen: Screens, args: Any?) {
        when (screen) {
            Screens.Auth -> {
                val fragment = AuthFragment.newInstance()
                navigateFragment(fragment, true)
            }
            Screens.LoginByPassword -> {
                val fragment = LoginByPassFragment.newInstance()
                navigateFragment(fragment, true)
            }
            Screens.LoginByPhone -> {
                val fragment = LoginByPhoneFragment.newInstance()
                navigateFragment(fragment, true)
            }
            Screens.RestorePassword -> {
                val fragment = RestorePasswordFragment.newInstance()
                navigateFragment(fragment, true)
            }
            Screens.ApprovePhone -> {
                val flow = args as PhoneApproveFlow
                val fragment = PhoneApproveFragment.newInstance(flow)
                navigateFragment(fragment, true)
            }
            Screens.Totp -> {
                val context = args as TotpContext
                val fragment = TotpFragment.newInstance(context)
                navigateFragment(fragment, true)
            }
            Screens.TotpEnterCode -> {
                val context = args as TotpContext
                val fragment = TotpEnterCodeFragment.newInstance(context)
                navigateFragment(fragment, true)
            }
            Screens.TotpCancel -> {
                val context = args as TotpContext
                val fragment = TotpRefuseFragment.newInstance(context)
                navigateFragment(fragment, true)
            }
            Screens.TotpBan -> {
                val context = args as TotpBanContext
                val fragment = TotpBanFragment.newInstance(context)
                navigateFragment(fragment, true)
            }
            Screens.ExternalUrl -> {
                val url = args as String
                navigateExternalUrl(url)
            }
        }.exhaustive
    }

    /**
     * Only the three TOTP screens are accepted; any other screen throws. For example, with Auth
     * under Totp, replacing with TotpEnterCode pops the Totp entry and pushes the new one. Back
     * then returns straight to Auth.
     */
    fun navigateReplaceTo(screen: Screens, args: Any?) {
        when (screen) {
            Screens.Totp -> {
                val context = args as TotpContext
                val fragment = TotpFragment.newInstance(context)
                replaceFragment(fragment)
            }
            Screens.TotpCancel -> {
                val context = args as TotpContext
                val fragment = TotpRefuseFragment.newInstance(context)
                replaceFragment(fragment)
            }
            Screens.TotpEnterCode -> {
                val context = args as TotpContext
                val fragment = TotpEnterCodeFragment.newInstance(context)
                replaceFragment(fragment)
            }
            else -> throw IllegalStateException("Unexpected screen: $screen")
        }
    }

    /**
     * Only Auth can become the root; any other screen throws IllegalStateException.
     */
    fun newRootScreen(screen: Screens) {
        when (screen) {
            Screens.Auth -> {
                val fragment = AuthFragment.newInstance()
                clearBackStackAndReplaceFragment(fragment)
            }
            else -> throw IllegalStateException("Unexpected screen: $screen")
        }
    }

    private fun initView() {
        setContentView(R.layout.ru_brirolor_auth_activity_main)
    }

    private fun initState(savedInstanceState: Bundle?) {
        // The auth fragment is added only on first creation. After recreation the fragment manager
        // restores the earlier fragments itself, and adding again would put a second one on top.
        // It is kept off the back stack, so Back on it leaves the activity.
        if (savedInstanceState == null) {
            val fragment = AuthFragment.newInstance()
            navigateFragment(fragment, false)
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        // The current top entry is popped before the push, so the replaced screen does not stay
        // reachable with Back.
        supportFragmentManager.popBackStack()
        navigateFragment(fragment, true)
    }

    /**
     * replace removes whatever fragment is in flContent, so exactly one screen is shown at a time;
     * only addToBackStack decides whether Back can undo the change.
     */
    private fun navigateFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager
            .beginTransaction()
            .replace(R.id.ru_brirolor_auth_flContent, fragment, fragment.tag)

        if (addToBackStack) {
            transaction.addToBackStack(fragment.tag)
        }

        transaction.commit()
    }

    private fun clearBackStackAndReplaceFragment(fragment: Fragment) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry. The new fragment
        // is also committed without an entry, so it becomes the only screen.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        navigateFragment(fragment, false)
    }

    private fun navigateExternalUrl(url: String) {
        // If no installed activity can handle the view intent, ActivityNotFoundException is
        // caught. The request then does nothing instead of crashing the activity.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
            )
        } catch (e: ActivityNotFoundException) {
            // no-op
        }
    }

    companion object {
        fun getStartIntent(context: Context, authMode: AuthMode?): Intent =
            Intent(context, MainActivity::class.java).apply {
                // The "auth_startup_mode" extra is added only for a non-null mode, so passing null
                // starts the activity without it.
                authMode?.let {
                    putExtra("auth_startup_mode", authMode)
                }
            }
    }
}

/*
 * Base fragment that builds view models through its own Toothpick scope and forwards toolbar,
 * keyboard and navigation drawer changes to the hosting activity. Every helper casts the activity
 * with as?, so it does nothing when the fragment is detached or hosted by another kind of
 * activity. Each newly created view unlocks the drawer, and onDestroy closes the fragment's scope.
 */
package ru.brirolor.mercury.presentation.base

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.brirolor.mercury.presentation.extensions.hideKeyboard
import ru.brirolor.mercury.presentation.main.MainActivity
import toothpick.Toothpick
import toothpick.config.Module

abstract class BaseFragment : Fragment() {

    /**
     * The view model of [T] from a Toothpick scope of this fragment; [moduleInit] adds its bindings.
     */
    protected inline fun <reified T : ViewModel> createViewModel(noinline moduleInit: ((Module) -> Unit)? = null): T =
        ViewModelProvider(this, BaseFragmentViewModelFactory(this, moduleInit)).get(T::class.java)

    protected fun setSupportActionBar(toolbar: Toolbar) {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    protected fun setKeyboardInvisible() {
        activity?.hideKeyboard()
    }

    /**
     * Besides toggling the up arrow, this hands MainActivity a null drawer toolbar, so both
     * changes are always made together.
     */
    protected fun setDisplayHomeAsUpEnabled(isEnabled: Boolean) {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(isEnabled)
        setDrawerToolbar(toolbar = null)
    }

    protected fun setDrawerToolbar(toolbar: Toolbar?) {
        (activity as? MainActivity)?.setDrawerToolbar(toolbar)
    }

    protected fun setDrawerLockedMode(isLockedMode: Boolean) {
        // Locked keeps the drawer closed and stops it from being swiped open; unlocked returns it
        // to the layout's default mode.
        val lockMode = if (isLockedMode) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNDEFINED
        (activity as? MainActivity)?.setDrawerLockMode(lockMode, Gravity.START)
    }

    protected fun setDrawerMenuAppearance(itemId: Int, isChecked: Boolean, isExclusive: Boolean = true) {
        (activity as? MainActivity)?.setDrawerMenuAppearance(itemId, isChecked, isExclusive)
    }

    protected fun setActiveUserEmail(activeUserEmail: String) {
        (activity as? MainActivity)?.setActiveUserEmail(activeUserEmail)
    }

    protected fun setActiveLocationInn(activeLocationInn: String) {
        (activity as? MainActivity)?.setActiveLocationInn(activeLocationInn)
    }

    protected fun setActiveLocationName(activeLocationName: String) {
        (activity as? MainActivity)?.setActiveLocationName(activeLocationName)
    }

    protected fun setActiveLocationAddress(activeLocationAddress: String) {
        (activity as? MainActivity)?.setActiveLocationAddress(activeLocationAddress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs for every new view, so a subclass that needs the drawer locked must call
        // setDrawerLockedMode after super.onViewCreated.
        setDrawerLockedMode(isLockedMode = false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the scope opened by BaseFragmentViewModelFactory.
        Toothpick.closeScope(this)
    }
}

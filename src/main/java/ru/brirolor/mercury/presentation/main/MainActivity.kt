/*
 * Screens are shown by MainNavigator, which the Cicerone NavigatorHolder holds only between
 * onResumeFragments and onPause, so navigation commands reach a navigator only while the activity
 * is resumed. Services come from the application's Toothpick scope, while MainViewModel is built
 * in a child scope of this activity that onDestroy closes. The view model drives the UI through
 * two LiveData events, one for the logout dialog and one for the auth request. The drawer, its
 * checked item and the header texts are set through the public setters. Snackbar messages and the
 * auth context are attached only from onResume to onPause.
 */
package ru.brirolor.mercury.presentation.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.github.terrakok.cicerone.NavigatorHolder
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar

import ru.brirolor.auth.AuthManager
import ru.brirolor.mercury.R
import ru.brirolor.mercury.databinding.ActivityMainBinding
import ru.brirolor.mercury.extensions.lazily
import ru.brirolor.mercury.presentation.common.AuthDispatcher
import ru.brirolor.mercury.presentation.common.DrawerToggleListener
import ru.brirolor.mercury.presentation.extensions.showStyled
import ru.brirolor.messenger.MessageDispatcher

import toothpick.Toothpick

/**
 * Hosts every screen of the app in R.id.container, under a drawer with the app's sections.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        fun getStartIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    private val scope by lazily { Toothpick.openScope(application) }
    private val navigatorHolder by lazily { scope.getInstance(NavigatorHolder::class.java) }
    private val authDispatcher by lazily { scope.getInstance(AuthDispatcher::class.java) }
    private val messageDispatcher by lazily { scope.getInstance(MessageDispatcher::class.java) }
    private val authManager by lazily { scope.getInstance(AuthManager::class.java) }
    private val navigator by lazily { MainNavigator(this) }

    /**
     * Built in a Toothpick scope of this activity, closed in onDestroy.
     */
    private val viewModel by lazily {
        val factory = object : ViewModelProvider.Factory {
            // Toothpick.openScopes opens or reuses the application-to-activity scope chain.
            // ViewModelProvider calls create only when no MainViewModel is stored for this
            // activity yet, so a recreated activity gets the old model back.
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                Toothpick.openScopes(application, this@MainActivity).getInstance(modelClass)
        }
        ViewModelProvider(this, factory).get(MainViewModel::class.java)
    }

    private lateinit var binding: ActivityMainBinding
    private val navigationView get() = binding.drawer.findViewById<NavigationView>(R.id.nvNavigation)
    private var drawerToggle: DrawerToggleListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come first, because navigationView and every header setter read
        // through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.setVm(viewModel)
        navigationView.setNavigationItemSelectedListener(::onNavigationItemSelected)
        // The event's value is ignored; each emission just opens the dialog.
        viewModel.userLogoutDialog.observe(this) { showLogoutDialog() }
        viewModel.authRequest.observe(this) {
            // The auth screens replace the app, and their success starts MainActivity again.
            authManager.authorize(this)
            // finishAffinity also finishes the activities below this one in the task.
            finishAffinity()
        }
        // Only a fresh launch starts the view model with the intent's data URI; after recreation,
        // the retained view model carries on without a second start.
        if (savedInstanceState == null) {
            viewModel.start(intent.data)
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // The navigator is attached once the fragments have resumed, so its transactions run
        // against a fragment manager whose state is already restored.
        navigatorHolder.setNavigator(navigator)
    }

    override fun onResume() {
        super.onResume()
        authDispatcher.attachContext(this)
        // dispatch posts to the main thread and calls whatever consumer is set at that moment, so
        // a message that runs after detach finds none and is dropped.
        messageDispatcher.attach { Snackbar.make(binding.drawer, it, Snackbar.LENGTH_LONG).show() }
        viewModel.resume()
    }

    override fun onPause() {
        // Teardown mirrors onResume in reverse, and removing the navigator stops commands from
        // reaching fragment transactions while paused.
        viewModel.pause()
        messageDispatcher.detach()
        authDispatcher.detachContext()
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes only this activity's scope; the application scope used by the fields above stays
        // open.
        Toothpick.closeScope(this)
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and goes to the view model only when the drawer is
        // already shut.
        if (binding.drawer.isDrawerOpen(GravityCompat.START)) {
            binding.drawer.closeDrawer(GravityCompat.START)
        } else {
            viewModel.navigateBack()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button uses the same navigateBack as the back key.
        if (item.itemId == android.R.id.home) {
            viewModel.navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A toolbar gets the drawer toggle; null takes the toggle away, so a screen's up arrow works.
     */
    fun setDrawerToolbar(toolbar: Toolbar?) {
        // The old toggle is removed first, so repeated calls never leave two listeners on the
        // drawer.
        drawerToggle?.let { binding.drawer.removeDrawerListener(it) }
        drawerToggle = toolbar?.let { DrawerToggleListener(this, binding.drawer, it) }
        drawerToggle?.let {
            binding.drawer.addDrawerListener(it)
            // syncState makes the indicator match the drawer's current open or closed state right
            // away.
            it.syncState()
        }
    }

    fun setDrawerLockMode(lockMode: Int, gravity: Int) {
        binding.drawer.setDrawerLockMode(lockMode, gravity)
    }

    /**
     * Marks the drawer item of the screen shown. An exclusive mark takes the mark off the others.
     */
    fun setDrawerMenuAppearance(itemId: Int, isChecked: Boolean, isExclusive: Boolean) {
        // Example: (menuLocations, true, false) marks that item and leaves the other marks alone,
        // while (id, false, either) changes nothing, so no mark is ever removed here.
        when {
            !isChecked -> Unit
            isExclusive -> navigationView.setCheckedItem(itemId)
            else -> navigationView.menu.findItem(itemId)?.isChecked = true
        }
    }

    fun setDrawerEnabled(isEnabled: Boolean) {
        // LOCK_MODE_LOCKED_CLOSED also closes a drawer that is open; the toggle's indicator
        // follows the same flag when a toggle exists.
        val lockMode = if (isEnabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        binding.drawer.setDrawerLockMode(lockMode, GravityCompat.START)
        drawerToggle?.isDrawerIndicatorEnabled = isEnabled
    }

    fun setActiveUserEmail(activeUserEmail: String) = setHeaderText(R.id.tvHeaderEmail, activeUserEmail)

    fun setActiveLocationInn(activeLocationInn: String) = setHeaderText(R.id.tvHeaderLocationInn, activeLocationInn)

    fun setActiveLocationName(activeLocationName: String) = setHeaderText(R.id.tvHeaderLocationName, activeLocationName)

    fun setActiveLocationAddress(activeLocationAddress: String) =
        setHeaderText(R.id.tvHeaderLocationAddress, activeLocationAddress)

    private fun setHeaderText(viewId: Int, text: String) {
        // Every header text is read from header view 0, the first header of the NavigationView.
        navigationView.getHeaderView(0).findViewById<TextView>(viewId).text = text
    }

    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Ids without a branch do nothing here, but the drawer still closes.
        when (item.itemId) {
            R.id.menuLocations -> viewModel.navigateLocations()
            R.id.menu_incoming -> viewModel.navigatePacksIncoming()
            R.id.menu_archive -> viewModel.navigatePacksArchive()
            R.id.menu_chat -> viewModel.navigateToChat()
            R.id.menu_support_phone -> viewModel.navigateSupportPhone()
            R.id.menu_logout -> viewModel.promptLogout()
        }
        binding.drawer.closeDrawer(GravityCompat.START)
        // The screen that opens marks its own item.
        return false
    }

    private fun showLogoutDialog() {
        // Only the positive button logs out; the negative button has a null listener, so it only
        // dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_logout_title)
            .setMessage(R.string.dialog_logout_message)
            .setPositiveButton(R.string.dialog_common_positive) { _, _ -> viewModel.navigateLogout() }
            .setNegativeButton(R.string.dialog_document_utilize_negative, null)
            .showStyled()
    }
}

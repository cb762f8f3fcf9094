/*
 * Gives fragments a shared implementation of BaseView. Navigation is passed to the hosting
 * MainActivity, messages appear as snackbars, and the keyboard can be hidden. Each helper does
 * nothing when the fragment has no activity or the activity is of another type.
 */
package ru.brirolor.auth.presentation.base

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import moxy.MvpAppCompatFragment
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.main.MainActivity

internal abstract class BaseFragment : MvpAppCompatFragment, BaseView {

    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Both action-bar helpers act only when the host is an AppCompatActivity.
     */
    protected fun setSupportActionBar(toolbar: Toolbar?) {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    protected fun setDisplayHomeAsUpEnabled(displayHomeAsUp: Boolean) {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(displayHomeAsUp)
    }

    override fun showMessage(message: Int) {
        // Uses the activity's android.R.id.content view as the snackbar parent, so no snackbar
        // appears when the fragment is detached.
        getSnackbarContainer()?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }

    override fun navigateTo(screen: Screens, data: Any?) {
        (activity as? MainActivity)?.navigateTo(screen, data)
    }

    override fun navigateReplaceTo(screen: Screens, data: Any?) {
        (activity as? MainActivity)?.navigateReplaceTo(screen, data)
    }

    override fun newRootScreen(screen: Screens) {
        (activity as? MainActivity)?.newRootScreen(screen)
    }

    override fun hideKeyboard() {
        // The window token comes from the currently focused view in the activity window; with no
        // focused view, nothing is hidden.
        activity?.window?.currentFocus?.let {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun getSnackbarContainer(): View? = activity?.findViewById(android.R.id.content)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

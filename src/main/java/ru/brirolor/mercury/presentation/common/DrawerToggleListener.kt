/*
 * Drawer toggle tied to the toolbar, with open and close description strings, that hides the soft
 * keyboard whenever the drawer finishes opening.
 */
package ru.brirolor.mercury.presentation.common

import android.app.Activity
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import ru.brirolor.mercury.R
import ru.brirolor.mercury.presentation.extensions.hideKeyboard

class DrawerToggleListener(
    private val activity: Activity,
    drawerLayout: DrawerLayout,
    toolbar: Toolbar
) : ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.nav_drawer_open, R.string.nav_drawer_close) {

    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        // The activity is stored in a property because it is needed again here.
        activity.hideKeyboard()
    }
}

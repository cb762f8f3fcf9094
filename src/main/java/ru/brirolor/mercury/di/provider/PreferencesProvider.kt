/*
 * Creates a new Preferences store on each get(), named from the package, so "a.b" becomes
 * "a.b_preferences_v2".
 */
package ru.brirolor.mercury.di.provider

import android.app.Application

import javax.inject.Provider

import ru.brirolor.preferences.Preferences

class PreferencesProvider(private val application: Application) : Provider<Preferences> {
    override fun get() = Preferences(application, application.packageName + "_preferences_v2")
}

/*
 * Binds the Cicerone AppNavigator to the given activity, so router commands show screens in its
 * container view.
 */
package ru.brirolor.mercury.presentation.main

import androidx.fragment.app.FragmentActivity

import com.github.terrakok.cicerone.androidx.AppNavigator

import ru.brirolor.mercury.R

class MainNavigator(activity: FragmentActivity) : AppNavigator(activity, R.id.container)

/*
 * Connects MainActivity to its Moxy presenter: a single field named "presenter" gets its instance
 * from the activity's providePresenter and writes it into MainActivity.presenter once bound.
 */
package ru.brirolor.auth.presentation.main

import moxy.MvpPresenter
import moxy.presenter.PresenterField

internal class `MainActivity$$PresentersBinder` : moxy.PresenterBinder<MainActivity>() {
    inner class PresenterBinder : PresenterField<MainActivity>("presenter", null, MainPresenter::class.java) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter on the activity is declared to return
            // MainPresenter.
            target.presenter = presenter as MainPresenter
        }
        override fun providePresenter(delegated: MainActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
    override fun getPresenterFields(): List<PresenterField<in MainActivity>> =
        mutableListOf(PresenterBinder())
}

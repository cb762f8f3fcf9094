/*
 * Tells the Moxy presenter store how to fill AuthFragment's presenter field. It reports one field
 * entry, named presenter: providePresenter asks the fragment to build an AuthPresenter, and bind
 * writes the stored presenter back onto the fragment after a cast.
 */
package ru.brirolor.auth.presentation.auth

import moxy.MvpPresenter
import moxy.presenter.PresenterField

internal class `AuthFragment$$PresentersBinder` : moxy.PresenterBinder<AuthFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in AuthFragment>> {
        val fields = ArrayList<PresenterField<in AuthFragment>>(1)
        fields.add(PresenterBinder())
        return fields
    }

    inner class PresenterBinder : PresenterField<AuthFragment>("presenter", null, AuthPresenter::class.java) {
        override fun bind(target: AuthFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AuthPresenter
        }

        override fun providePresenter(delegated: AuthFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}

/*
 * Connects the fragment's presenter field to Moxy through one PresenterField named "presenter". It
 * asks the fragment's providePresenter for an instance and assigns it back with a cast.
 */
package ru.brirolor.auth.presentation.phone.login

import moxy.MvpPresenter
import moxy.presenter.PresenterField

internal class `LoginByPhoneFragment$$PresentersBinder` : moxy.PresenterBinder<LoginByPhoneFragment>() {
    override fun getPresenterFields(): List<PresenterField<in LoginByPhoneFragment>> {
        val presenters: MutableList<PresenterField<in LoginByPhoneFragment>>  = java.util.ArrayList(1)

        presenters.add(PresenterBinder())

        return presenters
    }

    inner class PresenterBinder : PresenterField<LoginByPhoneFragment>("presenter", null, LoginByPhonePresenter::class.java) {
        override fun bind(target: LoginByPhoneFragment, presenter: MvpPresenter<*>) {
            target.presenter = (presenter as LoginByPhonePresenter)
        }

        /**
         * Delegates creation to the fragment, so the presenter is built with the AuthScope
         * dependencies.
         */
        override fun providePresenter(delegated: LoginByPhoneFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}

/*
 * Tells the presenter library how to fill TotpBanFragment.presenter. Its single field entry
 * creates the presenter through the fragment's providePresenter and assigns it back with a cast.
 */
package ru.brirolor.auth.presentation.totp.ban

import moxy.MvpPresenter
import moxy.presenter.PresenterField

/**
 * Связывает презентер с фрагментом.
 */
internal class `TotpBanFragment$$PresentersBinder` : moxy.PresenterBinder<TotpBanFragment>() {
    
    inner class PresenterBinder : PresenterField<TotpBanFragment>("presenter", null, TotpBanPresenter::class.java) {
        
        override fun bind(target: TotpBanFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TotpBanPresenter
        }
        
        override fun providePresenter(delegated: TotpBanFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
    
    override fun getPresenterFields(): MutableList<PresenterField<in TotpBanFragment>> {
        val presenterBinders: MutableList<PresenterField<in TotpBanFragment>> = ArrayList(1)
        
        presenterBinders.add(PresenterBinder())
        
        return presenterBinders
    }
}

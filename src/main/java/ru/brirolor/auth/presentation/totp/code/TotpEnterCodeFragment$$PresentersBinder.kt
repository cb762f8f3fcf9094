/*
 * Connects the fragment to Moxy's presenter machinery: the single PresenterField describes a field
 * named presenter with no tag, asks the fragment to build the TotpEnterCodePresenter, and stores
 * the resulting instance back into that field.
 */
package ru.brirolor.auth.presentation.totp.code

import moxy.MvpPresenter
import moxy.presenter.PresenterField

// Moxy looks this class up by name
internal class `TotpEnterCodeFragment$$PresentersBinder` : moxy.PresenterBinder<TotpEnterCodeFragment>() {

    override fun getPresenterFields() = ArrayList<PresenterField<in TotpEnterCodeFragment>>(1).apply {
        add(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<TotpEnterCodeFragment>("presenter", null, TotpEnterCodePresenter::class.java) {
        override fun bind(target: TotpEnterCodeFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TotpEnterCodePresenter
        }

        override fun providePresenter(delegated: TotpEnterCodeFragment) = delegated.providePresenter()
    }
}

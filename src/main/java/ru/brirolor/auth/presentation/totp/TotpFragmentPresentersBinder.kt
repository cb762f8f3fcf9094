/*
 * Tells Moxy how to fill TotpFragment's presenter field. It supplies one PresenterField named
 * "presenter" for TotpPresenter. Its providePresenter delegates to the fragment's factory method,
 * and bind assigns the resulting instance back to the fragment.
 */
package ru.brirolor.auth.presentation.totp

import moxy.MvpPresenter
import moxy.presenter.PresenterField

// Moxy finds this binder by its class name.
internal class `TotpFragment$$PresentersBinder` : moxy.PresenterBinder<TotpFragment>() {

    override fun getPresenterFields(): List<PresenterField<in TotpFragment>> {
        return ArrayList<PresenterField<in TotpFragment>>(1).apply {
            add(PresenterBinder())
        }
    }

    inner class PresenterBinder : PresenterField<TotpFragment>(
        "presenter",
        null,
        TotpPresenter::class.java
    ) {

        override fun bind(target: TotpFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field only ever produces TotpPresenter instances through
            // providePresenter.
            target.presenter = presenter as TotpPresenter
        }

        override fun providePresenter(delegated: TotpFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}

/*
 * Tells Moxy that TotpRefuseFragment has one presenter field. It also says how to create that
 * presenter through the fragment's providePresenter method, and how to assign the created instance
 * back to the field.
 */
package ru.brirolor.auth.presentation.totp.refuse

import moxy.MvpPresenter
import moxy.presenter.PresenterField

internal open class `TotpRefuseFragment$$PresentersBinder` : moxy.PresenterBinder<TotpRefuseFragment>() {

    override fun getPresenterFields(): List<PresenterField<in TotpRefuseFragment>> =
        arrayListOf<PresenterField<in TotpRefuseFragment>>(PresenterBinder())

    open inner class PresenterBinder : PresenterField<TotpRefuseFragment>(
            "presenter",
            null,
            TotpRefusePresenter::class.java
    ) {
        override fun bind(target: TotpRefuseFragment, presenter: MvpPresenter<*>) {
            // The cast fails with ClassCastException if a presenter of any other type is
            // delivered.
            target.presenter = presenter as TotpRefusePresenter
        }

        override fun providePresenter(delegated: TotpRefuseFragment): MvpPresenter<*> = delegated.providePresenter()
    }
}

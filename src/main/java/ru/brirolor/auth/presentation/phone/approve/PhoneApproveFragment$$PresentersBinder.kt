/*
 * Binds the fragment's presenter field for Moxy. One PresenterField casts the created presenter
 * into target.presenter and leaves creation to the fragment's providePresenter.
 */
package ru.brirolor.auth.presentation.phone.approve

import moxy.MvpPresenter
import moxy.presenter.PresenterField

internal class `PhoneApproveFragment$$PresentersBinder` : moxy.PresenterBinder<PhoneApproveFragment>() {
    /**
     * Each call builds a new list holding one binder.
     */
    override fun getPresenterFields(): List<PresenterField<in PhoneApproveFragment>> =
        mutableListOf(PresenterBinder())

    /**
     * Field "presenter" with a null id; creation goes through the fragment's providePresenter.
     */
    inner class PresenterBinder : PresenterField<PhoneApproveFragment>("presenter", null, PhoneApprovePresenter::class.java) {
        override fun bind(target: PhoneApproveFragment, presenter: MvpPresenter<*>) {
            // This writes target.presenter directly, so the fragment must keep that property
            // settable from this class.
            target.presenter = presenter as PhoneApprovePresenter
        }

        override fun providePresenter(delegated: PhoneApproveFragment): MvpPresenter<*> {
            // The fragment decides how the presenter and its dependencies are built.
            return delegated.providePresenter()
        }
    }
}

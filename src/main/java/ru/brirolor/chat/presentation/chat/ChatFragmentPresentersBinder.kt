/*
 * Connects ChatFragment to Moxy: one presenter field named presenter, created through the
 * fragment's providePresenter and assigned back after a cast to ChatPresenter.
 */
package ru.brirolor.chat.presentation.chat

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ChatFragment$$PresentersBinder` : moxy.PresenterBinder<ChatFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ChatFragment>> =
        ArrayList<PresenterField<in ChatFragment>>(1).apply {
            add(PresenterBinder())
        }

    inner class PresenterBinder : PresenterField<ChatFragment>("presenter", null, ChatPresenter::class.java) {

        /**
         * The cast throws if Moxy passes any presenter other than ChatPresenter.
         */
        override fun bind(target: ChatFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ChatPresenter
        }

        override fun providePresenter(delegated: ChatFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }

    }

}

/*
 * Links ChatFileFragment's presenter field to Moxy. It returns a single PresenterField whose
 * providePresenter asks the fragment to build the presenter and whose bind writes the result into
 * the fragment's presenter field.
 */
package ru.brirolor.chat.presentation.chat

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ChatFileFragment$$PresentersBinder` : moxy.PresenterBinder<ChatFileFragment>() {
    override fun getPresenterFields(): List<PresenterField<in ChatFileFragment>> {
        val presenterFields: ArrayList<PresenterField<in ChatFileFragment>> = ArrayList(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }


    /**
     * Binder for field ru.brirolor.chat.presentation.chat.ChatFileFragment.presenter
     */
    inner class PresenterBinder : PresenterField<ChatFileFragment>(
        "presenter",
        null,
        ChatFilePresenter::class.java
    ) {

        override fun bind(target: ChatFileFragment, presenter: MvpPresenter<*>) {
            // The cast relies on Moxy passing back the presenter made by providePresenter.
            target.presenter = presenter as ChatFilePresenter
        }

        override fun providePresenter(delegated: ChatFileFragment): MvpPresenter<*> {
            // Delegates to the fragment, so the presenter is built from that fragment's own
            // arguments.
            return delegated.providePresenter()
        }
    }
}

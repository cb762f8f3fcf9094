/*
 * Tells Moxy how to fill the presenter field of RestorePasswordFragment. It exposes a single field
 * binder whose providePresenter defers to the fragment's own providePresenter method, and whose
 * bind stores the resulting presenter in the fragment.
 */
package ru.brirolor.auth.presentation.restore

import moxy.MvpPresenter
import moxy.presenter.PresenterField

internal open class `RestorePasswordFragment$$PresentersBinder` : moxy.PresenterBinder<RestorePasswordFragment>() {
  override fun getPresenterFields(): MutableList<PresenterField<in RestorePasswordFragment>> {
    val presenters = ArrayList<PresenterField<in RestorePasswordFragment>>(1)
    presenters.add(PresenterBinder())
    return presenters
  }

  inner class PresenterBinder : PresenterField<RestorePasswordFragment>("presenter", null, RestorePasswordPresenter::class.java) {
    override fun bind(target: RestorePasswordFragment, presenter: MvpPresenter<*>) {
      // The cast throws ClassCastException if a presenter of another type is passed in.
      target.presenter = presenter as RestorePasswordPresenter
    }

    override fun providePresenter(delegated: RestorePasswordFragment): MvpPresenter<*> {
      return delegated.providePresenter()
    }
  }
}

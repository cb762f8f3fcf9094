/*
 * Collects a presenter's Rx subscriptions in one CompositeDisposable and disposes all of them when
 * Moxy destroys the presenter.
 */
package ru.brirolor.chat.presentation.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.MvpPresenter
import moxy.MvpView

abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    /**
     * Добавление подписки в [CompositeDisposable] для освобождения при уничтожении презентера.
     */
    protected fun Disposable.disposeLater() {
        // A subscription added after onDestroy is disposed right away, because the composite is
        // already disposed.
        compositeDisposable.add(this)
    }
}

/*
 * Gives presenters one CompositeDisposable that collects subscriptions through disposeLater and
 * disposes of them all when the presenter is destroyed.
 */
package ru.brirolor.auth.presentation.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.MvpPresenter
import moxy.MvpView

internal abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {
    private val compositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()

        compositeDisposable.dispose()
    }

    /**
     * A disposable added after onDestroy is disposed of at once, because the container has already
     * been disposed.
     */
    protected fun Disposable.disposeLater() {
        compositeDisposable.add(this)
    }
}

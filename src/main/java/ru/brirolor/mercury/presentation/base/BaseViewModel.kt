/*
 * Subclasses register their Rx subscriptions through either form of disposeLater, and onCleared
 * clears the shared CompositeDisposable before the base cleanup.
 */
package ru.brirolor.mercury.presentation.base

import androidx.lifecycle.ViewModel
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import ru.brirolor.mercury.extensions.observeOnUi as observeOnMainThread

/**
 * Keeps the subscriptions of a view model and disposes them when the model is cleared.
 */
abstract class BaseViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    protected fun disposeLater(disposable: Disposable) {
        disposables.add(disposable)
    }

    @JvmName("disposeThisLater")
    protected fun Disposable.disposeLater() {
        disposables.add(this)
    }

    /**
     * All four overloads only forward to the imported observeOnUi extension, which is renamed on
     * import to keep it apart from these members of the same name.
     */
    protected fun <T : Any> observeOnUi(source: Single<T>) = source.observeOnMainThread()

    protected fun <T : Any> observeOnUi(source: Maybe<T>) = source.observeOnMainThread()

    protected fun <T : Any> observeOnUi(source: Flowable<T>) = source.observeOnMainThread()

    protected fun <T : Any> observeOnUi(source: Observable<T>) = source.observeOnMainThread()

    override fun onCleared() {
        // clear() disposes every added subscription but leaves the container usable, so a later
        // add is not disposed on the spot.
        disposables.clear()
        super.onCleared()
    }
}

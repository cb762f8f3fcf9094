/*
 * Wraps MutableLiveData so each set or posted value reaches the observer at most once, suppressing
 * the sticky replay LiveData performs when an observer re-subscribes.
 */
package ru.brirolor.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveData<T : Any> : MutableLiveData<T>() {

    /**
     * Marks that a value has been set but not yet handed to the observer.
     */
    private val isPending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // A second observer would race for the same pending flag and only one would get the value.
        if (hasActiveObservers()) {
            throw IllegalStateException("Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T> { t ->
            if (isPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(value: T?) {
        isPending.set(true)
        super.setValue(value)
    }

    override fun postValue(value: T?) {
        // The flag is raised at once on the calling thread, although the value itself is
        // dispatched later on the main thread.
        isPending.set(true)
        super.postValue(value)
    }
}

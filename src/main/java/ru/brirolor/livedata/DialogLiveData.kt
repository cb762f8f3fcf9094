/*
 * Single-delivery LiveData whose show() emits a value that its one observer receives once.
 */
package ru.brirolor.livedata

class DialogLiveData<T : Any> : SingleLiveData<T>() {

    fun show(value: T) = super.setValue(value)
}

/*
 * Payload-free single-delivery event: show() emits true, which its observer receives once.
 */
package ru.brirolor.livedata

class DialogLiveEvent : SingleLiveData<Boolean>() {

    fun show() = super.setValue(true)
}

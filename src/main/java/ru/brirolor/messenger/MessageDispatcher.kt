package ru.brirolor.messenger

import android.os.Handler
import android.os.Looper

/**
 * Hands the messages sent through a [Messenger] to the UI attached at the moment, on the main thread.
 */
class MessageDispatcher {

    private val handler = Handler(Looper.getMainLooper())

    private var consumer: ((String) -> Unit)? = null

    fun attach(consumer: (String) -> Unit) {
        this.consumer = consumer
    }

    fun detach() {
        consumer = null
    }

    internal fun dispatch(message: String) {
        handler.post { consumer?.invoke(message) }
    }
}

package ru.brirolor.messenger

/**
 * Sends user messages to the UI through the one shared [MessageDispatcher].
 */
class Messenger(private val dispatcher: MessageDispatcher) {

    fun showSnackbar(message: String) {
        dispatcher.dispatch(message)
    }
}

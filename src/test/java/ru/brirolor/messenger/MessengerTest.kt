/*
 * Checks that a Messenger's messages reach the consumer attached to its MessageDispatcher on the
 * main looper, even when sent from another thread, and that none arrive after detach.
 */
package ru.brirolor.messenger

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MessengerTest {

    @Test
    fun messagesReachTheAttachedConsumerOnTheMainThread() {
        val dispatcher = MessageDispatcher()
        val messenger = Messenger(dispatcher)
        val shown = mutableListOf<String>()
        // Each entry records the looper it ran on, so the assertion catches a delivery off the
        // main thread.
        dispatcher.attach { shown += "$it on ${if (Looper.myLooper() == Looper.getMainLooper()) "main" else "other"}" }

        thread { messenger.showSnackbar("from io") }.join()
        messenger.showSnackbar("from main")
        shadowOf(Looper.getMainLooper()).idle()

        dispatcher.detach()
        messenger.showSnackbar("after detach")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("from io on main", "from main on main"), shown)
    }
}

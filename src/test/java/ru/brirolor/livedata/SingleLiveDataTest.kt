/*
 * Checks DialogLiveData's single-observer rule: values shown while a resumed owner observes arrive
 * once each, a second observer is rejected, and nothing is replayed.
 */
package ru.brirolor.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleLiveDataTest {

    private class Owner : LifecycleOwner {
        /**
         * Starts in RESUMED, so the observer is active and receives show() values at once.
         */
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun deliversEachValueOnceToItsOneObserver() {
        val event = DialogLiveData<String>()
        val seen = mutableListOf<String>()
        val owner = Owner()
        event.observe(owner) { seen += it }
        event.show("first")
        // a second observer is refused, and a new subscription replays nothing
        val second = runCatching { event.observe(Owner()) { seen += "again $it" } }
        // runCatching captures the refusal so the test can check its exact exception type.
        assertEquals(IllegalStateException::class.java, second.exceptionOrNull()?.javaClass)
        event.show("second")
        assertEquals(listOf("first", "second"), seen)
    }
}

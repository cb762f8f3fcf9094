/*
 * A Scarlet Lifecycle that is switched by hand. start and stop push Started or a graceful Stopped
 * state into the registry, and anything attached through subscribe or combineWith follows those
 * states.
 */
package ru.brirolor.chat.network

import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.ShutdownReason
import com.tinder.scarlet.lifecycle.LifecycleRegistry
import org.reactivestreams.Subscriber

internal class ChatConnectivity(
    private val registry: LifecycleRegistry = LifecycleRegistry()
) : Lifecycle {

    init {
        // Emitting Started at construction lets the connection run without a call to start.
        registry.onNext(Lifecycle.State.Started)
    }

    fun start() {
        registry.onNext(Lifecycle.State.Started)
    }

    fun stop() {
        registry.onNext(Lifecycle.State.Stopped.WithReason(ShutdownReason.GRACEFUL))
    }

    /**
     * Combining and subscribing are delegated to the registry, so this class only adds the two
     * state switches.
     */
    override fun combineWith(vararg others: Lifecycle): Lifecycle = registry.combineWith(*others)

    override fun subscribe(subscriber: Subscriber<in Lifecycle.State>?) {
        registry.subscribe(subscriber)
    }
}

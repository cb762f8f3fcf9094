package ru.brirolor.chat

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * Callbacks for lifecycle events of the chat UI.
 * Each callback receives the chat fragment and the current [ChatLayout];
 * every callback does nothing by default.
 */

@Suppress("unused")
interface ChatLifecycle {
    /**
     * A Toolbar is passed only to onActivityCreated, onViewCreated, onStarted and onResumed. The
     * other callbacks receive none, so toolbar setup belongs in one of those four.
     */
    fun onActivityCreated(fragment: Fragment, toolbar: Toolbar, layout: ChatLayout) {}
    fun onCreated(fragment: Fragment, layout: ChatLayout) {}
    fun onDestroyed(fragment: Fragment, layout: ChatLayout) {}
    fun onPaused(fragment: Fragment, layout: ChatLayout) {}
    fun onResumed(fragment: Fragment, toolbar: Toolbar, layout: ChatLayout) {}
    fun onStarted(fragment: Fragment, toolbar: Toolbar, layout: ChatLayout) {}
    fun onStopped(fragment: Fragment, layout: ChatLayout) {}
    fun onViewCreated(fragment: Fragment, toolbar: Toolbar, layout: ChatLayout) {}
    fun onViewDestroyed(fragment: Fragment, layout: ChatLayout) {}
}

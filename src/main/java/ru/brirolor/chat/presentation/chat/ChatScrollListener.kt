/*
 * Reports to a callback whether a linear RecyclerView is far from its last item or near it, firing
 * only when that zone changes.
 */
package ru.brirolor.chat.presentation.chat

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ChatScrollListener(
	private val listener: (ChatScrollDirection) -> Unit,
	private val threshold: Int
) : RecyclerView.OnScrollListener() {
	/**
	 * Starts as null, so the first scroll always reports a direction; after that, repeats of the
	 * same zone are suppressed.
	 */
	private var lastInvokedDirection: ChatScrollDirection? = null

	override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
		val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
		val adapter = recyclerView.adapter ?: return
		// Example: with 100 items, last visible position 85 and threshold 10, the gap is 15 > 10,
		// so Top; at position 95 the gap of 5 gives Bottom.
		if (adapter.itemCount - layoutManager.findLastVisibleItemPosition() > threshold) {
			if (lastInvokedDirection != ChatScrollDirection.Top) {
				lastInvokedDirection = ChatScrollDirection.Top
				listener.invoke(ChatScrollDirection.Top)
			}
		} else {
			if (lastInvokedDirection != ChatScrollDirection.Bottom) {
				lastInvokedDirection = ChatScrollDirection.Bottom
				listener.invoke(ChatScrollDirection.Bottom)
			}
		}
	}
}

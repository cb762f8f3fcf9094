/*
 * Scroll listener that requests the next page when the last visible item nears the end of a
 * LinearLayoutManager list and no load is in progress.
 */
package ru.brirolor.mercury.presentation.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val initialItemCount: Int,
    private val visibleThreshold: Int
) : RecyclerView.OnScrollListener() {

    private var previousTotalItemCount: Int = 0
    /**
     * Starts true, so nothing loads until setLoading(false).
     */
    private var isLoading: Boolean = true

    /**
     * Threshold 5; a non-linear layout manager throws ClassCastException.
     */
    constructor(layoutManager: RecyclerView.LayoutManager, initialItemCount: Int) : this(
        layoutManager as LinearLayoutManager, initialItemCount, 5
    )

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount: Int = layoutManager.itemCount
        if (totalItemCount < initialItemCount) {
            return
        }
        if (totalItemCount < previousTotalItemCount) {
            previousTotalItemCount = 0
        }
        // Growth from 20 to 40 items while loading records 40; a one-item growth does not, and the
        // flag stays set.
        if (isLoading && totalItemCount - previousTotalItemCount > 1) {
            previousTotalItemCount = totalItemCount
        }
        if (isLoading) {
            return
        }
        // With a threshold of 5, the last visible position 96 of 100 items triggers a load.
        val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
        if (lastVisibleItem + visibleThreshold > totalItemCount) {
            // Each scroll past the threshold posts another call until setLoading(true).
            recyclerView.post { onLoadMore() }
        }
    }

    abstract fun onLoadMore()
}

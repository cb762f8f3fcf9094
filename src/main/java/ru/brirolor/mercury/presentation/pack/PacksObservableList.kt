/*
 * Holds the pack list for a bound adapter and diffs each new list off the main thread, matching
 * rows by id and redrawing a row when equals reports a change. Each state setter rebuilds from the
 * last list passed to update rather than from current contents, so afterwards the list holds at
 * most one state row, always last, and isEmpty tracks that requested list.
 */
package ru.brirolor.mercury.presentation.pack

import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.DiffUtil

import me.tatarka.bindingcollectionadapter2.collections.AsyncDiffObservableList

class PacksObservableList : AsyncDiffObservableList<PackItemViewModel>(callback) {

    companion object {
        private val callback = object : DiffUtil.ItemCallback<PackItemViewModel>() {
            override fun areItemsTheSame(
                oldItem: PackItemViewModel,
                newItem: PackItemViewModel
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: PackItemViewModel,
                newItem: PackItemViewModel
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Renamed for the JVM because the property's getter would otherwise be isEmpty(), clashing
     * with the inherited List.isEmpty().
     */
    @get:JvmName("isEmpty_2")
    val isEmpty = ObservableBoolean()

    var appendingOffset = 0

    /**
     * The list last given to update. The diff applies it later, so the states start from it rather
     * than from the contents, which may not hold the packs that just arrived yet.
     */
    private var requested: List<PackItemViewModel> = emptyList()

    fun setDefaultState() {
        update(requested.filterNot { it is PackItemViewModel.State })
    }

    fun setErrorState(appendingOffset: Int) {
        // Example: requested [A, Loading] with offset 20 becomes [A, State(isError, lastSkipCount
        // 20)].
        update(requested.filterNot { it is PackItemViewModel.State } + PackItemViewModel.State(
            isError = true,
            lastSkipCount = appendingOffset
        ))
    }

    fun setLoadingState() {
        update(requested.filterNot { it is PackItemViewModel.State } + PackItemViewModel.State(isLoading = true))
    }

    override fun update(newItems: List<PackItemViewModel>?) {
        requested = newItems.orEmpty()
        super.update(newItems)
        isEmpty.set(newItems.isNullOrEmpty())
    }
}

/*
 * List rows for the pack screen: an Item holds one pack's display text and status, and a State
 * row, keyed by a fixed id, carries loading, error and skip-count flags.
 */
package ru.brirolor.mercury.presentation.pack

import ru.brirolor.mercury.entity.DocumentPackStatus

sealed class PackItemViewModel {

  abstract val id: String

  data class Item(
    override val id: String,
    val date: String,
    val title: String,
    val status: DocumentPackStatus,
    val businessMember: String,
    val documentsLabel: String
  ) : PackItemViewModel()

  data class State(
    override val id: String = "state",
    val lastSkipCount: Int = 0,
    val isError: Boolean = false,
    val isLoading: Boolean = false
  ) : PackItemViewModel()

}

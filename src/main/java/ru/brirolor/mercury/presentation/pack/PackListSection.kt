/*
 * Which packs a PackListFragment shows; Incoming is its fallback.
 */
package ru.brirolor.mercury.presentation.pack

enum class PackListSection {
  Incoming,
  Archive
}

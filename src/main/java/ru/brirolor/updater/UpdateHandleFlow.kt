/*
 * Auto makes UpdateManager register lifecycle callbacks; Manual registers nothing.
 */
package ru.brirolor.updater

enum class UpdateHandleFlow {
    Auto,
    Manual
}

/*
 * fromValue ignores case, so "REQUIRED" gives Required; null or unknown strings give None.
 */
package ru.brirolor.updater

enum class UpdateResult(val value: String) {
    Recommended("recommended"),
    Required("required"),
    None("none");

    companion object {
        fun fromValue(value: String?): UpdateResult {
            return values().find { it.value.equals(value,true) } ?: None
        }
    }
}

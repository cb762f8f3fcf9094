/*
 * Maps error category ids, matched without regard to case, to fixed sets of flags that describe
 * how an error of that category can be handled.
 */
package ru.brirolor.mercury.entity

enum class DocumentOperationErrorCategory(
        val id: String,
        val isSolvable: Boolean = false,
        val isRepeatable: Boolean = false,
        val hasChatSupport: Boolean = false,
        val hasEmailSupport: Boolean = false,
        val hasErrorDescription: Boolean = false,
        val hasExternalSolution: Boolean = false
) {
    Unknown("unknown", true, false, false, false, false, true),
    NotAble("notAble", true, false, false, false, true, false),
    NotNeed("notNeed", false, false, false, false, false, false),
    GoToAdm("goToAdm", true, true, false, false, true, false),
    GoToWeb("goToWeb", true, false, false, false, false, true),
    Internal("internal", true, true, true, true, false, false),
    Repeat("repeat", false, true, false, false, false, false),
    RepeatWith("repeatWith", true, false, false, false, false, true);

    companion object {
        /**
         * Searches every entry case-insensitively, so "REPEAT" gives Repeat; an empty or unknown
         * id yields Unknown, so callers always get a category with its flags.
         */
        fun fromId(id: String): DocumentOperationErrorCategory =
                DocumentOperationErrorCategory.values().find { it.id.equals(id, true) } ?: Unknown
    }
}

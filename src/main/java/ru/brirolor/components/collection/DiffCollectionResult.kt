/*
 * Pairs a DiffUtil result with the list it was computed against, so a consumer can dispatch the
 * diff and switch to the matching list together; equality and hashing cover both values.
 */
package ru.brirolor.components.collection

import androidx.recyclerview.widget.DiffUtil

class DiffCollectionResult<T>(val diff: DiffUtil.DiffResult, val collection: List<T>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The star projection is needed because the element type is erased at runtime, so equality
        // only compares the two fields.
        if (other !is DiffCollectionResult<*>) return false

        if (diff != other.diff) return false
        if (collection != other.collection) return false

        return true
    }

    override fun hashCode(): Int {
        var result = diff.hashCode()
        // Uses the usual 31 multiplier so that swapping which field differs changes the combined
        // hash.
        result = 31 * result + collection.hashCode()
        return result
    }

    override fun toString(): String =
        "DiffCollectionResult(diff=$diff, collection=$collection)"
}

/*
 * Holds a date range decoded by Gson, where startDate is required and endDate may be null, leaving
 * the period open-ended. Both dates take part in equality.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

import java.util.Date

class ApiDatePeriod(
        @SerializedName("endDate")
        val endDate: Date?,
        @SerializedName("startDate")
        val startDate: Date
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiDatePeriod) return false

        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = startDate.hashCode()
        // A null endDate adds 0, so an open period hashes to 31 times startDate.hashCode().
        result = 31 * result + (endDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiDatePeriod(startDate=$startDate, endDate=$endDate)"
    }
}

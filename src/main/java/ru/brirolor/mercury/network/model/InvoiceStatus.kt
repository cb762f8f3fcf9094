/*
 * Gson enum mapping the JSON strings "new" and "utilized" to invoice states.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

enum class InvoiceStatus {
    @SerializedName("new") New,
    @SerializedName("utilized") Utilized
}

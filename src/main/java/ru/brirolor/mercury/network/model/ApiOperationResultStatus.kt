/*
 * Gson enum of the states an API operation reports. Each constant is read from its lowercase JSON
 * string.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

enum class ApiOperationResultStatus {
    @SerializedName("queued") Queued,
    @SerializedName("scheduled") Scheduled,
    @SerializedName("processing") Processing,
    @SerializedName("done") Done,
    @SerializedName("error") Error
}

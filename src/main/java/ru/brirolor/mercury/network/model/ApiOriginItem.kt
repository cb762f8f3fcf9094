package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

/**
 * Where a batch comes from. The app reads none of it.
 */
data class ApiOriginItem(
    @SerializedName("country") val country: String?
)

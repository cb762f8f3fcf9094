/*
 * Gson maps the response's "items" array into this list of locations.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

data class ApiLocationsList(
    @SerializedName("items") val items: List<ApiLocation>
)

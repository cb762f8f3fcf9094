/*
 * Gson model pairing a package type's name with its packing code.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

data class ApiPackageType (
    @SerializedName("name") val name: String,
    @SerializedName("packingCode") val packingCode: String
)

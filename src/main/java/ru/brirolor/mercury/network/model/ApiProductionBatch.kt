/*
 * Gson model of one production batch, nesting its product item, origin and packages. Volume is a
 * Double measured in the unit named by unitCode. Production date, expiry date and the package list
 * may be null.
 */
package ru.brirolor.mercury.network.model

import com.google.gson.annotations.SerializedName

data class ApiProductionBatch(
    @SerializedName("productItem") val productItem: ApiProductItem,
    @SerializedName("perishable") val perishable: Boolean,
    @SerializedName("productionDate") val productionDate: ApiDatePeriod?,
    @SerializedName("expiryDate") val expiryDate: ApiDatePeriod?,
    @SerializedName("volume") val volume: Double,
    @SerializedName("unitCode") val unitCode: String,
    @SerializedName("origin") val origin: ApiOriginItem,
    @SerializedName("packages") val packages: List<ApiBatchPackage>?
)

/*
 * Gson model of the BanEndedAt field; null when the response omits it.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

class ApiCredentialGuardInfo {

    @SerializedName("BanEndedAt")
    var banEndedAt: OffsetDateTime? = null
        private set
}

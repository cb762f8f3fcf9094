/*
 * OpenId counterpart of ApiCredentialGuardInfo, read from the snake_case ban_ended_at key.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

class ApiOpenIdCredentialGuardInfo {

    @SerializedName("ban_ended_at")
    var banEndedAt: OffsetDateTime? = null
        private set
}

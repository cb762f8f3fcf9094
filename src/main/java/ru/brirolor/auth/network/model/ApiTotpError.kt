/*
 * Gson-filled TOTP error body with PascalCase keys, holding an error status and credential guard
 * info, each null when absent.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

class ApiTotpError {

    @SerializedName("ErrorStatus")
    var errorStatus: ApiTotpErrorStatus? = null
        private set

    @SerializedName("CredentialGuardInfo")
    var credentialGuardInfo: ApiCredentialGuardInfo? = null
        private set
}

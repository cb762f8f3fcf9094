/*
 * Gson-filled result of an auth call: a multi-factor block, a refresh token and a sid, each null
 * when the JSON lacks it.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

class ApiAuthResult {

    @SerializedName("MultiFactor")
    var multiFactor: ApiAuthMultiFactor? = null
        private set

    @SerializedName("RefreshToken")
    var refreshToken: String? = null
        private set

    @SerializedName("Sid")
    var sid: String? = null
        private set
}

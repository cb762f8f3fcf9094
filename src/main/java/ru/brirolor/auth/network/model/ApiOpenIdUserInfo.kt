/*
 * Gson-filled OpenID user info. The JSON key sub fills userId and phone_number fills phone, and
 * each field is null when absent.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

class ApiOpenIdUserInfo {

    @SerializedName("sub")
    var userId: String? = null
        private set

    @SerializedName("phone_number")
    var phone: String? = null
        private set

    @SerializedName("email")
    var email: String? = null
        private set
}

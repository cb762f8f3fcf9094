/*
 * Gson-filled session. Each field accepts either a PascalCase or a camelCase JSON key; for
 * example, both "UserId" and "userId" fill userId.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

class ApiSession {

    /**
     * sessionId and email have no public getter, so only code inside this class can read them.
     */
    @SerializedName("SessionId", alternate = ["sessionId"])
    private var sessionId: String? = null

    @SerializedName("UserId", alternate = ["userId"])
    var userId: String? = null
        private set

    @SerializedName("Login", alternate = ["login"])
    var login: String? = null
        private set

    @SerializedName("Email", alternate = ["email"])
    private var email: String? = null

    @SerializedName("Phone", alternate = ["phone"])
    var phone: String? = null
        private set
}

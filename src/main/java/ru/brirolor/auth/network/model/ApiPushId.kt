/*
 * Response of AuthApi.sendPush, read from PushId; empty string when absent.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

class ApiPushId {

    @SerializedName("PushId")
    var pushId: String = ""
        private set
}

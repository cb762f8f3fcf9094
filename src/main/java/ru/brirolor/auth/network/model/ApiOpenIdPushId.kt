/*
 * OpenId push id read from push_id; empty string when absent.
 */
package ru.brirolor.auth.network.model

import com.google.gson.annotations.SerializedName

class ApiOpenIdPushId {

    @SerializedName("push_id")
    var pushId: String = ""
        private set
}

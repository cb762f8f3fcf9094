/*
 * Error codes that the service sends as URN strings; Gson maps each string to a constant through
 * its SerializedName. An unlisted string deserializes to null in ApiChatError.code.
 */
package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName

internal enum class ApiChatErrorCode {
    @SerializedName("urn:livechat:badrequest")
    BadRequest,
    @SerializedName("urn:livechat:gatewayerror")
    GatewayError,
    @SerializedName("urn:livechat:invalidstate")
    InvalidState,
    @SerializedName("urn:livechat:unauthenticated")
    Unauthenticated,
    @SerializedName("urn:livechat:throttled")
    Throttled,
    @SerializedName("urn:livechat:toomanyconnections")
    TooManyConnections
}

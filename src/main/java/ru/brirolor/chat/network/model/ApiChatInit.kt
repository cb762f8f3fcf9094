/*
 * Body of the chat initialization request, with one shape per kind of authentication. newInstance
 * picks Default or OpenId from the session details. The payload therefore carries either a session
 * id under sid or an access token under accessToken, together with the same platform, topic and
 * extra parameters. The fields are private because Gson reads them only when serializing.
 */
package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName
import ru.brirolor.chat.entity.SessionDetails

internal sealed class ApiChatInit {

    class Default(
        @SerializedName("sid") private val sid: String,
        @SerializedName("platform") private val platform: String,
        @SerializedName("topicName") private val topicName: String,
        @SerializedName("additionalParameters") private val additionalParameters: Map<String, String>
    ) : ApiChatInit()

    class OpenId(
        @SerializedName("accessToken") private val accessToken: String,
        @SerializedName("platform") private val platform: String,
        @SerializedName("topicName") private val topicName: String,
        @SerializedName("additionalParameters") private val additionalParameters: Map<String, String>
    ) : ApiChatInit()

    companion object {
        fun newInstance(
            sessionDetails: SessionDetails,
            platform: String,
            topicName: String,
            additionalParameters: Map<String, String>
        ): ApiChatInit {
            // An OpenId session with a null token sends an empty string rather than leaving the
            // field out.
            return when (sessionDetails) {
                is SessionDetails.Default -> Default(
                    sessionDetails.sessionId,
                    platform,
                    topicName,
                    additionalParameters
                )
                is SessionDetails.OpenId -> OpenId(
                    sessionDetails.accessToken.orEmpty(),
                    platform,
                    topicName,
                    additionalParameters
                )
            }
        }
    }
}

/*
 * Generic socket envelope: a type tag plus a payload whose shape depends on that tag. An unknown
 * tag leaves type null.
 */
package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName

internal data class ApiChatEvent<Data>(
    @SerializedName("type") val type: ApiChatEventType?,
    @SerializedName("data") val data: Data
)

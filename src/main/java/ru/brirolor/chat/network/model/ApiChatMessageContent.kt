/*
 * Holds the payload of a chat message; one shape covers text, file, reply and edit payloads, so
 * which fields are filled depends on the message type.
 */
package ru.brirolor.chat.network.model

import com.google.gson.annotations.SerializedName

/**
 * photoLink is private, so only Gson reflection can fill it and other code cannot read it.
 */
internal data class ApiChatMessageContent(
  @SerializedName("id")
  val id: String?,

  @SerializedName("name")
  val name: String?,

  @SerializedName("photoLink")
  private val photoLink: String?,

  @SerializedName("fileLink")
  val fileLink: String?,

  @SerializedName("fileSize")
  val fileSize: Long?,

  @SerializedName("originalFileName")
  val fileName: String?,

  @SerializedName("repliedToId")
  val repliedToId: String?,

  @SerializedName("content")
  val content: String?,

  @SerializedName("newContent")
  val newContent: String?,

  @SerializedName("editMessageId")
  val editMessageId: String?,
)

package ru.brirolor.chat.network

import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import ru.brirolor.chat.network.model.ApiChatMessage

/**
 * HTTP API of the chat service, relative to ChatEnvironment.httpEndpoint.
 */
internal interface ChatHttpApi {

    /**
     * History of an issue, oldest first.
     */
    @GET("issues/{issueId}/messages")
    fun getMessages(@Path("issueId") issueId: String): Single<List<ApiChatMessage>>

    @GET("messages/{messageId}/file")
    fun getFile(@Path("messageId") messageId: String): Single<ResponseBody>

    /**
     * Uploads the file of the new message [messageId]; the service then sends its echo over the
     * socket.
     */
    @Multipart
    @POST("issues/{issueId}/messages/{messageId}/file")
    fun sendFile(
        @Path("issueId") issueId: String,
        @Path("messageId") messageId: String,
        @Part file: MultipartBody.Part
    ): Completable
}

/*
 * Retrofit declarations for the OpenID token, SMS, user-info and TOTP push endpoints, with paths
 * relative to the client's base URL. Every call takes its Authorization header from the caller,
 * and each returns an Rx type that performs the request on subscription.
 */
package ru.brirolor.auth.network

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.brirolor.auth.network.model.ApiOpenIdPushId
import ru.brirolor.auth.network.model.ApiOpenIdPushStatusResult
import ru.brirolor.auth.network.model.ApiOpenIdResult
import ru.brirolor.auth.network.model.ApiOpenIdUserInfo

interface OpenIdApi {

    /**
     * Fields come from the map as form-encoded pairs, so the grant type and credentials are chosen
     * entirely by the caller.
     */
    @FormUrlEncoded
    @POST("connect/token")
    fun authorize(
        @Header("Authorization") basicHeader: String,
        @FieldMap params: Map<String, String>
    ): Single<ApiOpenIdResult>

    /**
     * Completable means the response body is ignored; only success or failure is reported.
     */
    @FormUrlEncoded
    @POST("authentication/sms")
    fun authorizeWithPhone(
        @Header("Authorization") basicHeader: String,
        @FieldMap params: Map<String, String>
    ): Completable

    @GET("connect/userinfo")
    fun getUserInfo(
        @Header("Authorization") authorization: String
    ): Single<ApiOpenIdUserInfo>

    /**
     * The userId is sent as a query parameter, and the request has no body.
     */
    @POST("authentication/totp/push-messages")
    fun sendPush(
        @Header("Authorization") basicHeader: String,
        @Query("userId") userId: String
    ): Single<ApiOpenIdPushId>

    /**
     * pushId is substituted into the path segment and should be the id returned by sendPush.
     */
    @GET("authentication/totp/push-messages/{pushId}")
    fun getPushStatus(
        @Header("Authorization") basicHeader: String,
        @Path("pushId") pushId: String
    ): Single<ApiOpenIdPushStatusResult>
}

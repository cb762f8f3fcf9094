/*
 * Retrofit interface for the default auth endpoints, returning RxJava types. Password, phone,
 * restore and refresh calls send form-url-encoded fields. The TOTP call sends its code as a JSON
 * body and userId and partialFactorToken as query parameters. getSession authenticates through a
 * header.
 */
package ru.brirolor.auth.network

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.brirolor.auth.network.model.ApiAuthResult
import ru.brirolor.auth.network.model.ApiPushId
import ru.brirolor.auth.network.model.ApiPushStatusResult
import ru.brirolor.auth.network.model.ApiSession
import ru.brirolor.auth.network.model.ApiTotpCode

/**
 * The default auth API. Errors come as HTTP 403 with the error keys in the body, TOTP errors as
 * ApiTotpError JSON.
 */
internal interface AuthApi {

    /**
     * Both fields are non-null, so login and password are always in the form.
     */
    @FormUrlEncoded
    @POST("auth/v1/password")
    fun authorizeWithPass(
        @Field("login") login: String,
        @Field("password") password: String
    ): Single<ApiAuthResult>

    /**
     * Sends an SMS code to the phone. A null code field is left out of the form.
     */
    @FormUrlEncoded
    @POST("auth/v1/phone/code")
    fun authorizeWithPhone(
        @Field("phone") phone: String,
        @Field("code") code: String?
    ): Completable

    /**
     * Unlike authorizeWithPhone, code is non-null here, so the field is always sent.
     */
    @FormUrlEncoded
    @POST("auth/v1/phone/confirm")
    fun approvePhoneAuthorization(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): Single<ApiAuthResult>

    /**
     * Besides the email, the caller must supply returnUrl and source; none of them may be null.
     */
    @FormUrlEncoded
    @POST("auth/v1/password/restore")
    fun restorePassword(
        @Field("email") email: String,
        @Field("returnUrl") returnUrl: String,
        @Field("source") source: String
    ): Completable

    /**
     * The session token is sent in the form field named sid, next to the refresh token.
     */
    @FormUrlEncoded
    @POST("auth/v1/session/refresh")
    fun refreshSession(
        @Field("sid") authToken: String,
        @Field("refreshToken") refreshToken: String
    ): Single<ApiAuthResult>

    /**
     * ApiTotpCode serialises the code under the Code key in the body. The other two values go in
     * the query string.
     */
    @POST("auth/v1/totp")
    fun authorizeWithTotp(
        @Body code: ApiTotpCode,
        @Query("userId") userId: String,
        @Query("partialFactorToken") partialFactorToken: String
    ): Single<ApiAuthResult>

    /**
     * No body is sent, only the userId query parameter.
     */
    @POST("auth/v1/totp/push-messages")
    fun sendPush(@Query("userId") userId: String): Single<ApiPushId>

    /**
     * Retrofit URL-encodes pushId before placing it in the path.
     */
    @GET("auth/v1/totp/push-messages/{pushId}")
    fun getPushStatus(@Path("pushId") pushId: String): Single<ApiPushStatusResult>

    /**
     * The string is sent verbatim as the Authorization header, so the caller builds the whole
     * value.
     */
    @GET("auth/v1/session")
    fun getSession(@Header("Authorization") authHeader: String): Single<ApiSession>
}

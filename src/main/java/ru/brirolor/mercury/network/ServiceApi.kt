/*
 * Declares the HTTP endpoints the app calls through Retrofit, each returning an RxJava Single or
 * Completable that runs the request when subscribed. Calls cover the user, an entity and its
 * locations, paged incoming invoices and single vet documents, and a utilization operation that is
 * posted and then looked up by its id.
 */
package ru.brirolor.mercury.network

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.brirolor.mercury.network.model.ApiDocumentAcceptance
import ru.brirolor.mercury.network.model.ApiDocumentAcceptanceResponse
import ru.brirolor.mercury.network.model.ApiDocumentList
import ru.brirolor.mercury.network.model.ApiEntity
import ru.brirolor.mercury.network.model.ApiLocationsList
import ru.brirolor.mercury.network.model.ApiOperationResult
import ru.brirolor.mercury.network.model.ApiUser
import ru.brirolor.mercury.network.model.ApiUserInstruction
import ru.brirolor.mercury.network.model.ApiVetDocument
import ru.brirolor.mercury.network.model.InvoiceStatus

interface ServiceApi {

    /**
     * Completable only reports success or failure, so any response body is not read.
     */
    @POST("v2/mobile/users/register")
    fun sendUserInstruction(
        @Body instruction: ApiUserInstruction
    ): Completable

    @GET("v1/users/me")
    fun getUserInfo(): Single<ApiUser>

    @GET("v1/entities/{entityId}")
    fun getEntityInfo(@Path("entityId") entityId: String): Single<ApiEntity>

    @GET("v2/entities/{entityId}/locations")
    fun getLocations(@Path("entityId") entityId: String): Single<ApiLocationsList>

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of appending
     * it to the base URL's path, unlike the other endpoints; skip and take page the list.
     */
    @GET("/mercury/v1/entities/{ownerId}/invoices/incoming")
    fun getInvoices(
        @Path("ownerId") ownerId: String,
        @Query("query.enterpriseId") enterpriseId: String,
        @Query("query.status") status: InvoiceStatus,
        @Query("query.skip") skip: Int,
        @Query("query.take") take: Int
    ): Single<ApiDocumentList>

    @GET("v2/mobile/vetDocuments/{documentId}")
    fun getInvoice(@Path("documentId") documentId: String): Single<ApiVetDocument>

    /**
     * The response id is what DocumentOperationMapper stores as operationId, the value
     * getUtilizationRequestResult takes.
     */
    @POST("v1/operations")
    fun postVetDocumentUtilizationRequest(
        @Body documentAcceptance: ApiDocumentAcceptance
    ): Single<ApiDocumentAcceptanceResponse>

    @GET("v1/operations/{operationId}")
    fun getUtilizationRequestResult(
        @Path("operationId") operationId: String
    ): Single<ApiOperationResult>
}

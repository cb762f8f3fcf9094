/*
 * Implements the auth repository against an OpenID token endpoint. The password, SMS-code and TOTP
 * logins each build a form parameter map and post it to openIdApi.authorize with the client's
 * Basic header. They then fetch user info with the returned access token, write both into
 * credentialsRepository, and report SessionConfirmed. Refresh sends the stored refresh token and
 * rewrites only the token pair. isAuthorized and getSessionDetails just read what those writes
 * left, so they reflect the last successful login or refresh.
 */
package ru.brirolor.auth.repository

import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.Credentials
import ru.brirolor.auth.config.OpenIdConfig
import ru.brirolor.auth.entity.AuthResult
import ru.brirolor.auth.entity.PushId
import ru.brirolor.auth.entity.PushStatus
import ru.brirolor.auth.entity.SessionDetails
import ru.brirolor.auth.extensions.subscribeOnIo
import ru.brirolor.auth.interactor.AuthRepository
import ru.brirolor.auth.network.AuthApi
import ru.brirolor.auth.network.OpenIdApi
import ru.brirolor.auth.network.model.ApiOpenIdPhoneError
import ru.brirolor.auth.network.model.ApiOpenIdResult
import ru.brirolor.auth.network.model.ApiOpenIdUserInfo
import ru.brirolor.auth.repository.mapper.OpenIdMapper

internal class OpenIdAuthRepository(
    config: OpenIdConfig,
    private val authApi: AuthApi,
    private val openIdApi: OpenIdApi,
    private val credentialsRepository: CredentialsRepository,
    private val mapper: OpenIdMapper
) : AuthRepository {

    /**
     * Computed once at construction from the client id and secret. Every OpenID call in this class
     * sends it, so a later change to config does not reach an existing instance.
     */
    private val clientBasicHeader = Credentials.basic(
        config.clientId,
        config.clientSecret
    )

    // Parameters sent with every token request
    private val defaultParams: Map<String, String> = mapOf(
        "scope" to config.scope
    )

    /**
     * Counts as authorized whenever a non-empty access token is stored; expiry is not checked
     * here.
     */
    override fun isAuthorized() = credentialsRepository.authToken.isNotEmpty()

    override fun getSessionDetails(): SessionDetails {
        return SessionDetails.OpenId(
            refreshToken = credentialsRepository.refreshToken,
            accessToken = credentialsRepository.authToken,
        )
    }

    override fun authorizeWithPass(
        login: String,
        password: String
    ): Single<AuthResult> {
        val params = createPasswordGrantTypeParams(
            login = login,
            password = password
        )
        // Credentials are stored in doOnSuccess only after both the token call and the user-info
        // call succeed, so a failure in either leaves previously stored credentials untouched. Any
        // error from the chain is handed to mapper::mapAuthResultError, whose Single replaces the
        // failed one.
        return openIdApi.authorize(
            basicHeader = clientBasicHeader,
            params = params
        )
            .flatMap { loginResult ->
                appendUserInfoDetails(loginResult)
            }
            .doOnSuccess { (loginResult, userInfo) ->
                storeAuthCredentials(loginResult, userInfo)
            }
            .map { AuthResult.SessionConfirmed as AuthResult }
            .onErrorResumeNext(mapper::mapAuthResultError)
            .subscribeOnIo()

    }

    override fun authorizeWithPhone(phone: String, code: String?): Completable {
        val params = mapOf("phone" to phone)
        // Sends only the phone number. The confirmation code is exchanged for tokens separately by
        // approvePhoneAuthorization, and nothing is stored here.
        return openIdApi.authorizeWithPhone(
            basicHeader = clientBasicHeader,
            params = params
        )
            .onErrorResumeNext(::handlePhoneAuthError)
            .subscribeOnIo()
    }

    private fun handlePhoneAuthError(e: Throwable): Completable {
        // A TooFast error is turned into normal completion, so the caller carries on as if the
        // request went through. Every other error is passed on unchanged.
        return when (ApiOpenIdPhoneError.fromException(e)) {
            ApiOpenIdPhoneError.TooFast -> Completable.complete()
            else -> Completable.error(e)
        }
    }

    override fun approvePhoneAuthorization(
        phone: String,
        code: String
    ): Single<AuthResult> {
        val params = createSmsGrantTypeParams(
            phone = phone,
            code = code
        )
        return openIdApi.authorize(
            basicHeader = clientBasicHeader,
            params = params
        )
            .flatMap { loginResult ->
                appendUserInfoDetails(loginResult)
            }
            .doOnSuccess { (loginResult, userInfo) ->
                storeAuthCredentials(loginResult, userInfo)
            }
            .map { AuthResult.SessionConfirmed as AuthResult }
            .onErrorResumeNext(mapper::mapAuthResultError)
            .subscribeOnIo()
    }

    /**
     * The return URL and source are fixed values, and the call does not touch stored credentials.
     */
    override fun restorePassword(email: String): Completable {
        return authApi.restorePassword(
            email = email,
            returnUrl = "mobile-restore",
            source = "mobile"
        ).subscribeOnIo()
    }

    /**
     * Unlike the login flows, errors are not mapped, so a failure reaches the caller as is and
     * stored tokens stay as they were. An empty stored refresh token is still sent as an empty
     * string.
     */
    override fun refreshSession(): Single<SessionDetails> {
        val params = createRefreshTokenGrantTypeParams(
            refreshToken = credentialsRepository.refreshToken
        )
        return openIdApi.authorize(
            basicHeader = clientBasicHeader,
            params = params
        )
            .doOnSuccess { sessionResult ->
                storeSessionCredentials(sessionResult)
            }
            .map(mapper::mapSessionDetails)
            .subscribeOnIo()
    }

    override fun authorizeWithTotp(
        totpCode: String,
        userId: String,
        partialFactorToken: String
    ): Single<AuthResult> {
        val params = createTotpGrantTypeParams(
            code = totpCode,
            userId = userId,
            partialFactorToken = partialFactorToken
        )
        return openIdApi.authorize(
            basicHeader = clientBasicHeader,
            params = params
        )
            .flatMap { loginResult ->
                appendUserInfoDetails(loginResult)
            }
            .doOnSuccess { (loginResult, userInfo) ->
                storeAuthCredentials(loginResult, userInfo)
            }
            .map { AuthResult.SessionConfirmed as AuthResult }
            .onErrorResumeNext(mapper::mapAuthResultError)
            .subscribeOnIo()
    }

    /**
     * The returned PushId is what getPushStatus later takes to query the same push.
     */
    override fun sendPushMessage(userId: String): Single<PushId> {
        return openIdApi.sendPush(
            basicHeader = clientBasicHeader,
            userId = userId
        )
            .map { PushId(it.pushId) }
            .subscribeOnIo()
    }

    override fun getPushStatus(pushId: PushId): Single<PushStatus> {
        return openIdApi.getPushStatus(
            basicHeader = clientBasicHeader,
            pushId = pushId.id
        )
            .map(mapper::mapPushStatus)
            .subscribeOnIo()
    }

    /**
     * Each builder adds flow-specific keys to defaultParams. With Map.plus the right-hand map wins
     * on a duplicate key, so adding "scope" here would replace the configured scope.
     */
    private fun createSmsGrantTypeParams(phone: String, code: String): Map<String, String> = defaultParams + mapOf(
        "grant_type" to "sms",
        "phone" to phone,
        "confirmation_code" to code,
    )

    private fun createPasswordGrantTypeParams(login: String, password: String): Map<String, String> = defaultParams + mapOf(
        "grant_type" to "password",
        "username" to login,
        "password" to password
    )

    private fun createRefreshTokenGrantTypeParams(refreshToken: String): Map<String, String> = defaultParams + mapOf(
        "grant_type" to "refresh_token",
        "refresh_token" to refreshToken
    )

    private fun createTotpGrantTypeParams(
        code: String,
        userId: String,
        partialFactorToken: String
    ): Map<String, String> = defaultParams + mapOf(
        "grant_type" to "totp",
        "code" to code,
        "user_id" to userId,
        "partial_factor_token" to partialFactorToken
    )

    /**
     * Uses the freshly issued access token rather than the stored one, because storing happens
     * only after this call succeeds. Pairing the result lets doOnSuccess destructure both values.
     */
    private fun appendUserInfoDetails(result: ApiOpenIdResult): Single<Pair<ApiOpenIdResult, ApiOpenIdUserInfo>> {
        val authHeader = "Bearer ${result.accessToken}"
        return openIdApi.getUserInfo(authHeader)
            .map { userInfo ->
                result to userInfo
            }
            .subscribeOnIo()
    }

    private fun storeAuthCredentials(
        result: ApiOpenIdResult,
        info: ApiOpenIdUserInfo,
    ) {
        // Missing user fields are written as empty strings, not skipped. For example, a user with
        // no phone clears a phone saved by an earlier login, and a null refresh token becomes "",
        // which refreshSession would later send.
        credentialsRepository.apply {
            userId = info.userId.orEmpty()
            setUserLogin(info.email.orEmpty())
            setUserPhone(info.phone.orEmpty())
            authToken = result.accessToken
            refreshToken = result.refreshToken.orEmpty()
        }
    }

    private fun storeSessionCredentials(result: ApiOpenIdResult) {
        // User id, login and phone are left as they were; only the token pair changes on refresh.
        credentialsRepository.apply {
            authToken = result.accessToken
            refreshToken = result.refreshToken.orEmpty()
        }
    }
}

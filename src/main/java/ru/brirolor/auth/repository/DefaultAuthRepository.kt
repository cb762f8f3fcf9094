/*
 * Implements the auth repository on top of AuthApi and CredentialsRepository, with each call
 * returning an Rx Single or Completable that is subscribed through subscribeOnIo. The password,
 * phone-approval and TOTP flows all end in storeCredentialsIfSessionConfirmed. If a second factor
 * is still required, it only maps the result. Otherwise it fetches the session with the new sid,
 * writes the user fields and tokens into CredentialsRepository, and then maps. isAuthorized and
 * getSessionDetails read back those stored tokens, and refreshSession replaces them.
 */
package ru.brirolor.auth.repository

import io.reactivex.Completable
import io.reactivex.Single
import ru.brirolor.auth.entity.AuthResult
import ru.brirolor.auth.entity.PushId
import ru.brirolor.auth.entity.PushStatus
import ru.brirolor.auth.entity.SessionDetails
import ru.brirolor.auth.extensions.subscribeOnIo
import ru.brirolor.auth.interactor.AuthRepository
import ru.brirolor.auth.network.AuthApi
import ru.brirolor.auth.network.model.ApiAuthPhoneError
import ru.brirolor.auth.network.model.ApiAuthResult
import ru.brirolor.auth.network.model.ApiSession
import ru.brirolor.auth.network.model.ApiTotpCode
import ru.brirolor.auth.repository.mapper.AuthMapper

internal class DefaultAuthRepository(
    private val authApi: AuthApi,
    private val credentialsRepository: CredentialsRepository,
    private val mapper: AuthMapper
) : AuthRepository {

    // Авторизация

    override fun isAuthorized(): Boolean {
        // The token is written with orEmpty, so a missing sid leaves an empty string and this
        // returns false.
        return credentialsRepository.authToken.isNotEmpty()
    }

    /**
     * Both values are read from storage on each call, so before any login they are whatever
     * CredentialsRepository holds.
     */
    override fun getSessionDetails(): SessionDetails {
        return SessionDetails.Default(
            refreshToken = credentialsRepository.refreshToken,
            sid = credentialsRepository.authToken
        )
    }

    override fun authorizeWithPass(login: String, password: String): Single<AuthResult> {
        return authApi.authorizeWithPass(login, password)
            .flatMap { storeCredentialsIfSessionConfirmed(it) }
            .subscribeOnIo()
    }

    // Авторизация по номеру телефона

    override fun authorizeWithPhone(phone: String, code: String?): Completable {
        // The phone code request completes without a value, so nothing is stored here; credentials
        // are saved only by approvePhoneAuthorization.
        return authApi.authorizeWithPhone(phone, code)
            .onErrorResumeNext(::handlePhoneAuthError)
            .subscribeOnIo()
    }

    override fun approvePhoneAuthorization(phone: String, code: String): Single<AuthResult> {
        return authApi.approvePhoneAuthorization(phone, code)
            .flatMap { storeCredentialsIfSessionConfirmed(it) }
            .subscribeOnIo()
    }

    // Восстановление пароля

    override fun restorePassword(email: String): Completable {
        // The two fixed strings are passed to the API unchanged.
        return authApi.restorePassword(email, "mobile-restore", "mobile").subscribeOnIo()
    }

    override fun refreshSession(): Single<SessionDetails> {
        // Tokens are read when the Single is built, not when it is subscribed, so a later login
        // before subscription would still send these values.
        val authToken = credentialsRepository.authToken
        val refreshToken = credentialsRepository.refreshToken
        // The new tokens are stored in doOnSuccess before mapping, so any subscriber receiving the
        // SessionDetails sees storage already updated.
        return authApi.refreshSession(authToken, refreshToken)
            .doOnSuccess { storeSessionCredentials(it) }
            .map { mapper.mapSessionDetails(it) }
            .subscribeOnIo()
    }

    override fun authorizeWithTotp(
        totpCode: String,
        userId: String,
        partialFactorToken: String
    ): Single<AuthResult> {
        return authApi.authorizeWithTotp(
            ApiTotpCode(totpCode), userId, partialFactorToken
        )
            .flatMap { storeCredentialsIfSessionConfirmed(it) }
            .subscribeOnIo()
    }

    override fun sendPushMessage(userId: String): Single<PushId> {
        // The API's push id is wrapped in PushId, and getPushStatus unwraps it through .id for the
        // status request.
        return authApi.sendPush(userId)
            .map { PushId(it.pushId) }
            .subscribeOnIo()
    }

    override fun getPushStatus(pushId: PushId): Single<PushStatus> {
        return authApi.getPushStatus(pushId.id)
            .map { mapper.mapPushStatus(it) }
            .subscribeOnIo()
    }

    // Вспомогательные методы

    /**
     * Если код был запрошен слишком быстро (PhoneCodeTooFast),
     * запрос считается успешным, т.к. ранее запущенный таймаут
     * продолжает работать. Остальные ошибки пробрасываются дальше.
     */
    private fun handlePhoneAuthError(e: Throwable): Completable {
        // Any other classification, including an unrecognised error, re-emits the original
        // exception unchanged.
        return when (ApiAuthPhoneError.fromException(e)) {
            ApiAuthPhoneError.PhoneCodeTooFast -> Completable.complete()
            else -> Completable.error(e)
        }
    }

    /**
     * Если в ответе ApiAuthResult.multiFactor.required == true,
     * значит сессию получить нельзя, пока не ввели код двухфакторной авторизации,
     * поэтому возвращаем ApiAuthResult и на его основании переходим на экран ввода
     * кода из смс двухфакторки и не сохраняем данные в кэш.
     *
     * Если двухфакторная авторизация не требуется и получена сессия,
     * то запрашиваем дополнительные данные (об авторизованном пользователе) и
     * сохраняем все нужные данные в кэш
     */
    private fun storeCredentialsIfSessionConfirmed(result: ApiAuthResult): Single<AuthResult> {
        // The check is written as == true, so a null multiFactor or null required falls through to
        // the storing branch.
        return if (result.multiFactor?.required == true) {
            Single.just(result)
                .map(mapper::mapAuthResult)
        } else {
            // Credentials are stored in doOnSuccess before mapping, so the mapped AuthResult is
            // emitted only after storage is written.
            appendUserInfoDetails(result)
                .doOnSuccess { storeAuthCredentials(it.first, it.second) }
                .map { mapper.mapAuthResult(it.first) }
        }
    }

    private fun appendUserInfoDetails(
        result: ApiAuthResult
    ): Single<Pair<ApiAuthResult, ApiSession>> {
        // For a sid of "abc", the header becomes "auth.sid abc". A null sid throws here, inside
        // the caller's flatMap, and surfaces as an error of the chain.
        val authHeader = "auth.sid ${requireNotNull(result.sid)}"
        return authApi.getSession(authHeader)
            .map { result to it }
            .subscribeOnIo()
    }

    private fun storeAuthCredentials(result: ApiAuthResult, session: ApiSession) {
        // The session supplies the user fields and the auth result supplies the tokens, so both
        // responses are needed and none of these fields is written on the multi-factor path.
        credentialsRepository.userId = session.userId.orEmpty()
        credentialsRepository.setUserLogin(session.login.orEmpty())
        credentialsRepository.setUserPhone(session.phone.orEmpty())
        credentialsRepository.authToken = result.sid.orEmpty()
        credentialsRepository.refreshToken = result.refreshToken.orEmpty()
    }

    private fun storeSessionCredentials(result: ApiAuthResult) {
        // Unlike storeAuthCredentials, a null sid throws here rather than storing an empty token.
        // Inside doOnSuccess, that throw becomes an error of refreshSession.
        credentialsRepository.authToken = result.sid!!
        credentialsRepository.refreshToken = result.refreshToken.orEmpty()
    }
}

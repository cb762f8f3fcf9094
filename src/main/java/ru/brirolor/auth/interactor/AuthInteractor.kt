/*
 * Passes authorization work to AuthRepository, and passes stored-credential reads and logout to
 * CredentialsRepository. Almost every method forwards its arguments and returns the result
 * unchanged. The push flow is the exception: it sends a push, polls that push's status every
 * second, and completes once a terminal status has been emitted.
 */
package ru.brirolor.auth.interactor

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ru.brirolor.auth.entity.AuthResult
import ru.brirolor.auth.entity.PushStatus
import ru.brirolor.auth.entity.SessionDetails
import ru.brirolor.auth.repository.CredentialsRepository

/**
 * Both repositories are injected, and this class keeps no state of its own.
 */
internal class AuthInteractor(
    private val authRepository: AuthRepository,
    private val credentialsRepository: CredentialsRepository
) {

    fun getUserId(): String = credentialsRepository.userId

    fun getAuthToken(): String = credentialsRepository.authToken

    /**
     * Only credentialsRepository is touched, so any session data that authRepository holds is not
     * cleared by this call.
     */
    fun unauthorize() = credentialsRepository.deleteAll()

    /**
     * Returns a value synchronously rather than as a Single, so callers such as an interceptor can
     * read it inline.
     */
    fun getSessionDetails(): SessionDetails = authRepository.getSessionDetails()

    fun isAuthorized(): Boolean = authRepository.isAuthorized()

    fun authorizeWithPass(login: String, password: String): Single<AuthResult> =
        authRepository.authorizeWithPass(login, password)

    fun approvePhoneAuthorization(phone: String, code: String): Single<AuthResult> =
        authRepository.approvePhoneAuthorization(phone, code)

    /**
     * The code defaults to null, so a caller can request a code and later send it with the same
     * phone; the repository decides which case applies.
     */
    fun authorizeWithPhone(phone: String, code: String? = null): Completable =
        authRepository.authorizeWithPhone(phone, code)

    fun restorePassword(email: String): Completable =
        authRepository.restorePassword(email)

    /**
     * Returns a Single, so nothing runs until it is subscribed to or blocked on.
     */
    fun refreshSession(): Single<SessionDetails> =
        authRepository.refreshSession()

    /**
     * The partial factor token comes from an earlier authorization step and is passed on untouched
     * together with the user id and the TOTP code.
     */
    fun authorizeWithTotp(totpCode: String, userId: String, partialFactorToken: String): Single<AuthResult> =
        authRepository.authorizeWithTotp(totpCode, userId, partialFactorToken)

    // опрашиваем статус push-сообщения раз в секунду, пока оно не будет подтверждено или отклонено
    fun sendPushAndObserveStatus(userId: String): Observable<PushStatus> = authRepository.sendPushMessage(userId)
        .flatMapObservable { pushId ->
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .flatMapSingle { authRepository.getPushStatus(pushId) }
        }
        .takeUntil { it is PushStatus.Confirmed || it is PushStatus.Refused }
}

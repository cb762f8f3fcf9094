/*
 * Declares the operations one auth type provides. The network calls return RxJava Single or
 * Completable. isAuthorized and getSessionDetails return directly.
 */
package ru.brirolor.auth.interactor

import io.reactivex.Completable
import io.reactivex.Single
import ru.brirolor.auth.entity.AuthResult
import ru.brirolor.auth.entity.PushId
import ru.brirolor.auth.entity.PushStatus
import ru.brirolor.auth.entity.SessionDetails

/**
 * Server calls and stored credentials of one auth type (Default or OpenId).
 */
internal interface AuthRepository {

    fun isAuthorized(): Boolean

    fun getSessionDetails(): SessionDetails

    fun authorizeWithPass(login: String, password: String): Single<AuthResult>

    /**
     * The SMS code is nullable here; approvePhoneAuthorization requires one.
     */
    fun authorizeWithPhone(phone: String, code: String?): Completable

    fun approvePhoneAuthorization(phone: String, code: String): Single<AuthResult>

    fun restorePassword(email: String): Completable

    fun refreshSession(): Single<SessionDetails>

    fun authorizeWithTotp(totpCode: String, userId: String, partialFactorToken: String): Single<AuthResult>

    /**
     * The PushId returned here is the argument getPushStatus takes.
     */
    fun sendPushMessage(userId: String): Single<PushId>

    fun getPushStatus(pushId: PushId): Single<PushStatus>
}

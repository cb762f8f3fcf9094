/*
 * Acts as the single entry point for user and session state, layered over an auth manager,
 * analytics, sync flags and a session store. Most properties read straight through to the auth
 * manager or session store, and setters write straight back. getUserInfo fetches the user and
 * caches its paid, enabled and connected flags and email into the session, which isPlaygroundMode
 * and the email getters then read. logout clears authorization, analytics context, three sync
 * markers and the location and service fields together.
 */
package ru.brirolor.mercury.interactor

import io.reactivex.Completable
import io.reactivex.Single
import ru.brirolor.auth.AuthManager
import ru.brirolor.mercury.analytics.Analytics
import ru.brirolor.mercury.entity.User
import ru.brirolor.mercury.extensions.isConnected
import ru.brirolor.mercury.repository.DataFetchStrategy
import ru.brirolor.mercury.repository.SessionRepository
import ru.brirolor.mercury.repository.SyncRepository
import ru.brirolor.mercury.repository.UserRepository

class UserInteractor(
        private val authManager: AuthManager,
        private val analytics: Analytics,
        private val syncRepository: SyncRepository,
        private val userRepository: UserRepository,
        private val sessionRepository: SessionRepository) {

    fun logout() {
        authManager.unauthorize()
        analytics.resetUserContext()
        syncRepository.resetUserSync()
        syncRepository.resetLocationsSync()
        syncRepository.resetDocumentsSync()

        // Empty ids make isLocationSelected false after logout, while userEmail, the tutorial and
        // alternatives flags and favorites are not touched here.
        sessionRepository.entityId = ""
        sessionRepository.enterpriseId = ""
        sessionRepository.isServicePaid = false
        sessionRepository.isServiceEnabled = false
        sessionRepository.isServiceConnected = false
    }

    fun sendInstructions(): Single<String> {
        // Both values are read when this method is called, not when the returned Single is
        // subscribed, so the emitted email is the one stored at call time.
        val userId = this.userId
        val userEmail = this.userEmail

        // Analytics is tracked only after the request completes, and the Single then emits the
        // captured email; an error skips both.
        return userRepository.sendInstructions(userId)
                .doOnComplete { analytics.trackUserRestrictedSendInstruction() }
                .toSingleDefault(userEmail)
    }

    fun getUserInfo(strategy: DataFetchStrategy): Single<User> {
        val userId = this.userId

        return userRepository.getUserInfo(userId, strategy)
                .doOnSuccess { user ->
                    sessionRepository.isServicePaid = user.isPaid
                    sessionRepository.isServiceEnabled = user.isEnabled
                    // The connected flag comes from the imported isConnected extension on User.
                    sessionRepository.isServiceConnected = user.isConnected
                    sessionRepository.userEmail = user.email
                }
    }

    val userId: String get() = authManager.userId

    val userEmail: String get() = sessionRepository.userEmail

    val entityId: String get() = sessionRepository.entityId

    val enterpriseId: String get() = sessionRepository.enterpriseId

    fun setEntityId(id: String) {
        sessionRepository.entityId = id
    }

    fun setEnterpriseId(id: String) {
        sessionRepository.enterpriseId = id
    }

    val isAuthorized: Boolean get() = authManager.isAuthorized

    val isServicePaid: Boolean get() = sessionRepository.isServicePaid

    val isServiceEnabled: Boolean get() = sessionRepository.isServiceEnabled

    val isServiceConnected: Boolean get() = sessionRepository.isServiceConnected

    /**
     * True when any of the three cached flags is false, e.g. paid and enabled but not connected
     * gives true; after logout all three are false, so this is true.
     */
    val isPlaygroundMode: Boolean get() = !isServicePaid || !isServiceEnabled || !isServiceConnected

    val isTutorialPassed: Boolean get() = sessionRepository.isTutorialPassed

    fun setTutorialPassed(isPassed: Boolean) {
        sessionRepository.isTutorialPassed = isPassed
    }

    val isAlternativesShown: Boolean get() = sessionRepository.isAlternativesShown

    fun setAlternativesShown(isShown: Boolean) {
        sessionRepository.isAlternativesShown = isShown
    }

    /**
     * A blank or whitespace-only enterprise id counts as no location selected.
     */
    val isLocationSelected: Boolean get() = sessionRepository.enterpriseId.isNotBlank()

    fun toggleLocationFavorite(locationId: String): Completable {
        return sessionRepository.toggleLocationFavorite(locationId)
    }

    val favoriteLocationIds: Set<String> get() {
        return sessionRepository.favoriteLocationIds
    }
}

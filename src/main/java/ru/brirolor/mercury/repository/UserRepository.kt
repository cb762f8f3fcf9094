/*
 * Serves user info either from the service API or from the local database, choosing by a
 * DataFetchStrategy and by the sync state that syncRepository reports. Each remote fetch maps the
 * response through userMapper, writes it to the database and then calls
 * syncRepository.updateUserSync. A local miss falls back to the remote path.
 */
package ru.brirolor.mercury.repository

import io.reactivex.Completable
import io.reactivex.Single
import ru.brirolor.mercury.entity.MaybeResult
import ru.brirolor.mercury.entity.User
import ru.brirolor.mercury.extensions.subscribeOnIo
import ru.brirolor.mercury.network.ServiceApi
import ru.brirolor.mercury.network.mapper.UserMapper
import ru.brirolor.mercury.network.model.ApiUserInstruction
import java.util.concurrent.TimeUnit

/**
 * Репо информации о пользователе
 */
class UserRepository(
    private val database: Database,
    private val serviceApi: ServiceApi,
    private val userMapper: UserMapper,
    private val syncRepository: SyncRepository
) {

    /**
     * Отправить инструкции пользователю
     */
    fun sendInstructions(id: String): Completable {
        val instruction = ApiUserInstruction(id)
        return serviceApi.sendUserInstruction(instruction).subscribeOnIo()
    }

    /**
     * Получить информацию о пользователе
     * @param id ИД пользователя
     */
    fun getUserInfo(id: String, strategy: DataFetchStrategy): Single<User> {
        // Remote always goes to the network; PreferLocal goes through the sync checks in
        // getUserInfoCached, which may still reach the network.
        return when (strategy) {
            DataFetchStrategy.Remote -> getUserInfoRemote()
            DataFetchStrategy.PreferLocal -> getUserInfoCached(id)
        }
    }

    /**
     * Получить информацию о пользователе (локально)
     * @param id ИД пользователя
     */
    private fun getUserInfoLocal(id: String): Single<User> {
        return Single.fromCallable {
            val user = database.findFirst(User::class) { equalTo("id", id) }
            // The lookup is wrapped in MaybeResult because an RxJava Single cannot emit null, so a
            // missing row becomes Empty rather than a null value.
            user?.let { MaybeResult.Success(it) } ?: MaybeResult.Empty<User>()
        }.flatMap {
            // Empty turns into a remote fetch, so a local miss still yields a user unless the
            // network call fails.
            when (it) {
                is MaybeResult.Empty -> getUserInfoRemote()
                is MaybeResult.Success -> Single.just(it.value)
            }
        }.subscribeOnIo()
    }

    /**
     * Получить информацию о пользователе (удаленно)
     */
    private fun getUserInfoRemote(): Single<User> {
        return serviceApi.getUserInfo()
            .map {
                val user = userMapper.map(it)
                // The mapped user is stored before it is emitted, so the database holds what the
                // last successful remote call returned.
                database.write(user)
                user
            }
            .doOnSuccess { syncRepository.updateUserSync() }
            .subscribeOnIo()
    }

    /**
     * Получить информацю о пользователе (кешированно)
     */
    private fun getUserInfoCached(id: String): Single<User> {
        return when {
            // Order matters: a required sync goes remote with no fallback, so its errors reach the
            // caller; an expired one tries remote and falls back to the local copy on any error.
            syncRepository.isUserSyncRequired() -> getUserInfoRemote()
            syncRepository.isUserSyncExpired(CACHE_PERIOD) -> getUserInfoRemote()
                .onErrorResumeNext { getUserInfoLocal(id) }
            else -> getUserInfoLocal(id)
        }
    }

    companion object {
        /**
         * One hour, that is 3,600,000 ms.
         */
        private val CACHE_PERIOD = TimeUnit.HOURS.toMillis(1)
    }
}

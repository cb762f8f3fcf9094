package ru.brirolor.chat.repository.access

import io.reactivex.Single
import ru.brirolor.chat.entity.ChatUser

/**
 * Reads return Rx sources; writes are plain calls with no result.
 */
internal interface ChatUserDao {

    fun getUsers(): Single<List<ChatUser>>

    fun writeUsers(users: List<ChatUser>)

    fun writeUser(user: ChatUser)
}

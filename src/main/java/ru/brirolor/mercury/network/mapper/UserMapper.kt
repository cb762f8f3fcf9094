/*
 * Converts an ApiUser into a User, treating missing name or email as empty, missing paid or
 * enabled flags as false, and a missing allowed-entity list as none.
 */
package ru.brirolor.mercury.network.mapper

import ru.brirolor.mercury.entity.User
import ru.brirolor.mercury.network.model.ApiUser

class UserMapper {
    fun map(source: ApiUser): User {
        return User().apply {
            this.id = source.id
            this.name = source.name ?: ""
            this.email = source.email ?: ""
            this.isPaid = source.paid ?: false
            this.isEnabled = source.enabled ?: false
            this.allowedEntityIds.addAll(source.allowedEntities ?: emptyList())
        }
    }
}

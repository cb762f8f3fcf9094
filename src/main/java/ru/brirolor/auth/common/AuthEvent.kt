/*
 * Names the events the auth module broadcasts; successful authorization is the only one.
 */
package ru.brirolor.auth.common

enum class AuthEvent {
    AuthorizationSuccess
}

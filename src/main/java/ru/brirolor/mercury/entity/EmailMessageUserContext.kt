/*
 * Immutable holder of six strings that tie a user id and email to entity and enterprise fields.
 */
package ru.brirolor.mercury.entity

data class EmailMessageUserContext(
    val userId: String,
    val userEmail: String,
    val entityId: String,
    val entityInn: String,
    val enterpriseId: String,
    val enterpriseName: String
)

package ru.brirolor.auth.config

/**
 * Client credentials and scope of the OpenId client. It is referenced only through the nullable
 * AuthType.OpenId.config.
 */
public class OpenIdConfig(
    val clientId: String,
    val clientSecret: String,
    val scope: String
)

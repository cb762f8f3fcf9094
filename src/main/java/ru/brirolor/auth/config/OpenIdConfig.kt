package ru.brirolor.auth.config

/**
 * Declares no properties. It is referenced only through the nullable AuthType.OpenId.config.
 */
public class OpenIdConfig

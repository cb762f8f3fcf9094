package ru.brirolor.auth.config

/**
 * Окружение, в котором запускается приложение.
 */
public enum class AuthEnvironment {
  /** Стейдж окружение. */
  Staging,

  /** Прод. */
  Production
}

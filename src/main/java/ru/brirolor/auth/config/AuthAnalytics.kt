package ru.brirolor.auth.config

/**
 * Абстракция над системой, которая будет собирать данные об обращении в систему аналитики.
 */
public interface AuthAnalytics {

  /**
   * Обработчик успешной авторизации по емейлу.
   *
   * @param userId идентификатор пользователя
   * @param login логин пользователя
   */
  public fun trackAuthorizationWithLogin(userId: String, login: String): Unit = Unit

  /**
   * Обработчик успешной авторизации по телефону.
   *
   * @param userId идентификатор пользователя
   * @param phone телефон пользователя
   */
  public fun trackAuthorizationWithPhone(userId: String, phone: String): Unit = Unit
}

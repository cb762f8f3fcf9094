package ru.brirolor.auth.config

/**
 * Обработчик логов.
 */
public interface AuthLogger {

  /**
   * Обработка ошибки.
   *
   * @param message сообщение, сопровождающее ошибку
   * @param e ошибка
   */
  public fun error(message: String, e: Throwable?): Unit = Unit
}

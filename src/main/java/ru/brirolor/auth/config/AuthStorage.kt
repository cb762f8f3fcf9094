package ru.brirolor.auth.config

/**
 * Хранилище данных.
 */
public interface AuthStorage {

  /**
   * Чтение строкового значения из хранилища.
   *
   * @param key ключ
   * @param defValue значение, которое будет возвращено, если ключа нет
   */
  public fun getString(key: String, defValue: String): String

  /**
   * Сохранение строкового значения в хранилище.
   *
   * @param key ключ
   * @param value значение
   */
  public fun putString(key: String, value: String)

  /**
   * Удаление значения из хранилища.
   *
   * @param key ключ
   */
  public fun delete(key: String)
}
